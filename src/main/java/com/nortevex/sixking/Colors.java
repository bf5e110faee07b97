/*
 * Hands out figure colors from two fixed palettes. Each palette cycles through its entries in
 * order with its own static cursor, so successive calls get successive colors and the sequence
 * wraps after the last entry.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.Color;

/**
 * Two small palettes for the figures, each handed out round and round.
 */
public class Colors {
    static Color[] colors = {
        Color.valueOf("f44336"), Color.valueOf("2196f3"), Color.valueOf("4caf50"),
        Color.valueOf("ffc107"), Color.valueOf("9c27b0"), Color.valueOf("ff5722")
    };
    static Color[] colors2 = {
        Color.valueOf("b71c1c"), Color.valueOf("0d47a1"), Color.valueOf("1b5e20"),
        Color.valueOf("ff6f00"), Color.valueOf("4a148c")
    };
    static int next = 0;
    static int next2 = 0;

    public static Color getNextColor() {
        Color color = colors[next];
        // The modulo wraps the cursor: after index 5 of the six-entry palette the next call
        // returns index 0 again, while colors2 wraps after index 4.
        next = (next + 1) % colors.length;
        return color;
    }

    public static Color getNextColor2() {
        Color color = colors2[next2];
        next2 = (next2 + 1) % colors2.length;
        return color;
    }
}
