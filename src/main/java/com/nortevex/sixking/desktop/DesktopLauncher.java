/*
 * Builds the game with desktop versions of the phone services and opens it in a 540 by 960 window
 * at 60 frames per second. createGame links the resolver back to the game, sets Billing's static
 * store and starts an analytics session; GameHarness reuses both createGame and config.
 */
package com.nortevex.sixking.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nortevex.sixking.Billing;
import com.nortevex.sixking.Hexa;
import com.nortevex.sixking.MyFluryAgentListener;

/**
 * Starts the game in a desktop window, joined to the desktop stand-ins of the phone's services.
 */
public class DesktopLauncher {

    public static DesktopAnalytics analytics;

    public static void main(String[] arg) {
        new Lwjgl3Application(createGame(), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("sixking");
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        return config;
    }

    public static Hexa createGame() {
        DesktopActionResolver resolver = new DesktopActionResolver();
        Hexa hexa = new Hexa(resolver);
        // The resolver goes into Hexa's constructor, so its back reference to the game can only be
        // set afterwards.
        resolver.hexa = hexa;
        // Billing's constructor installs itself on this static manager, so it must be assigned
        // before any Billing is created.
        Billing.purchaseManager = new DesktopPurchaseManager();
        analytics = new DesktopAnalytics(new MyFluryAgentListener());
        analytics.startSession();
        return hexa;
    }
}
