package org.bravotor.hsqldb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.NoSuchAlbumException;
import org.bravotor.model.PersistenceException;

/**
 * Artist backed by rows of the Albums table, with albums looked up by exact name.
 */
public class ArtistImpl implements Artist {

    private long id;
    private String name;
    private Map nameToAlbum; // Map from name (i.e. String) to Album
    private Map unmodNameToAlbum; // Unmodifiable map from name to album
    private Connection connection; // DB Connection to us

    /**
     * Public constructor for a new artist object.
     *
     * @param anID Database ID for this object
     * @param aName Name of Artist
     * @param aConnection Database connection
     */
    public ArtistImpl(long anID, String aName, Connection aConnection) {
        aName.getClass(); /* NPE if aName is null */
        aConnection.getClass(); /* NPE if aConnection is null */
        
        id = anID;
        name = aName;
        connection = aConnection;
    }

    /* **** Implementation of Artist methods ********* */

    /**
     * @see org.bravotor.model.Artist#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see org.bravotor.model.Artist#getAlbumNames()
     */
    public synchronized Set getAlbumNames() {
        assureAlbums();
        return unmodNameToAlbum.keySet();
    }

    /**
     * @see org.bravotor.model.Artist#getAlbum(java.lang.String)
     */
    public synchronized Album getAlbum(String albumName) throws NoSuchAlbumException {
        assureAlbums();

        // A name with no album throws NoSuchAlbumException rather than returning null.
        Album retval = (Album) nameToAlbum.get(albumName);
        if (retval == null) {
            throw new NoSuchAlbumException("No album with name '" + albumName + "' for artist  '" + name + "'");
        }
        return retval;
    }

    /* ************ end Implementation of Artist Interface ***********/

    /**
     * Loads our albums from the database before we use them.
     */
    private synchronized void assureAlbums() throws PersistenceException {
        // This queries on every call and replaces both maps. A key set returned earlier remains a
        // view of the old map.
        // Closing the statement also closes its result set.
        try (PreparedStatement stmt = connection.prepareStatement("SELECT Id, AlbumName FROM Albums "
                    + "WHERE Artist_Id_Ref = ? " + "ORDER BY AlbumName")) {
            stmt.setLong(1, id);
            ResultSet results = stmt.executeQuery();

            // Populate the album map from result set.
            nameToAlbum = new HashMap();
            // The view must be rebuilt together with the map it wraps, or getAlbumNames would show
            // stale names.
            unmodNameToAlbum = Collections.unmodifiableMap(nameToAlbum);

            while (results.next()) {
                long albumID = results.getLong(1);
                String name = results.getString(2);
                AlbumImpl album = new AlbumImpl(albumID, this, name, connection);
                // Albums are keyed by name, so when two rows share a name only one of them is
                // kept.
                nameToAlbum.put(name, album);
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    public boolean equals(/*@Nullable*/Object obj) {
        boolean retval = false;
        if (obj instanceof ArtistImpl) {
            // Equality and hashCode use only the database id.
            retval = (this.id == ((ArtistImpl)obj).id);
        }

        return retval;
    }

    public int hashCode() {
        return new Long(id).hashCode();
    }
}
