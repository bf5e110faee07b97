/*
 * Data holder for one selectable player skin: type, id, cost (default 1), its texture and the
 * widgets that show cost and lock state.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlayerSkin {
    public int type = 0;
    public int id = 0;
    public com.badlogic.gdx.scenes.scene2d.ui.Container costLabel;
    public Image lockerImage;
    public Texture texture;
    public int cost = 1;
}
