package app.writer;

import java.io.IOException;

/**
 * Writes values of different types for a given {@link JsonWriter}.
 */
public interface ValueWriter {
    /**
     * Write the specified Object to a given {@link JsonWriter}.
     *
     * @param jsonWriter a {@code JsonWriter}
     * @param object     the object to be written
     * @return the value writer
     * @throws IOException when something went wrong writing
     */
    ValueWriter writeObject(JsonWriter jsonWriter, Object object) throws IOException;

    /**
     * Write the specified int to a given {@link JsonWriter}.
     *
     * @param jsonWriter a {@code JsonWriter}
     * @param value      the value to be written
     * @return the value writer
     * @throws IOException when something went wrong writing
     */
    ValueWriter writeInt(JsonWriter jsonWriter, int value) throws IOException;

    /**
     * Write the specified long to a given {@link JsonWriter}.
     *
     * @param jsonWriter a {@code JsonWriter}
     * @param value      the value to be written
     * @return the value writer
     * @throws IOException when something went wrong writing
     */
    ValueWriter writeLong(JsonWriter jsonWriter, long value) throws IOException;
}
