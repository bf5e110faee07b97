/*
 * Checks a run from the inside. Play enters the Main scene with the first player figure and
 * multiplexed input. The tower is built below the player in batches that cover each cell of a 5 by
 * 32 area exactly once, with at most one star. Tapping a figure explodes it at its centre and
 * scores its cells, a starred figure gives one star, and pause freezes the physics until Play
 * resumes or back leaves the run.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RunTest extends GameHarness {

    @Test
    void playStartsARunThatBuildsTheTowerBelowThePlayer() throws Exception {
        startGame();
        play();
        onRender(() -> {
            assertEquals(GameManager.Scene.Main, game().currentScene);
            assertSame(game().container.players[0], run().player.figure);
            assertSame(run().multiplexer, Gdx.input.getInputProcessor());
            assertEquals(-32, run().currentY);
            // Lifting the player high makes the run build one more 32-row batch below it, so
            // currentY moves from -32 to -64.
            run().player.body.setTransform(7, 20, 0);
            return null;
        });
        frames(2);
        onRender(() -> {
            assertEquals(-64, run().currentY);
            // The camera follows the player two units below its y, within half a unit.
            assertEquals(run().player.body.getPosition().y - 2, run().camera.position.y, 0.5f);
            return null;
        });
    }

    @Test
    void playDoesNothingWhileThePlayerTypeIsLocked() throws Exception {
        startGame();
        // Type 1 is still locked with no stars saved, so the Play tap below leaves the scene on
        // Intro.
        tap(onRender(() -> game().introScene.stage.getRoot()), "ArrowR_a");
        play();
        onRender(() -> {
            assertEquals(1, Vars.selectedPlayerType);
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            return null;
        });
    }

    @Test
    void touchingAFigureExplodesItAndScoresItsCells() throws Exception {
        // A saved best of 1 is no higher than any figure's cell count, so the best label ends up
        // showing the run's score.
        startGame("best", 1);
        play();
        Map<GameObject, Vector2> centres = tapTopFigure();
        onRender(() -> {
            List<GameObject> gone = new ArrayList<>(centres.keySet());
            // Removing the figures still present leaves only the one the tap destroyed, and
            // exactly one must be gone.
            gone.removeAll(run().figures);
            assertEquals(1, gone.size());
            GameObject removed = gone.get(0);
            int cells = removed.figure.occupies.length / 2;
            assertEquals(cells, game().currentScore);
            assertEquals("" + cells, run().curScoreLabel.getText().toString());
            assertEquals("" + cells, run().bestScoreLabel.getText().toString());
            // The explosion emitter must sit at the removed figure's centre, recorded before the
            // tap, within 0.05 units.
            ParticleEmitter explosion = Effects.effectExplode.getEmitters().first();
            assertEquals(centres.get(removed).x, explosion.getX(), 0.05f);
            assertEquals(centres.get(removed).y, explosion.getY(), 0.05f);
            return null;
        });
    }

    /**
     * Starts runs until one has a starred figure, leaving each starless run through pause and
     * back.
     */
    GameObject starredFigureOfANewRun() throws Exception {
        while (true) { // not every batch has a star: such a run is left for a new one
            play();
            GameObject starred = onRender(() -> run().figures.stream().filter(go -> go.hasStars).findFirst().orElse(null));
            if (starred != null) {
                return starred;
            }
            tap(run().buttonPause);
            tap(run().buttonBack);
        }
    }

    @Test
    void aStarredFigureGivesOneStar() throws Exception {
        startGame();
        GameObject starred = starredFigureOfANewRun();
        // Uses at most 60 taps, each followed by ten frames for the tower to settle.
        for (int taps = 0; taps < 60 && !starred.isDestroyed; taps++) {
            GameObject next = onRender(() -> {
                // The world view is 16 units high, so the camera's y minus 8 is its bottom edge.
                // The starred figure is tapped only when it is more than half a unit above that
                // edge; until then the top figure is cleared to bring it down.
                float bottom = run().camera.position.y - 8;
                if (starred.body.getPosition().y > bottom + 0.5f) {
                    return starred;
                }
                return topFigure();
            });
            tap(next);
            frames(10);
        }
        assertTrue(starred.isDestroyed);
        onRender(() -> {
            assertEquals(1, game().starsScore);
            assertEquals("1", run().starsScoreLabel.getText().toString());
            return null;
        });
    }

    @Test
    void aBatchCoversEachCellOnceWithAtMostOneStar() throws Exception {
        startGame();
        play();
        onRender(() -> {
            // Five columns by 32 rows is one batch. Each figure's rounded body position is its
            // origin cell, and its occupied pairs are offsets from it.
            int[][] covered = new int[5][32];
            int stars = 0;
            for (GameObject go : run().figures) {
                int x = Math.round(go.body.getPosition().x);
                int y = Math.round(go.body.getPosition().y);
                for (int k = 0; k < go.figure.occupies.length; k += 2) {
                    covered[x + (int) go.figure.occupies[k]][y + (int) go.figure.occupies[k + 1]]++;
                }
                stars += go.hasStars ? 1 : 0;
            }
            // Every cell must be covered exactly once, so a gap and an overlap both fail.
            for (int[] column : covered) {
                for (int cell : column) {
                    assertEquals(1, cell);
                }
            }
            assertTrue(stars <= 1);
            return null;
        });
    }

    @Test
    void pauseStopsTheRunAndItsMenuSavesTheToggles() throws Exception {
        startGame();
        play();
        // Escape pauses the run and hands input to the GUI stage alone, so taps no longer reach
        // the world.
        pressEscape();
        waitFor(() -> run().isPaused);
        float y = onRender(() -> {
            assertTrue(run().buttonPlay.isVisible());
            assertSame(run().guiStage, Gdx.input.getInputProcessor());
            return run().player.body.getPosition().y;
        });
        tap(run().buttonDayNight);
        tap(run().buttonMuteUnmute);
        onRender(() -> {
            // The player's body has not moved during the pause, even after two taps and their
            // frames.
            assertEquals(y, run().player.body.getPosition().y);
            return null;
        });
        assertEquals("true", saved("dark"));
        assertEquals("true", saved("muteSound"));
        // Play resumes the run and gives input back to the multiplexer.
        tap(run().buttonPlay);
        onRender(() -> {
            assertFalse(run().isPaused);
            assertSame(run().multiplexer, Gdx.input.getInputProcessor());
            return null;
        });
        tap(run().buttonPause);
        tap(run().buttonBack);
        onRender(() -> {
            assertEquals(GameManager.Scene.Intro, game().currentScene);
            return null;
        });
    }
}
