package app.writer;

/**
 * Identifies one field that a ValueWriter writes.
 */
public interface Field {
}
