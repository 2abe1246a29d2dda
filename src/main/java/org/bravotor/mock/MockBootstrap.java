/*
 * Supplies one in-memory artist registry, so repeated getArtists calls share the same artists.
 */
package org.bravotor.mock;

import org.bravotor.model.Artists;
import org.bravotor.model.Bootstrap;

public class MockBootstrap implements Bootstrap {

    public Artists getArtists() throws Exception {
        return artists;
    }


    private MockArtists artists = new MockArtists();

}
