/*
 * Tests the text repeater screen: a message and a count become the repeated text, separated by
 * spaces or by new lines when the checkbox is on. The Copy, Share and Delete buttons act on that
 * result. Bad counts are refused with an error on the field at fault and an empty result. Each
 * test gets a new screen from setUp.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.tools;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ActivityRepeater;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepeaterTest {
    private ActivityRepeater activity;

    @Before
    public void setUp() {
        activity = ToolsTestSupport.open(ActivityRepeater.class);
    }

    /**
     * Fills both fields, taps Generate and returns the shown result. When input is refused the
     * result stays "".
     */
    private String repeat(String message, String count) {
        ((EditText) activity.findViewById(R.id.ar_edit_Message)).setText(message);
        ((EditText) activity.findViewById(R.id.ar_edit_Repetition)).setText(count);
        activity.findViewById(R.id.ar_cv_Generate).performClick();
        return ((TextView) activity.findViewById(R.id.ar_tv_RepeatedText)).getText().toString();
    }

    private CharSequence error(int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Repeat with spaces, then with new lines; Copy, Share and Clear act on the result. */
    @Test
    public void repeatCopyShareClear() throws Exception {
        // Every copy is followed by the separator, the last one included: "hi" three times gives
        // "hi hi hi " with a trailing space.
        assertEquals("hi hi hi ", repeat("hi", "3"));
        ((CheckBox) activity.findViewById(R.id.ar_chk_IsNewLine)).setChecked(true);
        assertEquals("hi\nhi\nhi\n", repeat("hi", "3"));

        // Copy and Share must both pass on the text exactly as shown, with the new-line
        // separators.
        assertEquals("hi\nhi\nhi\n", ToolsTestSupport.copied(activity, R.id.ar_img_Copy));
        assertEquals("hi\nhi\nhi\n", ToolsTestSupport.sharedToChat(activity, R.id.ar_cv_Share));

        activity.findViewById(R.id.ar_img_Delete).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.ar_tv_RepeatedText)).getText().toString());
    }

    @Test
    public void emptyMessageEmptyCountAndZeroAreRefused() {
        // Each refusal sets its error on the field at fault: the message field when the message is
        // empty, the repetition field for an empty count or zero.
        assertEquals("", repeat("", "2"));
        assertEquals("Enter message", error(R.id.ar_edit_Message).toString());
        assertEquals("", repeat("hi", ""));
        assertEquals("Enter repetition limit", error(R.id.ar_edit_Repetition).toString());
        assertEquals("", repeat("hi", "0"));
        assertEquals("Repetition limit must be greater than zero", error(R.id.ar_edit_Repetition).toString());
    }

    /** A count too long for an int, or one whose text would not fit in memory, is refused instead of crashing. */
    @Test
    public void hugeCountIsRefused() {
        // 99999999999 is above the int maximum of 2147483647, so it cannot be read as an int.
        assertEquals("", repeat("hi", "99999999999"));
        assertEquals("Repetition limit is too large", error(R.id.ar_edit_Repetition).toString());
        // 50000000 fits in an int, but 50,000,000 repetitions of "hi " come to 150,000,000
        // characters, so this count is refused with the same message.
        assertEquals("", repeat("hi", "50000000"));
        assertEquals("Repetition limit is too large", error(R.id.ar_edit_Repetition).toString());
    }
}
