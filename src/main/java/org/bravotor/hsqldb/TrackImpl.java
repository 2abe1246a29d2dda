package org.bravotor.hsqldb;

import org.bravotor.model.Album;
import org.bravotor.model.Track;

/**
 * Fields are set only in the constructor, so a track never changes after creation.
 */
public class TrackImpl implements Track {

    private Album album;
    private String name;
    private int trackNumber;

    /**
     * Constructor for a new track object
     *
     * @param anAlbum Track's album
     * @param aName Track's name
     * @param aTrackNumber Track's number within the album
     */
    TrackImpl(Album anAlbum, String aName, int aTrackNumber) {
        anAlbum.getClass(); /* Throw NPE if anAlbum is null! */
        aName.getClass(); /* Throw NPE if aName is null! */

        album = anAlbum;
        name = aName;
        trackNumber = aTrackNumber;
    }

    /* ***** Implementation of Track Interface ********* */

    /**
     * @see org.bravotor.model.Track#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see org.bravotor.model.Track#getAlbum()
     */
    public Album getAlbum() {
        return album;
    }

    /**
     * @see org.bravotor.model.Track#getTrackNumber()
     */
    public int getTrackNumber() {
        return trackNumber;
    }

    @SuppressWarnings("all")
    public boolean equals(/*@Nullable*/Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes, not instanceof, means an instance of a subclass is never equal to a
        // TrackImpl.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final TrackImpl track = (TrackImpl)o;

        if (trackNumber != track.trackNumber) {
            return false;
        }
        // For AlbumImpl this compares database ids, so tracks of the same album row match even
        // when loaded separately.
        if (!album.equals(track.album)) {
            return false;
        }
        if (!name.equals(track.name)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result;
        result = album.hashCode();
        // Uses the same three fields as equals, so equal tracks hash alike. For example, album
        // hash 1, name hash 2 and number 3 give (29*1+2)*29+3 = 902.
        result = 29 * result + name.hashCode();
        result = 29 * result + trackNumber;
        return result;
    }
}
