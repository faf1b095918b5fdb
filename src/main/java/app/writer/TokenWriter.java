package app.writer;

import java.io.IOException;

/**
 * Writes single values.
 */
public interface TokenWriter {

    /**
     * @param bool the value to be written
     * @return the token writer
     * @throws IOException when something went wrong writing
     */
    TokenWriter writeBoolean(boolean bool) throws IOException;

    /**
     * @param token the value to be written
     * @return the token writer
     * @throws IOException when something went wrong writing
     */
    TokenWriter add(String token) throws IOException;


}
