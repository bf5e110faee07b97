/*
 * Ties one Box2D body to a scene2d image so a figure on screen follows the physics world. The
 * constructor copies the figure's vertex arrays, creates a dynamic body with one fixture per
 * vertex set (or circles for a player without vertices), picks the sprite, a tinted inner image
 * and an optional star, and adds them all to the main scene's stage, so a MainScene must already
 * exist. Each act call copies the body's position and angle onto the images. A touch on a
 * non-player figure only sets isDestroyed, after which act shrinks the images to zero size and
 * stops following the body. freeze and unfreeze switch the body between kinematic and dynamic.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Скрипт, управляющий физ. моделью
 */
public class GameObject extends Image {
    
    /**
     * Set by the touch listeners; once true, act stops syncing and hides the images, but this
     * class does not remove the body.
     */
    public boolean isDestroyed;		//Флаг для удаления обьекта
    Figure figure;
    /**
     * Every fixture's user data points back to this object.
     */
    Body body;						//ссылка на обьект физ. модели
    
    float width;
    float height;
    /**
     * Drawn above the main image with its own colour; for the player it gets no drawable and only
     * follows the body.
     */
    Image innerImg = null;          // image for body color
    Image starImg = null;           // star for fig
    public boolean hasStars;
    public boolean isPlayer;

