package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * The touch and explosion particle effects, one emitter each, in world units.
 */
public class Effects {
    public static ParticleEffect effectTouch;
    public static ParticleEffect effectExplode;

    public static void init() {
        effectTouch = new ParticleEffect();
        effectTouch.load(Gdx.files.internal("effects/touch.p"), Gdx.files.internal("effects"));
        effectExplode = new ParticleEffect();
        effectExplode.load(Gdx.files.internal("effects/explode.p"), Gdx.files.internal("effects"));
    }
}
