/*
 * Flurry session listener whose session-start callback does nothing.
 */
package com.nortevex.sixking;

import com.flurry.android.FlurryAgentListener;

public class MyFluryAgentListener implements FlurryAgentListener {

    @Override
    public void onSessionStarted() {
    }
}
