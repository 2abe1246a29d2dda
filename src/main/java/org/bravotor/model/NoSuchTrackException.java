/*
 * Unchecked exception for a missing track; MockAlbum.getTrack throws it with the list's
 * IndexOutOfBoundsException as cause when the track number is out of range.
 */
package org.bravotor.model;

/**
 * No such track exception.
 */
public class NoSuchTrackException extends RuntimeException {

    public NoSuchTrackException() {
        super();
    }

    public NoSuchTrackException(String msg) {
        super(msg);
    }

    public NoSuchTrackException(Throwable cause) {
        super(cause);
    }

    public NoSuchTrackException(String msg, Throwable cause) {
        super(msg, cause);
    }
} // end of class NoSuchTrackException
