package org.bravotor.model;

import java.util.List;

/**
 * Instances of this interface represent a CD album
 * 
 * @see Artist#getAlbum
 */
public interface Album {
    /**
     * Returns the name of this album.
     */
    String getName();

    /**
     * Returns the artist performing on this album.
     */
    Artist getArtist();

    /**
     * Returns the total number of tracks on this album.
     */
    int getNumberOfTracks();

    /**
     * Returns an unmodifiable list of all tracks for this
     * album. Elements of the list are {@link Track}
     * instances.
     */
    List getTracks();

    /**
     * Returns the <code>trackNumber</code>'th track.
     */
    Track getTrack(int trackNumber) throws NoSuchTrackException;
} // end of interface Album
