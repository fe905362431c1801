/*
 * Lifecycle adapter in the form androidx.lifecycle uses for annotated observers. It routes only
 * ON_START events to AppOpenManager.onStart and ignores the pass made for ON_ANY handlers.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny is true on the dispatch pass meant for ON_ANY handlers; the receiver declares
        // none, so that pass returns here.
        if (onAny) {
            return;
        }
        // When a logger is given, approveCall must agree first; it keeps the same method from
        // being called twice in one dispatch.
        if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1))) {
            this.mReceiver.onStart();
        }
    }
}
