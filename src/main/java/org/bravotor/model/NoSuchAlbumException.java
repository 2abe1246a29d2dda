/*
 * Unchecked exception for a missing album; MockArtist.getAlbum throws it with a message naming the
 * album and artist when no album name matches.
 */
package org.bravotor.model;

/**
 * No such album exception.
 */
public class NoSuchAlbumException extends RuntimeException {

    public NoSuchAlbumException() {
        super();
    }

    public NoSuchAlbumException(String msg) {
        super(msg);
    }

    public NoSuchAlbumException(Throwable cause) {
        super(cause);
    }

    public NoSuchAlbumException(String msg, Throwable cause) {
        super(msg, cause);
    }
} // end of class NoSuchAlbumException
