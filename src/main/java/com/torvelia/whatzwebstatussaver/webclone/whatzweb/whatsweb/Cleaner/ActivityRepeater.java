/*
 * Builds a text-repeating screen: the user types a message and a repetition count, and Generate
 * fills a text view with the message repeated, joined by newlines or spaces according to a
 * checkbox. validateInput stores both inputs in the messageText and repetitionText fields, and the
 * Generate listener reads them back, so validation must run first. The result can be cleared,
 * copied to the clipboard or sent to WhatsApp, and each of these does nothing while the result
 * view is empty.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import androidx.appcompat.app.AppCompatActivity;
import org.apache.commons.lang3.StringUtils;

public class ActivityRepeater extends AppCompatActivity {

    //screen variables
    private Activity activity;
    private EditText edit_Message, edit_Repetition;
    private TextView tv_RepeatedText;
    private CardView cv_Generate, cv_share;
    private ImageView img_copy, img_delete;

    private CheckBox chk_isNewLine;

    //variables
    private static final int MAX_TEXT_LENGTH = 65536;
    /**
     * Set only by validateInput and read by the Generate listener, so it holds the inputs of the
     * most recent validation attempt.
     */
    private String messageText = "";
    private String repetitionText = "";

    /**
     * Returns false at the first failing check, marks that field with an error and focuses it, so
     * only one error shows at a time.
     */
    private boolean validateInput() {
        messageText = edit_Message.getText().toString();
        repetitionText = edit_Repetition.getText().toString();
        if (messageText == null || messageText.isEmpty() || messageText.equalsIgnoreCase("")) {
            edit_Message.setError("Enter message");
            edit_Message.requestFocus();
            return false;
        }
        if (repetitionText == null || repetitionText.isEmpty() || repetitionText.equalsIgnoreCase("")) {
            edit_Repetition.setError("Enter repetition limit");
            edit_Repetition.requestFocus();
            return false;
        }
        // Only the literal "0" is caught here; any other text that parses goes on to the size
        // check below.
        if(repetitionText.equalsIgnoreCase("0")) {
            edit_Repetition.setError("Repetition limit must be greater than zero");
            edit_Repetition.requestFocus();
            return false;
        }
        // Only digits can be typed, so a count that does not parse is too long for an int. The
        // generated text is kept to MAX_TEXT_LENGTH characters, so a huge count cannot exhaust
        // memory.
        long repetitions;
        try {
            repetitions = Integer.parseInt(repetitionText);
        } catch (NumberFormatException e) {
            repetitions = Long.MAX_VALUE;
        }
        // The divisor counts the message plus its one-character separator. For example, a
        // 5-character message gives 65536 / 6 = 10922 by integer division, so 10922 repetitions
        // (65532 characters) pass and 10923 fail. An unparseable count becomes Long.MAX_VALUE and
        // always fails here, so the Generate listener's later Integer.parseInt only sees counts
        // that have already parsed.
        if (repetitions > MAX_TEXT_LENGTH / (messageText.length() + 1)) {
            edit_Repetition.setError("Repetition limit is too large");
            edit_Repetition.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The clip label "Repeat Text" is metadata only; the clipboard content is textToCopy.
     */
    private void copyToClipboard(String textToCopy) {

        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Repeat Text", textToCopy);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, "Text Copied !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout, and before
     * any listener or ad call uses the activity field.
     */
    private void bindViews() {
        activity = this;
        edit_Message = (EditText) findViewById(R.id.ar_edit_Message);
        edit_Repetition = (EditText) findViewById(R.id.ar_edit_Repetition);
        chk_isNewLine = (CheckBox) findViewById(R.id.ar_chk_IsNewLine);
        tv_RepeatedText = (TextView) findViewById(R.id.ar_tv_RepeatedText);
        cv_Generate = (CardView) findViewById(R.id.ar_cv_Generate);
        cv_share = (CardView) findViewById(R.id.ar_cv_Share);
        img_copy = (ImageView) findViewById(R.id.ar_img_Copy);
        img_delete = (ImageView) findViewById(R.id.ar_img_Delete);

    }

    private void shareToWhatsApp(String messageToSend) {

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Restricting the intent to the com.whatsapp package means no chooser appears; if that app
        // is not installed, resolveActivity returns null and the share is silently skipped.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, messageToSend);

        try {
            if (whatsappIntent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(whatsappIntent);
        } catch (Exception e) {
            // A failed launch is only logged, so the user gets no feedback.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When WebCustom.isPlaySound() is true, super.onBackPressed() is not called here, so
        // leaving the screen depends on AdsManager.showBackAds.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(activity, PreferencesManager.getInstance(activity).isBackAds());
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeater);
        bindViews();

        // The banner is requested only under the same flag that controls back-press ads.
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(activity).showBannerAd((ViewGroup) findViewById(R.id.ar_ll_BannerContainer), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
        }

        cv_Generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Each separator is appended after every repetition, so the text ends with
                        // a trailing newline or space; for example, "hi" repeated 3 times without
                        // the newline option gives "hi hi hi ".
                        if (validateInput()) {
                            //success
                            String generatedText = chk_isNewLine.isChecked() ? StringUtils.repeat(messageText + "\n", Integer.parseInt(repetitionText)) : StringUtils.repeat(messageText + " ", Integer.parseInt(repetitionText));
                            tv_RepeatedText.setText(generatedText);
                        }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check keeps a click on an already empty result from doing
                // anything.
                if (!tv_RepeatedText.getText().toString().isEmpty())
                    tv_RepeatedText.setText("");
            }
        });

        img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The copy reads the text view at click time, so it copies whatever was last
                // generated, even if the input fields have changed since.
                if (!tv_RepeatedText.getText().toString().isEmpty())
                    copyToClipboard(tv_RepeatedText.getText().toString());
            }
        });

        cv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!tv_RepeatedText.getText().toString().isEmpty())
                    shareToWhatsApp(tv_RepeatedText.getText().toString());
            }
        });

    }
}
