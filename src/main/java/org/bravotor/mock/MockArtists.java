package org.bravotor.mock;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.bravotor.model.Artist;
import org.bravotor.model.Artists;
import org.bravotor.model.DuplicateArtistException;
import org.bravotor.model.NoSuchArtistException;

/**
 * A simple (in memory) implementation of the {@link Artists}
 * interface.
 *
 * @see Artists
 */
public class MockArtists implements Artists {

    public synchronized List getNamesOfArtistsStartingWith(String prefix) {
        List retval;
        if (prefix.length() == 0) {
            retval = new ArrayList(this.artistNameToArtist.keySet());
        } else {
            char lastChar = prefix.charAt(prefix.length() - 1);
            char nextChar = lastChar;
            ++nextChar;

            String pastEnd;
            if (nextChar < lastChar) {
                // add null character to get the next
                pastEnd = prefix + "\u0000";
            } else {
                if (prefix.length() == 1) {
                    // nextChar is a single character string
                    pastEnd = "" + nextChar;
                } else {
                    // use most of prefix plus the nextChar
                    pastEnd = prefix.substring(0, prefix.length() - 1) + nextChar;
                }
            }

            retval = new ArrayList(this.artistNameToArtist.subMap(prefix, pastEnd).keySet());
        }

        return retval;
    }

    public synchronized Artist getArtist(String artistName) throws NoSuchArtistException {
        Artist retval = (Artist) this.artistNameToArtist.get(artistName);
        if (retval == null) {
            throw new NoSuchArtistException(artistName);
        }

        return retval;
    }

    public synchronized MockArtist add(String artistName) throws DuplicateArtistException {

        if (this.artistNameToArtist.get(artistName) != null) {
            throw new DuplicateArtistException("Already an artist with name '"
                    + artistName + "'");
        }

        MockArtist artist = new MockArtist(artistName);
        this.artistNameToArtist.put(artistName, artist);
        return artist;
    }


    /** data set of all artist names and artists */
    private SortedMap artistNameToArtist = new TreeMap();

} // end of class MockArtists
