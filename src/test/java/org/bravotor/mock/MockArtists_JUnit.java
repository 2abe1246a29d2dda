/*
 * Exercises the in-memory model built up through add calls: the first test uses the instance that
 * MockBootstrap hands out, the second one made directly. Searches return sorted names whatever
 * order they were added in, and an empty prefix matches every artist. Adding an artist name twice
 * raises DuplicateArtistException, and looking up an unknown artist, album or track raises the
 * matching NoSuch exception.
 */
package org.bravotor.mock;

import java.util.Arrays;

import junit.framework.TestCase;

import org.bravotor.model.DuplicateArtistException;
import org.bravotor.model.NoSuchAlbumException;
import org.bravotor.model.NoSuchArtistException;
import org.bravotor.model.NoSuchTrackException;

/**
 * Tests the in-memory model as MockBootstrap hands it out.
 */
public class MockArtists_JUnit extends TestCase {

    public void testSearch() throws Exception {
        MockArtists artists = (MockArtists) new MockBootstrap().getArtists();
        artists.add("Moon Harbour");
        artists.add("Blue Static");
        artists.add("Mira Vale");

        // The names were added out of order but come back sorted.
        assertEquals(Arrays.asList(new String[] { "Blue Static", "Mira Vale", "Moon Harbour" }),
                artists.getNamesOfArtistsStartingWith(""));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour" }),
                artists.getNamesOfArtistsStartingWith("M"));
        assertEquals(Arrays.asList(new String[] { "Moon Harbour" }), artists.getNamesOfArtistsStartingWith("Mo"));

        try {
            artists.add("Mira Vale");
            fail("added a second Mira Vale");
        } catch (DuplicateArtistException e) {
            // expected
        }
        try {
            // Mira is only a prefix of Mira Vale, so an exact name match is required.
            artists.getArtist("Mira");
            fail("found artist Mira");
        } catch (NoSuchArtistException e) {
            // expected
        }
    }

    public void testTracks() {
        MockArtist artist = new MockArtists().add("Moon Harbour");
        MockAlbum album = artist.add("Tides");
        MockTrack first = album.add("Harbour Lights");
        MockTrack second = album.add("Low Water");

        // assertSame shows that lookups return the very objects that add created.
        assertSame(album, artist.getAlbum("Tides"));
        assertSame(first, album.getTrack(0));
        // A track's number follows its place in the album, so the second track added has number 1.
        assertEquals(1, second.getTrackNumber());
        try {
            // With two tracks, only indexes 0 and 1 exist.
            album.getTrack(2);
            fail("found a third track");
        } catch (NoSuchTrackException e) {
            // expected
        }
        try {
            artist.getAlbum("Signal");
            fail("found album Signal");
        } catch (NoSuchAlbumException e) {
            // expected
        }
    }
}
