/*
 * Renders one HTML page for browsing artists, their albums and an album's tracks through the
 * Artists model, whose class is picked by an init parameter. GET and POST both go to doPost, which
 * reads the action, writes the search form and, for a nonempty prefix, draws up to three
 * side-by-side lists: artists matching the prefix, then albums of the selected artist, then tracks
 * of the selected album. Each option value is a link back to this servlet that carries the next
 * action plus every name chosen so far, so no state is kept between requests. Model persistence
 * failures reach the container as IOExceptions.
 */
package org.bravotor.interfaced;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.Artists;
import org.bravotor.model.PersistenceException;
import org.bravotor.model.Track;

/**
 * Servlet that browses the music database (artists, albums, tracks) through the model interfaces.
 *
 */
public class InterfacedServlet extends HttpServlet {

    /**
     * Init parameter naming the Artists class to create; init uses newInstance, so that class
     * needs an accessible no-argument constructor.
     */
    public static final String MODEL_ROOT_CLASS_PARAM = "ModelRootClass";

    /**
     * Relative target of the search form and of every option link, so it has to resolve to this
     * servlet's mapping for navigation to come back here.
     */
    private static final String URL_PREFIX = "interfaced";
    private static final String ACTION = "actionToTake";
    private static final String FIND_ARTISTS_ACTION = "findArtists";
    private static final String PREFIX_PARAM = "artistPrefix";
    private static final String LIST_ALBUMS_ACTION = "listAlbums";
    private static final String ARTIST_NAME_PARAM = "artistName";
    private static final String LIST_TRACKS_ACTION = "listTracks";
    private static final String ALBUM_NAME_PARAM = "albumName";

    /**
     * Model root created once in init and shared by all requests; the unit test reads it directly
     * to fill its mock.
     */
    Artists artists;

