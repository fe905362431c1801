/*
 * Shows the activity_bug_report layout and nothing more. Any behaviour comes from that layout
 * alone.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BugReport extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
    }
}
