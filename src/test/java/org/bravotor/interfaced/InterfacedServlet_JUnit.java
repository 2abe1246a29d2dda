/*
 * Drives InterfacedServlet through ServletUnit, with the model root class chosen by the init
 * parameter that client sets for each test. testBrowse uses the hsqldb model over the reloaded
 * test database and follows the option links that each page returns, so the servlet's own link
 * building is what gets tested. testNamesWithUrlCharacters uses the in-memory mock model instead,
 * reaching it through the servlet's artists field, and fills it with names holding &, +, # and %.
 * The last test expects a ServletException when the class named is an interface.
 */
package org.bravotor.interfaced;

import com.meterware.httpunit.GetMethodWebRequest;
import com.meterware.httpunit.WebResponse;
import com.meterware.servletunit.ServletRunner;
import com.meterware.servletunit.ServletUnitClient;

import java.util.Arrays;
import java.util.Hashtable;

import javax.servlet.ServletException;

import junit.framework.TestCase;

import org.bravotor.admin.TestDatabase;
import org.bravotor.mock.MockArtist;
import org.bravotor.mock.MockArtists;

import static org.bravotor.PageOptions.link;
import static org.bravotor.PageOptions.texts;

/**
 * Tests InterfacedServlet on the hsqldb model over the database loaded from the test library file.
 */
public class InterfacedServlet_JUnit extends TestCase {

    private static final String PAGE = "http://test.meterware.com/interfaced";

    /**
     * Searches, then follows the page's own links from artist to album to tracks.
     */
    public void testBrowse() throws Exception {
        TestDatabase.load();
        ServletUnitClient sc = client("org.bravotor.hsqldb.ArtistsImpl");

        WebResponse response = sc.getResponse(new GetMethodWebRequest(PAGE + "?actionToTake=findArtists&artistPrefix=M"));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour" }), texts(response));

        // The option value is a link relative to the current page, so it is resolved against the
        // response URL.
        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Moon Harbour")));
        // Choosing an artist keeps the earlier search results on the page and adds that artist's
        // albums.
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour", "Greatest Hits", "Tides" }), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Tides")));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour", "Greatest Hits", "Tides",
                "1 - Undertow", "2 - Low Water", "3 - Harbour Lights" }), texts(response));
    }

    /**
     * Names and a prefix holding characters that are special in a URL survive the page's links.
     */
    public void testNamesWithUrlCharacters() throws Exception {
        ServletUnitClient sc = client(MockArtists.class.getName());
        // The servlet instance from this invocation is the one that serves this client's later
        // requests, so artists added to its model show up in their responses.
        MockArtists artists = (MockArtists) ((InterfacedServlet) sc.newInvocation(PAGE).getServlet()).artists;
        MockArtist artist = artists.add("Rock & Roll");
        artist.add("A+B #9").add("First");
        // An album with no tracks, which still shows in the album list.
        artist.add("100%");
        artists.add("Rock & Rollers");
        // Rock Star starts with "Rock " but not with "Rock &", so the search below must leave it
        // out.
        artists.add("Rock Star");

        // In a query string + stands for a space and %26 for &, so the prefix the servlet receives
        // is "Rock &".
        WebResponse response = sc.getResponse(new GetMethodWebRequest(PAGE + "?actionToTake=findArtists&artistPrefix=Rock+%26"));
        assertEquals(Arrays.asList(new String[] { "Rock & Roll", "Rock & Rollers" }), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Rock & Roll")));
        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "A+B #9")));
        // The album list comes back as 100% before A+B #9, and the single track shows 0 because
        // the mock numbers tracks from 0.
        assertEquals(Arrays.asList(new String[] { "Rock & Roll", "Rock & Rollers", "100%", "A+B #9", "0 - First" }),
                texts(response));
    }

    public void testModelRootClassThatCannotBeInstantiated() throws Exception {
        // Artists is an interface, so the servlet cannot create an instance of it as its model.
        ServletUnitClient sc = client("org.bravotor.model.Artists");
        try {
            sc.newInvocation(PAGE).getServlet();
            fail("init accepted an interface as model root");
        } catch (ServletException e) {
            // expected
        }
    }

    /**
     * Registers a fresh servlet under the name interfaced, with only the model root class as an
     * init parameter, and returns a client of that runner.
     */
    private static ServletUnitClient client(String modelRootClass) {
        ServletRunner sr = new ServletRunner();
        Hashtable initParams = new Hashtable();
        initParams.put(InterfacedServlet.MODEL_ROOT_CLASS_PARAM, modelRootClass);
        sr.registerServlet("interfaced", InterfacedServlet.class.getName(), initParams);
        return sr.newClient();
    }
}
