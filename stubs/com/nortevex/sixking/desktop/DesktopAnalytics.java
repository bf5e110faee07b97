/*
 * Stand-in for the analytics SDK on the desktop: it starts a session and tells its listener,
 * and sends nothing anywhere.
 */
package com.nortevex.sixking.desktop;

import com.flurry.android.FlurryAgentListener;

public class DesktopAnalytics {
    public final FlurryAgentListener listener;
    public boolean sessionStarted;

    public DesktopAnalytics(FlurryAgentListener listener) {
        this.listener = listener;
    }

    public void startSession() {
        sessionStarted = true;
        listener.onSessionStarted();
    }
}
