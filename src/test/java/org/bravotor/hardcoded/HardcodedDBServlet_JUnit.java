package org.bravotor.hardcoded;

import com.meterware.httpunit.GetMethodWebRequest;
import com.meterware.httpunit.WebResponse;
import com.meterware.servletunit.ServletRunner;
import com.meterware.servletunit.ServletUnitClient;

import java.util.Arrays;

import junit.framework.TestCase;

import org.bravotor.admin.TestDatabase;

import static org.bravotor.PageOptions.link;
import static org.bravotor.PageOptions.texts;

/**
 * Tests HardcodedDBServlet on the database loaded from the test library file.
 */
public class HardcodedDBServlet_JUnit extends TestCase {

    private static final String PAGE = "http://test.meterware.com/hardcoded";

    /**
     * Searches, then follows the page's own links, registered under hardcoded alone, from artist
     * to album to tracks.
     */
    public void testBrowse() throws Exception {
        TestDatabase.load();
        ServletRunner sr = new ServletRunner();
        sr.registerServlet("hardcoded", HardcodedDBServlet.class.getName());
        ServletUnitClient sc = sr.newClient();

        // No prefix: the search form alone.
        WebResponse response = sc.getResponse(new GetMethodWebRequest(PAGE));
        assertEquals("hardcoded", response.getForms()[0].getAction());
        assertEquals(Arrays.asList(new String[0]), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(PAGE + "?actionToTake=findArtists&artistPrefix=M"));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour" }), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Mira Vale")));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour", "Greatest Hits",
                "1 - Glass Birds", "2 - Northern Line" }), texts(response));

        // A prefix matching one artist selects it and lists its albums.
        response = sc.getResponse(new GetMethodWebRequest(PAGE + "?actionToTake=findArtists&artistPrefix=Mo"));
        assertEquals(Arrays.asList(new String[] { "Moon Harbour", "Greatest Hits", "Tides" }), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Tides")));
        assertEquals(Arrays.asList(new String[] { "Moon Harbour", "Greatest Hits", "Tides",
                "1 - Undertow", "2 - Low Water", "3 - Harbour Lights" }), texts(response));
    }
}
