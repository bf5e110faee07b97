/*
 * Stand-in for the listener interface of the Flurry analytics SDK, which is served only as an
 * Android library; it holds the one call that the game implements.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
