package app.typeadapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/** Converts Java objects to and from JSON. */
public abstract class TypeAdapter<T> {

    /** Reads one JSON value and converts it to a Java object. Returns the converted object. */
    public abstract T read(JsonReader reader) throws IOException;

    /** Converts {@code object} to a JSON document and writes it to {@code writer}. */
    public abstract void write(JsonWriter writer, T object) throws IOException;

    /** Converts {@code src} to a JSON tree rather than a JSON document.  */
    public final JsonElement toJsonTree(T src) {
        // Errors raised while writing the tree surface as JsonIOException, not as a checked
        // IOException.
        try {
            // Builds an in-memory tree instead of JSON text, so write() produces a JsonElement.
            JsonTreeWriter jsonElementWriter = new JsonTreeWriter();
            write(jsonElementWriter, src);
            return jsonElementWriter.get();
        } catch (IOException e) {
            // Wraps the checked exception so toJsonTree needs no throws clause.
            throw new JsonIOException(e);
        }
    }

    /** Converts {@code value} to a JSON document string. */
    public final String toJson(T value) {
        StringWriter out = new StringWriter();
        try {
            write(new JsonWriter(out), value);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return out.toString();
    }

    /** Converts the JSON document {@code json} to a Java object. */
    public final T fromJson(String json) {
        try {
            return read(new JsonReader(new StringReader(json)));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /** Converts the JSON tree {@code jsonTree} to a Java object. */
    public final T fromJsonTree(JsonElement jsonTree) {
        try {
            return read(new JsonTreeReader(jsonTree));
        } catch (IOException e) {
            throw new JsonIOException(e);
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
            public void write(JsonWriter out, T value) throws IOException {
                // A null value is written as JSON null without calling the wrapped write.
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                // On a NULL token the reader is moved past it before returning null, so the next
                // read starts at the following value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }
}
