package org.bravotor.mock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.NoSuchTrackException;
import org.bravotor.model.Track;

/**
 * A simple {@link Album} implementation.
 */
public class MockAlbum implements Album {

    public String getName() {
        return this.name;
    }

    public Artist getArtist() {
        return this.artist;
    }

    public int getNumberOfTracks() {
        return this.tracks.size();
    }

    public List getTracks() {
        return this.unmodifibleTracks;
    }

    /**
     * trackNumber is used directly as the list index, so numbering starts at 0. An out-of-range
     * value is rethrown as NoSuchTrackException, wrapping the original exception.
     */
    public Track getTrack(int trackNumber) throws NoSuchTrackException {
        try {
            return (Track) this.tracks.get(trackNumber);
        } catch (IndexOutOfBoundsException ex) {
            throw new NoSuchTrackException(ex);
        }
    }


    /**
     * Creates a new <code>MockAlbum</code> instance.
     */
    MockAlbum(Artist anArtist, String aName) {
        anArtist.getClass(); // no-op to verify artist is not null
        aName.getClass(); // no-op to verify name is not null

        this.artist = anArtist;
        this.name = aName;
        // This is a live read-only view, so tracks added later through add still show up in it.
        this.unmodifibleTracks = Collections.unmodifiableList(this.tracks);
    }

    public MockTrack add(String trackName) {
        MockTrack retval = new MockTrack(this, trackName);
        this.tracks.add(retval);
        return retval;
    }

    /**
     * Returns -1 for a track not on this album. MockTrack keeps identity equality, so only this
     * exact instance matches.
     */
    int getTrackNumberFor(MockTrack mockTrack) {
        return this.tracks.indexOf(mockTrack);
    }



    /** album name */
    private String name;

    /** album artist */
    private Artist artist;

    /** tracks contained on this album */
    private List tracks = new ArrayList();

    private List unmodifibleTracks;
    
} // end of class MockAlbum
