package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityTextToEmoji;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TextToEmojiTest {
    private static final String SMILE = "\uD83D\uDE00";
    private ActivityTextToEmoji activity;

    @Before
    public void setUp() {
        activity = ToolsTestSupport.open(ActivityTextToEmoji.class);
    }

    private String convert(String message, String emoji) {
        activity.messageInput.setText(message);
        activity.emojiInput.setText(emoji);
        activity.findViewById(R.id.Art).performClick();
        return activity.outputText.getText().toString();
    }

    /** The message becomes emoji art; Copy, Share and Reset act on it. */
    @Test
    public void convertCopyShareReset() throws Exception {
        String art = convert("Hi", SMILE);
        assertTrue(art.startsWith("\n" + SMILE + "   " + SMILE + "\n"));
        assertTrue(art.contains(SMILE + SMILE + SMILE + SMILE + SMILE + "\n"));
        assertFalse(art.contains("*") || art.contains("#"));

        assertEquals(art, ToolsTestSupport.copied(activity, R.id.Copy));
        assertEquals(art, ToolsTestSupport.sharedToChat(activity, R.id.shareastxt));

        activity.findViewById(R.id.button_reset).performClick();
        assertEquals("", activity.outputText.getText().toString());
    }

    @Test
    public void emptyMessageEmptyEmojiAndAsciiEmojiAreRefused() {
        assertEquals("", convert("", SMILE));
        assertEquals("Enter message", activity.messageInput.getError().toString());

        assertEquals("", convert("Hi", ""));
        assertEquals("Enter emoji", activity.emojiInput.getError().toString());

        assertEquals("", convert("Hi", "a"));
        assertEquals("Choose emoji here.", activity.emojiInput.getError().toString());
        assertEquals("Please set current emoji.", ShadowToast.getTextOfLatestToast());
    }

    /** Each character reads its template: letters and digits by name, lower case as sml<c>, punctuation by word. */
    @Test
    public void charactersMapToTheirTemplates() throws Exception {
        String[][] cases = {{"A", "A.txt"}, {"7", "7.txt"}, {"g", "smlg.txt"}, {" ", "sml .txt"},
                {"?", "ques.txt"}, {"_", "underscore.txt"}, {"\\", "backwardslash.txt"}, {"\"", "doublequotes.txt"}};
        for (String[] c : cases) {
            String end = c[1].length() == 5 || c[1].startsWith("sml") ? "\n\n\n\n" : "\n\n";
            String template = "\n" + activity.buildEmojiText(asset(c[1]), SMILE) + end;
            assertEquals(c[1], template, convert(c[0], SMILE));
            assertEquals(c[1], !c[0].equals(" "), template.contains(SMILE));
        }
    }

    /** Templates split at line ends only: '?' stays, '#' is dropped, '*' becomes the emoji. */
    @Test
    public void templatesSplitOnLineEndsOnly() {
        assertEquals("?" + SMILE + "?\n\n" + SMILE + "\n",
                activity.buildEmojiText("?*?\r\n#\n*".getBytes(StandardCharsets.UTF_8), SMILE));
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
