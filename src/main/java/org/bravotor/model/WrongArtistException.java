package org.bravotor.model;

/**
 * Attempt to add album to the wrong artist.
 */
public class WrongArtistException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it. The constructors mirror
     * RuntimeException's.
     */
    public WrongArtistException() {
        super();
    }

    public WrongArtistException(String msg) {
        super(msg);
    }

    public WrongArtistException(Throwable cause) {
        super(cause);
    }

    public WrongArtistException(String msg, Throwable cause) {
        super(msg, cause);
    }
} // end of class WrongArtistException
