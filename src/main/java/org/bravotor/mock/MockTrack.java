package org.bravotor.mock;

import org.bravotor.model.Album;
import org.bravotor.model.Track;

/**
 * Mock track.
 */
public class MockTrack implements Track {

    public String getName() {
        return this.name;
    }

    public Album getAlbum() {
        return this.album;
    }

    /**
     * Looked up on every call from the album's list, so it is zero-based like getTrack.
     */
    public int getTrackNumber() {
        return this.album.getTrackNumberFor(this);
    }


    /**
     * Creates a new <code>MockTrack</code> instance.
     */
    MockTrack(MockAlbum anAlbum, String aName) {
        // Calling getClass on null throws NullPointerException here rather than on later use.
        anAlbum.getClass(); // no-op to verify not null
        aName.getClass(); // no-op to verify not null
        this.name = aName;
        this.album = anAlbum;
    }

    /** name of the song */
    private String name;
    /** album song is on */
    private MockAlbum album;
    
} // end of class MockTrack
