/*
 * Runs the game's scene flow and saved progress: the constructor loads shared resources and
 * preferences, builds the intro scene, camera and batch, and shows the intro. render clears the
 * screen in the theme colour and hands each frame to the current scene. startNew and startContinue
 * both go through startMain, which replaces the main scene, and gameOver saves scores and returns
 * to the intro. Best score, stars, launch count and settings live in the shared Vars.prefs store,
 * so initPrefs must run before anything reads them. Ad callbacks arrive through onRewarded and
 * rewardedVideoAdLoaded, which set a flag or update stars and the intro GUI; the continue itself
 * is started from render.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameManager {

    
    /**
     * Starts at Intro; render dispatches on this value every frame.
     */
    Scene currentScene = Scene.Intro;
    public int bestScore;
    public int starsScore;
    public int currentScore;
    MainScene mainScene;
    
    public OrthographicCamera camera;
    IntroScene introScene;
    SpriteBatch batch;
    public boolean isFirstStart;
    
    Container container;
    /**
     * Counts startMain calls over the session; gameOverAndAds shows an interstitial only when it
     * is even.
     */
    long restartCount = 0;
    
    Billing billing;
    
    /**
     * Raised by onRewarded when a revive video finishes and consumed on the next Main frame, so
     * the continue is started from render, not from the callback.
     */
    boolean rewardedVideoContinue = false;
    
    public GameManager() {
        Fonts.init();
        Sounds.init();
        // Must come before the billing check, because initPrefs fills Vars.adsRemoved and
        // isFirstStart, which the next lines read.
        initPrefs();
        Textures.init();
        Effects.init();
        if (!Vars.adsRemoved) {
            billing = new Billing();
            // Purchases are restored only on the first launch (stored count was 0) and only while
            // ads are not marked removed.
            if (isFirstStart) {
                billing.restore();
            }
        }
        
        introScene = new IntroScene();
        introScene.setBestScoreGUI(bestScore);
        introScene.setStarsScoreGUI(starsScore);
        
        batch = new SpriteBatch();
        camera = new OrthographicCamera(Constants.MAIN_VIEWPORT_WIDTH, Constants.MAIN_VIEWPORT_HEIGHT);
        // Centring the camera on the viewport puts world origin at the bottom-left corner of the
        // screen.
        camera.position.set(Constants.MAIN_VIEWPORT_WIDTH / 2, Constants.MAIN_VIEWPORT_HEIGHT / 2, 0);
        container = new Container();
        introScene.showIntro();
        Hexa.actionResolver.loadRewardedVideo();
    }
    
    /**
     * Missing keys read as 0 or false; the launch counter is bumped and stored at once, so on the
     * very first launch count reads 0, isFirstStart becomes true and 1 is saved.
     */
    public void initPrefs() {
        Vars.prefs =  Gdx.app.getPreferences("config");
        bestScore = Vars.prefs.getInteger("best", 0);
        starsScore = Vars.prefs.getInteger("stars", 0);
        int count = Vars.prefs.getInteger("count", 0);
        if (count == 0) {
            isFirstStart = true;
        }
        count++;
        Vars.prefs.putInteger("count", count);
        Vars.prefs.flush();
        Vars.useDarkTheme = Vars.prefs.getBoolean("dark");
        Vars.muteSound = Vars.prefs.getBoolean("muteSound");
        Vars.adsRemoved = Vars.prefs.getBoolean("adsRemoved");
        Vars.selectedPlayerType = Vars.prefs.getInteger("type");
        Vars.selectedPlayerSkin = Vars.prefs.getInteger("skin");
    }

    public void saveTheme(){
        Vars.prefs.putBoolean("dark", Vars.useDarkTheme);
        Vars.prefs.flush();
    }

    public void saveMute(){
        Vars.prefs.putBoolean("muteSound", Vars.muteSound);
        Vars.prefs.flush();
    }

    /**
     * Marks ads as removed in memory and storage, then refreshes the intro GUI and hides the
     * banner; nothing here ever sets the flag back to false.
     */
    public void saveAdsRemoved(){
        Vars.adsRemoved = true;
        Vars.prefs.putBoolean("adsRemoved", Vars.adsRemoved);
        Vars.prefs.flush();

        introScene.gui.updateGUI();
        
        Hexa.actionResolver.hideBanner();
    }
    
    public void render() {
        
        if (Vars.useDarkTheme){

            // Dark theme clears to grey at 35/255 per channel, light theme to white.
            Gdx.gl.glClearColor(35f / 255, 35f / 255, 35f / 255, 1);
        } else {

            Gdx.gl.glClearColor(255f / 255, 255f / 255, 255f / 255, 1);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (currentScene == Scene.Intro) {
            introScene.render();
        } else if (currentScene == Scene.Main) {
            mainScene.render();
            // Polled after the main scene draws; if a revive video has finished, this replaces the
            // main scene with a new life.
            checkContinueAfterRewarded();
        } else if (currentScene == Scene.GameOver) {
            
        }
    }
    
    public void dispose() {
        introScene.dispose();
        if (mainScene != null) {
            mainScene.dispose();
        }
    }

    // New Game
    public void startNew() {
        // A new game resets score and revives, while startContinue keeps currentScore so the new
        // life adds to it.
        currentScore = 0;
        Vars.revivedCount = 0;
        startMain();
    }

    // start new life
    public void startContinue() {
        Vars.revivedCount++;
        startMain();
    }
    
    // if close rewarded video start new life
    public void checkContinueAfterRewarded() {
        if (rewardedVideoContinue) {
            rewardedVideoContinue = false;
            startContinue();
        }
    }

    // loads interstital and rewarded video, starts main scene
    public void startMain() {
        // Incremented for new games and continues alike, so the ad cadence counts lives, not
        // games.
        restartCount++;

        if (!Vars.adsRemoved) {
            Hexa.actionResolver.loadInterstital();
        }

        Hexa.actionResolver.loadRewardedVideo();

        // Clears any pending revive request so a later rewarded video grants stars instead of a
        // continue.
        Vars.freeVideoToReviveRequested = false;
        // A fresh MainScene is built for every start; the old one is disposed and replaced.
        if (mainScene != null) {
            mainScene.dispose();
        }
        mainScene = new MainScene();
        // Sized to the current screen immediately, since resize only reaches scenes that already
        // exist.
        mainScene.resize(Vars.ScreenWidth, Vars.ScreenHeight);
        currentScene = Scene.Main;
        mainScene.start();
    }
    
    public void gameOverAndRestart() {
        // Saves and shows the intro, then begins a new game at once with no ad check.
        gameOver();
        startNew();
    }
    // Main gameOver method
    public void gameOverAndAds() {
        gameOver();

        
        boolean showAd = false;
        //show interstital for every 2 restart
        if (!Vars.adsRemoved) {
            // Example: after the first start restartCount is 1 and no ad shows; after the second
            // start it is 2 and the interstitial shows.
            if (restartCount % 2 == 0) {
                showAd = true;
            }
            // dont show Ad if user revived held video
            if (Vars.revivedCount == 1) {
                showAd = false;
            }
            if (showAd) {
                Hexa.actionResolver.showInterstital();
            }
        }
    }
    
    void gameOver() {
        Effects.effectTouch.reset();
        Effects.effectExplode.reset();
        
        // Game Over
        if (currentScore >= bestScore) {
            bestScore = currentScore;
            Vars.prefs.putInteger("best", bestScore);
            if (Hexa.actionResolver.isSignedIn()) {
                Hexa.actionResolver.submitScore(bestScore, Vars.currentLeaderboard());
            }
        }
        // Stars and player type are stored on every game over, not only on a new best, and all
        // puts are flushed together.
        Vars.prefs.putInteger("stars", starsScore);
        Vars.prefs.putInteger("type", Vars.selectedPlayerType);
        Vars.prefs.flush();
        
        // Switching currentScene makes the next render draw the intro; the old mainScene stays
        // allocated until startMain or dispose replaces it.
        currentScene = Scene.Intro;
        introScene.setCurScoreGUI(currentScore);
        introScene.setBestScoreGUI(bestScore);
        introScene.setStarsScoreGUI(starsScore);
        introScene.showIntro();
    }
    
    public void resize(int w, int h) {
        // Kept globally because startMain sizes each new MainScene from these values.
        Vars.ScreenWidth = w;
        Vars.ScreenHeight = h;
        if (mainScene != null) {
            mainScene.resize(w, h);
        }
        if (introScene != null) {
            introScene.resize(w, h);
        }
    }

    public void updateScore(int figPoints) {
        currentScore += figPoints;
    }
    
    public void updateStars(int starsCount) {
        starsScore += starsCount;
    }

    public void onRewarded(int starsCount) {
        // if play ad for revive set rewardedVideoContinue
        if (Vars.freeVideoToReviveRequested) {
            Vars.freeVideoToReviveRequested = false;
            rewardedVideoContinue = true;
        } else {
            // rewarded for video ad
            updateStars(starsCount);
            introScene.setStarsScoreGUI(starsScore);
            saveStars();
        }
    }
    
    public boolean spendStars(int starsCount) {
        boolean starsSpent = false;
        // Spends nothing and returns false when the balance is short; 5 stars against a cost of 7
        // leaves 5.
        if (starsScore >= starsCount) {
            starsScore -= starsCount;
            starsSpent = true;
            saveStars();
            introScene.setStarsScoreGUI(starsScore);
        }
        
        return starsSpent;
    }
    
    public void saveStars() {
        Vars.prefs.putInteger("stars", starsScore);
        Vars.prefs.flush();
    }
    
    // on RewardedVideo Ad Loaded
    public void rewardedVideoAdLoaded() {
        // Visibility follows the resolver's current state, so the button is hidden again if no
        // video is loaded when this runs.
        if (Hexa.actionResolver.isRewardedVideoLoaded()) {
            introScene.gui.buttonRewardedVideo.setVisible(true);
        } else {
            introScene.gui.buttonRewardedVideo.setVisible(false);
        }
    }
    
    public enum Scene {
        Intro,
        Main,
        GameOver
    }

}
