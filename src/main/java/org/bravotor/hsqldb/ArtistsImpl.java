package org.bravotor.hsqldb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bravotor.model.Artist;
import org.bravotor.model.Artists;
import org.bravotor.model.NoSuchArtistException;
import org.bravotor.model.PersistenceException;

/**
 * Represents the actual HSQLDB-based database.
 *
 */
public class ArtistsImpl implements Artists {

    /**
     * Both caches live as long as this object. Each artist id maps to one ArtistImpl, so its album
     * data is shared by all callers.
     */
    private Map nameToId; // Map from name (i.e. String) to HSQLDB DB ID (i.e. Long)
    private Map idToArtist; // Map from DB ID (i.e. Long) to ArtistImpl

    /**
     * Constructor for public consumption
     */
    public ArtistsImpl() {
        /* Fixed structures */
        nameToId = new HashMap();
        idToArtist = new HashMap();

        /* We use the HSQLDB JDBC driver. */
        try {
            // Loading the driver class registers it with DriverManager. A failure surfaces at
            // construction, not at the first query.
            Class.forName("org.hsqldb.jdbcDriver");
        } catch (ClassNotFoundException e) {
            /* If we cannot load the driver, we just won't work. */
            throw new PersistenceException(e);
        }

    }

    /* *************** Implementation of the Artists Interface ***************** */

    /**
     * Returns a (possibly empty) list of all artists in the database whose names start with a given string. The names in
     * the list will be sorted in ascending alphabetical order. The prefix match is case sensitive. If no artist names
     * are in the database that begin with the prefix, then the empty list will be returned. Passing the empty string as
     * the prefix will return the names of all artists in the database.
     * 
     * @param prefix
     * @return The list of all artists in the database whose names start with the prefix.
     */
    public synchronized List getNamesOfArtistsStartingWith(String prefix) {
        List retval = new ArrayList();
        // Closing the connection also closes its statement and result set.
        try (Connection c = getConnection()) {
            PreparedStatement stmt = c.prepareStatement("SELECT Id, ArtistName FROM ARTISTS "
                    + "WHERE ArtistName LIKE ? " + "ORDER BY ArtistName");
            // Appending % makes LIKE a prefix match, so an empty prefix matches every artist. A %
            // or _ inside the prefix also acts as a wildcard.
            stmt.setString(1, prefix + "%");
            ResultSet results = stmt.executeQuery();

            // Record each name's ID and collect the names.
            while (results.next()) {
                long id = results.getLong(1);
                String artistName = results.getString(2);
                // Every search refreshes the name-to-id cache. getArtist depends on this to
                // resolve names.
                nameToId.put(artistName, new Long(id));
                retval.add(artistName);
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }

        // Re-sorts in Java's String order, by char value, so the result does not depend on the
        // database collation.
        Collections.sort(retval);
        return retval;
    }

    public synchronized Artist getArtist(String artistName) throws NoSuchArtistException {
        Long id = (Long) nameToId.get(artistName);
        if (id == null) {
            // Not cached yet: a search with the full name as prefix loads its ID
            getNamesOfArtistsStartingWith(artistName);
        }
        // If the name is still absent after the search, no artist has exactly this name.
        id = (Long) nameToId.get(artistName);

        if (id == null) {
            throw new NoSuchArtistException("No artist with name '" + artistName + "'");
        }

        Artist retval = assureArtist(id, artistName);
        return retval;
    }

    /* ****************** end of Implementation of Artists Interface ******************* */

    /**
     * Ensure that the Artist object is initialized before trying to let the client use it.
     */
    private synchronized Artist assureArtist(Long id, String name) {
        // An existing ArtistImpl is returned as is. A new one is created only for an id not seen
        // before.
        ArtistImpl retval = (ArtistImpl)idToArtist.get(id);
        if (retval == null) {
            try {
                // Each new ArtistImpl receives its own connection, which its albums then use for
                // their queries.
                Connection c = getConnection();
                retval = new ArtistImpl(id.longValue(), name, c);
                idToArtist.put(id, retval);
            } catch (SQLException e) {
                throw new PersistenceException(e);
            }
        }
        return retval;
    }

    /**
     * Creates a new connection to the underlying database. Calling code must be able to take action if a SQLException
     * occurs during the connection process.
     *
     * @return New JDBC Connection to working database
     * @throws SQLException If there's a problem creating the connecton.
     * @modifies External DB Connection resource
     */
    private Connection getConnection() throws SQLException {
        /* Make sure the driver is loaded. */
        try {
            // Repeated here so a missing driver surfaces as the SQLException that callers of this
            // method already handle.
            Class.forName("org.hsqldb.jdbcDriver");
        } catch (ClassNotFoundException e) {
            /* If we cannot load the driver, we just won't work.*/
            SQLException ex = new SQLException();
            ex.initCause(e);
            throw ex;
        }
        /* After loading the driver, the DriverManager can get a connection, if able */
        Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/xdb", "sa", "");
        return c;
    }
}
