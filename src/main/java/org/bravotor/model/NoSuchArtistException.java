/*
 * Unchecked exception for an unknown artist; MockArtists.getArtist throws it with the requested
 * name as its message when the registry holds no entry for that name.
 */
package org.bravotor.model;

/**
 * No such artist exception.
 */
public class NoSuchArtistException extends RuntimeException {

    public NoSuchArtistException() {
        super();
    }

    public NoSuchArtistException(String msg) {
        super(msg);
    }

    public NoSuchArtistException(Throwable cause) {
        super(cause);
    }

    public NoSuchArtistException(String msg, Throwable cause) {
        super(msg, cause);
    }
} // end of class NoSuchArtistException
