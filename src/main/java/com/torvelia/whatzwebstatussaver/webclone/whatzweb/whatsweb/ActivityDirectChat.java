/*
 * Lets the user type a phone number and pick a country code, then opens a send link for that
 * number in an external viewer. The picked phone code is saved in the default shared preferences
 * under "last_locale" and restored on the next onCreate; if none is saved, the country comes from
 * WebCustom.getCountryNameCode. onCreate also asks for contacts permission and shows a banner ad
 * when WebCustom.isPlaySound() is true. When the overlay permission result comes back, a "service"
 * flag is saved and the i_2 service is started.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.hbb20.CountryCodePicker;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

import o8.i_2;

public class ActivityDirectChat extends AppCompatActivity implements View.OnClickListener{

  private Activity activity;
  private RelativeLayout goProfileLayout;
  private EditText inputText;
  private CountryCodePicker countryCodePicker;
  /**
   * Written only in onActivityResult, on API level M and above.
   */
  private boolean overlayPermissionGranted;
  private SharedPreferences prefs;

  /**
   * Must run before onCreate touches the country picker or the input field, which are null until
   * this assigns them.
   */
  private void initViews() {
    inputText = findViewById(R.id.input_text);
    countryCodePicker = findViewById(R.id.ccp);
    goProfileLayout = findViewById(R.id.goprofile);
    goProfileLayout.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 111 is the overlay permission request
    if (requestCode != 111) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // canDrawOverlays exists only from API level M, so the saved flag mirrors the grant found at
      // that moment.
      overlayPermissionGranted = Settings.canDrawOverlays(ActivityDirectChat.this);
      prefs.edit().putBoolean("service", overlayPermissionGranted).apply();
      // apply() updates the in-memory preferences at once, so the read gives back the value just
      // written and the check comes down to overlayPermissionGranted.
      if (overlayPermissionGranted && prefs.getBoolean("service", false)) {
        startService(new Intent(ActivityDirectChat.this, i_2.class));
      }
    } else {
      // Below M nothing is checked, so the flag is set to true and the service is always started.
      prefs.edit().putBoolean("service", true).apply();
      if (prefs.getBoolean("service", false)) {
        startService(new Intent(ActivityDirectChat.this, i_2.class));
      }

    }
  }

  @Override
  public void onBackPressed() {
    // With ads on, the back press goes only to AdsManager.showBackAds and super.onBackPressed() is
    // not called here.
    if (WebCustom.isPlaySound()) {
      AdsManager.showBackAds(activity, PreferencesManager.getInstance(activity).isBackAds());
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() != R.id.goprofile) {
      return;
    }
    String s = inputText.getText().toString();
    Toast toast = null;
    // The raw text length picks the case: empty gives the empty-number message, 1 to 6 characters
    // give the error message, and 7 or more open the link, so "12345" is rejected and "1234567" is
    // sent.
    if (s.length() == 0) {
      toast = Toast.makeText(ActivityDirectChat.this, R.string.message_number_empty, Toast.LENGTH_SHORT);
    } else if (s.length() >= 7) {
      try {
        // The selected country code is placed right before the typed text, so code 44 with 1234567
        // gives phone=441234567.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone="+countryCodePicker.getSelectedCountryCode()+ inputText.getText().toString())));
        return;
      } catch (Exception e) {
        Toast.makeText(ActivityDirectChat.this, "Error\n" + e.toString(), Toast.LENGTH_SHORT).show();
        return;
      }
    } else {
      toast = Toast.makeText(ActivityDirectChat.this, R.string.message_number_error, Toast.LENGTH_SHORT);
    }
    // toast is never null here, because both branches that reach this line assign it.
    toast.show();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_direct_chat);
    activity = this;
    initViews();
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    this.prefs.edit().putBoolean("key", true).apply();
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 1);

    if (WebCustom.isPlaySound()) {
      AdsManager.getInstance(this.activity).showBannerAd(findViewById(R.id.adc_ll_BannerContainer), AdsManager.admobNative1Id, AdsManager.fbNative1Id);
    }

    // An empty string means no phone code has been saved yet.
    if (prefs.getString("last_locale", "").equals("")) {
      this.countryCodePicker.setCountryForNameCode(WebCustom.getCountryNameCode(this));
    } else {
      // The saved value is the phone code string stored by onCountrySelected, so parseInt turns it
      // back into the number the picker expects.
      this.countryCodePicker.setCountryForPhoneCode(Integer.parseInt(prefs.getString("last_locale", "")));
    }
    this.countryCodePicker.setOnCountryChangeListener(new CountryChangeListener());

    // An optional "number" extra fills the field in ahead of time.
    if (getIntent().getStringExtra("number") != null) {
      inputText.setText(getIntent().getStringExtra("number"));
    }
  }

  class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    CountryChangeListener() {
    }

    @Override
    public void onCountrySelected() {
      ActivityDirectChat.this.countryCodePicker.setCountryPreference(ActivityDirectChat.this.countryCodePicker.getSelectedCountryNameCode());
      // Saving here is what lets the next onCreate restore the same code through
      // setCountryForPhoneCode.
      ActivityDirectChat.this.prefs.edit().putString("last_locale", ActivityDirectChat.this.countryCodePicker.getSelectedCountryCode()).apply();
    }
  }
}
