package org.bravotor.model;

import java.util.List;

/**
 * Access all artists.
 *
 */
public interface Artists {

    /**
     * Returns an alphabetically ordered list of artist names for
     * artists that start with <code>prefix</code>.
     */
    List getNamesOfArtistsStartingWith(String prefix);

    /**
     * Returns an artist object corresponding to the specified
     * <code>artistName</code>.
     *
     * @throws NoSuchArtistException if there is no artist with
     * <code>artistName</code>
     */
    Artist getArtist(String artistName) throws NoSuchArtistException;
} // end of interface Artists
