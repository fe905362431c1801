package app.typeadapter;

import jsonstream.JsBridge;

/**
 * Contract for reading one JSON number from a JsBridge.
 */
public interface NumberReader {

    /**
     * Returns the number read from reader.
     */
    Number readNumber(JsBridge reader);
}
