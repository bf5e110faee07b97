/*
 * Exercises the menu in a running game. The day-night and mute toggles are saved and return with
 * their icons after a restart. The arrows pick a player type that a tap on the lock buys with
 * stars. The rewarded video adds ten stars, the leaderboard button signs in and then shows scores,
 * rate and promo open store pages, and Escape first closes the skins screen and then the game.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuTest extends GameHarness {

    Group root() throws Exception {
        return onRender(() -> game().introScene.stage.getRoot());
    }

    /**
     * Reads the atlas region name behind the button's up drawable, which the toggles switch to
     * show their state.
     */
    static String icon(ImageButton button) {
        return ((TextureAtlas.AtlasSprite) ((SpriteDrawable) button.getStyle().up).getSprite()).getAtlasRegion().name;
    }

    @Test
    void dayNightAndMuteAreSavedAndRestoredAtTheNextStart() throws Exception {
        startGame();
        tap(menu().buttonDayNight);
        tap(menu().buttonMuteUnmute);
        // Both toggles are written to the preferences file at once, before any restart.
        assertEquals("true", saved("dark"));
        assertEquals("true", saved("muteSound"));
        stopGame();
        startGame();
        onRender(() -> {
            assertTrue(Vars.useDarkTheme);
            assertTrue(Vars.muteSound);
            assertEquals("DayNight_1", icon(menu().buttonDayNight));
            assertEquals("Audio_2", icon(menu().buttonMuteUnmute));
            // The first byte of the bottom-left frame-buffer pixel is its red channel; masking
            // with 0xff turns the signed byte into 0 to 255 before it is compared.
            byte[] pixel = ScreenUtils.getFrameBufferPixels(0, 0, 1, 1, false);
            assertEquals(35, pixel[0] & 0xff);
            return null;
        });
    }

    @Test
    void arrowsChooseATypeThatStarsUnlock() throws Exception {
        // 150 stars pay 100 for type 1 and leave 50, which is too few for type 2.
        startGame("stars", 150);
        tap(root(), "ArrowR_a");
        onRender(() -> {
            assertEquals(1, Vars.selectedPlayerType);
            // A locked type shows the lock image instead of the type image and hides the skins
            // button.
            assertTrue(menu().currentPlayerLockedImage.isVisible());
            assertFalse(menu().currentPlayerTypeImage.isVisible());
            assertFalse(menu().buttonSkins.isVisible());
            return null;
        });
        // Tapping the lock buys the type: the stars drop to 50 and the unlock is saved under u1.
        tap(menu().currentPlayerLockedImage);
        onRender(() -> {
            assertEquals(50, game().starsScore);
            assertFalse(menu().currentPlayerLockedImage.isVisible());
            return null;
        });
        assertEquals("true", saved("u1"));
        tap(root(), "ArrowR_a");
        // With 50 stars this purchase fails: the stars and the lock stay, and a toast is recorded.
        tap(menu().currentPlayerLockedImage);
        onRender(() -> {
            assertEquals(2, Vars.selectedPlayerType);
            assertEquals(50, game().starsScore);
            assertTrue(menu().currentPlayerLockedImage.isVisible());
            assertTrue(platform.shown.contains("toast Not enough stars."));
            return null;
        });
    }

    @Test
    void theRewardedVideoButtonShowsWhileLoadedAndAddsStars() throws Exception {
        startGame();
        // The button becomes visible only after the desktop rewarded video has loaded, so the test
        // waits for it before tapping.
        waitFor(() -> menu().buttonRewardedVideo.isVisible());
        tap(menu().buttonRewardedVideo);
        // After the reward the button hides again, and the stars go from 0 to 10 on screen and in
        // the saved file.
        waitFor(() -> !menu().buttonRewardedVideo.isVisible());
        onRender(() -> {
            assertEquals(10, game().starsScore);
            assertEquals("10", menu().starsScoreLabel.getText().toString());
            return null;
        });
        assertEquals("10", saved("stars"));
    }

    @Test
    void theLeaderboardButtonSignsInThenShowsTheScores() throws Exception {
        startGame();
        // The first tap only signs in; the second shows the leaderboards, which the desktop
        // resolver records as text.
        tap(root(), "b6_a");
        assertTrue(platform.signedIn);
        tap(root(), "b6_a");
        assertTrue(onRender(() -> platform.shown.contains("leaderboards {}")));
    }

    @Test
    void rateAndPromoOpenTheStorePages() throws Exception {
        startGame();
        tap(root(), "b3_a");
        tap(menu().promoButton);
        onRender(() -> {
            assertTrue(platform.shown.contains("store page of this game"));
            assertTrue(platform.shown.contains("store page of the related game"));
            return null;
        });
    }

    @Test
    void escapeClosesTheSkinsScreenThenExits() throws Exception {
        startGame();
        tap(menu().buttonSkins);
        assertTrue(onRender(() -> menu().isSkinSelectShown));
        // Sends a real key press to the window. The first Escape closes the skins screen, and the
        // second ends the application, so the game thread finishes on its own.
        pressEscape();
        waitFor(() -> !menu().isSkinSelectShown);
        pressEscape();
        gameThread.join(10000);
        assertFalse(gameThread.isAlive());
    }
}
