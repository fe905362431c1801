package app.typeadapter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Contract for reading one JSON number from a JsonReader.
 */
public interface NumberReader {

    /**
     * Returns the number read from reader.
     */
    Number readNumber(JsonReader reader) throws IOException;
}
