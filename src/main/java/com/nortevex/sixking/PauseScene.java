/*
 * Builds a pause overlay: a separate stage holding a full-screen table with a PAUSED label and a
 * play button, hidden until pause is called. pause shows the table and sends input to this stage;
 * resume, also run by the play button, hides it and clears the flag but does not change the input
 * processor. render acts with the raw frame delta, and dispose frees the stage and both button
 * textures, which this class creates.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PauseScene {
    
    Table tablePause;
    
    public Stage guiStage;
    
    /**
     * Guards pause and resume so a repeated call does nothing.
     */
    public boolean isPaused;

    Texture textureUp, textureDown;
    
    public PauseScene() {

        Viewport viewport = new FillViewport(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);
        guiStage = new Stage(viewport);
        viewport.update(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);

        tablePause = new Table();
        tablePause.setDebug(true, true);
        guiStage.addActor(tablePause); //ссылка на guiStage
        tablePause.center();
        // Filling the whole stage lets center() place the contents at the screen centre.
        tablePause.setFillParent(true);
        tablePause.row();

        //создаем текст PAUSED
        Label.LabelStyle style = new Label.LabelStyle(Fonts.font1, Color.GRAY);
        Label pausedText = new Label("PAUSED", style);

        //размещаем в таблице и делаем невидимым
        tablePause.add(pausedText).align(Align.center).pad(50);
        // The table starts hidden; only pause makes it visible.
        tablePause.setVisible(false);
        //отступ между текстом и кнопокй
        tablePause.row().padBottom(350);
        textureUp = new Texture("pause/1_a.png");
        textureDown = new Texture("pause/1_b.png");
        // Each texture is wrapped in an Image only to get a drawable; the textures themselves are
        // freed in dispose.
        Drawable drawableUp = new Image(textureUp).getDrawable();
        Drawable drawableDown = new Image(textureDown).getDrawable();
        //создаем кнопку PAUSE/PLAY
        ImageButton buttonPlay = new ImageButton(drawableUp, drawableDown);
        //размеры кнопки
        buttonPlay.setSize(256, 256);
        //в ней листнер на обработку касания
        buttonPlay.addListener(new InputListener() {

            //Метод для  нажатия
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                resume();
                return true;
            }

        });

        // The cell size, not the earlier setSize, is what the table uses when laying out the
        // button.
        tablePause.add(buttonPlay).size(256, 256);
        
    }
    
    public void pause() {
        if (!isPaused) {
            System.out.println("Pause");
            isPaused = true;
            tablePause.setVisible(true);
            Gdx.input.setInputProcessor(guiStage);
        }
    }
    
    public void resume() {
        if (isPaused) {
            System.out.println("Resume");
            isPaused = false;
            tablePause.setVisible(false);
        }
    }
    
    public void render() {
        float delta = Gdx.graphics.getRawDeltaTime();
        guiStage.act(delta);
        guiStage.draw();
    }

    public void resize(int w, int h) {
        guiStage.getViewport().update(w, h);
    }

    public void dispose() {
        guiStage.dispose();
        textureUp.dispose();
        textureDown.dispose();
    }

}
