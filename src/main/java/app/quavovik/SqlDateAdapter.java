package app.quavovik;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.typeadapter.e_2;
import app.typeadapter.s_2;
import app.typeadapter.w_2;
import app.typeadapter.x_2;

// Access to the format is synchronized on this adapter
final class SqlDateAdapter extends w_2<java.sql.Date> {
	
	/**
	 * Only the exact java.sql.Date class matches; subclasses and every other type get null here,
	 * and each match builds a new adapter with its own format.
	 */
	static final x_2 FACTORY =
			new x_2() {
				@SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
				@Override
				public <T> w_2<T> a(e_2 gson, a8.a_2<T> typeToken) {
					return typeToken.c() == java.sql.Date.class
							? (w_2<T>) new SqlDateAdapter()
							: null;
				}
			};
	
	/**
	 * Month names follow the default locale, so text read back must use that same locale's
	 * abbreviations.
	 */
	private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");
	
	private SqlDateAdapter() { }
	
	@Override public java.sql.Date b(b8.a_2 in) {
		if(in.O0() == b8.b_2.NULL) {
			in.K0();
			return null;
		}
		String s = in.M0();
		try {
			synchronized(this) {
				return new java.sql.Date(format.parse(s).getTime());
			}
		} catch(ParseException e) {
			throw new s_2("Failed parsing '" + s + "' as SQL Date; at path " + in.g0(), e);
		}
	}
	
	@Override public void d(b8.c_2 out, java.sql.Date value) {
		if(value == null) {
			out.D0();
			return;
		}

		String dateFormatAsString;
		synchronized(this) {
			dateFormatAsString = format.format(value);
		}
		out.Q0(dateFormatAsString);
	}
}
