package org.bravotor.admin;

import org.hsqldb.Server;

/**
 * Starts an in-memory HSQLDB server named xdb on the default port once per test JVM, so the
 * code's own jdbc:hsqldb:hsql://localhost/xdb reaches it.
 */
public class TestDatabase {

    private static Server server;

    /**
     * Rebuilds the tables and loads the test library file the way the commands do.
     */
    public static synchronized void load() throws Exception {
        if (server == null) {
            server = new Server();
            server.setLogWriter(null);
            server.setDatabasePath(0, "mem:xdb");
            server.setDatabaseName(0, "xdb");
            server.start();
        }
        Class.forName("org.hsqldb.jdbcDriver");
        CreateTables.createTables();
        PopulateTables.main(new String[] { "src/test/resources/library.xml" });
    }
}
