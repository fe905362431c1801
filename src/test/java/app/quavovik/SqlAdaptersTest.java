/*
 * Checks that Gson, given the two SQL factories, writes java.sql.Date and Time as medium US dates
 * and 12-hour times and reads them back. It also checks that a custom TypeAdapter round-trips
 * through JSON text and trees. setUp fixes the default locale before Gson is built, because the
 * expected strings hold English month names and AM/PM markers. The second test covers JSON null,
 * factories declining other types, and the error text for input that does not parse.
 */
package app.quavovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.typeadapter.NumberReader;
import app.typeadapter.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.sql.Time;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project's TypeAdapter and the SQL date/time factories, through Gson. */
@RunWith(RobolectricTestRunner.class)
public class SqlAdaptersTest {
    private Gson gson;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapter.FACTORY)
                .registerTypeAdapterFactory(SqlTimeAdapter.FACTORY).create();
    }

    /** A pair "a:b" written as ["a","b",length]; the length is read back through a NumberReader. */
    static final TypeAdapter<String> PAIR = new TypeAdapter<String>() {
        // ToNumberPolicy.LONG_OR_DOUBLE's readNumber fits the NumberReader shape; an integral JSON
        // number such as 3 comes back as a Long, so it prints as "3" rather than "3.0".
        final NumberReader numbers = ToNumberPolicy.LONG_OR_DOUBLE::readNumber;

        @Override public String read(JsonReader in) throws IOException {
            in.beginArray();
            // Reads exactly three elements in order; an array with more or fewer elements, or a
            // wrong element type, makes JsonReader throw.
            String s = in.nextString() + ":" + in.nextString() + "#" + numbers.readNumber(in);
            in.endArray();
            return s;
        }

        @Override public void write(JsonWriter out, String value) throws IOException {
            // The value must contain a colon or p[1] throws; the third element is the full length
            // including the colon, so "a:b" gives 3 and "x:yz" gives 4.
            String[] p = value.split(":");
            out.beginArray().value(p[0]).value(p[1]).value(value.length()).endArray();
        }
    };

    @Test
    public void sqlDateAndTimeRoundTripThroughGsonAndTypeAdapter() {
        java.sql.Date date = java.sql.Date.valueOf("2024-03-05");
        assertEquals("\"Mar 5, 2024\"", gson.toJson(date));
        assertEquals(date, gson.fromJson("\"Mar 5, 2024\"", java.sql.Date.class));
        Time time = Time.valueOf("15:04:05");
        assertEquals("\"03:04:05 PM\"", gson.toJson(time));
        // Only the printed forms are compared, so only the hours, minutes and seconds have to
        // match.
        assertEquals(time.toString(), gson.fromJson("\"03:04:05 PM\"", Time.class).toString());

        assertEquals("[\"a\",\"b\",3]", PAIR.toJson("a:b"));
        assertEquals("a:b#3", PAIR.fromJson("[\"a\",\"b\",3]"));
        JsonElement tree = PAIR.toJsonTree("x:yz");
        assertEquals(4, tree.getAsJsonArray().get(2).getAsInt());
        assertEquals("x:yz#4", PAIR.fromJsonTree(tree));
    }

    @Test
    public void nullsAndBadInput() {
        assertEquals("null", gson.toJson(null, java.sql.Date.class));
        assertNull(gson.fromJson("null", Time.class));
        assertEquals("null", PAIR.nullSafe().toJson(null));
        assertNull(PAIR.nullSafe().fromJson("null"));
        // A factory returns null for a type it does not serve, which tells Gson to keep looking
        // through its other factories.
        assertNull(SqlDateAdapter.FACTORY.create(gson, TypeToken.get(java.util.Date.class)));
        assertNull(SqlTimeAdapter.FACTORY.create(gson, TypeToken.get(String.class)));
        try {
            gson.fromJson("\"2024-03-05\"", java.sql.Date.class);
            fail();
        } catch (JsonSyntaxException e) {
            // The message has to name the offending text and the JSON path, here the root "$".
            assertTrue(e.getMessage(), e.getMessage().startsWith("Failed parsing '2024-03-05' as SQL Date; at path $"));
        }
        try {
            gson.fromJson("\"15:04\"", Time.class);
            fail();
        } catch (JsonSyntaxException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Failed parsing '15:04' as SQL Time"));
        }
    }
}
