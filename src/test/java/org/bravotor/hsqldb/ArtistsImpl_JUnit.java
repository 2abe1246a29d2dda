/*
 * Checks the hsqldb model against the database that TestDatabase.load rebuilds from the test
 * library file; each test calls load first, so each starts from the same rows. One test walks the
 * model from a prefix search to an artist, an album and a track. It also checks that a prefix of a
 * name, another artist's album and a track index past the end each raise their own exception. The
 * other test counts server sessions around a search, and wraps a real connection in a dynamic
 * proxy that keeps each Statement it creates, so the test can check that the model closes them.
 */
package org.bravotor.hsqldb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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
        // The loaded artists are Blue Static, Mira Vale and Moon Harbour, so "M" must match
        // exactly two, in this order.
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour" }),
                artists.getNamesOfArtistsStartingWith("M"));

        Artist artist = artists.getArtist("Moon Harbour");
        // Album names are compared as a set, so their order is free; Greatest Hits belongs here
        // even though Mira Vale also has an album of that name.
        assertEquals(new HashSet(Arrays.asList(new String[] { "Greatest Hits", "Tides" })), artist.getAlbumNames());
        Album album = artist.getAlbum("Tides");
        assertEquals(3, album.getNumberOfTracks());
        assertEquals("Undertow", album.getTrack(0).getName());
        // Tracks are fetched by a 0-based index, but the track number is the one loaded from the
        // file, 1 for the first.
        assertEquals(1, album.getTrack(0).getTrackNumber());

        try {
            // A prefix of an artist's name is no artist.
            artists.getArtist("Mira");
            fail("found artist Mira");
        } catch (NoSuchArtistException e) {
            // expected
        }
        try {
            // Signal is Blue Static's album, so Moon Harbour must search only its own albums.
            artist.getAlbum("Signal");
            fail("found another artist's album");
        } catch (NoSuchAlbumException e) {
            // expected
        }
        try {
            // Tides has three tracks, indexes 0 to 2, so 3 is one past the end.
            album.getTrack(3);
            fail("found a fourth track");
        } catch (NoSuchTrackException e) {
            // expected
        }
    }

    /**
     * A search leaves no session open on the server, and loading albums and tracks leaves no
     * statement open on the artist's connection.
     */
    public void testQueriesReleaseResources() throws Exception {
        TestDatabase.load();
        final Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/xdb", "sa", "");
        // The counting connection is one session in both counts, so equal counts mean the search
        // closed any connection it opened.
        int sessions = count(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
        new ArtistsImpl().getNamesOfArtistsStartingWith("M");
        assertEquals(sessions, count(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"));

        final List statements = new ArrayList();
        // Every Connection call passes straight through to c, and each Statement it returns is
        // recorded for the checks below.
        Connection recording = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { Connection.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result = method.invoke(c, args);
                        if (result instanceof Statement) {
                            statements.add(result);
                        }
                        return result;
                    }
                });
        // count returns the int in column 1 of the first row, which here is the artist's Id,
        // widened to long for the ArtistImpl constructor.
        long id = count(c, "SELECT Id FROM Artists WHERE ArtistName = 'Moon Harbour'");
        new ArtistImpl(id, "Moon Harbour", recording).getAlbum("Tides").getTracks();
        // Getting the album and then its tracks is expected to create exactly two statements.
        assertEquals(2, statements.size());
        for (int i = 0; i < statements.size(); i++) {
            // Under JDBC, calling getResultSet on a closed statement throws SQLException, so
            // reaching fail means that statement was left open.
            try {
                ((Statement) statements.get(i)).getResultSet();
                fail("statement " + i + " left open");
            } catch (SQLException e) {
                // expected
            }
        }
        c.close();
    }

    /**
     * Runs the query and reads the first column of its first row; the query must return at least
     * one row.
     */
    private static int count(Connection c, String sql) throws Exception {
        ResultSet results = c.createStatement().executeQuery(sql);
        results.next();
        return results.getInt(1);
    }
}
