/*
 * Turns a typed message into large text art drawn with a chosen emoji, and lets the user copy it,
 * clear it or share it as plain text. Each character of the message selects a template from the
 * app's assets. readEmojiFile loads that template, and buildEmojiText replaces its '*' marks with
 * the emoji and drops its '#' marks. The emoji field feeds emojiView through a text watcher, and
 * every template is rendered with emojiView's text, not the field's. The art button runs
 * validateInputs before convertTextToEmoji, so conversion starts only when the message, the emoji
 * field and emojiView all hold text.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ActivityTextToEmoji extends AppCompatActivity {

    /**
     * Receives the rendered art. The copy, reset and share buttons read or clear it, and each does
     * nothing while it is empty.
     */
    public EditText outputText;
    public EditText messageInput;
    public EditText emojiInput;
    /**
     * Snapshot of the message, taken at the start of each conversion.
     */
    public String inputText;
    /**
     * Holds the last emoji text the watcher on emojiInput accepted. Because readEmojiFile renders
     * with this value, an all-ASCII entry in the field leaves the previous emoji in use.
     */
    public TextView emojiView;

    private ImageView copyButton;
    private ImageView resetButton;
    private LinearLayout artButton;
    private LinearLayout setEmojiButton;
    private LinearLayout shareButton;

    /**
     * Set to this activity in initViews. Toasts, the share intent and the ad calls go through it,
     * so initViews must run before any of them.
     */
    private Activity activity;

    /**
     * Two-char slices of the current emoji. populateEmojiList rebuilds it whenever a template is
     * rendered with an emoji whose tail is non-ASCII.
     */
    protected ArrayList<String> emojiList = new ArrayList<>();

    /**
     * Checks the message, the emoji field and emojiView in that order and stops at the first empty
     * one. The two fields get an inline error and focus, while emojiView gets a toast. Returns
     * true only when all three hold text.
     */
    private boolean validateInputs() {
        String message = messageInput.getText().toString();
        String emoji = emojiInput.getText().toString();
        String currentEmoji = emojiView.getText().toString();

        if (message == null || message.isEmpty()) {
            messageInput.setError("Enter message");
            messageInput.requestFocus();
            return false;
        }

        if (emoji == null || emoji.isEmpty()) {
            emojiInput.setError("Enter emoji");
            emojiInput.requestFocus();
            return false;
        }

        // The field can hold text while emojiView is still empty, for example when only ASCII was
        // typed and the watcher rejected it.
        if (currentEmoji == null || currentEmoji.isEmpty()) {
            Toast.makeText(activity, "Please set current emoji.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Rebuilds outputText from scratch. It starts with one newline, then appends each character's
     * rendered template. Punctuation templates are followed by two newlines; letter, digit and
     * other templates are followed by four. A template that fails to load contributes an empty
     * string, so that character leaves only its newlines.
     */
    private void convertTextToEmoji() {
        this.inputText = this.messageInput.getText().toString();
        // Repeats the message check from validateInputs, so a call made without validation still
        // stops on empty input.
        if (this.inputText.isEmpty()) {
            Toast.makeText(this.activity, "Please input some text", Toast.LENGTH_SHORT).show();
            return;
        }
        this.outputText.setText("\n");
        char[] chArray = this.inputText.toCharArray();
        for (char c : chArray) {
            String str;
            // Each listed punctuation mark maps to a named asset, because the character itself
            // does not appear in these file names.
            if (c == '?') {
                str = readEmojiFile("ques.txt");
                this.outputText.append(str + "\n\n");
            } else {
                if (c == ':') {
                    str = readEmojiFile("colon.txt");
                    this.outputText.append(str + "\n\n");
                } else {
                    if (c == '_') {
                        str = readEmojiFile("underscore.txt");
                        this.outputText.append(str + "\n\n");
                    } else {
                        if (c == '\'') {
                            str = readEmojiFile("singlequote.txt");
                            this.outputText.append(str + "\n\n");
                        } else {
                            if (c == ';') {
                                str = readEmojiFile("semicolon.txt");
                                this.outputText.append(str + "\n\n");
                            } else {
                                if (c == ')') {
                                    str = readEmojiFile("rightround.txt");
                                    this.outputText.append(str + "\n\n");
                                } else {
                                    if (c == '(') {
                                        str = readEmojiFile("leftround.txt");
                                        this.outputText.append(str + "\n\n");
                                    } else {
                                        if (c == '<') {
                                            str = readEmojiFile("lessthan.txt");
                                            this.outputText.append(str + "\n\n");
                                        } else {
                                            if (c == '>') {
                                                str = readEmojiFile("greater.txt");
                                                this.outputText.append(str + "\n\n");
                                            } else {
                                                if (c == ',') {
                                                    str = readEmojiFile("comma.txt");
                                                    this.outputText.append(str + "\n\n");
                                                } else {
                                                    if (c == '/') {
                                                        str = readEmojiFile("forwardslash.txt");
                                                        this.outputText.append(str + "\n\n");
                                                    } else {
                                                        if (c == '\\') {
                                                            str = readEmojiFile("backwardslash.txt");
                                                            this.outputText.append(str + "\n\n");
                                                        } else {
                                                            if (c == '%') {
                                                                str = readEmojiFile("modulo.txt");
                                                                this.outputText.append(str + "\n\n");
                                                            } else {
                                                                if (c == '+') {
                                                                    str = readEmojiFile("plus.txt");
                                                                    this.outputText.append(str + "\n\n");
                                                                } else {
                                                                    if (c == '-') {
                                                                        str = readEmojiFile("minus.txt");
                                                                        this.outputText.append(str + "\n\n");
                                                                    } else {
                                                                        if (c == '&') {
                                                                            str = readEmojiFile("ampersand.txt");
                                                                            this.outputText.append(str + "\n\n");
                                                                        } else {
                                                                            if (c == '#') {
                                                                                str = readEmojiFile("hash.txt");
                                                                                this.outputText.append(str + "\n\n");
                                                                            } else {
                                                                                if (c == '$') {
                                                                                    str = readEmojiFile("dollar.txt");
                                                                                    this.outputText.append(str + "\n\n");
                                                                                } else {
                                                                                    if (c == '\"') {
                                                                                        str = readEmojiFile("doublequotes.txt");
                                                                                        this.outputText.append(str + "\n\n");
                                                                                    } else {
                                                                                        if (c == '!') {
                                                                                            str = readEmojiFile("exclamation.txt");
                                                                                            this.outputText.append(str + "\n\n");
                                                                                        } else {
                                                                                            if (c == '=') {
                                                                                                str = readEmojiFile("equals.txt");
                                                                                                this.outputText.append(str + "\n\n");
                                                                                            } else if (c == (c & '_') || Character.isDigit(c)) {
                                                                                                // upper-case letters and digits use their own asset name
                                                                                                str = readEmojiFile(c + ".txt");
                                                                                                this.outputText.append(str + "\n\n");
                                                                                                // This second pair of newlines gives letters and
                                                                                                // digits four line breaks, against two for
                                                                                                // punctuation.
                                                                                                this.outputText.append("\n\n");
                                                                                            } else {
                                                                                                // The mask test above keeps c only when bits 0x20
                                                                                                // and 0x80 are clear. 'A' (0x41) passes, while 'a'
                                                                                                // (0x61 & 0x5F = 0x41, not equal) lands here and
                                                                                                // loads "smla.txt". Digits would fail the mask too
                                                                                                // ('0' is 0x30, and 0x30 & 0x5F = 0x10), which is
                                                                                                // why that branch also tests Character.isDigit.
                                                                                                str = readEmojiFile("sml" + c + ".txt");
                                                                                                this.outputText.append(str + "\n\n");
                                                                                                this.outputText.append("\n\n");
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs once the whole message is rendered. Any failure is swallowed inside hideKeyboard.
        hideKeyboard();
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "Emoji Text" and confirms with
     * a toast. The copy button calls it only with non-empty output.
     */
    private void copyToClipboard(String str) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Emoji Text", str));
        Toast.makeText(this.activity, "Text Copied !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a whole asset into memory, then renders it with the emoji currently in emojiView. Any
     * IOException, including a missing asset for a character with no template, is logged and
     * becomes an empty string, so one missing template does not stop the conversion.
     */
    private String readEmojiFile(String fileName) {
        String str;

        try (InputStream open = getAssets().open(fileName)) {
            byte[] bArr = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = open.read(bArr);
                // read returns -1 only at end of stream. Any other count, including a short read,
                // is copied exactly as returned.
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            str = buildEmojiText(byteArrayOutputStream.toByteArray(), this.emojiView.getText().toString());
        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated
     * activity_text_to_emoji layout. It also sets the activity field that later toasts and ad
     * calls use.
     */
    private void initViews() {
        this.activity = this;
        this.messageInput = findViewById(R.id.am_edit_Text);
        this.outputText = findViewById(R.id.am_tv_Output);
        this.emojiView = findViewById(R.id.am_tvEmoji);
        this.artButton = findViewById(R.id.Art);
        this.setEmojiButton = findViewById(R.id.setEmo);
        this.emojiInput = findViewById(R.id.am_editEmoji);
        this.shareButton = findViewById(R.id.shareastxt);
        this.copyButton = findViewById(R.id.Copy);
        this.resetButton = findViewById(R.id.button_reset);
    }

    /**
     * Sends the text as a plain-text SEND intent pinned to one package. When nothing on the device
     * resolves the intent, nothing happens and the user sees no message. Exceptions from starting
     * the activity are logged and dropped.
     */
    private void shareToWhatsApp(String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.TEXT", str);
        try {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Renders an asset template: each '*' becomes the chosen emoji, each '#' is dropped.
    public String buildEmojiText(byte[] code, String emoji) {
        // Splits at each line end ("\r\n" or "\n"); the template's characters, '?' included, stay.
        String regex = "\\r?\\n";
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android, and
        // splits them into template lines.
        String[] lines = new String(code).split(regex);
        // Counts the '*' marks seen so far. It starts at -1 so the first mark makes it 0, and it
        // wraps to 0 on reaching emojiList's size. With two slices the marks give 0, 1, then 2 ==
        // 2, so 0.
        int printvalue = -1;

        // Takes the emoji's last two chars, for example the two UTF-16 units of one surrogate-pair
        // emoji. For a one-char string, Math.max keeps the start index at 0.
        String last = emoji.substring(Math.max(0, emoji.length() - 2));

        // The regex requires every char to be ASCII, so the list is rebuilt if either char is
        // outside ASCII. An all-ASCII tail only shows a toast and leaves emojiList as it was.
        if (!last.matches("[\\x00-\\x7F]+")) {
            populateEmojiList(emoji);
        } else {
            Toast.makeText(this, "Choose emoji here.", Toast.LENGTH_SHORT).show();
        }

        StringBuilder result = new StringBuilder();

        // A newline is added only after a line's last character. A blank template line has no
        // characters, so it adds nothing. Example: "*#*" with emoji E gives "EE\n", and a lone "#"
        // gives just "\n".
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            for (int i = 0; i < line.length(); i++) {
                String selectedchar = String.valueOf(line.charAt(i));

                if (selectedchar.equals("*")) {
                    printvalue += 1;
                    if (emojiList.size() == printvalue) {
                        printvalue = 0;
                    }
                    // The whole emoji string replaces the mark, so an entry of several emojis is
                    // inserted in full at every '*'.
                    selectedchar = selectedchar.replace("*", emoji);
                } else if (selectedchar.equals("#")) {
                    selectedchar = selectedchar.replace("#", "");
                }
                if (i == line.length() - 1) {
                    selectedchar = selectedchar + "\n";
                }
                result.append(selectedchar);
            }
        }

        return result.toString();
    }

    /**
     * When WebCustom.isPlaySound() is true, back is handed to AdsManager.showBackAds with the
     * back-ads preference, and the default handling is not called here. Otherwise the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(activity, PreferencesManager.getInstance(activity).isBackAds());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the layout, binds the views, may show a banner, then wires the listeners. The art
     * button is the only path into conversion shown here.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_to_emoji);

        initViews();

        // The banner is requested only when WebCustom.isPlaySound() is true. Otherwise its
        // container keeps whatever the layout defines.
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(activity).showBannerAd(
                    findViewById(R.id.atte_ll_BannerContainer),
                    AdsManager.admobBanner1Id,
                    AdsManager.fbBanner1Id
            );
        }

        artButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (validateInputs()) {
                    convertTextToEmoji();
                }
            }
        });

        // On every edit, copies the field into emojiView when the field is empty or holds at least
        // one non-ASCII char. An all-ASCII entry such as "ab" instead gets an inline error and
        // leaves emojiView unchanged, while "a" followed by an emoji is accepted whole.
        emojiInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String emojiText = emojiInput.getText().toString();
                if (emojiText.isEmpty() || !emojiText.matches("[\\x00-\\x7F]+")) {
                    emojiView.setText(emojiText);
                    return;
                }
                emojiInput.setError("Choose emoji here.");
                emojiInput.requestFocus();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!outputText.getText().toString().isEmpty()) {
                    copyToClipboard(outputText.getText().toString());
                }
            }
        });

        // Clears only the output. The message, the emoji field and emojiView keep their values.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!outputText.getText().toString().isEmpty()) {
                    outputText.setText("");
                }
            }
        });

        // Shares the current output only when there is some. Resolution and any failure are
        // handled inside shareToWhatsApp.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!outputText.getText().toString().isEmpty()) {
                    shareToWhatsApp(outputText.getText().toString());
                }
            }
        });

        setEmojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Cuts the string into consecutive two-char slices, each matching one surrogate-pair emoji.
     * Four chars give two entries, and five chars leave a one-char last entry. The list is cleared
     * first, so it never keeps slices of an earlier emoji.
     */
    public void populateEmojiList(String emojiStr) {
        this.emojiList.clear();
        for (int i = 0; i < emojiStr.length(); i = i + 2) {
            int end = Math.min(i + 2, emojiStr.length());
            this.emojiList.add(emojiStr.substring(i, end));
        }

    }

    /**
     * Any exception is swallowed, including the NullPointerException thrown when getCurrentFocus
     * returns null because no view has focus, so this can be called at any time.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception unused) {
        }
    }
}