    public void init(ServletConfig servletConfig) throws ServletException {
        String className = servletConfig.getInitParameter(MODEL_ROOT_CLASS_PARAM);
        try {
            // A missing init parameter leaves className null, so forName throws and the catch
            // below handles it like any other reflection failure.
            Class c = Class.forName(className);
            artists = (Artists) c.newInstance();
        } catch (Exception e) {
            throw new ServletException("Can't instantiate model root ('" + className + "')!");
        }
    }

    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        try {
            // Parameter values arrive as String arrays and only the first of each is used; a
            // request with no action falls through to the bare search form.
            Map params = request.getParameterMap();
            String action = null;
            Object temp = params.get(ACTION);
            if (temp != null) {
                action = ((String[]) temp)[0];
            }
            response.setContentType("text/html");
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));

            pw.println("<html><body>");
            pw.println("<h1><span style=\"background-color: lightblue\">The Music Database - With Interfaces</span></h1>");

            // The empty prefix is the default for no action or an unknown one, and the length
            // check below then skips every list, so a first visit shows only the search box.
            String prefix = "";
            String artistName = null;
            String albumName = null;
            // Later actions repeat the earlier parameters because each request redraws all lists
            // from scratch: listTracks needs prefix, artist and album to rebuild all three
            // columns.
            if (FIND_ARTISTS_ACTION.equals(action)) {
                prefix = ((String[]) params.get(PREFIX_PARAM))[0];
            } else if (LIST_ALBUMS_ACTION.equals(action)) {
                prefix = ((String[]) params.get(PREFIX_PARAM))[0];
                artistName = ((String[]) params.get(ARTIST_NAME_PARAM))[0];
            } else if (LIST_TRACKS_ACTION.equals(action)) {
                prefix = ((String[]) params.get(PREFIX_PARAM))[0];
                artistName = ((String[]) params.get(ARTIST_NAME_PARAM))[0];
                albumName = ((String[]) params.get(ALBUM_NAME_PARAM))[0];
            }
            writeQueryBox(prefix, pw);

            if (prefix.length() > 0) {
                // Create a table to show the lists
                pw.println("<table><td>");

                // Null when no artist was requested and the prefix did not match exactly one name;
                // the album and track columns are then left out.
                Artist selected = executeFind(prefix, pw, artistName);
                pw.println("</td>");

                if (selected != null) {
                    pw.println("<td>");
                    Album selectedAlbum = listAlbums(prefix, selected, albumName, pw);
                    pw.println("</td>");
                    if (selectedAlbum != null) {
                        pw.println("<td>");
                        listTracks(selectedAlbum, pw);
                        pw.println("</td>");
                    }
                }

                pw.println("</table>");
            }

            pw.println("</body></html>");
            // Closing the writer flushes the buffered page into the response stream.
            pw.close();

            response.setStatus(HttpServletResponse.SC_OK);
        } catch (PersistenceException e) {
            // Wrapping keeps doPost within its declared exceptions while keeping the persistence
            // error as the cause.
            IOException t = new IOException();
            t.initCause(e);
            throw t;
        }
    }

    private void listTracks(Album album, PrintWriter pw) {
        pw.println("<form name=\"trackForm\">");
        pw.println("<SELECT NAME=\"track\" SIZE=20 >");
        // Tracks are printed in the order the model returns them; no sorting happens here, and
        // these options have no link, so picking one sends no request.
        List tracks = album.getTracks();

        for (int i = 0; i < tracks.size(); i++) {
            Track track = (Track) tracks.get(i);

            long trackNumber = track.getTrackNumber();
            pw.println("<OPTION VALUE=\"" + trackNumber + "\">" + trackNumber + " - " + escapeHtml(track.getName()) + "</OPTION>");
        }
        pw.println("</SELECT></form>");
    }

    private Album listAlbums(String prefix, Artist selected, String selectedAlbum, PrintWriter pw) {
        Album retval = null;
        pw.println("<form name=\"albumForm\">");
        pw.println("<SELECT NAME=\"album\" SIZE=20 " + "ONCHANGE=\"location = this.options[this.selectedIndex].value;\">");

        // Album names come as a Set with no defined order, so they are copied to a list and sorted
        // for an alphabetical display.
        List names = new ArrayList(selected.getAlbumNames());
        Collections.sort(names);
        for (int i = 0; i < names.size(); i++) {
            String albumName = (String) names.get(i);
            pw.print("<OPTION VALUE=\"");
            // Each name is URL-encoded as UTF-8 so spaces or ampersands cannot break the query
            // string; for example "Mannheim Steamroller" becomes Mannheim+Steamroller.
            pw.print(URL_PREFIX + "?" + ACTION + "=" + LIST_TRACKS_ACTION + "&" + ARTIST_NAME_PARAM + "=" + URLEncoder.encode(selected.getName(), StandardCharsets.UTF_8) + "&" + ALBUM_NAME_PARAM + "=" + URLEncoder.encode(albumName, StandardCharsets.UTF_8) + "&" + 
                    PREFIX_PARAM + "=" + URLEncoder.encode(prefix, StandardCharsets.UTF_8) + "\"");
            // A lone album is selected even if none was requested, so its tracks appear without
            // another click.
            if (albumName.equals(selectedAlbum) || names.size() == 1) {
                retval = selected.getAlbum(albumName);
                pw.print(" SELECTED");
            }
            pw.println(">" + escapeHtml(albumName) + "</OPTION>");
        }

        pw.println("</SELECT></form>");
        return retval;
    }

    private Artist executeFind(String prefix, PrintWriter pw, String selectedArtist) {
        Artist retval = null;
        pw.println("<form name=\"artistform\">");
        pw.println("<SELECT NAME=\"artist\" SIZE=20 " + "ONCHANGE=\"location = this.options[this.selectedIndex].value;\">");

        // The artist list is shown in the order the model returns it.
        List names = artists.getNamesOfArtistsStartingWith(prefix);
        for (int i = 0; i < names.size(); i++) {
            String artistName = (String) names.get(i);
            pw.print("<OPTION VALUE=\"");
            pw.print(URL_PREFIX + "?" + ACTION + "=" + LIST_ALBUMS_ACTION + "&" + ARTIST_NAME_PARAM + "=" + URLEncoder.encode(artistName, StandardCharsets.UTF_8) + "&" + PREFIX_PARAM + 
                    "=" + URLEncoder.encode(prefix, StandardCharsets.UTF_8) + "\"");
            // Same rule as for albums: a prefix such as "Mar" matching only "Marillion" selects it
            // and shows its albums at once.
            if (artistName.equals(selectedArtist) || names.size() == 1) {
                retval = artists.getArtist(artistName);
                pw.print(" SELECTED");
            }
            pw.println(">" + escapeHtml(artistName) + "</OPTION>");
        }

        pw.println("</SELECT></form>");
        return retval;
    }

    private void writeQueryBox(final String prefix, PrintWriter pw) {
        pw.println("<form name=\"mainform\" action=\"" + URL_PREFIX + "\" method=\"get\">");
        pw.println("<input type=\"hidden\" name=\"" + ACTION + "\" value=\"" + FIND_ARTISTS_ACTION + "\"/>");
        // The echoed prefix is escaped so a quote in it cannot end the value attribute early.
        pw.println("Artst Name: <input type=\"text\" name=\"" + PREFIX_PARAM + "\" value=\"" + escapeHtml(prefix) + "\"/>");
        pw.println("<input type=\"submit\" value=\"Search\"/>");
        pw.println("</form>");
    }

    /**
     * Escapes the characters that are special in HTML text and attribute values.
     */
    private static String escapeHtml(String text) {
        // Null is returned unchanged rather than being turned into an empty string.
        if (text == null) {
            return null;
        }
        // & must be replaced first. Otherwise the & of the later entities would be escaped again,
        // turning "<" into "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
