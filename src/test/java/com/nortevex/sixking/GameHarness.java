package com.nortevex.sixking;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.nortevex.sixking.desktop.DesktopActionResolver;
import com.nortevex.sixking.desktop.DesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs the game as DesktopLauncher joins it, in a window with the test's own preferences folder,
 * and drives it the way the player does: touches through the current input processor, Escape as a
 * real key press.
 */
abstract class GameHarness {
    @TempDir
    Path prefsDir;
    Thread gameThread;
    volatile Throwable crash;
    DesktopActionResolver platform;
    PurchaseManager store; // a test's own store, in place of the launcher's
    DesktopActionResolver services; // a test's own platform services, in place of the launcher's

    /** Starts the game after writing the given key, value pairs into its saved preferences. */
    void startGame(Object... prefs) throws Exception {
        File file = prefsDir.resolve("config").toFile();
        Properties saved = new Properties();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                saved.loadFromXML(in);
            }
        }
        for (int i = 0; i < prefs.length; i += 2) {
            saved.setProperty((String) prefs[i], String.valueOf(prefs[i + 1]));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved.storeToXML(out, null);
        }
        Hexa hexa = DesktopLauncher.createGame();
        if (services != null) {
            services.hexa = hexa;
            Hexa.actionResolver = services;
        }
        platform = (DesktopActionResolver) Hexa.actionResolver;
        if (store != null) {
            Billing.purchaseManager = store;
        }
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(prefsDir.toString(), Files.FileType.Absolute);
        Gdx.app = null;
        crash = null;
        gameThread = new Thread(() -> new Lwjgl3Application(hexa, config));
        gameThread.setUncaughtExceptionHandler((thread, e) -> crash = e);
        gameThread.start();
        while (Gdx.app == null) {
            Thread.sleep(10);
        }
        frames(3);
    }

    @AfterEach
    void stopGame() throws Exception {
        if (gameThread != null && gameThread.isAlive()) {
            Gdx.app.postRunnable(Gdx.app::exit);
            gameThread.join(20000);
        }
    }

    /** Runs the task on the render thread after the next frame and returns its result. */
    <T> T onRender(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                return result.get(50, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                throw new AssertionError(e.getCause());
            } catch (TimeoutException e) {
                if (crash != null || !gameThread.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("the game stopped answering", crash);
                }
            }
        }
    }

    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            onRender(() -> null);
        }
    }

    void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!onRender(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Touches the middle of the actor, as the player's finger would. */
    void tap(Actor actor) throws Exception {
        onRender(() -> {
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            actor.getStage().stageToScreenCoordinates(point);
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            return null;
        });
        frames(2);
    }

    /** Taps the image button that shows the named picture of the GUI atlas. */
    void tap(Group root, String region) throws Exception {
        tap(onRender(() -> button(root, region)));
    }

    static ImageButton button(Group root, String region) {
        for (Actor actor : root.getChildren()) {
            if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof TextureRegionDrawable) {
                if (region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp).getRegion()).name)) {
                    return (ImageButton) actor;
                }
            }
            ImageButton inside = actor instanceof Group ? button((Group) actor, region) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** Holds Escape down for a moment on the game's window, under the X display the tests run on. */
    void pressEscape() throws Exception {
        new ProcessBuilder("xdotool", "keydown", "Escape", "sleep", "0.1", "keyup", "Escape").inheritIO().start().waitFor();
    }

    /** A value as the game saved it in its preferences file. */
    String saved(String key) throws Exception {
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(prefsDir.resolve("config").toFile())) {
            saved.loadFromXML(in);
        }
        return saved.getProperty(key);
    }

    void play() throws Exception {
        tap(onRender(() -> game().introScene.stage.getRoot()), "Play_a");
    }

    /** Taps the highest figure of the tower; returns the figures and where their middles were. */
    Map<GameObject, Vector2> tapTopFigure() throws Exception {
        Map<GameObject, Vector2> centres = new HashMap<>();
        GameObject top = onRender(() -> {
            for (GameObject go : run().figures) {
                centres.put(go, go.body.getPosition().cpy().add(go.width / 2, go.height / 2));
            }
            return topFigure();
        });
        tap(top);
        return centres;
    }

    GameObject topFigure() {
        return run().figures.stream().max(Comparator.comparing((GameObject go) -> go.body.getPosition().y)).get();
    }

    /** Moves the player beside the tower and waits until its fall ends the run or asks to go on. */
    void fallOff() throws Exception {
        onRender(() -> {
            run().player.body.setTransform(-3, run().player.body.getPosition().y, 0);
            return null;
        });
        waitFor(() -> run().tableContinue.isVisible() || game().currentScene == GameManager.Scene.Intro);
    }

    /** Taps revive by video on the continue screen and waits for the new run. */
    void reviveByVideo() throws Exception {
        MainScene fallen = run();
        tap(run().buttonRewardedVideoContinue);
        waitFor(() -> run() != fallen);
    }

    GameManager game() {
        return Hexa.GameManager;
    }

    IntroGUI menu() {
        return Hexa.GameManager.introScene.gui;
    }

    MainScene run() {
        return Hexa.GameManager.mainScene;
    }
}
