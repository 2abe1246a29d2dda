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

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Moon Harbour")));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour", "Greatest Hits", "Tides" }), texts(response));

        response = sc.getResponse(new GetMethodWebRequest(response.getURL(), link(response, "Tides")));
        assertEquals(Arrays.asList(new String[] { "Mira Vale", "Moon Harbour", "Greatest Hits", "Tides",
                "1 - Undertow", "2 - Low Water", "3 - Harbour Lights" }), texts(response));
    }

    public void testModelRootClassThatCannotBeInstantiated() throws Exception {
        ServletUnitClient sc = client("org.bravotor.model.Artists");
        try {
            sc.newInvocation(PAGE).getServlet();
            fail("init accepted an interface as model root");
        } catch (ServletException e) {
            // expected
        }
    }

    private static ServletUnitClient client(String modelRootClass) {
        ServletRunner sr = new ServletRunner();
        Hashtable initParams = new Hashtable();
        initParams.put(InterfacedServlet.MODEL_ROOT_CLASS_PARAM, modelRootClass);
        sr.registerServlet("interfaced", InterfacedServlet.class.getName(), initParams);
        return sr.newClient();
    }
}
