/*
 * Builds and drives the libGDX scene2d interface of the intro screen: score labels, a carousel
 * that picks a player type with a lock overlay, play and service buttons, theme and sound toggles,
 * and a scrolling skin-select panel drawn over a dimming overlay. build must run once before any
 * other method, because it creates the images, buttons and overlay the other methods touch. All
 * methods share the static Vars state (selected type, skin and texture, theme, mute and ads flags,
 * and prefs). Unlocks are stored in prefs under "u<type>" for player types and "u<type>-<id>" for
 * skins. The skin panel is only built on the first showSkins call.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Builds all UI for intro screen by IntroScene
 */
public class IntroGUI {

    final Drawable skinsUp; // skins button
    final Drawable skinsDown;

    /**
     * Toggle faces: dayUp is shown while the dark theme is on and nightUp while it is off; muteUp
     * is shown while sound is muted and unmuteUp otherwise. Each is tinted gray through
     * skin.newDrawable before use.
     */
    final Drawable dayUp, nightUp, nightDown, unmuteUp, unmuteDown, muteUp;

    Image currentPlayerTypeImage; // img that displays current player type selection
    Image currentPlayerLockedImage; // img that displays when player type is locked

    ImageButton buttonDayNight;
    ImageButton buttonMuteUnmute;
    ImageButton buttonSkins;
    ImageButton buttonRemoveAds;
    ImageButton buttonRewardedVideo;
    Skin skin;
    Table tableSkinTop;
    Table tableSkins;

    Image promoImg;
    ImageButton promoButton;
    Label curScoreLabel;
    Label bestScoreLabel;
    Label starsScoreLabel;
    Label starsScoreLabelOnSkins; // label displays stars balance on skin select UI

    // player skins (textures)
    Texture[] playerTypes = new Texture[Constants.PLAYER_TYPES];
    /**
     * Lock overlay texture for each player type, loaded in build and shown over the carousel image
     * while that type is locked.
     */
    Texture[] playerLocks = new Texture[Constants.PLAYER_TYPES];
    /**
     * Indexed by Vars.selectedPlayerType in unlockPlayer. Type 0 is never charged, because
     * isPlayerUnlocked treats it as always unlocked.
     */
    int[] unlockPrices = {0, 100, 200, 300, 500, 700, 900}; // cost to unlock player type by ID
    /**
     * Stays null until createSkins runs; showSkins uses the null to build the panel only once.
     */
    ScrollPane skinsPanel = null;

    Image overlay; // drawn when skins UI is shown
    /**
     * Set by showSkins and cleared by hideSkins.
     */
    public boolean isSkinSelectShown; // true if skins UI is visible

    /**
     * The atlas regions are read from Textures.guiAtlas here, so that atlas must be loaded before
     * an IntroGUI is constructed.
     */
    public IntroGUI() {
        promoImg = null;
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        skinsPanel = null;

        skinsUp = new Image(Textures.guiAtlas.findRegion("b1_a")).getDrawable();
        skinsDown = new Image(Textures.guiAtlas.findRegion("b1_b")).getDrawable();
        dayUp = new Image(Textures.guiAtlas.findRegion("DayNight_1")).getDrawable();
        nightUp = new Image(Textures.guiAtlas.findRegion("DayNight_2")).getDrawable();
        nightDown = new Image(Textures.guiAtlas.findRegion("DayNight_2")).getDrawable();
        unmuteUp = new Image(Textures.guiAtlas.findRegion("Audio_1")).getDrawable();
        unmuteDown = new Image(Textures.guiAtlas.findRegion("Audio_1")).getDrawable();
        muteUp = new Image(Textures.guiAtlas.findRegion("Audio_2")).getDrawable();
    }

