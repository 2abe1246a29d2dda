/*
 * Serves a music browser page backed by an HSQLDB database reached over JDBC. Every request goes
 * through doPost, which reads an action parameter and, depending on it, a name prefix, an artist
 * id and an album id. It then writes a search form and up to three list boxes side by side:
 * artists whose names start with the prefix, that artist's albums, and that album's tracks. Each
 * column appears only when the one before it yields a selected id. Artist and album options hold
 * URLs back to this servlet with the next action, so picking an entry reloads the page one level
 * deeper.
 */
package org.bravotor.hardcoded;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HardcodedDBServlet extends HttpServlet
{
    /**
     * Relative URL that the search form and every option link point back to.
     */
    private static final String URL_PREFIX = "hardcoded";
    /**
     * These names are read in doPost and written into the URLs built by the list methods, so both
     * sides change together.
     */
    private static final String ACTION = "actionToTake";
    private static final String FIND_ARTISTS_ACTION = "findArtists";
    private static final String PREFIX_PARAM = "artistPrefix";
    private static final String LIST_ALBUMS_ACTION = "listAlbums";
    private static final String ARTIST_ID_PARAM = "artistID";
    private static final String LIST_TRACKS_ACTION = "listTracks";
    private static final String ALBUM_ID_PARAM = "albumID";
    
    public void init( final ServletConfig servletConfig ) 
        throws ServletException 
    {
        // Registering the driver is what lets the getConnection calls in the list methods resolve
        // jdbc:hsqldb URLs; without it the servlet fails to initialise.
        try {
        	// Loads the HSQLDB driver.
            Class.forName( "org.hsqldb.jdbcDriver" );
        } catch ( final ClassNotFoundException e ) {
            throw new ServletException( "Can't find hsqldb driver!" );
        }
    }
    
    protected void doGet( final HttpServletRequest request, final HttpServletResponse response ) 
        throws ServletException, IOException 
    {
        // The search form submits with GET and option links are plain URLs, so most requests
        // arrive here first.
        doPost( request, response );
    }

    protected void doPost( final HttpServletRequest request, final HttpServletResponse response ) 
        throws ServletException, IOException 
    {
        try {
        	// Get the main servlet input Map, which contains all of the submitted parameters.
        	// Also, create a PrintWriter to write our results to.
            final Map params = request.getParameterMap();
            String action = null;
            // Each map value is a String array and only its first entry is used; with no action,
            // action stays null, matches no branch below, and only the search box is written.
            Object temp = params.get( ACTION );
            if ( temp != null ) {
                action = ( ( String[] ) temp )[0];
            }
            
            // Set before anything is written to the stream.
            response.setContentType( "text/html" );
            final PrintWriter pw = new PrintWriter( 
            		new OutputStreamWriter( response.getOutputStream() ) );
            
            // Begin making document.
            pw.println( "<html><body>" );
            pw.println( "<h1><span style=\"background-color: lightyellow\">The Music Database - Hardcoded</span></h1>" );

            // An empty prefix suppresses the whole table and -1 means no id chosen; for example
            // ?actionToTake=listAlbums&artistID=7&artistPrefix=Be gives prefix Be, artistID 7,
            // albumID -1.
            String prefix = "";
            long artistID = -1;
            long albumID = -1;
            // Check our action.
            if ( FIND_ARTISTS_ACTION.equals( action ) ) {
            	prefix = ( ( String[] ) params.get( PREFIX_PARAM ) )[0];
            } else if ( LIST_ALBUMS_ACTION.equals( action ) ) {
            	prefix = ( ( String[] ) params.get( PREFIX_PARAM ) )[0];
                artistID = Long.parseLong( 
                        ( ( String[] ) params.get( ARTIST_ID_PARAM ) )[0] );
            } else if ( LIST_TRACKS_ACTION.equals( action ) ) {
            	prefix = ( ( String[] ) params.get( PREFIX_PARAM ) )[0];
                artistID = Long.parseLong( 
                        ( ( String[] ) params.get( ARTIST_ID_PARAM ) )[0] );
                albumID = Long.parseLong( 
                        ( ( String[] ) params.get( ALBUM_ID_PARAM ) )[0] );
            } 
            
            // Write our toy html form.
            writeQueryBox( prefix, pw );
            
            // Each column reassigns its id from the method's return value, so a single match in
            // one column opens the next without a click; if Bea matches only artist 3, executeFind
            // returns 3 and that artist's albums are listed.
            if ( prefix.length() > 0 ) {
                pw.println( "<table><td>" );
                artistID = executeFind( prefix, pw, artistID );
                pw.println( "</td>" );
                if ( artistID >= 0 ) {
                    pw.println( "<td>" );
                    albumID = listAlbums( prefix, artistID, albumID, pw );
                    pw.println( "</td>" );
                    if ( albumID >= 0 ) {
                        pw.println( "<td>" );
                    	listTracks( albumID, pw );
                        pw.println( "</td>" );
                    }
                }
                pw.println( "</table>" );
            }

            pw.println( "</body></html>" );
            // Closing the writer flushes the buffered page to the response.
            pw.close();

            response.setStatus( HttpServletResponse.SC_OK );
            return;
    	} catch ( final SQLException e ) {
    		// Wrap the database error in an IOException and rethrow it.
    		final IOException t = new IOException();
    		// The no-argument IOException has no cause, so initCause attaches the SQLException to
    		// keep its message and stack.
    		t.initCause( e );
    		throw t;
    	}
    }

    /**
     * Lists the album's tracks ordered by number, each shown as number - escaped name, with the
     * track number as option value; these options carry no link, so choosing one loads nothing.
     */
    private void listTracks( final long albumID, final PrintWriter pw ) 
		throws SQLException
	{
    	final Connection c = DriverManager.getConnection( 
    			"jdbc:hsqldb:hsql://localhost/xdb", "sa", "" );
    	final PreparedStatement stmt = c.prepareStatement(
    			"SELECT TrackName, TrackNumber FROM Tracks WHERE Album_Id_Ref = ? ORDER BY TrackNumber" );
    	
    	// The id is bound as a parameter, not concatenated into the SQL text.
    	stmt.setLong( 1, albumID );
		final ResultSet results = stmt.executeQuery();

        pw.println( "<form name=\"trackForm\">" );
        pw.println( "<SELECT NAME=\"track\" SIZE=20 >" );
		while ( results.next() ) {
	    	final String trackName = results.getString( 1 );
	    	final long trackNumber = results.getLong( 2 );
            pw.println( "<OPTION VALUE=\"" +
            		trackNumber + "\">" + trackNumber + " - " + escapeHtml( trackName ) + "</OPTION>" );
		}
		pw.println( "</SELECT></form>" );
    	
		results.close();
		stmt.close();
    	c.close();
	}

	/**
	 * Returns selectedAlbum unchanged unless the artist has exactly one album, in which case that
	 * album's id is returned so doPost goes on to list its tracks.
	 */
	private long listAlbums( final String prefix, final long artistID, 
			final long selectedAlbum, final PrintWriter pw )
		throws SQLException
	{
		long retval = selectedAlbum;
		
    	final Connection c = DriverManager.getConnection( 
    			"jdbc:hsqldb:hsql://localhost/xdb", "sa", "" );
    	final PreparedStatement stmt = c.prepareStatement(
    			"SELECT Id, AlbumName FROM Albums WHERE Artist_Id_Ref = ? ORDER BY AlbumName" );
    	
    	stmt.setLong( 1, artistID );
		final ResultSet results = stmt.executeQuery();

        pw.println( "<form name=\"albumForm\">" );
        // The change handler navigates to the chosen option's value, which is the listTracks URL
        // built below.
        pw.println( "<SELECT NAME=\"album\" SIZE=20 " +
        		"ONCHANGE=\"location = this.options[this.selectedIndex].value;\">" );
        int albumCount = 0;
		while ( results.next() ) {
	    	final long id = results.getLong( 1 );
	    	final String albumName = results.getString( 2 );
            // The prefix is URL-encoded for the query string, so AC/DC travels as AC%2FDC and
            // returns intact as artistPrefix.
            pw.print( "<OPTION VALUE=\"" + 
            		URL_PREFIX + "?" +
            		ACTION + "=" + LIST_TRACKS_ACTION + "&" +
            		ARTIST_ID_PARAM + "=" + artistID + "&" +
            		ALBUM_ID_PARAM + "=" + id + "&" +
            		PREFIX_PARAM + "=" + URLEncoder.encode( prefix, StandardCharsets.UTF_8 ) + "\"" );
            albumCount++;
            // isLast is true on the first row only when it is the sole row; for one album with id
            // 12 and albumID -1, albumCount is 1, retval becomes 12 and the option is marked
            // SELECTED.
            if ( selectedAlbum == id || ( albumCount == 1 && results.isLast() ) ) {
            	if ( albumCount == 1 && results.isLast() ) {
            		retval = id;
            	}
            	pw.print( " SELECTED" );
            }
            pw.println( ">" + escapeHtml( albumName ) + "</OPTION>" );
		}
		pw.println( "</SELECT></form>" );

		results.close();
		stmt.close();
    	c.close();
		
		return retval;
	}

    /**
     * Same pattern as listAlbums one level up: lists matching artists, links each to listAlbums,
     * and returns selectedArtist or the id of a single match.
     */
    private long executeFind( final String prefix, final PrintWriter pw, 
    		final long selectedArtist ) throws SQLException 
    {
    	long retval = selectedArtist;
    	
    	final Connection c = DriverManager.getConnection( 
    			"jdbc:hsqldb:hsql://localhost/xdb", "sa", "" );
    	
    	final PreparedStatement stmt = c.prepareStatement(
    			"SELECT Id, ArtistName FROM ARTISTS WHERE ArtistName LIKE ? ORDER BY ArtistName" );
    	// Appending % turns the prefix into a starts-with match, so Be becomes the pattern Be%.
    	stmt.setString( 1, ( prefix + "%" ) );
    	final ResultSet results = stmt.executeQuery();

    	pw.println( "<form name=\"artistform\">" );
        pw.println( "<SELECT NAME=\"artist\" SIZE=20 " +
        		"ONCHANGE=\"location = this.options[this.selectedIndex].value;\">" );
    	int artistCount = 0;
		while ( results.next() ) {
	    	final long id = results.getLong( 1 );
	    	final String artistName = results.getString( 2 );
            pw.print( "<OPTION VALUE=\"" + 
            		URL_PREFIX + "?" +
            		ACTION + "=" + LIST_ALBUMS_ACTION + "&" +
            		ARTIST_ID_PARAM + "=" + id + "&" +
            		PREFIX_PARAM + "=" + URLEncoder.encode( prefix, StandardCharsets.UTF_8 ) + "\"" );
            artistCount++;
            // Selects the requested artist or a sole match; only the sole-match case changes the
            // return value.
            if ( id == selectedArtist || ( artistCount == 1 && results.isLast() ) ) {
            	if ( artistCount == 1 && results.isLast() ) {
            		retval = id;
            	}
            	pw.print( " SELECTED" );
            }
            pw.println( ">" + escapeHtml( artistName ) + "</OPTION>" );
		}
		pw.println( "</SELECT></form>" );

    	results.close();
    	stmt.close();
    	c.close();
    	
    	return retval;
    }

	/**
	 * Writes the search form, which sends the findArtists action and the typed prefix back by GET;
	 * the field is refilled with the escaped current prefix.
	 */
	private void writeQueryBox( final String prefix, final PrintWriter pw )
    {
        pw.println( "<form name=\"mainform\" action=\"" + URL_PREFIX + "\" method=\"get\">" );
        pw.println( "<input type=\"hidden\" name=\"" + ACTION +
        		"\" value=\"" + FIND_ARTISTS_ACTION + "\">" );
        pw.println( "Artst Name: <input type=\"text\" name=\"" + PREFIX_PARAM + "\" value=\"" + escapeHtml( prefix ) + "\">" );
        pw.println( "<input type=\"submit\" value=\"Search\">" );
        pw.println( "</form>" );
    }

	// Escapes text for safe output in HTML content and attribute values.
	private static String escapeHtml( final String s )
	{
		if ( s == null ) {
			// A null value passes through as null instead of being escaped.
			return null;
		}
		// Each special character becomes an entity, for example a<b"c becomes a&lt;b&quot;c.
		final StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < s.length(); i++ ) {
			final char ch = s.charAt( i );
			switch ( ch ) {
			case '&': sb.append( "&amp;" ); break;
			case '<': sb.append( "&lt;" ); break;
			case '>': sb.append( "&gt;" ); break;
			case '"': sb.append( "&quot;" ); break;
			// Encoding the single quote as well covers attribute values quoted with either kind of
			// quote.
			case '\'': sb.append( "&#39;" ); break;
			default: sb.append( ch );
			}
		}
		return sb.toString();
	}
}
