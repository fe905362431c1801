/*
 * Shows the activity_privacy_policy layout and adds no behaviour beyond what BaseActivity
 * supplies.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.os.Bundle;

import base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
