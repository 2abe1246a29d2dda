package org.bravotor.mock;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.bravotor.model.Album;
import org.bravotor.model.Artist;
import org.bravotor.model.NoSuchAlbumException;

/**
 * A simple (in memory) implementation of the {@link Artist} interface.
 *
 * @see Artist
 */
public class MockArtist implements Artist {

    public String getName() {
        return this.name;
    }

    /**
     * Builds a new set on each call, so albums that share a name appear only once.
     */
    public Set getAlbumNames() {
        Set retval = new HashSet();
        Iterator i = this.albums.iterator();
        while (i.hasNext()) {
            Album album = (Album) i.next();
            retval.add(album.getName());
        }
        return retval;
    }

    /**
     * Returns the first name match in HashSet order, which is unspecified when names repeat. A
     * null name never matches and ends in the exception.
     */
    public Album getAlbum(String albumName) throws NoSuchAlbumException {
        Iterator i = this.albums.iterator();
        while (i.hasNext()) {
            Album album = (Album) i.next();
            if (album.getName().equals(albumName)) {
                return album;
            }
        }
        throw new NoSuchAlbumException("No album with name '"
                + albumName + "' for artist '" + this.getName() + "'");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }

        final MockArtist mockArtist = (MockArtist) o;

        if (!this.albums.equals(mockArtist.albums)) {
            return false;
        }
        if (!this.name.equals(mockArtist.name)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fields as equals. Adding an album changes the hash.
     */
    public int hashCode() {
        int result;
        result = this.name.hashCode();
        result = 29 * result + this.albums.hashCode();
        return result;
    }


    /**
     * Creates a new <code>MockArtist</code> instance.
     */
    MockArtist(String aName) {
        aName.getClass(); // no-op to verify that name is not null
        this.name = aName;
        this.albums = new HashSet();
    }

    /**
     * Duplicate album names are not rejected. MockAlbum keeps identity equality, so each call adds
     * a separate album.
     */
    public MockAlbum add(String albumName) {
        MockAlbum retval = new MockAlbum(this, albumName);
        this.albums.add(retval);
        return retval;
    }

    /** the name of the artist */
    private String name;

    /** data set of all albums associated with this artist */
    private Set albums;

} // end of class MockArtist
