/*
 * Drives the running game through GameHarness to check the skins screen: a tap on an affordable
 * skin spends its price, selects it, closes the screen and saves it, and the choice survives a
 * restart. A tap with too few stars changes nothing. Each test opens the screen by tapping. It
 * reads game state inside onRender blocks, whose return value comes back to the test, and uses
 * slots() to find a skin's actor by id.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkinsTest extends GameHarness {

    /** The skins screen's slots by skin id. */
    Map<Integer, Actor> slots() throws Exception {
        // Only children with a user object count, and each such object is cast to PlayerSkin. The
        // map is rebuilt on every call, so after a restart it holds the new actors.
        return onRender(() -> {
            Map<Integer, Actor> slots = new HashMap<>();
            for (Actor slot : menu().tableSkins.getChildren()) {
                if (slot.getUserObject() != null) {
                    slots.put(((PlayerSkin) slot.getUserObject()).id, slot);
                }
            }
            return slots;
        });
    }

    /**
     * The cast holds only for textures loaded from a file, and the result is the path as loaded,
     * such as skins0/2.png.
     */
    static String file(Texture texture) {
        return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
    }

    @Test
    void aBoughtSkinIsChosenAndKeptForTheNextStart() throws Exception {
        startGame("stars", 40);
        tap(menu().buttonSkins);
        Map<Integer, Actor> slots = slots();
        assertEquals(65, slots.size());
        PlayerSkin second = (PlayerSkin) slots.get(2).getUserObject();
        tap(slots.get(2));
        onRender(() -> {
            // Skin 2 is in row 0 and costs 30, so 40 stars leave 10.
            assertEquals(10, game().starsScore);
            assertFalse(menu().isSkinSelectShown);
            assertSame(second.texture, Vars.selectedPlayerTexture);
            return null;
        });
        assertEquals("true", saved("u0-2"));
        assertEquals("2", saved("skin"));
        stopGame();
        // No stars value is passed here, so skin 2 must come back from the saved entries alone.
        startGame();
        assertEquals("skins0/2.png", onRender(() -> file(Vars.selectedPlayerTexture)));
        tap(menu().buttonSkins);
        // A null lockerImage is how an owned slot shows after the reload.
        assertEquals(null, ((PlayerSkin) slots().get(2).getUserObject()).lockerImage);
        tap(menu().tableSkinTop, "home");
        play();
        assertEquals("skins0/2.png", onRender(() -> file(((TextureRegionDrawable) run().player.getDrawable()).getRegion().getTexture())));
    }

    @Test
    void pricesRiseBy15EveryTwoRowsAndAShortBalanceBuysNothing() throws Exception {
        startGame("stars", 20);
        tap(menu().buttonSkins);
        Map<Integer, Actor> slots = slots();
        // Ids fill rows of three, so id 7 is in row 2 and costs 30 + 15 * (2 / 2) = 45. Id 1 is
        // the only free skin.
        for (int id = 1; id <= 65; id++) {
            int row = (id - 1) / 3;
            assertEquals(id == 1 ? 0 : 30 + 15 * (row / 2), ((PlayerSkin) slots.get(id).getUserObject()).cost, "skin " + id);
        }
        PlayerSkin third = (PlayerSkin) slots.get(3).getUserObject();
        // Skin 3 costs 30 but only 20 stars are held, so the stars, the open screen and the
        // visible lock must all stay.
        tap(slots.get(3));
        onRender(() -> {
            assertEquals(20, game().starsScore);
            assertTrue(menu().isSkinSelectShown);
            assertTrue(third.lockerImage.isVisible());
            return null;
        });
        tap(menu().tableSkinTop, "home");
        assertFalse(onRender(() -> menu().isSkinSelectShown));
        assertEquals(null, saved("u0-3"));
    }
}
