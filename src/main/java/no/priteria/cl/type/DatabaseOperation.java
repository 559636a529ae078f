/*
 * Names the three database operations: insert, update and delete.
 */
package no.priteria.cl.type;

public enum DatabaseOperation {
    INSERT, UPDATE, DELETE
}
