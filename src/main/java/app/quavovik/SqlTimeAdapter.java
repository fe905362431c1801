/*
 * Converts java.sql.Time values to and from JSON strings for Gson in 12-hour clock form. FACTORY
 * supplies an adapter only for Time. Its read and write share the adapter's one formatter under
 * its lock. JSON null maps to Java null both ways.
 */
package app.quavovik;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
final class SqlTimeAdapter extends TypeAdapter<Time> {
	
	static final TypeAdapterFactory FACTORY =
			new TypeAdapterFactory() {
				@SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
				@Override
				public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
					return typeToken.getRawType() == Time.class
							? (TypeAdapter<T>) new SqlTimeAdapter()
							: null;
				}
			};
	
	/**
	 * hh runs from 01 to 12 and a is the AM/PM marker, so "07:30:15 PM" reads as 19:30:15. Input
	 * without the marker fails to parse and ends in JsonSyntaxException.
	 */
	private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");
	
	private SqlTimeAdapter() { }
	
	@Override public Time read(JsonReader in) throws IOException {
		if(in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		String s = in.nextString();
		try {
			synchronized (this) {
				// The pattern has no date fields, so the parsed value lies on the epoch day in the
				// default time zone. Only its time of day carries meaning.
				Date date = format.parse(s);
				return new Time(date.getTime());
			}
		} catch(ParseException e) {
			// getPreviousPath names the JSON location of the string just consumed, so the error
			// points at the bad value.
			throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path "
					+ in.getPreviousPath(), e);
		}
	}
	
	@Override public void write(JsonWriter out, Time value) throws IOException {
		if(value == null) {
			out.nullValue();
			return;
		}
		
		String timeFormatAsString;
		synchronized(this) {
			timeFormatAsString = format.format(value);
		}
		out.value(timeFormatAsString);
	}
}
