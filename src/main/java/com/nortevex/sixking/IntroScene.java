/*
 * Holds the menu screen: a stage in a fill viewport whose widgets IntroGUI builds and whose labels
 * GameManager updates through the setters. showIntro shows or hides the banner by the ad-removal
 * flag, sets the video button's visibility, refreshes the GUI and makes this stage the input
 * target, so it is called each time the menu returns. render draws the stage and handles the back
 * key.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class IntroScene {

    /**
     * Time of the last handled back press, in milliseconds.
     */
    long lastEscTime = 0;

    Viewport viewport = new FillViewport(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);
    Stage stage = new Stage(viewport);
    
    IntroGUI gui;
    
    public IntroScene() {

        viewport.update(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);

        gui = new IntroGUI();
        gui.build(this);

    }

    public void setBestScoreGUI(int best) {

        gui.bestScoreLabel.setText("" + best);
    }
    
    public void setCurScoreGUI(int score) {

        gui.curScoreLabel.setText("" + score);
    }

    public void setStarsScoreGUI(int stars) {
        
        gui.starsScoreLabel.setText("" + stars);
    }

    
    public void showIntro() {
        if (!Vars.adsRemoved) {
            Hexa.actionResolver.showBanner();
        } else {
            Hexa.actionResolver.hideBanner();
        }
        if (Hexa.actionResolver.isRewardedVideoLoaded()) {
            gui.buttonRewardedVideo.setVisible(true);
        } else {
            gui.buttonRewardedVideo.setVisible(false);
        }
        gui.updateGUI();
        // Taking input here hands touches back to the menu after the main scene had them.
        Gdx.input.setInputProcessor(stage);
    }

    
    public void render() {
        
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        
        // Reacts to Android BACK or Escape; presses closer than 200 ms apart are ignored so
        // one held key does not act every frame.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {


            long currTime = TimeUtils.millis();
            if (currTime - lastEscTime > 200) {
                lastEscTime = TimeUtils.millis();

                // Back first closes the skin selector if it is open; only otherwise does it quit
                // the app.
                if (gui.isSkinSelectShown) {
                    gui.hideSkins();
                } else {
                    Gdx.app.exit();
                }
            }
        }

    }
    
    public void dispose() {
        stage.dispose();
    }
    
    public void resize(int w, int h) {
        // FillViewport keeps the intro aspect ratio and crops whatever does not fit the screen.
        stage.getViewport().update(w, h);
    }
}
