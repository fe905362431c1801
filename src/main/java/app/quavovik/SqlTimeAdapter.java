package app.quavovik;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.typeadapter.e_2;
import app.typeadapter.s_2;
import app.typeadapter.w_2;
import app.typeadapter.x_2;

// Access to the format is synchronized on this adapter
final class SqlTimeAdapter extends w_2<Time> {
	
	static final x_2 FACTORY =
			new x_2() {
				@SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
				@Override
				public <T> w_2<T> a(e_2 gson, a8.a_2<T> typeToken) {
					// Only the exact java.sql.Time class matches; every other type gets null, and
					// each match gets a fresh adapter and format.
					return typeToken.c() == Time.class
							? (w_2<T>) new SqlTimeAdapter()
							: null;
				}
			};
	
	/**
	 * hh is the 12-hour clock, so the a marker is what separates morning from afternoon; without
	 * it 15:00:00 and 03:00:00 would be written the same.
	 */
	private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");
	
	private SqlTimeAdapter() { }
	
	@Override public Time b(b8.a_2 in) {
		if(in.O0() == b8.b_2.NULL) {
			in.K0();
			return null;
		}
		String s = in.M0();
		try {
			synchronized (this) {
				Date date = format.parse(s);
				return new Time(date.getTime());
			}
		} catch(ParseException e) {
			throw new s_2("Failed parsing '" + s + "' as SQL Time; at path "
					+ in.g0(), e);
		}
	}
	
	@Override public void d(b8.c_2 out, Time value) {
		if(value == null) {
			out.D0();
			return;
		}
		
		String timeFormatAsString;
		synchronized(this) {
			timeFormatAsString = format.format(value);
		}
		out.Q0(timeFormatAsString);
	}
}
