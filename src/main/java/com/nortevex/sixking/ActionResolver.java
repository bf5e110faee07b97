package com.nortevex.sixking;

/**
 * Platform services that the launcher hands to Hexa: ads, sign-in and leaderboards, the store
 * page and toasts.
 */
public interface ActionResolver {
    void showBanner();

    void hideBanner();

    void loadInterstital();

    void showInterstital();

    void loadStaticInterstital();

    void showStaticInterstital();

    void loadRewardedVideo();

    boolean isRewardedVideoLoaded();

    void showRewardedVideo();

    boolean isSignedIn();

    void signIn();

    void submitScore(int score, String leaderboardId);

    void showScore();

    void rateGame();

    void relatedGame();

    void debugToast(String text);
}
