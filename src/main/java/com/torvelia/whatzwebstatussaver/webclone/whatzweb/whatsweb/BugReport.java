package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.os.Bundle;

import g.b_2;

/**
 * Only shows the bug report layout and has no behaviour of its own.
 */
public class BugReport extends b_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
    }
}
