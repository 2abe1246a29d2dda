/*
 * Runs InterfacedServlet inside ServletUnit with MockArtists as its model and checks the artist
 * list drawn for the prefix "M". An invocation context creates the servlet before any request, so
 * the test can add artists to that servlet's mock model. The same request is sent twice, with a
 * second artist added in between, and each response is checked for its option count and option
 * text.
 */
package org.bravotor.interfaced;

import com.meterware.httpunit.PostMethodWebRequest;
import com.meterware.httpunit.WebRequest;
import com.meterware.httpunit.WebResponse;
import com.meterware.servletunit.InvocationContext;
import com.meterware.servletunit.ServletRunner;
import com.meterware.servletunit.ServletUnitClient;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;

import junit.framework.TestCase;

import org.bravotor.mock.MockArtist;
import org.bravotor.mock.MockArtists;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Tests the artist search of InterfacedServlet against the mock model.
 *
 */
public class InterfacedDBServlet_JUnit extends TestCase {

    public void testSearch() throws IOException, ServletException, SAXException {
        ServletRunner sr = new ServletRunner();

        Hashtable initParams = new Hashtable();
        // Passes the mock's class name through the same init parameter that init reads, so the
        // servlet builds a MockArtists instead of a database model.
        initParams.put(InterfacedServlet.MODEL_ROOT_CLASS_PARAM, MockArtists.class.getName());
        sr.registerServlet("interfaced", InterfacedServlet.class.getName(), initParams);

        ServletUnitClient sc = sr.newClient();

        WebRequest request = new PostMethodWebRequest("http://test.meterware.com/interfaced");
        request.setParameter("actionToTake", "findArtists");
        request.setParameter("artistPrefix", "M");
        InvocationContext ic = sc.newInvocation(request);
        // The test relies on the later getResponse calls reaching this same servlet instance, so
        // the artists added to its model are the ones listed.
        InterfacedServlet servlet = (InterfacedServlet) ic.getServlet();

        MockArtists artists = (MockArtists) servlet.artists;
        MockArtist marillion = artists.add("Marillion");

        WebResponse response = sc.getResponse(request);
        Document doc = response.getDOM();

        NodeList nodes = doc.getElementsByTagName("option");
        // Options from every select on the page are counted, and with a single match the album
        // list is drawn too, so expecting 1 also requires that artist to have no albums.
        assertEquals(1, nodes.getLength());
        Element option = (Element) nodes.item(0);
        Node child = option.getFirstChild();
        String optionValue = ((Text) child).getData();
        assertEquals(marillion.getName(), optionValue);

        MockArtist mannheimsteamroller = artists.add("Mannheim Steamroller");

        WebResponse response2 = sc.getResponse(request);
        Document doc2 = response2.getDOM();

        NodeList nodes2 = doc2.getElementsByTagName("option");
        // The servlet prints artists in the model's order, so expecting "Mannheim Steamroller"
        // before "Marillion" means the mock has to return names sorted.
        assertEquals(2, nodes2.getLength());
        Element option2 = (Element) nodes2.item(0);
        Node child2 = option2.getFirstChild();
        String optionValue2 = ((Text) child2).getData();
        assertEquals(mannheimsteamroller.getName(), optionValue2);
        option2 = (Element) option2.getNextSibling();
        child2 = option2.getFirstChild();
        optionValue2 = ((Text) child2).getData();
        assertEquals(marillion.getName(), optionValue2);
    }
}
