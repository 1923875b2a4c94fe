/*
 * Turns the system's close-system-dialogs broadcast into two callbacks. setCallback supplies the
 * listener and builds the receiver, startWatching registers it with the context and stopWatching
 * removes it. setCallback must come first: until then the receiver is null and both calls do
 * nothing.
 */
package ween.next.classic.launcher.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system's close-system-dialogs broadcast while started. The home key is reported
 * through onHomePressed and the recent-apps key through onRecentAppsPressed.
 */
public class ChangeObserver {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private ListCallback callback;
    private BroadcastReceiver receiver;

    public ChangeObserver(Context context) {
        this.context = context;
    }

    public void setCallback(ListCallback callback) {
        this.callback = callback;
        // Each call builds a fresh receiver. stopWatching unregisters only the receiver held at
        // that moment, so one registered before a later call stays registered.
        this.receiver = new KeyReceiver();
    }

    public void startWatching() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatching() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    class KeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Calling equals on the constant lets a broadcast without a reason extra fall through;
            // any other reason is ignored.
            if ("homekey".equals(reason)) {
                callback.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                callback.onRecentAppsPressed();
            }
        }
    }
}
