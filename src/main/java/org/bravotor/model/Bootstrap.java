/*
 * Declares how callers obtain the artist registry; getArtists may throw any exception.
 */
package org.bravotor.model;

public interface Bootstrap {

    Artists getArtists() throws Exception;
}