    /**
     * Builds layout of the intro screen UI.
     */
    public void build(IntroScene introScene) {
        // Each of these tables fills the whole stage (setFillParent below), so the alignment and
        // padding set on each table decide where its contents appear on screen.
        Table tableTopLeft = new Table();
        Table tableMidLeft = new Table();
        Table tableScoresTop = new Table();
        Table tableSelectorTop = new Table();
        Table tablePlayCenter = new Table();
        Table tableBottom = new Table();
        Table tableBottomRight = new Table();
        Table tableBottomLeft = new Table();
        introScene.stage.addActor(tableTopLeft);
        introScene.stage.addActor(tableScoresTop);
        introScene.stage.addActor(tableSelectorTop);
        introScene.stage.addActor(tablePlayCenter);
        introScene.stage.addActor(tableBottom);
        introScene.stage.addActor(tableBottomRight);
        introScene.stage.addActor(tableBottomLeft);
        introScene.stage.addActor(tableMidLeft);
        tableTopLeft.top().left();
        tableMidLeft.left();
        tableScoresTop.top().padTop(100);
        tableSelectorTop.top().padTop(200);
        tablePlayCenter.center();
        tableBottom.bottom().padBottom(100);
        tableBottomRight.bottom().right();
        tableBottomLeft.bottom().left();
        tableTopLeft.setFillParent(true);
        tableMidLeft.setFillParent(true);
        tableScoresTop.setFillParent(true);
        tableSelectorTop.setFillParent(true);
        tablePlayCenter.setFillParent(true);
        tableBottom.setFillParent(true);
        tableBottomRight.setFillParent(true);
        tableBottomLeft.setFillParent(true);
        // The promo image texture is loaded from a file. The same drawable is used for the up and
        // down states, so pressing the button gives no visual change.
        promoImg = new Image(new Texture("promo1.png"));
        promoButton = new ImageButton(promoImg.getDrawable(), promoImg.getDrawable());
        promoButton.addListener(new InputListener() {
            // In scene2d an InputListener only receives touchUp if touchDown returned true, so
            // each button that acts on release returns true here.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Hexa.actionResolver.relatedGame();
            }
        });
        // The large bottom padding lifts the button far above the vertical middle where a
        // left-aligned table would place it.
        tableMidLeft.add(promoButton).align(Align.center).padLeft(10).padBottom(1150).width(200).height(200);
        tableTopLeft.row();
        Image star = new Image(Textures.guiAtlas.findRegion("Star1"));
        tableTopLeft.add(star).size(92, 93).padTop(150).padLeft(20);

        Label.LabelStyle style = new Label.LabelStyle(Fonts.font1, Color.WHITE);
        starsScoreLabel = new Label("0", style);
        // The star balance starts as "0" in gray. showSkins later copies this label's text onto
        // the skin panel's own counter.
        starsScoreLabel.setColor(Color.GRAY);
        tableTopLeft.add(starsScoreLabel).align(Align.center).padTop(150).padLeft(20);

        Label.LabelStyle styleCap = new Label.LabelStyle(Fonts.font1, Color.DARK_GRAY);
        // Each score row has four columns: 200-wide empty spacer labels on both sides keep the
        // caption and value centered, and the divider image below spans all four.
        tableScoresTop.row().padTop(150);
        tableScoresTop.add(new Label("", styleCap)).width(200);
        Label lastScoreText = new Label("LAST", styleCap);
        tableScoresTop.add(lastScoreText).align(Align.center);
        curScoreLabel = new Label("0", style);
        curScoreLabel.setColor(Color.DARK_GRAY);
        tableScoresTop.add(curScoreLabel).align(Align.center).padLeft(20);
        tableScoresTop.add(new Label("", styleCap)).width(200);

        tableScoresTop.row();
        Image scoreDivImage = new Image(Textures.guiAtlas.findRegion("UnderBar2"));
        scoreDivImage.setColor(Color.DARK_GRAY);
        tableScoresTop.add(scoreDivImage).colspan(4);

        tableScoresTop.row();
        tableScoresTop.add(new Label("", styleCap)).width(200);
        Label bestScoreText = new Label("BEST", styleCap);
        tableScoresTop.add(bestScoreText).align(Align.center).padTop(10);
        bestScoreLabel = new Label("0", style);
        bestScoreLabel.setColor(Color.DARK_GRAY);
        tableScoresTop.add(bestScoreLabel).align(Align.center).padTop(10).padLeft(20);
        tableScoresTop.add(new Label("", styleCap)).width(200);

