package org.bravotor.model;

import java.util.Set;

/**
 * Instances of this interface represent an artist
 *
 * @see Artists
 */
public interface Artist {

    /**
     * Returns the name of the artist.
     */
    String getName();

    /**
     * Returns the unordered set of album names by the artist.
     */
    Set getAlbumNames();

    /**
     * Returns the album object corresponding to the
     * album with <code>albumName</code> for this artist.
     *
     * @throws NoSuchAlbumException if there is no album with
     * <code>albumName</code> for this artist.
     */
    Album getAlbum(String albumName) throws NoSuchAlbumException;

} // end of interface Artist
