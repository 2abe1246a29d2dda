package org.bravotor;

import com.meterware.httpunit.WebResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the options of the lists on a servlet page.
 */
public class PageOptions {

    public static List texts(WebResponse response) throws Exception {
        NodeList nodes = response.getDOM().getElementsByTagName("option");
        List texts = new ArrayList();
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getFirstChild().getNodeValue());
        }
        return texts;
    }

    /**
     * Returns the value of the option with this text, the link that choosing it follows.
     */
    public static String link(WebResponse response, String text) throws Exception {
        NodeList nodes = response.getDOM().getElementsByTagName("option");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element option = (Element) nodes.item(i);
            if (text.equals(option.getFirstChild().getNodeValue())) {
                return option.getAttribute("value");
            }
        }
        throw new AssertionError("No option " + text);
    }
}
