/*
 * Builds three enlarged copies of libGDX's default bitmap font for the GUI. init must run before
 * any of the static fields is read, because they start out null.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Fonts of the 1080 x 1920 GUI: libGDX's built-in font, scaled up.
 */
public class Fonts {
    public static BitmapFont font1;
    public static BitmapFont font2;
    public static BitmapFont font5;

    public static void init() {
        font1 = scaled(4f);
        font2 = scaled(3f);
        font5 = scaled(5f);
    }

    static BitmapFont scaled(float scale) {
        BitmapFont font = new BitmapFont();
        font.getData().setScale(scale);
        return font;
    }
}
