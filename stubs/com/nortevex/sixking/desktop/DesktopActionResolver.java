/*
 * Stand-in for the phone's platform services (the ad network, Play Games sign-in and
 * leaderboards, the store page, toasts) on the desktop. It keeps their state, logs what a phone
 * would show, and reports ads back the way an ad network does: later, on the render thread.
 */
package com.nortevex.sixking.desktop;

import com.badlogic.gdx.Gdx;
import com.nortevex.sixking.ActionResolver;
import com.nortevex.sixking.Hexa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesktopActionResolver implements ActionResolver {
    public static final int REWARD_STARS = 10;

    public Hexa hexa;
    public boolean bannerShown;
    public boolean signedIn;
    public final Map<String, Integer> scores = new HashMap<>();
    public final List<String> shown = new ArrayList<>();
    boolean rewardedVideoLoaded;

    void show(String what) {
        shown.add(what);
        Gdx.app.log("Platform", what);
    }

    @Override
    public void showBanner() {
        bannerShown = true;
    }

    @Override
    public void hideBanner() {
        bannerShown = false;
    }

    @Override
    public void loadInterstital() {
    }

    @Override
    public void showInterstital() {
        show("interstitial");
    }

    @Override
    public void loadStaticInterstital() {
    }

    @Override
    public void showStaticInterstital() {
        show("static interstitial");
    }

    @Override
    public void loadRewardedVideo() {
        rewardedVideoLoaded = true;
        Gdx.app.postRunnable(hexa::rewardedVideoAdLoaded);
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        return rewardedVideoLoaded;
    }

    @Override
    public void showRewardedVideo() {
        if (rewardedVideoLoaded) {
            rewardedVideoLoaded = false;
            show("rewarded video");
            Gdx.app.postRunnable(() -> {
                hexa.onRewarded(REWARD_STARS);
                hexa.rewardedVideoAdLoaded();
            });
        }
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void signIn() {
        signedIn = true;
        show("signed in");
    }

    @Override
    public void submitScore(int score, String leaderboardId) {
        scores.merge(leaderboardId, score, Math::max);
    }

    @Override
    public void showScore() {
        show("leaderboards " + scores);
    }

    @Override
    public void rateGame() {
        show("store page of this game");
    }

    @Override
    public void relatedGame() {
        show("store page of the related game");
    }

    @Override
    public void debugToast(String text) {
        show("toast " + text);
    }
}
