/*
 * Start screen that routes taps to other screens: a tap on the root layout opens Catagories, the
 * rate row opens the store listing, the share row sends a plain-text store link, and the privacy
 * text opens AdsManager.privacyPolicyUrl. When WebCustom.isPlaySound() is true, banner and native
 * ads are shown and the way to Catagories passes through a full-screen ad; when it is false, the
 * native ad container is hidden and Catagories opens at once. Back finishes the whole task
 * affinity instead of going to an earlier screen.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdDismissCallback;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdPlacement;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityStart extends AppCompatActivity
{
    /**
     * Assigned in initViews and used as the context for AdsManager, the toasts and openPlayStore,
     * so initViews must run before the ad code in onCreate.
     */
    private Activity activity;
    private ConstraintLayout rootLayout;
    private TextView privacyPolicyView;
    private LinearLayout rateLayout, shareLayout;
    private static String TAG=ActivityStart.class.getSimpleName();

    private void initViews()
    {
        activity=this;
        rootLayout=findViewById(R.id.ad_cl_Start);
        rateLayout=findViewById(R.id.as_ll_Rate);
        shareLayout=findViewById(R.id.as_ll_Share);
        privacyPolicyView=findViewById(R.id.as_tv_PrivacyPolicy);
    }
    /**
     * The market: scheme targets a store app; when no app handles it, ActivityNotFoundException is
     * caught and a toast is shown. The cast needs an Activity, which holds here because the only
     * caller passes activity.
     */
    private void openPlayStore(Context context)
    {
        Uri uri=Uri.parse("market://details?id=com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb");
        Intent intent=new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            ((Activity) context).startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed()
    {
        // finishAffinity() finishes this activity and those below it in the task that share its
        // affinity, so back leaves the app.
        finishAffinity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initViews();
        if(WebCustom.isPlaySound())
        {
            AdsManager.getInstance(activity).showBannerAd(findViewById(R.id.as_ll_BannerContainer),AdsManager.admobNative1Id,AdsManager.fbNative1Id);
            // The native ad uses the second pair of ad ids, while the banner uses the first.
            AdsManager.getInstance(activity).showNativeAd(findViewById(R.id.lna_cl_NativeContainer),AdsManager.admobNative2Id,AdsManager.fbNative2Id,false, AdPlacement.DEFAULT,false);
        }
        else
        {
            (findViewById(R.id.lna_cl_NativeContainer)).setVisibility(View.GONE);
        }
        SpannableString content = new SpannableString("Privacy Policy");
        // The underline spans the whole string, from 0 to its 14 characters.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyPolicyView.setText(content);
        privacyPolicyView.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // A null or empty URL only shows a toast; a URL with no app to
                                // open it is just logged.
                                if(AdsManager.privacyPolicyUrl != null && !AdsManager.privacyPolicyUrl.isEmpty()) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(AdsManager.privacyPolicyUrl));
                                    try {
                                        startActivity(browserIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Toast.makeText(activity, "Privacy policy link not found.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(WebCustom.isPlaySound())
                {
                    // Catagories is started only inside onDismiss, so navigation waits until the
                    // ad manager reports that the full-screen ad is done.
                    AdsManager.getInstance(activity).showFullScreenAd(
                            new AdDismissCallback()
                            {
                                @Override
                                public void onDismiss()
                                {
                                    Intent intent= new Intent(ActivityStart.this, Catagories.class);
                                    startActivity(intent);
                                }
                            }, false, AdsManager.interstitialInterval);
                }
                else
                {
                    // Without ads, the same screen opens at once.
                    Intent intent= new Intent(ActivityStart.this, Catagories.class);
                    startActivity(intent);
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The link is built from the running package name, unlike openPlayStore, which
                // uses a fixed id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // activity is passed so the cast inside openPlayStore succeeds.
                openPlayStore(activity);
            }
        });
    }
}
