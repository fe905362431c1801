/*
 * Shows a searchable list of caption categories, each with its quote count, fetched as JSON from a
 * remote endpoint, and opens StatusApiLink with the tapped row's position. When the network is
 * available, onCreate starts a background task that GETs the list. The task parses the "data"
 * array into the static categoryNames/quoteCounts lists, copies them into the private
 * allNames/allCounts masters, and binds an adapter over the static lists. Each search-text change
 * refills the static lists in place from the masters, and the adapter sees this through its shared
 * references. Without network, an alert is shown that finishes the activity on OK.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.CaptionStatus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import base.BaseActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import helpers.LocaleHelper;
import utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Statuscatagories extends BaseActivity implements SearchView.OnQueryTextListener {
    ListView listView;
    /**
     * Full, unfiltered results, kept index-aligned with allCounts; filtering always rebuilds the
     * displayed lists from these.
     */
    private ArrayList<String> allNames = new ArrayList<>();
    private ArrayList<Integer> allCounts = new ArrayList<>();
    CategoryAdapter quotesAdapter;
    ProgressDialog progressDialog;
    HttpURLConnection connection;
    // The system property "caption.server" (a base URL ending in '/') points runs at another caption server.
    String url = System.getProperty("caption.server", "https://api.company.example/webseo/jokes_api/") + "getCategoryNameList";
    /**
     * The lists the adapter actually displays, index-aligned with quoteCounts. They are static, so
     * they outlive the activity until onDestroy clears them.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();
    public static ArrayList<Integer> quoteCounts = new ArrayList<>();
    public TextView titletxt;
    public SearchView search;
    /**
     * Reads every line and appends '\n' after each, so the result ends with a newline even if the
     * body did not. On an IOException it returns whatever was read so far. The stream is closed in
     * the finally block either way.
     */
    private String readStream(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static String TAG = Statuscatagories.class.getSimpleName();


    /**
     * Returning false leaves submit handling to SearchView; filtering is driven entirely by
     * onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When isPlaySound is true, leaving the screen is delegated to AdsManager.showBackAds
        // instead of super, so whether the activity closes depends on that call.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is only set on this branch; without network the activity shows just the
        // alert.
        if (NetworkUtils.isNetworkAvailable(Statuscatagories.this)) {
            setContentView(R.layout.activity_statuscatagories);
            if (WebCustom.isPlaySound()) {
                AdsManager.getInstance(this).showBannerAd(findViewById(R.id.banner_container), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
            }
            // Started before listView is looked up. This still works because onPostExecute runs on
            // the main thread, which is busy until onCreate returns.
            new CategoryFetchTask().execute();
            titletxt = findViewById(R.id.titlequotes);
            listView = findViewById(R.id.listview);
            listView.setTextFilterEnabled(true);
            search = findViewById(R.id.search);
            search.setIconifiedByDefault(false);
            search.setOnQueryTextListener(this);
            search.setSubmitButtonEnabled(true);
            search.setQueryHint("Search Here");
            // Replaces the hard-coded hint set just above with the localized string.
            setupTexts();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(Statuscatagories.this, StatusApiLink.class);
                    // position indexes the currently filtered list. After a search, 0 means the
                    // first match, not the first category.
                    i.putExtra("P", position);
                    startActivity(i);
                }
            });

        } else {
            // Any exception while building or showing the dialog is swallowed silently.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                AlertDialog alert = alertDialog.create();
                alert.setTitle("Info");
                alert.setMessage("Internet not available, Cross check your internet connectivity and try again");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
                alert.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Without this, a later instance's fetch would append to the previous instance's
            // entries in these static lists.
            categoryNames.clear();
            quoteCounts.clear();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar home button, is treated as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupTexts() {

        // Resources come from a context set to WebCustom.getLang(), so the title and hint follow
        // the app's chosen language rather than the device locale.
        Context localizedContext = null;
        try {
            localizedContext = LocaleHelper.setLocale(this, WebCustom.getLang());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Resources resources = localizedContext.getResources();
        titletxt.setText(resources.getString(R.string.quotes));
        search.setQueryHint(resources.getString(R.string.searchere));

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // quotesAdapter stays null until a fetch succeeds. The catch absorbs the resulting
        // exception, so typing before data arrives does nothing.
        try {
            quotesAdapter.filterCategories(newText);
            quotesAdapter.notifyDataSetChanged();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps references to the lists it is given, not copies, so filterCategories' in-place edits
     * to the static lists change what getCount and getView return.
     */
    private class CategoryAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> names;
        ArrayList<Integer> counts;

        public CategoryAdapter(Context applicationContext, ArrayList<String> categoryNames, ArrayList<Integer> quoteCounts) {
            context = applicationContext;
            names = categoryNames;
            counts = quoteCounts;
        }

        /**
         * Case-insensitive substring match that keeps names and counts aligned. With allNames
         * ["Love","Life","Funny"], the query "LI" lowers to "li" and leaves only "Life" with its
         * count. An empty query restores everything.
         */
        void filterCategories(String s) {

            String charText = s.toLowerCase(Locale.getDefault());
            categoryNames.clear();
            quoteCounts.clear();
            if (charText.length() == 0) {
                categoryNames.addAll(allNames);
                quoteCounts.addAll(allCounts);
            } else {
                if (allNames.size() > 0) {
                    for (int i = 0; i < allNames.size(); i++) {
                        if (allNames.get(i).toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            categoryNames.add(allNames.get(i));
                            quoteCounts.add(allCounts.get(i));
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position; no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call; convertView is never reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.activity_gridview, null);
            TextView cat = gridView.findViewById(R.id.quotescat);
            TextView countT = gridView.findViewById(R.id.quotescount);
            if (names != null && names.size() > 0) {
                // Decodes the apostrophe entity only where it is followed by "s", e.g. "Mom&#39;s
                // Day" becomes "Mom's Day".
                if (names.get(position).contains("&#39;s")) {
                    cat.setText(names.get(position).replace("&#39;s", "'s"));
                } else {
                    cat.setText(names.get(position));
                }
            }
            // The count is read at the same position as the name, e.g. 42 shows as "42 Quotes".
            countT.setText(String.valueOf(counts.get(position)) + " Quotes");
            return gridView;
        }
    }

    private class CategoryFetchTask extends AsyncTask<String, Void, String> {
        public CategoryFetchTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built once and reused on later runs; non-cancelable, so it blocks the screen until
            // onPostExecute dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(Statuscatagories.this);
                progressDialog.setMessage("Getting Data ...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(Statuscatagories.this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);

                // The request body stream is opened and closed with nothing written before the
                // response is read.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.flush();
                writer.close();
                os.close();

                InputStream is = connection.getInputStream();
                // Any exception on this path makes the method return null. onPostExecute then only
                // dismisses the dialog, leaving the list empty.
                String data = readStream(is);
                is.close();

                return data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // connection is an activity field, so this disconnects whichever connection the
                // task last stored there.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // If the activity was destroyed while the request ran, nothing is touched, including
            // the dialog.
            if (isDestroyed()) return;
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (result != null) {
                try {
                    // Expects {"data":[{"cat_name":..., "quotes_count":...}, ...]}. A missing key
                    // throws JSONException after earlier entries were already added, and then no
                    // adapter is set.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                        String categoryName = categoryObject.getString("cat_name");
                        int quotesCount = categoryObject.getInt("quotes_count");
                        categoryNames.add(categoryName);
                        quoteCounts.add(quotesCount);
                    }

                    // Masters are filled only after the loop, so they match the full parsed result
                    // that later filters rebuild from.
                    allNames.addAll(categoryNames);
                    allCounts.addAll(quoteCounts);
                    quotesAdapter = new CategoryAdapter(Statuscatagories.this, categoryNames, quoteCounts);
                    listView.setAdapter(quotesAdapter);
                    // Run adapter notification on the main UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            quotesAdapter.notifyDataSetChanged(); // Notify adapter after updating data
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
