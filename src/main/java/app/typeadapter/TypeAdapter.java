package app.typeadapter;

import java.io.IOException;
import jsonstream.JsBridge;
import jsonstream.JsonToken;
import jsonstream.JsonWriter;
import jsontree.JsonTreeWriter;

/** Converts Java objects to and from JSON. */
public abstract class TypeAdapter<T> {

    /** Reads one JSON value and converts it to a Java object. Returns the converted object. */
    public abstract T read(JsBridge reader);

    /** Converts {@code object} to a JSON document and writes it to {@code writer}. */
    public abstract void write(JsonWriter writer, T object);

    /** Converts {@code src} to a JSON tree rather than a JSON document.  */
    public final TreeNode toJsonTree(T src) {
        // Errors raised while writing the tree surface as WrappedIoException, not as a checked
        // IOException.
        try {
            // lets the IOException catch below compile
            if (false) {
                throw (IOException) null;
            }
            // Builds an in-memory tree instead of JSON text, so write() produces a TreeNode.
            JsonTreeWriter jsonElementWriter = new JsonTreeWriter();
            write(jsonElementWriter, src);
            return jsonElementWriter.get();
        } catch (IOException e) {
            // Wraps the checked exception so toJsonTree needs no throws clause.
            throw new WrappedIoException(e);
        }
    }

    /**
     * Returns a new type adapter which wraps this type adapter to handle null values.
     */
    public final TypeAdapter<T> nullSafe() {
        // The wrapper handles null itself and never passes a null value or a NULL token to this
        // adapter.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) {
                // A null value is written as JSON null without calling the wrapped write.
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsBridge reader) {
                // On a NULL token the reader is moved past it before returning null, so the next
                // read starts at the following value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.consumeNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }
}
