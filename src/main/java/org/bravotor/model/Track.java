package org.bravotor.model;

/**
 * Instances of this interface represent a track on a CD album.
 */
public interface Track {

    /**
     * Returns the name of the song for this album track.
     */
    String getName();

    /**
     * Returns the album for which this track is on.
     */
    Album getAlbum();

    /**
     * Returns the track number of this track for it's associated album.
     */
    int getTrackNumber();
} // end of interface Track