        // left arrow button
        tableSelectorTop.row();
        Drawable leftUp = new Image(Textures.guiAtlas.findRegion("ArrowL_a")).getDrawable();
        Drawable leftDown = new Image(Textures.guiAtlas.findRegion("ArrowL_b")).getDrawable();
        ImageButton buttonLeft = new ImageButton(leftUp, leftDown); // Set the button's styles
        buttonLeft.setSize(128, 128);
        buttonLeft.addListener(new InputListener() {
            // The left arrow steps the type down and clamps it at 0. For example, pressing it at
            // type 0 gives -1, which resets to 0. Returning false means no touchUp is delivered.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Vars.selectedPlayerType--;
                if (Vars.selectedPlayerType < 0) {
                    Vars.selectedPlayerType = 0;
                }
                currentPlayerTypeImage.setDrawable(new SpriteDrawable(new Sprite(playerTypes[Vars.selectedPlayerType])));
                Vars.selectedPlayerTexture = playerTypes[Vars.selectedPlayerType];
                // The lock drawable is swapped only for a locked type; for an unlocked type,
                // onSelectedPlayerChanged hides the lock image, so its stale drawable is never
                // seen.
                if (!isPlayerUnlocked()) {
                    currentPlayerLockedImage.setDrawable(new SpriteDrawable(new Sprite(playerLocks[Vars.selectedPlayerType])));
                }
                onSelectedPlayerChanged();
                return false;
            }
        });
        tableSelectorTop.add(buttonLeft).pad(350, 10, 0, 10).size(128, 128);

        // player skins
        for (int i = 0; i < playerTypes.length; i++) {
            playerTypes[i] = new Texture("skins" + i + "/1.png");
            playerLocks[i] = new Texture("locked/" + i + ".png");
        }
        // A saved skin for type 0 replaces slot 0. For example, with selectedPlayerSkin 5 the slot
        // becomes skins0/5.png, so the arrows cycle back to the chosen skin.
        if (Vars.selectedPlayerType == 0 && Vars.selectedPlayerSkin != 0) {
            playerTypes[0] = new Texture("skins" + Vars.selectedPlayerType + "/" + Vars.selectedPlayerSkin + ".png");
        }
        Vars.selectedPlayerTexture = playerTypes[Vars.selectedPlayerType];
        currentPlayerTypeImage = new Image(Vars.selectedPlayerTexture);
        // Created with no drawable; it gets one only when the current type is locked.
        currentPlayerLockedImage = new Image();
        if (!isPlayerUnlocked()) {
            currentPlayerLockedImage.setDrawable(new SpriteDrawable(new Sprite(playerLocks[Vars.selectedPlayerType])));
        }

        currentPlayerTypeImage.setSize(346, 346);
        currentPlayerLockedImage.setSize(346, 346);
        // The Stack draws the lock image on top of the player image at the same 346x346 size. A
        // click anywhere on it tries to buy the type.
        Stack st = new Stack();
        st.add(currentPlayerTypeImage);
        st.add(currentPlayerLockedImage);
        st.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                unlockPlayer();
            }
        });
        tableSelectorTop.add(st).pad(350, 10, 0, 10).size(346, 346);

        // right arrow button
        Drawable rightUp = new Image(Textures.guiAtlas.findRegion("ArrowR_a")).getDrawable();
        Drawable rightDown = new Image(Textures.guiAtlas.findRegion("ArrowR_b")).getDrawable();
        ImageButton buttonRight = new ImageButton(rightUp, rightDown); // Set the button's styles
        buttonRight.setSize(128, 128);
        buttonRight.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Vars.selectedPlayerType++;
                if (Vars.selectedPlayerType > playerTypes.length - 1) {
                    Vars.selectedPlayerType = playerTypes.length - 1;
                }
                currentPlayerTypeImage.setDrawable(new SpriteDrawable(new Sprite(playerTypes[Vars.selectedPlayerType])));
                Vars.selectedPlayerTexture = playerTypes[Vars.selectedPlayerType];
                if (!isPlayerUnlocked()) {
                    currentPlayerLockedImage.setDrawable(new SpriteDrawable(new Sprite(playerLocks[Vars.selectedPlayerType])));
                }
                onSelectedPlayerChanged();
                return false;
            }
        });
        tableSelectorTop.add(buttonRight).pad(350, 10, 0, 10).size(128, 128);

        // rewarded video button
        Drawable rvUp = new Image(Textures.guiAtlas.findRegion("vidAds_a")).getDrawable();
        Drawable rvDown = new Image(Textures.guiAtlas.findRegion("vidAds_b")).getDrawable();
        buttonRewardedVideo = new ImageButton(rvUp, rvDown);
        buttonRewardedVideo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Hexa.actionResolver.showRewardedVideo();
            }
        });
        // Unlike the table-based buttons, this one sits at a fixed stage position and is added
        // straight to the stage.
        buttonRewardedVideo.setPosition(820, 1520);
        buttonRewardedVideo.setSize(256, 256);
        introScene.stage.addActor(buttonRewardedVideo);

        // play button
        tablePlayCenter.row().padTop(350);
        Drawable playUp = new Image(Textures.guiAtlas.findRegion("Play_a")).getDrawable();
        Drawable playDown = new Image(Textures.guiAtlas.findRegion("Play_b")).getDrawable();
        ImageButton buttonPlay = new ImageButton(playUp, playDown); // Set the button's styles
        buttonPlay.setSize(600, 600);
        buttonPlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing Play starts a game only while the selected type is unlocked; on a
                // locked type nothing happens.
                if (isPlayerUnlocked()) {
                    Hexa.GameManager.startNew();
                }
            }
        });
        tablePlayCenter.add(buttonPlay).size(600, 600);

        // skins button
        tableBottom.row();
        buttonSkins = new ImageButton(skinsUp, skinsDown); // Set the button's styles
        buttonSkins.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                showSkins();
            }
        });
        tableBottom.add(buttonSkins).size(256, 256).padLeft(15).padRight(15).padBottom(10);
        // Called here because it needs buttonSkins and both carousel images, which exist only from
        // this point on. It sets the initial lock and skins-button visibility.
        onSelectedPlayerChanged();

        // rate button
        Drawable rateUp = new Image(Textures.guiAtlas.findRegion("b3_a")).getDrawable();
        Drawable rateDown = new Image(Textures.guiAtlas.findRegion("b3_b")).getDrawable();
        ImageButton buttonRate = new ImageButton(rateUp, rateDown);
        buttonRate.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Hexa.actionResolver.rateGame();
            }
        });
        tableBottom.add(buttonRate).size(256, 256).padLeft(15).padRight(15).padBottom(10);

        // leaderboard button
        Drawable lbUp = new Image(Textures.guiAtlas.findRegion("b6_a")).getDrawable();
        Drawable lbDown = new Image(Textures.guiAtlas.findRegion("b6_b")).getDrawable();
        ImageButton buttonLb = new ImageButton(lbUp, lbDown);
        buttonLb.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The leaderboard opens when the player is signed in; otherwise the tap starts
                // sign-in instead.
                if (Hexa.actionResolver.isSignedIn()) {
                    Hexa.actionResolver.showScore();
                } else {
                    Hexa.actionResolver.signIn();
                }
            }
        });
        tableBottom.add(buttonLb).size(256, 256).padLeft(15).padRight(15).padBottom(10);

        // remove ads button
        tableBottom.row();
        Drawable raUp = new Image(Textures.guiAtlas.findRegion("iap_a")).getDrawable();
        Drawable raDown = new Image(Textures.guiAtlas.findRegion("iap_b")).getDrawable();
        buttonRemoveAds = new ImageButton(raUp, raDown);
        buttonRemoveAds.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Hexa.GameManager.billing.removeAds();
            }
        });
        buttonRemoveAds.setSize(360, 93);
        // colspan(3) lets this button span the row of three buttons above it.
        tableBottom.add(buttonRemoveAds).colspan(3).size(360, 93).padBottom(100).padTop(50);
        // Hidden once ads are removed; updateGUI applies this flag again later.
        buttonRemoveAds.setVisible(!Vars.adsRemoved);

        // day-night toggle button
        buttonDayNight = new ImageButton(nightUp, nightDown);
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        if (Vars.useDarkTheme) {
            btnStyle.up = btnStyle.down = skin.newDrawable(dayUp, Color.GRAY);
            buttonDayNight.setStyle(btnStyle);
        } else {
            btnStyle.up = btnStyle.down = skin.newDrawable(nightUp, Color.GRAY);
            buttonDayNight.setStyle(btnStyle);
        }
        buttonDayNight.setSize(128, 128);
        buttonDayNight.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The flag is flipped first, then saved, and then updateGUI redraws both toggles
                // from the new value.
                Vars.useDarkTheme = !Vars.useDarkTheme;
                Hexa.GameManager.saveTheme();
                updateGUI();
            }
        });

        tableBottomLeft.add(buttonDayNight).size(128, 128).padBottom(170).padLeft(30);

        // mute-unmute toggle button
        buttonMuteUnmute = new ImageButton(unmuteUp, unmuteDown);
        btnStyle = new ImageButton.ImageButtonStyle();
        if (Vars.muteSound) {
            btnStyle.up = btnStyle.down = skin.newDrawable(muteUp, Color.GRAY);
            buttonMuteUnmute.setStyle(btnStyle);
        } else {
            btnStyle.up = btnStyle.down = skin.newDrawable(unmuteUp, Color.GRAY);
            buttonMuteUnmute.setStyle(btnStyle);
        }
        buttonMuteUnmute.setSize(100, 100);
        buttonMuteUnmute.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same order as the theme toggle: flip, persist, then restyle.
                Vars.muteSound = !Vars.muteSound;
                Hexa.GameManager.saveMute();
                updateGUI();
            }
        });
        tableBottomRight.add(buttonMuteUnmute).size(100, 100).padBottom(175).padRight(30);

        // overlay behind the skin select UI
        overlay = new Image(Textures.guiAtlas.findRegion("overlay"));
        overlay.setVisible(false);
        overlay.setSize(Constants.INTRO_VIEWPORT_WIDTH, Constants.INTRO_VIEWPORT_HEIGHT);
        overlay.setColor(1, 1, 1, 0.8f);
        introScene.stage.addActor(overlay);
    }

    /**
     * Creates skin select UI
     */
    public void createSkins() {
        // Builds the skin grid as a top-aligned table inside a full-screen ScrollPane, with an
        // empty 288-pixel image spanning three columns above and below the grid as spacing.
        tableSkins = new Table();
        tableSkins.top();
        skinsPanel = new ScrollPane(tableSkins);
        skinsPanel.setFillParent(true);
        Hexa.GameManager.introScene.stage.addActor(skinsPanel);
        tableSkins.add(new Image()).size(288, 288).padRight(10).padTop(10).colspan(3);
        // total is 66 and k starts at 1, so the condition k < total allows skin ids 1 to 65. The
        // 23 rows of 3 give 69 cells, so the last cells receive nothing.
        int total = 22 * 3 + 0, k = 1;
        int nextCost = 15;
        for (int i = 0; i < 23; i++) {
            tableSkins.row();
            for (int j = 0; j < 3; j++) {
                // k only moves forward, both on a failed load and after each added skin, so each
                // id is tried exactly once.
                if (k < total) {
                    Stack stack = new Stack();
                    Texture texture;
                    // If a skin texture cannot be loaded, the slot stays empty and k moves on to
                    // the next id.
                    try {
                        texture = new Texture("skins0/" + k + ".png");
                    } catch (Exception e) {
                        k++;
                        continue;
                    }
                    Image button = new Image(texture);
                    PlayerSkin playerSkin = new PlayerSkin();
                    playerSkin.type = 0;
                    playerSkin.id = k;
                    // The price rises by 15 at the first column of each even row. Row 0 makes it
                    // 30, so skin 1 is free and skins 2 to 6 cost 30; row 2 makes it 45 for skins
                    // 7 to 12. The step sits after the load, so a failed load in that column skips
                    // the raise.
                    if (i % 2 == 0 && j == 0) {
                        nextCost += 15;
                    }
                    if (k == 1) {
                        playerSkin.cost = 0;
                    } else {
                        playerSkin.cost = nextCost;
                    }
                    playerSkin.texture = texture;
                    stack.add(button);
                    // Skin 1 is never locked. Other skins show the lock and price unless prefs
                    // hold "u0-<id>". Only locked skins get lockerImage and costLabel, and
                    // selectSkin treats a null lockerImage as unlocked.
                    if (!Vars.prefs.getBoolean("u" + playerSkin.type + "-" + playerSkin.id, false) && k > 1) {
                        Image lock = new Image(Textures.guiAtlas.findRegion("lock"));
                        playerSkin.lockerImage = lock;
                        stack.add(lock);
                        Label.LabelStyle costStyle = new Label.LabelStyle(Fonts.font2, Color.YELLOW);
                        Label costLabel = new Label(playerSkin.cost + "", costStyle);
                        Container costLabelContainer = new Container(costLabel);
                        // The container fills the stack and centers the price over the lock image,
                        // shifted left by the right padding.
                        costLabelContainer.center().padRight(50);
                        costLabelContainer.setFillParent(true);
                        stack.add(costLabelContainer);
                        playerSkin.costLabel = costLabelContainer;
                    }
                    // The PlayerSkin rides on the stack as its user object, so the shared click
                    // handler can recover it through the listener actor.
                    stack.setUserObject(playerSkin);
                    stack.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            selectSkin(event.getListenerActor().getUserObject());
                        }
                    });
                    tableSkins.add(stack).size(288, 288).padRight(20).padLeft(20);
                    k++;
                }
            }
        }
        tableSkins.add(new Image()).size(288, 288).padRight(10).padTop(10).colspan(3);

        Drawable homeUp = new Image(Textures.guiAtlas.findRegion("home")).getDrawable();
        Drawable homeDown = new Image(Textures.guiAtlas.findRegion("home_a")).getDrawable();
        ImageButton buttonHome = new ImageButton(homeUp, homeDown); // Set the button's styles
        buttonHome.setSize(128, 128);
        buttonHome.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Closes the panel as soon as the touch begins.
                hideSkins();
                return true;
            }
        });

        tableSkinTop = new Table();
        tableSkinTop.setFillParent(true);
        Table tableSkinTopRow = new Table();
        tableSkinTop.top();
        // A 1x1 pixmap filled with a single green is made into a texture and stretched as the
        // title bar background.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB565);
        pixmap.setColor(new Color(146f / 255f, 208f / 255f, 49f / 255f, 1));
        pixmap.fill();
        tableSkinTop.row();
        Label.LabelStyle styleOnSkins = new Label.LabelStyle(Fonts.font5, Color.WHITE);
        Label.LabelStyle styleStarsOnSkins = new Label.LabelStyle(Fonts.font1, Color.WHITE);

        Label skinsLabel = new Label("SKINS", styleOnSkins);
        Image starOnSkins = new Image(Textures.guiAtlas.findRegion("Star1"));
        starsScoreLabelOnSkins = new Label("0", styleStarsOnSkins);
        starsScoreLabelOnSkins.setColor(Color.WHITE);
        tableSkinTopRow.row().padTop(100);
        tableSkinTopRow.add(starOnSkins).size(92, 93).padLeft(20);
        tableSkinTopRow.add(starsScoreLabelOnSkins).padLeft(20);
        // expandX on the title takes the spare width, pushing the home button to the right edge.
        tableSkinTopRow.add(skinsLabel).padRight(20).expandX();
        tableSkinTopRow.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
        // The Texture has already been built from the pixmap, so the pixmap can be freed here.
        pixmap.dispose();
        tableSkinTopRow.add(buttonHome).size(147, 149).padRight(20);
        tableSkinTop.add(tableSkinTopRow).expandX().fillX();
        Hexa.GameManager.introScene.stage.addActor(tableSkinTop);
    }

    /**
     * Selects skin for the player
     * @param skinObject instance of PlayerSkin
     */
    public void selectSkin(Object skinObject) {
        // The object is cast straight to PlayerSkin, so only the skin cells' user objects should
        // be passed in.
        PlayerSkin playerSkin = (PlayerSkin) skinObject;
        if (playerSkin.lockerImage != null) {
            // A locked skin is bought only when spendStars reports success. The unlock is then
            // saved and flushed, and the lock and price are hidden and cleared, so the check below
            // sees the skin as unlocked.
            if (Hexa.GameManager.spendStars(playerSkin.cost)) {
                Vars.prefs.putBoolean("u" + playerSkin.type + "-" + playerSkin.id, true);
                Vars.prefs.flush();
                playerSkin.lockerImage.setVisible(false);
                playerSkin.costLabel.setVisible(false);
                playerSkin.lockerImage = null;
                playerSkin.costLabel = null;
            }
        }
        // This runs for a skin that was already unlocked or was just bought; after a failed
        // purchase the panel stays open and nothing changes.
        if (playerSkin.lockerImage == null) {
            currentPlayerTypeImage.setDrawable(new SpriteDrawable(new Sprite(playerSkin.texture)));
            hideSkins();
            Vars.selectedPlayerSkin = playerSkin.id;
            // Overwriting the current type's texture slot keeps the arrows showing this skin. The
            // panel only opens while type 0 is selected, so this slot is type 0's.
            playerTypes[Vars.selectedPlayerType] = playerSkin.texture;
            Vars.selectedPlayerTexture = playerSkin.texture;
            // The id is saved under "skin" and flushed.
            Vars.prefs.putInteger("skin", Vars.selectedPlayerSkin);
            Vars.prefs.flush();
        }
    }

    /**
     * Unlocks current player type by spending stars
     */
    public void unlockPlayer() {
        // An already unlocked type costs nothing. Otherwise the price comes from unlockPrices by
        // type index; for example, type 2 costs 200 stars.
        if (!isPlayerUnlocked()) {
            int price = unlockPrices[Vars.selectedPlayerType];
            if (Hexa.GameManager.spendStars(price)) {
                // On success, "u<type>" is saved and flushed before onSelectedPlayerChanged reads
                // it back through isPlayerUnlocked, so the lock disappears at once.
                Vars.prefs.putBoolean("u" + Vars.selectedPlayerType, true);
                Vars.prefs.flush();
                Sounds.playCollected();
                onSelectedPlayerChanged();
            } else {
                Hexa.actionResolver.debugToast("Not enough stars.");
            }
        }
    }

    public boolean isPlayerUnlocked() {
        // Type 0 is always unlocked. Any other type is unlocked only if prefs hold "u<type>" as
        // true; a missing key reads as false.
        return Vars.selectedPlayerType == 0 ? true : Vars.prefs.getBoolean("u" + Vars.selectedPlayerType);
    }

    /**
     * Updates UI when selected player changed
     */
    public void onSelectedPlayerChanged() {
        // A locked type shows only its lock image, and an unlocked type shows only its player
        // image.
        if (isPlayerUnlocked()) {
            currentPlayerLockedImage.setVisible(false);
            currentPlayerTypeImage.setVisible(true);
        } else {
            currentPlayerLockedImage.setVisible(true);
            currentPlayerTypeImage.setVisible(false);
        }
        if (Vars.selectedPlayerType == 0) {
            buttonSkins.setVisible(true); // show skin select button only if main player is selected
        } else {
            buttonSkins.setVisible(false);
        }
    }

    public void showSkins() {
        // The panel opens only for type 0. On first use it is built, and then the star counter is
        // copied from the main screen label each time it opens.
        if (Vars.selectedPlayerType == 0) {
            if (skinsPanel == null) {
                createSkins();
            }
            starsScoreLabelOnSkins.setText(starsScoreLabel.getText());
            overlay.setVisible(true);
            skinsPanel.setVisible(true);
            tableSkins.setVisible(true);
            tableSkinTop.setVisible(true);
            isSkinSelectShown = true;
        }
    }

    /**
     * Needs createSkins to have run, since it hides the panel actors directly. Its callers, the
     * home button and selectSkin, exist only inside that panel.
     */
    public void hideSkins() {
        overlay.setVisible(false);
        skinsPanel.setVisible(false);
        tableSkins.setVisible(false);
        tableSkinTop.setVisible(false);
        isSkinSelectShown = false;
    }

    /**
     * Rebuilds the mute and day-night button faces from the current flags and shows or hides the
     * remove-ads button, so it can be called after any of those flags change.
     */
    public void updateGUI() {
        ImageButton.ImageButtonStyle muteStyle = new ImageButton.ImageButtonStyle();
        // mute button
        if (Vars.muteSound) {
            muteStyle.up = muteStyle.down = skin.newDrawable(muteUp, Color.GRAY);
            buttonMuteUnmute.setStyle(muteStyle);
        } else {
            muteStyle.up = muteStyle.down = skin.newDrawable(unmuteUp, Color.GRAY);
            buttonMuteUnmute.setStyle(muteStyle);
        }
        // day-night button
        ImageButton.ImageButtonStyle dayNightStyle = new ImageButton.ImageButtonStyle();
        if (Vars.useDarkTheme) {
            dayNightStyle.up = skin.newDrawable(dayUp, Color.GRAY);
            dayNightStyle.down = skin.newDrawable(dayUp, Color.GRAY);
            buttonDayNight.setStyle(dayNightStyle);
        } else {
            dayNightStyle.up = skin.newDrawable(nightUp, Color.GRAY);
            dayNightStyle.down = skin.newDrawable(nightUp, Color.GRAY);
            buttonDayNight.setStyle(dayNightStyle);
        }
        buttonRemoveAds.setVisible(!Vars.adsRemoved);
    }
}
