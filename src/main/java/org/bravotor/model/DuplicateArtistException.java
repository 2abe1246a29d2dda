package org.bravotor.model;

/**
 * Unable to add a duplicate artist.
 */
public class DuplicateArtistException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. MockArtists.add throws it when the name is
     * already present.
     */
    public DuplicateArtistException() {
        super();
    }

    public DuplicateArtistException(String msg) {
        super(msg);
    }

    public DuplicateArtistException(Throwable cause) {
        super(cause);
    }

    public DuplicateArtistException(String msg, Throwable cause) {
        super(msg, cause);
    }
} // end of class DuplicateArtistException
