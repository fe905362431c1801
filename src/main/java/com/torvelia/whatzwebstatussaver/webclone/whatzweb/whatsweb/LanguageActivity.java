/*
 * Lets the user pick one of nine app languages from tappable rows and confirms the choice on
 * screen. Each row's click handler tints its row, stores a language code through
 * WebCustom.setLang, then calls updateTitle. updateTitle reads that code back, rebuilds the title
 * from a locale-specific Context and sets languageName for the confirmation toast. WebCustom holds
 * the code between screens, and SettingsActivity reads the same value. Back presses are routed to
 * AdsManager when WebCustom.isPlaySound() is true.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import base.BaseActivity;

import helpers.LocaleHelper;

public class LanguageActivity extends BaseActivity {

    /**
     * One row per offered language; the click handlers use these fields directly, so they must be
     * assigned in onCreate before any listener is attached.
     */
    LinearLayout hindiLayout, englishLayout, urduLayout, dutchLayout, frenchLayout,
            germanLayout, italianLayout, portugueseLayout, spanishLayout;
    TextView titleView;
    /**
     * Starts empty and is only filled by updateTitle, so it holds the English name of the most
     * recently stored language code.
     */
    String languageName = "";

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when isPlaySound() is false; otherwise the press goes to
        // AdsManager.showBackAds with the stored isBackAds flag, and whether the screen closes is
        // left to that call.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // The title keeps its layout text until the first row is tapped, because only the click
        // handlers call updateTitle and onResume does not.
        titleView = (TextView) findViewById(R.id.titleselect);
        englishLayout = (LinearLayout) findViewById(R.id.llEnglish);
        dutchLayout = (LinearLayout) findViewById(R.id.llDutch);
        portugueseLayout = (LinearLayout) findViewById(R.id.llPortugues);
        frenchLayout = (LinearLayout) findViewById(R.id.llFrench);
        hindiLayout = (LinearLayout) findViewById(R.id.llHindi);
        germanLayout = (LinearLayout) findViewById(R.id.llgerman);
        italianLayout = (LinearLayout) findViewById(R.id.llItalian);
        spanishLayout = (LinearLayout) findViewById(R.id.llSpanish);
        urduLayout = (LinearLayout) findViewById(R.id.llurdu);

        // All nine handlers take the same steps and differ only in the row they tint and the code
        // they pass to setLang.
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                // The code must be stored before updateTitle runs, because updateTitle reads it
                // back through WebCustom.getLang().
                WebCustom.setLang("en");
                updateTitle();
                // languageName is current here only because updateTitle just ran; for Urdu, new
                // Locale("ur") gives "Urdu", so the toast reads "Urdu Language Selected
                // Successfully".
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        hindiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hindiLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("hi");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        urduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urduLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("ur");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        dutchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dutchLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("nl");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        frenchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frenchLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("fr");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        germanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                germanLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("de");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        italianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                italianLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("it");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });

        portugueseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portugueseLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("pt");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });

        spanishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spanishLayout.setBackgroundColor(Color.parseColor("#d1e0eb"));
                WebCustom.setLang("es");
                updateTitle();
                Toast.makeText(LanguageActivity.this, languageName + " Language Selected Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from each row's click handler right after setLang, so it always works from the code
     * just chosen.
     */
    private void updateTitle() {
        Context context = null;
        try {
            // The returned Context, rather than this activity, supplies the resources used below,
            // so the title string is looked up for the stored language code.
            context = LocaleHelper.setLocale(this, WebCustom.getLang());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        titleView.setText(resources.getString(R.string.selectlanguage));
        // The toast that follows names the stored language in English, e.g. "Hindi".
        languageName = new Locale(WebCustom.getLang()).getDisplayLanguage(Locale.ENGLISH);
    }
}
