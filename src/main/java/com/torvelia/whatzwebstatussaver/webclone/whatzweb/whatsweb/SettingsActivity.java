/*
 * Presents a four-row settings list whose text follows the language stored in WebCustom, and acts
 * on row taps. onCreate may request a banner, builds a SettingsAdapter over fixed resource arrays
 * and wires the click handler. onResume then calls updateTexts, which reloads the title and the
 * labels array from a locale-specific Context and makes the adapter redraw. The adapter takes
 * icons from its own array but text from the outer labels field, so a language picked on another
 * screen appears here on resume.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import base.BaseActivity;

import helpers.LocaleHelper;

public class SettingsActivity extends BaseActivity {

    ListView settingsList;
    /**
     * Filled only by updateTexts; getView indexes it by row position, so it needs one entry per
     * row, in labelIds order.
     */
    String[] labels;
    /**
     * labelIds and iconIds are parallel: index 0 rate, 1 share, 2 intro, 3 privacy policy,
     * matching the positions tested in onItemClick. labelIds only sets the row count through
     * getCount.
     */
    Integer[] labelIds = {R.string.rateus, R.string.share, R.string.showintro, R.string.privacypolicy};
    Integer[] iconIds = {R.drawable.rate, R.drawable.sharemain, R.drawable.info, R.drawable.padlock};
    TextView titleView;
    String languageLabel, rateUsLabel, shareLabel, showIntroLabel, privacyPolicyLabel;
    SettingsAdapter adapter;

    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            // Same routing as the language screen: super.onBackPressed runs only when
            // isPlaySound() is false.
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning updateTexts on every resume picks up a language changed while this screen was
        // paused; onCreate has already set titleView and adapter by now.
        updateTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // A banner is requested only when isPlaySound() is true and SplashActivity.appOpenAtStart is false.
        if (WebCustom.isPlaySound()) {
            if (!SplashActivity.appOpenAtStart) {
                if (WebCustom.isPlaySound()) {
                    AdsManager adsManager = AdsManager.getInstance(this);
                    adsManager.showBannerAd(findViewById(R.id.admob), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
                }
            }
        }
        titleView = findViewById(R.id.titlesettings);
        settingsList = findViewById(R.id.setlist);

        adapter = new SettingsAdapter(this, labelIds, iconIds);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    try {
                        // The store URL is built from getPackageName(), and if no app can view it
                        // the toast below is shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SettingsActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                } else if (position == 1) {

                    final String packageName = getPackageName();
                    Intent iShare = new Intent();
                    iShare.setAction(android.content.Intent.ACTION_SEND);
                    iShare.putExtra(android.content.Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id="
                            + packageName);
                    iShare.setType("text/plain");
                    startActivity(iShare);

                } else if (position == 3) {
                    try {
                        Uri webpage = Uri.parse("http://apps.example/privacy_policy.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Non-static so getView can read the enclosing activity's labels field.
     */
    public class SettingsAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Integer[] items, icons;

        public SettingsAdapter(Context c, Integer[] items, Integer[] icons) {
            this.items = items;
            this.icons = icons;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // The click handler works from position alone, so no item object or id is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View c = inflater.inflate(R.layout.gridsetting, null);
            TextView text = c.findViewById(R.id.names);
            ImageView image = c.findViewById(R.id.icons);
            // labels and icons share one index, so position 1 gets the share label and the
            // sharemain icon.
            text.setText(labels[position]);
            image.setImageResource(icons[position]);
            return c;
        }
    }

    private void updateTexts() {
        Context context = null;
        try {
            context = LocaleHelper.setLocale(this, WebCustom.getLang());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();

        titleView.setText(resources.getString(R.string.setting));


        languageLabel = resources.getString(R.string.language);
        rateUsLabel = resources.getString(R.string.rateus);
        shareLabel = resources.getString(R.string.share);
        showIntroLabel = resources.getString(R.string.showintro);
        privacyPolicyLabel = resources.getString(R.string.privacypolicy);

        // One label per row, in the same order as the icons and click actions
        labels = new String[]{rateUsLabel, shareLabel, showIntroLabel, privacyPolicyLabel};

        // Without this the list keeps rows bound with the previous labels array.
        adapter.notifyDataSetChanged();
    }
}
