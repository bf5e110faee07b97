/*
 * Checks what leaving a run through pause and back does. The menu shows the run's score as both
 * current and best, the best is saved and submitted to the current leaderboard, and the stars
 * stay. An interstitial appears on the second game over but not the first, not after a revive, and
 * not once ads are removed.
 */
package com.nortevex.sixking;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameOverTest extends GameHarness {

    /**
     * Pause comes first, because the back button is tapped from the pause menu.
     */
    void backToTheMenu() throws Exception {
        tap(run().buttonPause);
        tap(run().buttonBack);
    }

    @Test
    void gameOverSavesAndSubmitsTheBestAndEverySecondOneShowsAnInterstitial() throws Exception {
        startGame("stars", 5);
        // The first tap on the leaderboard button signs in, before the run whose score is
        // submitted.
        tap(onRender(() -> game().introScene.stage.getRoot()), "b6_a");
        play();
        tapTopFigure();
        int score = onRender(() -> game().currentScore);
        backToTheMenu();
        onRender(() -> {
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            assertEquals("" + score, menu().curScoreLabel.getText().toString());
            assertEquals("" + score, menu().bestScoreLabel.getText().toString());
            assertEquals("5", menu().starsScoreLabel.getText().toString());
            assertEquals(score, platform.scores.get(Vars.currentLeaderboard()));
            assertFalse(platform.shown.contains("interstitial"));
            return null;
        });
        assertEquals("" + score, saved("best"));
        assertEquals("5", saved("stars"));
        // No arrow was tapped, so the saved type is the first one, 0.
        assertEquals("0", saved("type"));
        play();
        backToTheMenu();
        assertTrue(onRender(() -> platform.shown.contains("interstitial")));
    }

    @Test
    void noInterstitialAfterTheFirstRevive() throws Exception {
        startGame();
        play();
        fallOff();
        reviveByVideo();
        backToTheMenu();
        onRender(() -> {
            // The fall and revive restart the run, so two starts are counted, yet no interstitial
            // appears.
            assertEquals(2, game().restartCount);
            assertFalse(platform.shown.contains("interstitial"));
            return null;
        });
    }

    @Test
    void noInterstitialNorBannerOnceAdsAreRemoved() throws Exception {
        // The saved flag alone turns the ads off from the start, with no store involved.
        startGame("adsRemoved", true);
        play();
        backToTheMenu();
        play();
        backToTheMenu();
        onRender(() -> {
            assertFalse(platform.shown.contains("interstitial"));
            assertFalse(platform.bannerShown);
            return null;
        });
    }
}
