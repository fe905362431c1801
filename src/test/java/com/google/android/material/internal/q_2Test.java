/*
 * Checks when q_2's f returns a fresh value and when it returns the earlier one. The listener
 * counts calls to its a method, so the test can tell when passing a TextAppearance to h raised an
 * event. Three things are checked: i(true), a new appearance through h, and a font lookup that
 * runs on the main looper later. After each, a longer or different text must give a different
 * number.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text width is measured once and reused until it is marked stale. */
@RunWith(RobolectricTestRunner.class)
public class q_2Test {
    /**
     * Counts calls to the listener's a method, the event the test watches for.
     */
    private int notified;

    private final q_2.b_2 listener = new q_2.b_2() {
        @Override public void a() { notified++; }
        @Override public int[] getState() { return new int[0]; }
        @Override public boolean onStateChange(int[] state) { return false; }
    };

    @Test
    public void widthIsCachedUntilAppearanceOrFontEventMarksItStale() {
        Context context = RuntimeEnvironment.getApplication();
        q_2 helper = new q_2(listener);
        float shortWidth = helper.f("ab");
        assertEquals(shortWidth, helper.f("abcdef"), 0f);     // cached: the text is not read again
        // After i(true), f must measure again, and "abcdef" must come out wider than "ab".
        helper.i(true);
        float longWidth = helper.f("abcdef");
        assertTrue(longWidth > shortWidth);

        // A new text appearance marks the width stale and tells the listener.
        // The framework's button appearance names its font by a string resource, not a font file.
        TextAppearance button = new TextAppearance(context, android.R.style.TextAppearance_Material_Button);
        helper.h(button, context);
        assertEquals(1, notified);
        // e() must now carry the appearance's text size.
        assertEquals(button.getTextSize(), helper.e().getTextSize(), 0f);
        float afterAppearance = helper.f("ab");
        assertNotEquals(longWidth, afterAppearance, 0f);
        helper.h(button, context);                              // same appearance: no event
        assertEquals(1, notified);
        assertEquals(afterAppearance, helper.f("abcdef"), 0f);

        // Its font is looked up later and the lookup fails: that font event marks the width stale.
        shadowOf(Looper.getMainLooper()).idle();
        // Only "more than one" is required, since the number of events the failed lookup raises is
        // not pinned down.
        assertTrue(notified > 1);
        assertNotEquals(afterAppearance, helper.f("abcdef"), 0f);
    }
}
