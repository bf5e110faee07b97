/*
 * Loads the GUI and figure texture atlases into static fields; init must run before any region
 * lookup, such as GameObject's.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Textures {
    
    public static TextureAtlas figAtlas;
    public static TextureAtlas guiAtlas;
    
    public static void init() {
        guiAtlas = new TextureAtlas(Gdx.files.internal("gui/gui.pack"));
        figAtlas = new TextureAtlas(Gdx.files.internal("figures/pack.atlas"));
        
    }

}
