/*
 * Single-method listener interface with one no-argument onDismiss hook.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

public interface AdDismissCallback {
    void onDismiss();
}
