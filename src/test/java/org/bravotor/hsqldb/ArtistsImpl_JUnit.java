package org.bravotor.hsqldb;

import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

import org.bravotor.admin.TestDatabase;
import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.Artists;
import org.bravotor.model.NoSuchAlbumException;
import org.bravotor.model.NoSuchArtistException;
import org.bravotor.model.NoSuchTrackException;

/**
 * Tests the hsqldb model over the database loaded from the test library file.
 */
public class ArtistsImpl_JUnit extends TestCase {

    public void testBrowse() throws Exception {
        TestDatabase.load();
        Artists artists = new ArtistsImpl();
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour" }),
                artists.getNamesOfArtistsStartingWith("M"));

        Artist artist = artists.getArtist("Moon Harbour");
        assertEquals(new HashSet(Arrays.asList(new String[] { "Greatest Hits", "Tides" })), artist.getAlbumNames());
        Album album = artist.getAlbum("Tides");
        assertEquals(3, album.getNumberOfTracks());
        assertEquals("Undertow", album.getTrack(0).getName());
        assertEquals(1, album.getTrack(0).getTrackNumber());

        try {
            // A prefix of an artist's name is no artist.
            artists.getArtist("Mira");
            fail("found artist Mira");
        } catch (NoSuchArtistException e) {
            // expected
        }
        try {
            artist.getAlbum("Signal");
            fail("found another artist's album");
        } catch (NoSuchAlbumException e) {
            // expected
        }
        try {
            album.getTrack(3);
            fail("found a fourth track");
        } catch (NoSuchTrackException e) {
            // expected
        }
    }
}
