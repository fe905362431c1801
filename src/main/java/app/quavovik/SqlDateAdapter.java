/*
 * Converts java.sql.Date values to and from JSON strings for Gson, using one text pattern. Gson
 * asks FACTORY for an adapter for each type, and FACTORY returns one only for java.sql.Date. That
 * adapter's read and write share a single formatter under its lock. JSON null and Java null map to
 * each other in both directions.
 */
package app.quavovik;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

// Access to the format is synchronized on this adapter
final class SqlDateAdapter extends TypeAdapter<java.sql.Date> {
	
	static final TypeAdapterFactory FACTORY =
			new TypeAdapterFactory() {
				@SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
				@Override
				public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
					// The class must match exactly, so subclasses fall through to other adapters.
					// Returning null tells Gson to try other factories.
					return typeToken.getRawType() == java.sql.Date.class
							? (TypeAdapter<T>) new SqlDateAdapter()
							: null;
				}
			};
	
	/**
	 * SimpleDateFormat keeps mutable parse state, which is why access is locked. It uses the
	 * default locale and time zone, so month names and where midnight falls depend on them.
	 */
	private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");
	
	private SqlDateAdapter() { }
	
	@Override public java.sql.Date read(JsonReader in) throws IOException {
		if(in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		String s = in.nextString();
		try {
			synchronized(this) {
				// parse stops at the end of the pattern, so any text left after the year is
				// ignored rather than rejected.
				return new java.sql.Date(format.parse(s).getTime());
			}
		} catch(ParseException e) {
			throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
		}
	}
	
	@Override public void write(JsonWriter out, java.sql.Date value) throws IOException {
		if(value == null) {
			out.nullValue();
			return;
		}

		String dateFormatAsString;
		synchronized(this) {
			dateFormatAsString = format.format(value);
		}
		out.value(dateFormatAsString);
	}
}
