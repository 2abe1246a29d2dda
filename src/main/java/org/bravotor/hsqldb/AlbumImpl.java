package org.bravotor.hsqldb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.NoSuchTrackException;
import org.bravotor.model.PersistenceException;
import org.bravotor.model.Track;

/**
 * Album backed by rows of the Tracks table. Tracks load from the database on first use and are
 * then kept for the life of this object.
 */
public class AlbumImpl implements Album {

    private long id;
    private Artist artist;
    private String name;
    private List tracks;
    private List unmodifiableTracks;
    private Connection connection; // DB Connection to us

    /**
     * Constructor for a new album object
     *
     * @param anID Database Id from Albums table in database
     * @param anArtist Album's artist
     * @param aName Album's name
     * @param connectionToUse Database connection
     */
    AlbumImpl(long anID, Artist anArtist, String aName, Connection connectionToUse) {
        // The getClass calls serve only as null checks, so a null argument fails here rather than
        // on later use.
        anArtist.getClass(); /* Throw NPE if anArtist is null! */
        aName.getClass(); /* Throw NPE if aName is null! */
        connectionToUse.getClass(); /* Throw NPE if connectionToUse is null! */

        id = anID;
        artist = anArtist;
        name = aName;
        connection = connectionToUse;
    }

    /* ***** Implementation of Album Interface ********* */

    /**
     * @see org.bravotor.model.Album#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see org.bravotor.model.Album#getArtist()
     */
    public Artist getArtist() {
        return artist;
    }

    /**
     * @see org.bravotor.model.Album#getNumberOfTracks()
     */
    public int getNumberOfTracks() {
        assureTracks();
        return unmodifiableTracks.size();
    }

    /**
     * @see org.bravotor.model.Album#getTracks()
     */
    public List getTracks() {
        assureTracks();
        return unmodifiableTracks;
    }

    /**
     * @see org.bravotor.model.Album#getTrack(int)
     */
    public Track getTrack(int trackNumber) throws NoSuchTrackException {
        assureTracks();
        try {
            // trackNumber is a zero-based index into the list ordered by TrackNumber, not the
            // stored track number. For example, getTrack(0) returns the lowest-numbered track. An
            // index out of range becomes NoSuchTrackException.
            return (Track) tracks.get(trackNumber);
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchTrackException(e);
        }
    }

    /**
     * Ensures that tracks are loaded from database before we use them
     */
    private synchronized void assureTracks() throws PersistenceException {
        // The query runs only while tracks is null, so later calls reuse the loaded list. The
        // method is synchronized so two first callers cannot both build it.
        if (tracks == null) {
            // Closing the statement also closes its result set.
            try (PreparedStatement stmt = connection.prepareStatement("SELECT TrackName, TrackNumber FROM Tracks "
                        + "WHERE Album_Id_Ref = ? " + "ORDER BY TrackNumber")) {
                stmt.setLong(1, id);
                ResultSet results = stmt.executeQuery();

                // Populate the track list from result set.
                tracks = new ArrayList();
                // The unmodifiable view wraps the same list, so it shows the tracks added below.
                // Callers get only this view.
                unmodifiableTracks = Collections.unmodifiableList(tracks);

                while (results.next()) {
                    String name = results.getString(1);
                    int num = results.getInt(2);

                    Track track = new TrackImpl(this, name, num);
                    tracks.add(track);
                }
            } catch (SQLException e) {
                // A partly read list must not count as loaded.
                tracks = null;
                // PersistenceException needs no throws clause here, as the public getters show, so
                // database failures reach callers unchecked.
                throw new PersistenceException(e);
            }
        }
    }

    /* ************* end Implementation of Album Interface */

    public boolean equals(/*@Nullable*/Object obj) {
        boolean retval = false;
        if (obj instanceof AlbumImpl) {
            // Only the database id counts, so two objects loaded separately for the same album row
            // are equal.
            retval = (this.id == ((AlbumImpl)obj).id);
        }

        return retval;
    }

    public int hashCode() {
        return new Long(id).hashCode();
    }

}