    public GameObject(World world, Figure fig, float x, float y, boolean player, boolean hasStar) {

        figure = fig;
        int count = fig.fixturesCount;
        float[][] vertices = fig.vertices;
        isPlayer = player;
        
        
        // Each vertex array is copied element by element; when the figure has no vertices the rows
        // stay null.
        float[][] bodyVertices = new float[count][];
        if (vertices != null) {
            for (int i = 0; i < count; i++) {
                bodyVertices[i] = new float[vertices[i].length];
                for (int j = 0; j < vertices[i].length; j++) {
                    bodyVertices[i][j] = vertices[i][j];
                }
            }
        }
        
        // описание физ. модели
        //Определение типа тела
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        // Позиция тела
        bodyDef.position.set(x, y);
        
        //Создаем тело
        body = world.createBody(bodyDef);
        
        // One fixture per fixturesCount, and both branches give the same density, high friction
        // and near-zero bounce.
        for (int i = 0; i < count; i++) {
            FixtureDef fixtureDef = new FixtureDef();
            
            
            if (isPlayer) {
                //Задаем свойства тела
                //Плотность
                fixtureDef.density = 1f;
                //коэфицент трения
                fixtureDef.friction = 0.999f;
                //коэфицент отскока
                fixtureDef.restitution = 0.001f;
                
            } else {
                fixtureDef.density = 1f;
                fixtureDef.friction = 0.999f;
                fixtureDef.restitution = 0.001f;
            }

            //Задаем форму
            if (isPlayer) {
                // Only players may be circles: with null vertices each fixture is a circle of
                // radius fig.width / 2, while other figures always build polygons from their
                // vertices.
                if (vertices != null) {
                    PolygonShape shape = new PolygonShape();
                    shape.set(bodyVertices[i]);
                    fixtureDef.shape = shape;
                    body.createFixture(fixtureDef).setUserData(this);
                    // Disposing right after createFixture is fine because Box2D copies the shape
                    // into the fixture.
                    shape.dispose();
                } else {
                    CircleShape shape = new CircleShape();
                    shape.setRadius(fig.width / 2);
                    fixtureDef.shape = shape;
                    body.createFixture(fixtureDef).setUserData(this);
                    shape.dispose();
                }
            } else {
                PolygonShape shape = new PolygonShape();
                shape.set(bodyVertices[i]);
                fixtureDef.shape = shape;
                body.createFixture(fixtureDef).setUserData(this);
                shape.dispose();
            }
        }
        
        width = fig.width;
        height = fig.height;
        
        //Спрайт для обьекта
        if (isPlayer) {
            // The player sprite comes from the selected skin texture; other figures look up
            // textureName in the figure atlas.
            setDrawable(new TextureRegionDrawable(new TextureRegion(Vars.selectedPlayerTexture)));
        } else {
            setDrawable(new TextureRegionDrawable(new TextureRegion(Textures.figAtlas.findRegion(figure.textureName))));
        }
        // Non-player images keep their bottom-left corner on the body position, which act keeps
        // doing each frame; the player is centred instead.
        setPosition(body.getPosition().x, body.getPosition().y);
        setSize(width, height);
        setScaling(Scaling.stretch);
        setAlign(Align.center);
        if (!isPlayer) {
            // The outline and the inner image take their colours from two separate Colors
            // sequences.
            setColor(Colors.getNextColor2());
        }
        
        
        innerImg = new Image();
        
        // load a colored image of the object `textureName` + _a
        if (!isPlayer) {
            // The inner image uses the atlas region named textureName with _a appended.
            innerImg.setDrawable(new TextureRegionDrawable(new TextureRegion(Textures.figAtlas.findRegion(figure.textureName + "_a"))));
        }

        innerImg.setSize(width, height);
        innerImg.setScaling(Scaling.stretch);
        innerImg.setAlign(Align.center);
        
        if (!isPlayer) {
            innerImg.setColor(Colors.getNextColor());
        }

        //add star for fig
        if (hasStar) {
            hasStars = true;
            starImg = new Image(Textures.guiAtlas.findRegion("star_game"));
            // The star is a fixed 0.6 by 0.6 world units whatever the figure size.
            starImg.setSize(0.6f, 0.6f);
            starImg.setScaling(Scaling.stretch);
            starImg.setAlign(Align.center);
        }

        // The order of addActor sets draw order: main image, then inner image, then the star on
        // top.
        Hexa.GameManager.mainScene.stage.addActor(this);
        Hexa.GameManager.mainScene.stage.addActor(innerImg);
        if (starImg != null) {
            Hexa.GameManager.mainScene.stage.addActor(starImg);

        }
        //touch listener for removing figure
        if (!isPlayer) {
            // Touching any of the figure's images marks it destroyed; returning true claims the
            // touch so the rest of that gesture goes to this listener.
            this.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    isDestroyed = true;
                    return true;
                }
            });
            innerImg.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    isDestroyed = true;
                    return true;
                }
            });

            if (starImg != null) {
                starImg.addListener(new ClickListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        isDestroyed = true;
                        return true;
                    }
                });
            }
        }
        
    }
    
    // set to kinematic body
    public void freeze() {
        // A kinematic body is not moved by gravity or collisions; unfreeze restores normal
        // dynamics.
        if (body != null) {
            body.setType(BodyDef.BodyType.KinematicBody);
        }
    }
    // set to dynamic body
    public void unfreeze() {
        if (body != null) {
            body.setType(BodyDef.BodyType.DynamicBody);
        }
    }
    
    @Override
    public void act(float delta) {
        
        if (!isDestroyed) {
            super.act(delta);

            // игрок центрируется на позиции тела
            if (isPlayer) {
                // The player rotates about its centre and is offset by half its size so the image
                // centre sits on the body position; width 1 at body x 3 puts the image at x 2.5.
                setOrigin(width / 2, height / 2);
                setPosition(body.getPosition().x - width / 2, body.getPosition().y - height / 2);
                
                innerImg.setOrigin(width / 2, height / 2);
                innerImg.setPosition(body.getPosition().x - width / 2, body.getPosition().y - height / 2);

            } else {
                // Other figures rotate about their default bottom-left origin, which is the body
                // position, so image and body turn about the same point.
                setPosition(body.getPosition().x, body.getPosition().y);
                innerImg.setPosition(body.getPosition().x, body.getPosition().y);

            }
            
            // Box2D angles are radians, scene2d rotation is degrees.
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            innerImg.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            
            if (isPlayer) {
                // Player types 3 and 4 get a fixed extra turn of +11 and -17 degrees, replacing
                // the rotation just set.
                if (Vars.selectedPlayerType == 3) {
                    setRotation(body.getAngle() * MathUtils.radiansToDegrees + 11);
                    innerImg.setRotation(body.getAngle() * MathUtils.radiansToDegrees + 11);
                } else if (Vars.selectedPlayerType == 4) {
                    setRotation(body.getAngle() * MathUtils.radiansToDegrees - 17);
                    innerImg.setRotation(body.getAngle() * MathUtils.radiansToDegrees - 17);
                }
            }

            if (starImg != null) {
                // The star sits 0.2 units right and up of the body position, and its origin of
                // -0.2 puts the pivot back on that position, so it circles with the body as it
                // turns.
                starImg.setOrigin(-0.2f, -0.2f);
                starImg.setPosition(body.getPosition().x + 0.2f, body.getPosition().y + 0.2f);
                starImg.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            }
        } else {
            //удаляем
            setSize(0, 0);
            innerImg.setSize(0, 0);
            if (starImg != null) {
                starImg.setSize(0, 0);
            }
        }
    }
}
