package com.amap.location.support.db;

/**
 * A statement named a table that the database does not hold.
 */
public class TableNotExistException extends RuntimeException {
    /**
     * Unchecked, so it passes through IDbHelper methods that declare no exceptions. The cause
     * keeps the database's own error.
     */
    public TableNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
