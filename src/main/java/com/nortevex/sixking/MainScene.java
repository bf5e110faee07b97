/*
 * Runs one play session of a falling-player game on a Box2D world. The constructor builds the
 * world, the game stage and a GUI stage holding score labels, a pause menu and a revive panel.
 * start() must then be called to create the player, lay the first batch of figures and route
 * input. Each render() frame moves the camera with the player, draws both stages and particle
 * effects, steps physics at a fixed rate, lays new figures below as the player descends, detects
 * falls off the sides and removes destroyed or far-away figures. Pause, resume and the revive
 * panel share isPaused, isGameOver and the choice between the multiplexer and the GUI stage as
 * input processor, while scores and stars pass through Hexa.GameManager into the labels.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.LinkedList;

public class MainScene {
    /**
     * Set by showContinue and cleared by start. While true, render stops stepping physics and
     * acting the game stage, and pause() refuses to open the menu.
     */
    public boolean isGameOver;

    /**
     * Toggled only by pause() and resume(). While true the game stage and physics are frozen, but
     * the GUI stage keeps acting.
     */
    public boolean isPaused;


    /**
     * Null until start(); render does nothing at all before then, since every step reads the
     * player's body position.
     */
    GameObject player;

    /**
     * Star cost of each revive, indexed by Vars.revivedCount: the first revive costs 30, the
     * second 60 and the third 90.
     */
    int [] revivePrices = new int[] {30,60,90};

    /**
     * Every figure whose body has not yet been destroyed; render walks it each frame and
     * buildBatch appends to it.
     */
    LinkedList<GameObject> figures = new LinkedList<GameObject>();

    /**
     * How far in world units the player may fall off the side before the revive panel opens or the
     * session ends; interstitial ads are tried 8 units earlier, at 16.
     */
    float maxFallDistance = 24;

    /**
     * Y where the current fall began, with 0 meaning not falling. render uses it both as the
     * fall's origin and as a flag that keeps figures frozen during a fall.
     */
    float startFallingPos = 0;

    int countX = 5; // ширина в фигурах
    int batchSize = 32; // высота верхнего слоя в фигурах

    /**
     * Occupancy grid of the batch being built, 0 for free and 1 for taken, indexed [column][row];
     * buildBatch clears and refills it for every batch.
     */
    int[][] map = new int[countX][batchSize];

    int startY = batchSize;
    /**
     * With batchSize 32 the player starts at y 33.5, just above the highest row index of the first
     * batch, which is laid at offset 0.
     */
    float playerStartY = (startY+1.5f);

    /**
     * Vertical offset of the next batch: 0 before the first one, then lowered by batchSize after
     * each, so batches go at 0, -32, -64 and so on. render also reads 0 as no batch built yet.
     */
    float currentY = 0;
    /**
     * Figures within this vertical distance of the player are unfrozen each frame unless a fall is
     * under way.
     */
    float freezeDelta = 8;
    /**
     * Figures to drop from the list after the per-frame walk, collected separately so the
     * LinkedList is not changed while it is being iterated.
     */
    LinkedList<GameObject> removed = new LinkedList<GameObject>();

    /**
     * Input route during play, holding the game stage and then the GUI stage once start() has run;
     * the pause menu and the revive panel replace it with guiStage alone.
     */
    InputMultiplexer multiplexer = new InputMultiplexer();
    /**
     * Price shown on the star revive button; showContinue reloads it from revivePrices before the
     * panel opens.
     */
    int revivePriceNow = revivePrices[0];
    /**
     * Time in milliseconds of the last back/escape toggle, used to debounce a held key.
     */
    long lastEscTime = 0;

    /**
     * Limits interstitial attempts to one per fall; it is rearmed when a new fall begins.
     */
    boolean interstitialHandled = false;

    /**
     * Simulated time not yet consumed by fixed physics steps, carried from frame to frame by
     * doPhysicsStep.
     */
    private float accumulator = 0;


    World world;
    Box2DDebugRenderer debugRenderer;
    public Stage stage;
    OrthographicCamera camera;

    public Stage guiStage;
    //GUI
    Image overlay;
    Label starsScoreLabel;
    Label bestScoreLabel;
    Label curScoreLabel;
    ImageButton buttonPause;
    Label pausedText;
    ImageButton buttonBack;
    ImageButton buttonDayNight;
    ImageButton buttonMuteUnmute;
    ImageButton buttonPlay;
    Table tableContinue;
    ImageButton buttonRewardedVideoContinue;
    Stack reviveCoinsStack;
    Label revivePriceText;
    ImageButton buttonContinue;


    /**
     * Builds the world, the game stage on a FillViewport and the GUI stage with every widget. The
     * pause menu and revive panel start hidden, and the star and best-score labels are filled from
     * the GameManager at the end. The player and figures are created in start(), not here.
     */
    public MainScene()
    {
        // Box2D natives must be loaded before the World below is created.
        Box2D.init();
        // Gravity points down; the second argument lets resting bodies sleep.
        world = new World(new Vector2(0, -9.8f), true);
        debugRenderer = new Box2DDebugRenderer();

        stage = new Stage();

        Viewport viewport = new FillViewport(Constants.MAIN_VIEWPORT_WIDTH, Constants.MAIN_VIEWPORT_HEIGHT);
        stage.setViewport(viewport);

        // The camera comes from the game stage, so moving it in render scrolls everything that
        // stage draws.
        camera = (OrthographicCamera)stage.getCamera();

        // Both particle effects are started once here. Later, explode and the contact listener
        // restart them with reset(), and render draws each one only until it completes.
        Effects.effectTouch.start();
        Effects.effectExplode.start();

        viewport = new FillViewport(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);
        guiStage = new Stage(viewport);

        // The GUI viewport is sized to its own world dimensions up front; resize later updates it
        // with the real screen size.
        guiStage.getViewport().update(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);

        // Overlay to dim the image
        overlay = new Image(Textures.guiAtlas.findRegion("overlay"));
        overlay.setVisible(false);
        overlay.setSize(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);

        // Alpha 0.8 lets the game show faintly behind the pause menu and the revive panel.
        overlay.setColor(1, 1, 1, 0.80f);
        guiStage.addActor(overlay);


        Label.LabelStyle style = new Label.LabelStyle(Fonts.font1, Color.WHITE);

        // Four full-screen tables overlap, each anchoring its content to a different edge, so the
        // star counter, the score columns, the divider and the pause button are placed
        // independently.
        Table tableVerticalCenter = new Table();
        Table tableScoreDivider = new Table();
        Table tableTopLeft = new Table();
        Table tableTopRight = new Table();

        guiStage.addActor(tableVerticalCenter);
        guiStage.addActor(tableScoreDivider);
        guiStage.addActor(tableTopLeft);
        guiStage.addActor(tableTopRight);

        tableVerticalCenter.top().pad(100);
        tableScoreDivider.top().pad(100);
        tableTopLeft.top().left();
        tableTopRight.top().right().padRight(40).padTop(200);

        tableVerticalCenter.setFillParent(true);
        tableScoreDivider.setFillParent(true);
        tableTopLeft.setFillParent(true);
        tableTopRight.setFillParent(true);



        Image star = new Image(Textures.guiAtlas.findRegion("Star1"));

        tableTopLeft.add(star).size(92,93).padTop(210).padLeft(60);
        tableTopLeft.row();


        starsScoreLabel = new Label("0", style);
        starsScoreLabel.setColor(Color.GRAY);
        tableTopLeft.add(starsScoreLabel).align(Align.center).padLeft(60);


        // -----------------------------------------------------------------------
        tableVerticalCenter.row();


        // BEST and NOW share a row, pushed apart by the 50-unit paddings. The values sit in the
        // row below with matching padding, so each number lines up under its caption.
        Label.LabelStyle styleCap = new Label.LabelStyle(Fonts.font1, Color.DARK_GRAY);
        Label bestScoreText = new Label("BEST",styleCap);
        tableVerticalCenter.add(bestScoreText).align(Align.center).padTop(100).padRight(50);
        Label curScoreText = new Label("NOW",styleCap);
        tableVerticalCenter.add(curScoreText).align(Align.center).padTop(100).padLeft(50);

        tableVerticalCenter.row();


        bestScoreLabel = new Label("0", style);
        bestScoreLabel.setColor(Color.DARK_GRAY);
        tableVerticalCenter.add(bestScoreLabel).align(Align.center).padTop(20).padRight(50);

        curScoreLabel = new Label("0", style);
        curScoreLabel.setColor(Color.DARK_GRAY);
        tableVerticalCenter.add(curScoreLabel).align(Align.center).padTop(20).padLeft(50);

        // The divider has its own table with the same top padding, so its placement does not
        // depend on the score columns' layout.
        Image scoreDivImage = new Image(Textures.guiAtlas.findRegion("ScoreBreak2"));
        scoreDivImage.setColor(Color.DARK_GRAY);

        tableScoreDivider.add(scoreDivImage).padTop(100);

        tableTopRight.row();


        // PauseButton

        Drawable imageUp = new Image(Textures.guiAtlas.findRegion("pause_v1")).getDrawable();

        // Create the image button
        buttonPause = new ImageButton(imageUp, imageUp);
        buttonPause.center();


        buttonPause.setSize(128, 128);

        // A tap toggles between pause() and resume(). The button receives input in both states
        // because guiStage is a processor either way.
        buttonPause.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!isPaused)
                {

                    pause();
                }
                else
                {
                    resume();
                }

                return true;
            }
        });

        // The table cell size sets the button's final size once the table lays out.
        tableTopRight.add(buttonPause).size(128, 128);

        pausedText = new Label("PAUSED",style);
        pausedText.setColor(Color.RED);
        guiStage.addActor(pausedText);
        // Placed once from the label's current size, 300 units above the screen center.
        centerWidgetWithOffset(pausedText,0, 300);


        // BackButton
        Drawable imageUpBack = new Image(Textures.guiAtlas.findRegion("2_a")).getDrawable();

        // Create the image button
        buttonBack = new ImageButton(imageUpBack, imageUpBack);
        buttonBack.setSize(350, 350);

        // Ends the session through the GameManager's game-over path that also handles ads.
        buttonBack.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Hexa.GameManager.gameOverAndAds();
                return true;
            }
        });

        guiStage.addActor(buttonBack);
        // centerButtonWithOffset reads the size set just above, so setSize has to come first.
        centerButtonWithOffset(buttonBack,0,0);


        // Dark/Day
        Drawable dayUp = new Image(Textures.guiAtlas.findRegion("b1a_a")).getDrawable();
        Drawable dayDown = new Image(Textures.guiAtlas.findRegion("b1a_b")).getDrawable();

        Drawable nightUp = new Image(Textures.guiAtlas.findRegion("b2_a")).getDrawable();
        Drawable nightDown = new Image(Textures.guiAtlas.findRegion("b2_b")).getDrawable();

        // The button shows the day pair while dark theme is on and the night pair otherwise, both
        // here and after every toggle below.
        if(Vars.useDarkTheme)
        {
            buttonDayNight = new ImageButton(dayUp, dayDown);
        }
        else
        {
            buttonDayNight = new ImageButton(nightUp, nightDown);
        }

        buttonDayNight.setSize(350, 350);

        buttonDayNight.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The setting is flipped and saved first. Then the button's style drawables are
                // swapped in place, which changes its look without building a new button.
                Vars.useDarkTheme = !Vars.useDarkTheme;
                Hexa.GameManager.saveTheme();

                if (Vars.useDarkTheme) {
                    buttonDayNight.getStyle().imageUp = dayUp;
                    buttonDayNight.getStyle().imageDown = dayDown;
                }
                else
                {
                    buttonDayNight.getStyle().imageUp = nightUp;
                    buttonDayNight.getStyle().imageDown = nightDown;
                }

                return false;
            }
        });

        guiStage.addActor(buttonDayNight);
        centerButtonWithOffset(buttonDayNight,-230, -230);




        // Mute/Unmute

        Drawable unmuteUp = new Image(Textures.guiAtlas.findRegion("b4_a")).getDrawable();
        Drawable unmuteDown = new Image(Textures.guiAtlas.findRegion("b4_b")).getDrawable();

        Drawable muteUp = new Image(Textures.guiAtlas.findRegion("b5_a")).getDrawable();
        Drawable muteDown = new Image(Textures.guiAtlas.findRegion("b5_b")).getDrawable();

        // Likewise, the mute pair shows while sound is muted and the unmute pair otherwise.
        if(Vars.muteSound)
        {
            buttonMuteUnmute = new ImageButton(muteUp, muteDown);
        }
        else
        {
            buttonMuteUnmute = new ImageButton(unmuteUp, unmuteDown);
        }

        buttonMuteUnmute.setSize(350, 350);

        buttonMuteUnmute.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Vars.muteSound = !Vars.muteSound;
                Hexa.GameManager.saveMute();

                if (Vars.muteSound) {
                    buttonMuteUnmute.getStyle().imageUp = muteUp;
                    buttonMuteUnmute.getStyle().imageDown = muteDown;
                }
                else
                {
                    buttonMuteUnmute.getStyle().imageUp = unmuteUp;
                    buttonMuteUnmute.getStyle().imageDown = unmuteDown;
                }
                return false;
            }
        });

        guiStage.addActor(buttonMuteUnmute);


        // Day/night and mute sit 230 units left and right of center, both 230 below it. Play sits
        // lower at -460, and back is at the center.
        centerButtonWithOffset(buttonMuteUnmute,230, -230);


        //---- Resume button
        Drawable playUp = new Image(Textures.guiAtlas.findRegion("1_a")).getDrawable();

        // Create the image button
        buttonPlay = new ImageButton(playUp, playUp);
        buttonPlay.setSize(350, 350);

        buttonPlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Acts on the scene stored in Hexa.GameManager.mainScene, not necessarily on this
                // instance.
                Hexa.GameManager.mainScene.resume();

                return true;
            }
        });

        guiStage.addActor(buttonPlay);
        centerButtonWithOffset(buttonPlay,0, -460);



        // All pause-menu widgets start hidden; pause() shows them together.
        setPauseVisible(false);


        // The revive panel holds a heading, the rewarded-video button, the star-price button, and
        // a bottom row with home and restart. Each full row spans two columns, so the last two
        // buttons sit side by side.
        tableContinue = new Table();
        Table tableContinueInner = new Table();
        tableContinue.setFillParent(true);
        tableContinue.center();


        guiStage.addActor(tableContinue);
        tableContinue.setVisible(false);

        tableContinue.row();

        tableContinue.add(tableContinueInner).padTop(150);

        Image reviveImg = new Image(Textures.guiAtlas.findRegion("ReviveText"));
        reviveImg.setSize(493, 85);

        tableContinueInner.add(reviveImg).pad(30).colspan(2);
        tableContinueInner.row();

        // revive by video

        Drawable rvUp = new Image(Textures.guiAtlas.findRegion("FreeVids")).getDrawable();
        Drawable rvDown = new Image(Textures.guiAtlas.findRegion("FreeVids_a")).getDrawable();

        buttonRewardedVideoContinue = new ImageButton(rvUp, rvDown);
        buttonRewardedVideoContinue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Only the flag is set here; the revive itself happens wherever
                // Vars.freeVideoToReviveRequested is read after the video. Without a loaded video
                // the player gets a toast and the panel stays open.
                if (Hexa.actionResolver.isRewardedVideoLoaded()) {
                    Vars.freeVideoToReviveRequested = true; // флаг, что нужно продолжить игру по завершению рекламы
                    Hexa.actionResolver.showRewardedVideo();
                } else {
                    Hexa.actionResolver.debugToast("There is no video available yet. Please try in a couple of seconds or later.");
                }
            }
        });

        buttonRewardedVideoContinue.setSize(608, 224);

        tableContinueInner.add(buttonRewardedVideoContinue).size(608, 224).padTop(120).colspan(2);

        // plus coins flow

        reviveCoinsStack = new Stack();

        tableContinueInner.row();


        Label.LabelStyle styleReviveScore = new Label.LabelStyle(Fonts.font5, Color.WHITE);
        revivePriceText = new Label("" + revivePriceNow, styleReviveScore );
        // The price label takes no touches, so it does not intercept taps meant for the pay button
        // beneath it in the stack.
        revivePriceText.setTouchable(Touchable.disabled);

        Container costLabelContainer = new Container(revivePriceText);
        costLabelContainer.center().padRight(90);
        costLabelContainer.setFillParent(true);

        Drawable pay = new Image(Textures.guiAtlas.findRegion("Pay")).getDrawable();
        Drawable pay_a = new Image(Textures.guiAtlas.findRegion("Pay_a")).getDrawable();


        buttonContinue = new ImageButton(pay,pay_a);
        buttonContinue.setSize(608, 227);
        // The click listener is on the whole stack, so a tap on the button or on its price label
        // both count. The revive starts only when spendStars reports that the stars were paid.
        reviveCoinsStack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Hexa.GameManager.spendStars(revivePriceNow)) {
                    Hexa.GameManager.startContinue();
                }

            }
        });
        reviveCoinsStack.add(buttonContinue);
        reviveCoinsStack.add(costLabelContainer);
        tableContinueInner.add(reviveCoinsStack).align(Align.center).size(608, 227).padTop(120).colspan(2);
        tableContinueInner.row().padTop(30);


        // plus finish game
        Drawable home = new Image(Textures.guiAtlas.findRegion("Home2")).getDrawable();
        Drawable home_a = new Image(Textures.guiAtlas.findRegion("Home2_a")).getDrawable();



        ImageButton buttonBackHome =  new ImageButton(home,home_a);
        buttonBackHome.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hiding the panel first also hands input back to the multiplexer before the
                // GameManager ends the session.
                hideContinue();
                Hexa.GameManager.gameOverAndAds();
            }
        });
        buttonBackHome.setSize(400, 209);
        tableContinueInner.add(buttonBackHome).size(400, 209).padTop(120).padRight(20);

        Drawable again = new Image(Textures.guiAtlas.findRegion("Restart")).getDrawable();
        Drawable again_a = new Image(Textures.guiAtlas.findRegion("Restart_a")).getDrawable();

        ImageButton buttonRestart =  new ImageButton(again,again_a);
        buttonRestart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Играем заново.
                hideContinue();
                Hexa.GameManager.gameOverAndRestart();

            }
        });
        buttonRestart.setSize(400, 209);
        tableContinueInner.add(buttonRestart).size(400, 209).padTop(120).padLeft(20);

        createCollisionListener();

        // Labels start with the stored star count and best score; the current score is set in
        // start().
        setStarsScoreGUI(Hexa.GameManager.starsScore);
        setBestScoreGUI(Hexa.GameManager.bestScore);
    }

    /**
     * Opens the revive panel: it marks the game over, hides the pause button and picks the next
     * revive's price from revivePrices by revivedCount, so revivedCount 1 gives 60. The video
     * option is hidden on the third revive (revivedCount 2). Input goes to guiStage alone, so the
     * game stage gets no touches until hideContinue.
     */
    public void showContinue() { // Завершение игры
        isGameOver = true;

        buttonPause.setVisible(false);
        overlay.setVisible(true);
        buttonRewardedVideoContinue.setVisible(true);

        // With revivedCount at 3 or more the previous price is kept; render does not open the
        // panel in that case.
        if(Vars.revivedCount<revivePrices.length) {
            revivePriceNow = revivePrices[Vars.revivedCount];
        }

        if(Vars.revivedCount == 2){
            buttonRewardedVideoContinue.setVisible(false);
        }

        if(!Vars.adsRemoved) {
            // A static interstitial is preloaded here; render shows it during a later fall when
            // revivedCount is 1.
            Hexa.actionResolver.loadStaticInterstital();
        }

        revivePriceText.setText("" + revivePriceNow);
        tableContinue.setVisible(true);
        Gdx.input.setInputProcessor(guiStage);

    }

    /**
     * Closes the revive panel and restores play input; isGameOver is left as it is.
     */
    public void hideContinue() {

        buttonPause.setVisible(true);
        overlay.setVisible(false);
        tableContinue.setVisible(false);

        Gdx.input.setInputProcessor(multiplexer);
    }


    /**
     * Shows or hides every pause-menu widget and the dimming overlay together; the pause button
     * itself is left alone.
     */
    public void setPauseVisible(boolean vis)
    {
        overlay.setVisible(vis);
        buttonDayNight.setVisible(vis);
        buttonMuteUnmute.setVisible(vis);
        buttonBack.setVisible(vis);
        buttonPlay.setVisible(vis);
        pausedText.setVisible(vis);

    }



    /**
     * Places the widget so its center lands at the GUI viewport center plus the offset: x =
     * width/2 - widgetWidth/2 + offx. A 350-wide button with offx -230 therefore starts 405 units
     * left of center. It reads the current size, so it must run after that size is set.
     */
    void centerWidgetWithOffset(Widget widget, int offx, int offy) {
        widget.setPosition(
                Constants.INTRO_VIEWPORT_WIDTH / 2 - widget.getWidth() / 2 + offx,
                Constants.INTRO_VIEWPORT_HEIGHT / 2 - widget.getHeight() / 2 + offy);
    }

    /**
     * Uses the same arithmetic for buttons. A separate overload is needed because scene2d's Button
     * is a Table, not a Widget.
     */
    void centerButtonWithOffset(Button widget, int offx, int offy) {
        widget.setPosition(
                Constants.INTRO_VIEWPORT_WIDTH / 2 - widget.getWidth() / 2 + offx,
                Constants.INTRO_VIEWPORT_HEIGHT / 2 - widget.getHeight() / 2 + offy);
    }



    /**
     * Does nothing when already paused or after the game is over, so the pause menu never opens
     * over the revive panel. Otherwise the menu shows and input goes to guiStage alone, cutting
     * off the game stage until resume.
     */
    public void pause()
    {

        if(!isPaused && !isGameOver)
        {
            isPaused = true;
            setPauseVisible(true);
            Gdx.input.setInputProcessor(guiStage);
        }

    }

    /**
     * Only undoes a pause: when not paused it does nothing.
     */
    public void resume()
    {
        if(isPaused)
        {
            isPaused = false;
            setPauseVisible(false);
            Gdx.input.setInputProcessor(multiplexer);
        }

    }


    /**
     * Runs one frame in this order: camera follow, stage drawing, effects, physics step, batch
     * building, fall detection, figure cleanup, then the back-key check. A long fall returns early
     * and skips cleanup and the key check for that frame.
     */
    public void render() {
        // The raw, unsmoothed frame time drives both the stages and the physics accumulator.
        float delta = Gdx.graphics.getRawDeltaTime();

        if (player != null) {
            // The camera tracks only the player's height and sits 2 units below it, so the player
            // appears 2 units above the view's vertical center.
            camera.position.y = player.body.getPosition().y - 2;
            camera.update();

            // The game stage is drawn every frame but animated only during play, so paused or
            // game-over scenes freeze in place.
            if (!isPaused && !isGameOver) {
                stage.act(delta);
            }

            stage.draw();

            guiStage.act(delta);
            guiStage.draw();

            // The batch is opened when the touch effect is running and the game is not paused, or
            // when the explosion is running. Once it is open, each unfinished effect is updated
            // and drawn.
            if ((!isPaused && !Effects.effectTouch.isComplete()) || !Effects.effectExplode.isComplete())
            {
                stage.getBatch().begin();
                if (!Effects.effectTouch.isComplete()) {
                    // Effects advance by the smoothed delta, unlike the stages and physics.
                    Effects.effectTouch.update(Gdx.graphics.getDeltaTime());
                    Effects.effectTouch.draw(stage.getBatch());
                }

                if (!Effects.effectExplode.isComplete()) {
                    Effects.effectExplode.update(Gdx.graphics.getDeltaTime());
                    Effects.effectExplode.draw(stage.getBatch());
                }
                stage.getBatch().end();
            }

            if (!isPaused && !isGameOver)
            {

                // Physics is stepped after drawing, so each frame shows the state from the
                // previous step.
                doPhysicsStep(delta);
            }

            if (Constants.DEBUG_RENDER) {
                debugRenderer.render(world, camera.combined);
            }

            float posY = player.body.getPosition().y;

            // Example with batchSize 32: after start, currentY is -32 and the player is at 33.5,
            // 65.5 away, so nothing is built. Once the player drops below y 32, the gap falls
            // under 64; a batch is laid at -32 and currentY becomes -64. The next batch follows
            // when the player passes y 0, which keeps about two batches ready below the player.
            if (currentY != 0 && Math.abs(posY - currentY) < batchSize * 2) // первый батч построен в start
            {
                buildBatch();
            }

            // проверяем условие окончания игры - падение вниз.

            if (player.body.getPosition().x < -1 || player.body.getPosition().x > 8) // Падаем ?
            {
                // Being outside x -1..8 counts as falling. The first such frame records the
                // starting height, starts the fall sound and rearms the interstitial.
                if (startFallingPos == 0) {
                    startFallingPos = player.body.getPosition().y; // запомним откуда начали падать
                    Sounds.playFall();
                    interstitialHandled = false;
                }

                // Once the fall exceeds 16 units (maxFallDistance 24 minus 8) and ads are on, one
                // interstitial is tried per fall. After the first revive it is the preloaded
                // static one; otherwise a regular one is shown, but only when restartCount is
                // even. If neither case applies, the flag stays false and the check repeats each
                // frame.
                if ((Math.abs(player.body.getPosition().y - startFallingPos) > maxFallDistance-8) && !Vars.adsRemoved && !interstitialHandled) {
                    if (Vars.revivedCount == 1) {
                        Hexa.actionResolver.showStaticInterstital();
                        interstitialHandled = true;
                    } else if (Hexa.GameManager.restartCount % 2 == 0) { // только при четных рестартах
                        Hexa.actionResolver.showInterstital();
                        interstitialHandled = true;
                    }
                }

                // Past 24 units the fall ends the run. With fewer than three revives used, the
                // revive panel opens; otherwise the session ends through the GameManager and the
                // game-over sound plays.
                if (Math.abs(player.body.getPosition().y - startFallingPos) > maxFallDistance)
                    {
                    Sounds.stopPlayFall();
                    if(Vars.revivedCount<3)
                    {
                        // showContinue sets isGameOver, so the screen is set up once, not on every
                        // frame that the stopped player stays past the limit.
                        if (!isGameOver) {
                            showContinue();
                        }
                    }
                    else
                    {
                        Hexa.GameManager.gameOver();
                        Sounds.playGameOver();
                    }


                    // Returning here skips figure cleanup and the back-key check for as long as
                    // the player stays past the limit.
                    return;
                }
            }
            else
            {
                // Once the player is back within x -1..8, the fall is cancelled, so the next fall
                // measures from scratch.
                startFallingPos = 0;
            }

            // Cleared first, so figures dropped in earlier frames are not removed again.
            removed.clear();

            // Figures without a body are skipped. Destroyed ones are exploded, scored and removed.
            // Nearby ones are unfrozen. Far-away ones that drifted out sideways are destroyed
            // silently, without score.
            for (GameObject go : figures) {
                if (go.body != null) {
                    if (go.isDestroyed) {
                        // The explosion is placed from the body position before destroyBody
                        // frees the body.
                        explode(go.body.getPosition().x + go.width / 2, go.body.getPosition().y + go.height / 2);
                        world.destroyBody(go.body);

                        // The explosion emitter is tinted with the figure's color. explode above
                        // has already restarted the effect, so the tint applies before its next
                        // draw.
                        float[] colors = new float[]{go.getColor().r, go.getColor().g, go.getColor().b};
                        Effects.effectExplode.getEmitters().get(0).getTint().setColors(colors);

                        go.body = null;
                        removed.add(go);

                        // increase scores

                        updateScore(go.figure.occupies.length / 2);

                        // The score above is one point per cell, since occupies holds x,y pairs: a
                        // four-cell figure has eight values and scores 4. A figure carrying a star
                        // also adds one star.
                        if (go.hasStars) {
                            Sounds.playCollected();
                            updateStars(1);
                        }

                        Sounds.playPop(); // всегда

                        // Skips the freeze check below, since the body is already gone.
                        continue;
                    } else {
                        // A figure within 8 units of the player's height is unfrozen only when no
                        // fall is in progress, so figures stay frozen while the player falls past
                        // them.
                        if (Math.abs(go.body.getPosition().y - player.body.getPosition().y) < freezeDelta) // если блоки находятся впереди, будем их разлочивать
                        {
                            if (startFallingPos == 0) // если не на пути к падению
                            {
                                go.unfreeze();
                            }


                            continue;
                        } else // dispose
                            if (Math.abs(go.body.getPosition().y - player.body.getPosition().y) > batchSize && (go.body.getPosition().x < -2 || Math.abs(go.body.getPosition().x) > 10)) {
                                // This cleanup needs both conditions: more than 32 units above or
                                // below the player, and x below -2 or above 10 in magnitude. Such
                                // a figure is marked destroyed and freed here, and earns no score
                                // because the scoring branch above never sees it.
                                go.isDestroyed = true;
                                world.destroyBody(go.body);
                                go.body = null;
                                removed.add(go);
                            }
                    }
                }
            }

            // Removal from the LinkedList happens after the walk; remove(Object) scans the list
            // once for each entry.
            for (GameObject go : removed)
            {
                figures.remove(go);
            }

            // back/escape toggles pause, at most once per 200 ms
            if ((Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {
                long currTime = TimeUtils.millis();
                // Without this gap a held key would flip pause every frame. With 200 ms, a held
                // key still toggles about five times a second.
                if (currTime - lastEscTime > 200) {
                    lastEscTime = TimeUtils.millis();
                    if (!isPaused){
                        pause();
                    } else {
                        resume();
                    }

                }
            }
        }
    }

    /**
     * Adds to the star total through the GameManager and shows the new total.
     */
    public void updateStars(int score)
    {
        Hexa.GameManager.updateStars(score);
        setStarsScoreGUI(Hexa.GameManager.starsScore);

    }

    /**
     * Adds to the current score and shows it. Whenever the current score passes the best, the
     * in-memory best score is raised and its label updated; nothing is saved here.
     */
    public void updateScore(int score)
    {
        Hexa.GameManager.updateScore(score);
        setCurScoreGUI(Hexa.GameManager.currentScore);

        if (Hexa.GameManager.currentScore > Hexa.GameManager.bestScore) {
            Hexa.GameManager.bestScore = Hexa.GameManager.currentScore;
            setBestScoreGUI(Hexa.GameManager.bestScore);
        }

    }


    /**
     * Releases the world, the debug renderer and both stages; the scene is unusable afterwards.
     */
    public void dispose() {
        world.dispose();
        debugRenderer.dispose();
        stage.dispose();
        guiStage.dispose();
    }

    /**
     * Fills a countX by batchSize grid (5 by 32) with figures from the GameManager's container,
     * creating a frozen GameObject for each at column i and height row + currentY. Each pass tries
     * every unused figure once, in container order. If any cell is still empty afterwards, all
     * figures are marked unused, the container is shuffled and another pass fills the remaining
     * gaps, keeping what was already placed. The while loop exits only when no cell is empty, and
     * the method ends by moving currentY down one batch.
     */
    public void buildBatch()
    {

        // h is the highest row index, 31.
        int  h = batchSize-1;

        for(int i = 0; i < countX; i++)
        {
            for(int j = h; j >= 0; j--)
            {
                map[i][j] = 0;
            }

        }

        // Row that earns the batch's single star: a random 0..4 plus 18, so rows 18 to 22. Only
        // the first figure anchored on that row, in any pass, gets the star; if no figure is
        // anchored there, the batch has no star.
        int nextStarFigureY = (int)(Math.random()*5)+20-2;
        int starsAddedInBatch = 0;


        boolean needRefill = true;
        while (needRefill) {

            for (Figure figure : Hexa.GameManager.container.figures) {

                if (!figure.isUsed) {

                    // Scans columns left to right and rows from the top index down for a free
                    // anchor cell.
                    for (int i = 0; i < countX; i++) {
                        for (int j = h; j >= 0; j--) {
                            if (map[i][j] == 0) {
                                boolean fit = true;
                                float[] occupies = figure.occupies;
                                // occupies lists cell offsets as x,y pairs relative to the anchor;
                                // each offset cell must lie inside the grid and be free.
                                for (int k = 0; k < occupies.length / 2; k++) {
                                    int x = (int) occupies[k * 2];
                                    int y = (int) occupies[k * 2 + 1];

                                    // A cell beyond the last column or above row h rejects this
                                    // anchor.
                                    if ((i + x) >= countX || j + y > h)
                                    {
                                        fit = false;
                                        break;
                                    }

                                    if (map[i + x][j + y] == 1) { // занято
                                        fit = false;
                                        break;
                                    }
                                }

                                if (fit) { // add
                                    for (int k = 0; k < occupies.length / 2; k++) {
                                        int x = (int) occupies[k * 2];
                                        int y = (int) occupies[k * 2 + 1];
                                        map[i + x][j + y] = 1;
                                    }


                                    // Marked used so the same figure is not placed again until a
                                    // refill pass resets the flags.
                                    figure.isUsed = true;


                                    // ---

                                    boolean addStar = false;

                                    if (j == nextStarFigureY) {
                                        if (starsAddedInBatch == 0) {
                                            starsAddedInBatch++;
                                            addStar = true;
                                        }
                                    }

                                    // ---

                                    GameObject f = new GameObject(world, figure, i, j + currentY, false, addStar);
                                    f.freeze(); // фигуры всегда рождаются в заморозке
                                    figures.add(f);
                                    // Setting i to countX ends the outer column loop as well, so
                                    // each unused figure is placed at most once per pass, in the
                                    // first free cell found scanning columns left to right and
                                    // rows top down.
                                    i = countX; // выходим из обоих перебирающих циклов
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // проверка, что все клетки удалось заполнить
            needRefill = false;

            for(int i = 0; i < countX; i++)
            {
                for(int j = h; j >= 0; j--)
                {
                    // Any empty cell resets every figure's isUsed and shuffles the container. With
                    // several empty cells this happens once per cell, while needRefill simply
                    // stays true.
                    if (map[i][j] == 0) {
                        for (Figure fr : Hexa.GameManager.container.figures) {
                            fr.isUsed = false;
                        }
                        Hexa.GameManager.container.shuffle();
                        needRefill = true;
                    }
                }
            }

        }


        // The next batch is laid one batchSize lower, directly below this one.
        currentY -= batchSize;
    }

    /**
     * Must run after construction, before render does anything. It clears the game-over flag,
     * shows the current score, creates the player from the selected type at x 2.5 and y 33.5, lays
     * the first batch and points the camera at the player. Play input then goes through the
     * multiplexer, game stage first.
     */
    public void start() {
        isGameOver = false;

        setCurScoreGUI(Hexa.GameManager.currentScore);

        Figure selectedPlayer = Hexa.GameManager.container.players[Vars.selectedPlayerType];
        player = new GameObject(world, selectedPlayer, 2.5f, playerStartY, true, false);

        buildBatch();

        camera.position.x = player.body.getPosition().x;
        camera.position.y = player.body.getPosition().y;

        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(guiStage);

        Gdx.input.setInputProcessor(multiplexer);

    }


    /**
     * Advances the world in fixed TIME_STEP increments. Frame time is clamped to 0.25 s and added
     * to the accumulator; as many whole steps as fit are run, and the remainder carries to the
     * next frame. A 0.4 s hitch therefore simulates only 0.25 s, and a frame shorter than one step
     * may run no step at all.
     */
    private void doPhysicsStep(float deltaTime) {
        // fixed time step
        // max frame time to avoid spiral of death (on slow devices)
        float frameTime = Math.min(deltaTime, 0.25f);
        accumulator += frameTime;
        while (accumulator >= Constants.TIME_STEP) {
            world.step(Constants.TIME_STEP, Constants.VELOCITY_ITERATIONS, Constants.POSITION_ITERATIONS);
            accumulator -= Constants.TIME_STEP;
        }
    }

    /**
     * Both viewports take the real screen size; each FillViewport keeps its own world size and
     * scales to fill the screen.
     */
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        guiStage.getViewport().update(width, height);

    }


    /**
     * Restarts the explosion effect and moves its first emitter to the given world point. Only one
     * explosion shows at a time, since each call restarts the same effect.
     */
    public void explode(float x, float y)
    {
        Effects.effectExplode.reset();
        Effects.effectExplode.getEmitters().first().setPosition(x, y);
    }


    /**
     * Registers the world's contact listener; only beginContact does any work.
     */
    private void createCollisionListener() {
        world.setContactListener(new ContactListener() {

            @Override
            public void beginContact(Contact contact) {

                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();

                // Each fixture's user data is expected to be a GameObject. If fixture A's object
                // is not the player, fixture B's is checked, and contacts without the player are
                // ignored. A null user data throws here.
                GameObject go = (GameObject)fixtureA.getUserData();
                if (!go.isPlayer) {
                    go = (GameObject)fixtureB.getUserData();
                }

                if (go.isPlayer) { // Code to be ran when particular bodies collide
                    // only the first contact point is used
                    if (contact.getWorldManifold().getNumberOfContactPoints() > 0) {

                        // On each contact the player begins, the touch effect restarts at the
                        // first contact point and a touch sound plays.
                        Effects.effectTouch.reset();
                        Effects.effectTouch.getEmitters().first().setPosition(
                                contact.getWorldManifold().getPoints()[0].x,
                                contact.getWorldManifold().getPoints()[0].y);

                        Sounds.playTouch();
                    }

                }
            }

            @Override
            public void endContact(Contact contact) {

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        });
    }


    /**
     * These label setters only display the number passed in; they change no stored score.
     */
    public void setBestScoreGUI(int score){
        bestScoreLabel.setText("" + score);
    }

    public void setCurScoreGUI(int score){
        curScoreLabel.setText("" + score);
    }

    public void setStarsScoreGUI(int score){
        starsScoreLabel.setText("" + score);
    }

}
