package org.bravotor.admin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import junit.framework.TestCase;

/**
 * Tests CreateTables and PopulateTables against the test library file.
 */
public class PopulateTables_JUnit extends TestCase {

    private static final String LOADED =
            "Blue Static|Signal|Carrier Wave|1\n"
            + "Mira Vale|Greatest Hits|Glass Birds|1\n"
            + "Mira Vale|Greatest Hits|Northern Line|2\n"
            + "Moon Harbour|Greatest Hits|Lanterns|1\n"
            + "Moon Harbour|Tides|Undertow|1\n"
            + "Moon Harbour|Tides|Low Water|2\n"
            + "Moon Harbour|Tides|Harbour Lights|3\n";

    /**
     * The entry with no album is left out, "Greatest Hits" is an album of each of its artists, a
     * second load adds nothing and CreateTables empties the tables.
     */
    public void testLoad() throws Exception {
        TestDatabase.load();
        Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/xdb", "sa", "");
        assertEquals(LOADED, contents(c));
        assertEquals(4, count(c, "SELECT COUNT(*) FROM Albums"));

        PopulateTables.main(new String[] { "src/test/resources/library.xml" });
        assertEquals(LOADED, contents(c));

        CreateTables.createTables();
        assertEquals("", contents(c));
        c.close();
    }

    /**
     * Every artist with its albums and their tracks; an artist or album without children shows
     * nulls.
     */
    private static String contents(Connection c) throws Exception {
        ResultSet results = c.createStatement().executeQuery(
                "SELECT ArtistName, AlbumName, TrackName, TrackNumber FROM Artists "
                + "LEFT JOIN Albums ON Albums.Artist_Id_Ref = Artists.Id "
                + "LEFT JOIN Tracks ON Tracks.Album_Id_Ref = Albums.Id "
                + "ORDER BY ArtistName, AlbumName, TrackNumber");
        StringBuffer sb = new StringBuffer();
        while (results.next()) {
            sb.append(results.getString(1) + "|" + results.getString(2) + "|"
                    + results.getString(3) + "|" + results.getString(4) + "\n");
        }
        return sb.toString();
    }

    private static int count(Connection c, String sql) throws Exception {
        ResultSet results = c.createStatement().executeQuery(sql);
        results.next();
        return results.getInt(1);
    }
}
