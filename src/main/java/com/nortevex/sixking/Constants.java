package com.nortevex.sixking;

/**
 * Fixed sizes and physics settings shared by the scenes.
 */
public class Constants {
    // the menu and GUI stages lay out in this virtual size
    public static final int INTRO_VIEWPORT_WIDTH = 1080;
    public static final int INTRO_VIEWPORT_HEIGHT = 1920;

    // the game world in Box2D units, as MainScene's FillViewport
    public static final float MAIN_VIEWPORT_WIDTH = 9;
    public static final float MAIN_VIEWPORT_HEIGHT = 16;

    // seven player shapes, unlock prices and leaderboards
    public static final int PLAYER_TYPES = 7;

    // fixed Box2D step
    public static final float TIME_STEP = 1 / 60f;
    public static final int VELOCITY_ITERATIONS = 6;
    public static final int POSITION_ITERATIONS = 2;

    public static final boolean DEBUG_RENDER = false;
}
