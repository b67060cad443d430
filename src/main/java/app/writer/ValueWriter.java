/*
 * Writes int, long, boolean and object values, each tagged with a Field, and may throw
 * IOException; every method returns a ValueWriter, so calls can be chained.
 */
package app.writer;

import java.io.IOException;

public interface ValueWriter {

    ValueWriter writeInt(Field field, int value) throws IOException;

    ValueWriter writeLong(Field field, long value) throws IOException;

    ValueWriter writeObject(Field field, Object value) throws IOException;

    ValueWriter writeBoolean(Field field, boolean value) throws IOException;
}
