/*
 * Holds game-wide mutable state as static fields shared by all callers, and picks the leaderboard
 * id that matches the selected player type.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;

public class Vars {
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	
	public static int selectedPlayerType = 0; // index into leaderboards
	public static int selectedPlayerSkin = 0;
	
	public static boolean muteSound = false;
	public static boolean adsRemoved = false;
	public static boolean useDarkTheme = false;

	public static boolean freeVideoToReviveRequested=false;
	public static int revivedCount = 0;
	public static Texture selectedPlayerTexture = null;
	public static Preferences prefs;
	
	/**
	 * Seven ids, one per player type, in index order.
	 */
	private static String[] leaderboards = {
		"CgkIo6PtnNIdEAIQAA","CgkIo6PtnNIdEAIQBw","CgkIo6PtnNIdEAIQCA",
		"CgkIo6PtnNIdEAIQCQ","CgkIo6PtnNIdEAIQCg","CgkIo6PtnNIdEAIQCw",
		"CgkIo6PtnNIdEAIQDA"
	};
	
	/**
	 * Throws ArrayIndexOutOfBoundsException unless selectedPlayerType is between 0 and 6.
	 */
	public static String currentLeaderboard(){
		return leaderboards[Vars.selectedPlayerType];
	}
}
