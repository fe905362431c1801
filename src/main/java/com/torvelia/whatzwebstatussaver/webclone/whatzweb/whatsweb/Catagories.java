/*
 * Serves as the home screen that links to the app's tools. The tool tiles open their screens at
 * once, or only after a full-screen ad when WebCustom.isPlaySound() is true, and the same flag
 * decides whether native and banner ads load and whether the remove-ads tile starts a purchase.
 * Back press, the rate tile and both menus lead to a rating dialog whose stars route to a feedback
 * email or the store listing, and whose Done button leaves through ActivityThankYou. Purchases use
 * the billing client held by SplashActivity, whose connection onDestroy ends along with any open
 * rating dialog. A popup menu and the options menu offer the same feedback, privacy, rating and
 * sharing actions.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hsalf.smilerating.SmileRating;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.CaptionStatus.Statuscatagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ActivityRepeater;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerMainActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.StatusSaver.StatusSaverMainActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdPlacement;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdDismissCallback;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import helpers.HandlerMessages;
import helpers.LocaleHelper;

/**
 * Implements PopupMenu.OnMenuItemClickListener so showPopup can register the activity itself as
 * the popup's click handler.
 */
public class Catagories extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Last rating dialog built by showRateDialog; onDestroy dismisses it if it is still showing,
     * so no dialog window outlives the activity.
     */
    private Dialog activeDialog;
    private Button doneButton;

    /**
     * Set by loadInterstitialAd's callbacks: the loaded ad, or null after a failed load.
     */
    private InterstitialAd interstitialAd;
    private ImageView menuButton;
    /**
     * Shared by sendRatingEmail and sendBugReportEmail; each call overwrites it.
     */
    private Intent shareIntent;
    /**
     * Replaced with a new PopupMenu on every showPopup call.
     */
    private PopupMenu popupMenu;
    private ImageView whatsapp, status, Direct_chat, repeater, removeads, emoji, rateapp, shareApp, caption;


    /**
     * onCreate must call this after setContentView and before setting any listener, since
     * findViewById returns null before the layout is set and the listener calls would then throw.
     */
    private void initViews() {
        status = findViewById(R.id.status);
        Direct_chat = findViewById(R.id.img_DirectChat);
        caption = findViewById(R.id.caption);
        rateapp = findViewById(R.id.rateapp);
        removeads = findViewById(R.id.removeads);
        shareApp = findViewById(R.id.shareapps);
        whatsapp = findViewById(R.id.whatsweb);
        repeater = findViewById(R.id.repeater);
        emoji = findViewById(R.id.emoji);
        menuButton = findViewById(R.id.manus);


    }


    // Opens the screen that matches the message code; the exit code does nothing.
    @SuppressLint({"HandlerLeak"})
    private void initNavigationHandler() {
        new Handler() {
            @SuppressLint({"SetTextI18n"})
            public void handleMessage(Message msg) {
                if (msg.what == HandlerMessages.MSG_WEB) {
                    startActivity(new Intent(Catagories.this, WebActivity.class));
                } else if (msg.what == HandlerMessages.MSG_STATUS_SAVER) {
                    startActivity(new Intent(Catagories.this, StatusSaverMainActivity.class));
                } else if (msg.what != HandlerMessages.MSG_EXIT) {
                    if (msg.what == HandlerMessages.MSG_CLEANER) {
                        startActivity(new Intent(Catagories.this, CleanerMainActivity.class));
                    } else if (msg.what != HandlerMessages.MSG_CAPTION_STATUS) {
                    } else {
                        startActivity(new Intent(Catagories.this, Statuscatagories.class));
                    }
                }
            }
        };
    }


    /**
     * Builds a fresh dialog on each call and records it in activeDialog, replacing any earlier
     * reference.
     */
    private void showRateDialog() {
        Dialog dialog = new Dialog(this, R.style.Transparent);
        activeDialog = dialog;
        dialog.setContentView(R.layout.ratedilog);
        dialog.setCancelable(true);
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(this).showNativeAd(dialog.findViewById(R.id.lna_cl_NativeContainer), AdsManager.admobNative2Id, AdsManager.fbNative2Id, false, AdPlacement.DEFAULT, true);
        } else {
            dialog.findViewById(R.id.lna_cl_NativeContainer).setVisibility(View.GONE);
        }
        SmileRating ratingBar = dialog.findViewById(R.id.ratingbar);
        doneButton = dialog.findViewById(R.id.done);
        ((Button) dialog.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ratingBar.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            public void onRatingSelected(int rating, boolean isSelected) {
                // The rating is shifted down by one: ratings 1 to 3 become 0 to 2 and send the
                // feedback email, 4 and 5 become 3 and 4 and open the store listing, and any other
                // value does nothing. For example, a rating of 4 gives 3 and calls
                // openPlayStoreListing. The value is read from ratingBar, not from the rating
                // parameter.
                int rating1 = ratingBar.getRating() - 1;
                if (rating1 == 0 || rating1 == 1 || rating1 == 2) {
                    sendRatingEmail();
                } else if (rating1 == 3 || rating1 == 4) {
                    openPlayStoreListing();
                }
            }
        });
        // Done dismisses the dialog first, then asks AdsManager for a full-screen ad;
        // ActivityThankYou opens and this activity finishes only when that callback's onDismiss
        // runs.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {


                    @Override
                    public void onDismiss() {
                        Intent intent = new Intent(Catagories.this, ActivityThankYou.class);
                        // CLEAR_TOP closes activities above an ActivityThankYou already in the
                        // task instead of stacking another; finish() then removes this screen so
                        // back does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, false, AdsManager.interstitialInterval);


            }
        });
        // Showing a dialog on a finishing activity can throw a BadTokenException, so a dialog
        // built during teardown is simply not shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showAlreadyPurchasedDialog() {
        showMessageDialog("You Have Allready Purches");
    }

    /**
     * Starts the purchase of the single in-app product only while isPlaySound() is true; when it
     * is false, the already-purchased message is shown instead.
     */
    private void startRemoveAdsPurchase(View view) {

        if (!WebCustom.isPlaySound()) {
            showAlreadyPurchasedDialog();

        } else {

            // The query names one product of type inapp, and the flow below uses the first entry
            // returned.
            List<String> skuList = new ArrayList<>();
            skuList.add("mywhatswebscan");

            SkuDetailsParams.Builder params =
                    SkuDetailsParams.newBuilder();

            params.setSkusList(skuList).setType("inapp");

            // Details arrive asynchronously through SplashActivity.billingClient, which this class
            // does not connect itself; the purchase flow can start only once the listener runs.
            SplashActivity.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        // A null or empty list ends here with no flow and no message.
                        return;
                    }

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    // launchBillingFlow reports only whether the flow could start; the purchase
                    // outcome goes to the client's purchases listener, not here.
                    // ITEM_ALREADY_OWNED shows the message and clears the isPlaySound flag, so the
                    // ad branches in this class are skipped afterwards.
                    int responseCode = SplashActivity.billingClient.launchBillingFlow(Catagories.this, billingFlowParams).getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        showAlreadyPurchasedDialog();
                        WebCustom.setPlaySound(false);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("queryPurchases9999 ");
                    stringBuilder.append(responseCode);
                }
            });
        }

    }

    /**
     * The failure callback leaves the field null. The other callback stores the ad and attaches a
     * listener. That listener's onAdDismissedFullScreenContent() calls this method again to refresh the field, and then opens
     * WebActivity.
     */
    private void loadInterstitialAd() {

        InterstitialAd.load(this, "ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                interstitialAd = null;
            }

            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        loadInterstitialAd();
                        startActivity(new Intent(Catagories.this, WebActivity.class));

                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                    }
                });
            }
        });

    }

    /**
     * Opens the store page for this app's own package id via ACTION_VIEW; with no handler
     * installed, a toast appears instead of a crash.
     */
    private void openPlayStoreListing() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a SEND intent to a fixed feedback address with a Rate subject, limited by setPackage
     * to one mail app, and shows it through a chooser. setAction replaces the CHOOSER action
     * passed to the constructor. On any exception it retries with an intent aimed at a different
     * package that carries no address or subject.
     */
    private void sendRatingEmail() {
        try {
            shareIntent = new Intent("android.intent.action.CHOOSER");
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setPackage("com.google.android.gm");
            shareIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name) + " - Rate");
            shareIntent.setType("text/html");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_bug_report_via)));
        } catch (Exception e) {
            shareIntent = new Intent("android.intent.action.CHOOSER");
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setPackage("com.google.android.email");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_bug_report_via)));
        }
    }

    /**
     * Same pattern as sendRatingEmail, but with a Report subject and the feedback string as the
     * body; both menus call it.
     */
    @SuppressLint({"LongLogTag"})
    protected void sendBugReportEmail() {
        try {
            shareIntent = new Intent("android.intent.action.CHOOSER");
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setPackage("com.google.android.gm");
            shareIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            shareIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name) + " - Report");
            shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.feedback));
            shareIntent.setType("text/html");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_bug_report_via)));
        } catch (Exception e) {
            shareIntent = new Intent("android.intent.action.CHOOSER");
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setPackage("com.google.android.email");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_bug_report_via)));
        }
    }


    /**
     * Never calls super, so back never closes this screen directly; leaving goes through the
     * rating dialog's Done button, while cancel keeps the user here.
     */
    public void onBackPressed() {
        showRateDialog();


    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if window features are requested after content is added, so this must
        // stay before setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_catagories);
        initViews();
        initNavigationHandler();
        // Ads load on the main layout only while isPlaySound() is true; otherwise only the native
        // container is hidden, and the banner container stays as laid out.
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(this).showNativeAd(findViewById(R.id.lna_cl_NativeContainer), AdsManager.admobNative2Id, AdsManager.fbNative2Id, false, AdPlacement.DEFAULT, false);
            AdsManager.getInstance(this).showBannerAd(findViewById(R.id.ac_ll_BannerContainer), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
        } else {
            findViewById(R.id.lna_cl_NativeContainer).setVisibility(View.GONE);
        }
        requestStoragePermissions();


        // Starts the first ad load; later loads come from the dismiss callback inside
        // loadInterstitialAd.
        loadInterstitialAd();
        // SplashActivity.webTileVisible decides whether the web tile shows. INVISIBLE keeps its space in the
        // layout, so the other tiles do not shift.
        boolean webVisible = SplashActivity.webTileVisible;
        ImageView imageView = whatsapp;
        if (webVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        // The tool tiles share one pattern: with isPlaySound() true, the target screen opens
        // inside AdDismissCallback.onDismiss after AdsManager's full-screen ad, so it opens only
        // if AdsManager calls onDismiss; otherwise it opens at once.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(Catagories.this, WebActivity.class);
                            startActivity(intent);

                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    Intent intent = new Intent(Catagories.this, WebActivity.class);
                    startActivity(intent);
                }


            }
        });

        status.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            startActivity(new Intent(Catagories.this, StatusSaverMainActivity.class));

                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    startActivity(new Intent(Catagories.this, StatusSaverMainActivity.class));


                }

            }
        });

        caption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            startActivity(new Intent(Catagories.this, Statuscatagories.class));
                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    startActivity(new Intent(Catagories.this, Statuscatagories.class));


                }
            }
        });

        // Shares a plain-text message with a store link built from this package name through an
        // implicit ACTION_SEND, without a chooser; both menus repeat the same code.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String uri = getPackageName();

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + uri);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);


            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showRateDialog();
            }
        });
        removeads.setOnClickListener(view -> startRemoveAdsPurchase(view));

        Direct_chat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(Catagories.this, ActivityDirectChat.class);
                            startActivity(intent);


                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    Intent intent = new Intent(Catagories.this, ActivityDirectChat.class);
                    startActivity(intent);
                }
            }
        });

        repeater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(Catagories.this, ActivityRepeater.class);
                            startActivity(intent);
                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    Intent intent = new Intent(Catagories.this, ActivityRepeater.class);
                    startActivity(intent);
                }
            }
        });

        emoji.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(Catagories.this).showFullScreenAd(new AdDismissCallback() {

                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(Catagories.this, ActivityTextToEmoji.class);
                            startActivity(intent);
                        }
                    }, false, AdsManager.interstitialInterval);
                } else {

                    Intent intent = new Intent(Catagories.this, ActivityTextToEmoji.class);
                    startActivity(intent);
                }
            }
        });

        // Opens the popup menu anchored to the tapped menu button.
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * The dialog is dismissed before super.onDestroy; the shared billing connection is then ended,
     * and any exception from that call is only printed.
     */
    protected void onDestroy() {
        Dialog dialog = this.activeDialog;
        if (dialog != null && dialog.isShowing()) {
            this.activeDialog.dismiss();
            this.activeDialog = null;
        }
        super.onDestroy();


        try {
            SplashActivity.billingClient.endConnection();
        } catch (Exception e) {
            e.printStackTrace();


        }


    }


    /**
     * Handles the popup built in showPopup. Each known item returns true to mark it handled, and
     * unknown ids go to the superclass onOptionsItemSelected, not to the override below.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.FeedBack:
                sendBugReportEmail();
                return true;
            case R.id.privacypolicy:
                // A missing browser is caught and printed, so the tap has no visible effect.
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("https://policy.example/2018/12/privacy-policy.html"));
                try {
                    startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.rateapps:
                showRateDialog();
                return true;
            case R.id.shrapp:
                String uri = getPackageName();

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + uri);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Mirrors onMenuItemClick for the action-bar options menu; handled items break out to the
     * shared return true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.FeedBack:
                sendBugReportEmail();
                break;
            case R.id.privacypolicy:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/2018/12/privacy-policy.html")));
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/2018/12/privacy-policy.html")));
                    break;
                }
            case R.id.rateapps:
                showRateDialog();

                break;
            case R.id.shrapp:

                String uri = getPackageName();

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + uri);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);


                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        invalidateOptionsMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Creates a new popup each time and shows it, then retitles two items with strings from a
     * context localized to WebCustom.getLang(); the other items keep their titles from inflation.
     */
    public void showPopup(View v) {
        this.popupMenu = new PopupMenu(this, v);
        this.popupMenu.getMenuInflater().inflate(R.menu.mainmenu, this.popupMenu.getMenu());
        this.popupMenu.setOnMenuItemClickListener(this);
        this.popupMenu.show();
        Context context = LocaleHelper.setLocale(this, WebCustom.getLang());
        this.popupMenu.getMenu().findItem(R.id.FeedBack).setTitle(context.getResources().getString(R.string.bugreport));
        this.popupMenu.getMenu().findItem(R.id.privacypolicy).setTitle(context.getResources().getString(R.string.privacypolicy));
    }

    /**
     * Posts to the UI thread so callers such as the billing listener can use it from any thread.
     * The dialog cannot be cancelled, and its OK button sets the isPlaySound flag to false, so
     * after any message is acknowledged, the ad branches here are skipped and remove-ads shows the
     * message again.
     */
    void showMessageDialog(final String message) {

        runOnUiThread(new Runnable() {
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(Catagories.this);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WebCustom.setPlaySound(false);
                        builder.create().dismiss();
                    }
                });

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Showing alert dialog: ");
                stringBuilder.append(message);
                builder.create().show();
            }
        });
    }

    /**
     * Runtime permission requests exist only from API 23 on; on older versions permissions are
     * granted at install and nothing is asked. Request code 123 identifies this request in the
     * result callback.
     */
    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION"}, 123);
        }
    }

}
