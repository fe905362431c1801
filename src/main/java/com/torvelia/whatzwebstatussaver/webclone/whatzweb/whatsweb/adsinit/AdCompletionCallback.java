/*
 * Single-method listener whose onComplete is called by the ad code once an ad flow has finished.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

public interface AdCompletionCallback {
    void onComplete();
}
