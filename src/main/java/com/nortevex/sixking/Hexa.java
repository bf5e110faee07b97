/*
 * Application entry point that keeps the GameManager and the platform ActionResolver in static
 * fields, so scenes and objects reach them globally, and forwards lifecycle and ad callbacks to
 * the manager. The resolver is set in the constructor, before create builds the manager that uses
 * it.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.ApplicationAdapter;

public class Hexa extends ApplicationAdapter {

    public static GameManager GameManager;
    public static ActionResolver actionResolver;
    
    public Hexa(ActionResolver res) {
        actionResolver = res;
    }

    @Override
    public void create() {
        GameManager = new GameManager();

    }

    @Override
    public void render() {
        GameManager.render();
    }
    
    @Override
    public void dispose() {
        GameManager.dispose();
    }
    
    @Override
    public void resize(int width, int height) {
        GameManager.resize(width, height);
    }
    
    public void onRewarded(int starsCount) {
        GameManager.onRewarded(starsCount);
    }

    public void rewardedVideoAdLoaded() {
        GameManager.rewardedVideoAdLoaded();
    }
}
