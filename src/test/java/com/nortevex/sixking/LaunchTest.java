/*
 * Checks the launch state: the game opens on the menu, its stage receives input, the saved best
 * and star counts are shown and the current score is zero. It also checks that createGame alone
 * hands a MyFluryAgentListener to the desktop analytics and starts its session.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.nortevex.sixking.desktop.DesktopLauncher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LaunchTest extends GameHarness {

    @Test
    void startsOnTheMenuWithTheSavedScores() throws Exception {
        startGame("best", 42, "stars", 7);
        onRender(() -> {
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            assertSame(game().introScene.stage, Gdx.input.getInputProcessor());
            assertEquals("42", menu().bestScoreLabel.getText().toString());
            assertEquals("7", menu().starsScoreLabel.getText().toString());
            assertEquals("0", menu().curScoreLabel.getText().toString());
            return null;
        });
    }

    @Test
    void handsTheFlurryListenerToTheAnalyticsSession() {
        // Calls only createGame and never startGame, so no window or game thread is needed.
        DesktopLauncher.createGame();
        assertInstanceOf(MyFluryAgentListener.class, DesktopLauncher.analytics.listener);
        assertTrue(DesktopLauncher.analytics.sessionStarted);
    }
}
