package org.bravotor.model;

/**
 * Failure of the underlying data store.
 */
public class PersistenceException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. The hsqldb model wraps each SQLException in it.
     */
    public PersistenceException(Throwable cause) {
        super(cause);
    }
} // end of class PersistenceException
