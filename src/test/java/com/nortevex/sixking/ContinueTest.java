/*
 * Drives the continue screen shown when the player falls off the tower. The first fall offers a
 * revive by rewarded video and shows a price of 30. Later revives cost 60 and then 90 stars with
 * no video button, and a fourth fall returns to the menu. With too few stars, tapping the stack
 * does nothing, and Restart or Home2 end the run.
 */
package com.nortevex.sixking;

import com.nortevex.sixking.desktop.DesktopActionResolver;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContinueTest extends GameHarness {

    @Test
    void afterAFallTheContinueScreenRevivesByVideo() throws Exception {
        // A one-element array lets the anonymous subclass increment a counter that the lambda
        // below can read.
        int[] adLoads = {0};
        // Assigned before startGame, which installs these services as Hexa.actionResolver right
        // after createGame.
        services = new DesktopActionResolver() {
            @Override
            public void loadStaticInterstital() {
                adLoads[0]++;
            }
        };
        startGame();
        play();
        fallOff();
        // Extra frames pass while the continue screen is up, and the load count below must still
        // be one.
        frames(5);
        onRender(() -> {
            assertEquals(1, adLoads[0]); // the continue screen is set up once, not on every frame
            assertEquals(GameManager.Scene.Main, game().currentScene);
            assertTrue(run().buttonRewardedVideoContinue.isVisible());
            assertEquals("30", run().revivePriceText.getText().toString());
            return null;
        });
        reviveByVideo();
        onRender(() -> {
            assertEquals(1, Vars.revivedCount);
            assertFalse(run().isGameOver);
            // The video revive is free, so the stars stay at their starting zero.
            assertEquals(0, game().starsScore);
            return null;
        });
    }

    @Test
    void revivesCostSixtyThenNinetyWithoutVideoAndAFourthFallEndsTheRun() throws Exception {
        // 150 stars pay for both paid revives: 150 - 60 = 90, then 90 - 90 = 0, which are the
        // values asserted below.
        startGame("stars", 150);
        play();
        fallOff();
        reviveByVideo();
        fallOff();
        assertEquals("60", onRender(() -> run().revivePriceText.getText().toString()));
        tap(run().reviveCoinsStack);
        fallOff();
        onRender(() -> {
            assertEquals(2, Vars.revivedCount);
            assertEquals(90, game().starsScore);
            assertFalse(run().buttonRewardedVideoContinue.isVisible());
            assertEquals("90", run().revivePriceText.getText().toString());
            return null;
        });
        tap(run().reviveCoinsStack);
        // The fourth fall skips the continue screen, so fallOff's wait ends on the Intro scene.
        fallOff();
        onRender(() -> {
            assertEquals(3, Vars.revivedCount);
            assertEquals(0, game().starsScore);
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            return null;
        });
    }

    @Test
    void tooFewStarsDoNothingThenRestartAndHomeEndTheRun() throws Exception {
        startGame("stars", 10);
        play();
        // Scores at least one cell, so the best score checked after Restart is above zero.
        tapTopFigure();
        fallOff();
        MainScene fallen = run();
        tap(run().reviveCoinsStack);
        onRender(() -> {
            assertTrue(run().tableContinue.isVisible());
            assertEquals(10, game().starsScore);
            return null;
        });
        tap(run().guiStage.getRoot(), "Restart");
        onRender(() -> {
            // Restart builds a new MainScene instead of reusing the one the player fell in.
            assertNotSame(fallen, run());
            assertEquals(GameManager.Scene.Main, game().currentScene);
            assertEquals(0, game().currentScore);
            assertTrue(game().bestScore > 0);
            return null;
        });
        fallOff();
        tap(run().guiStage.getRoot(), "Home2");
        onRender(() -> {
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            return null;
        });
    }
}
