package com.nortevex.sixking;

/**
 * Shape data of one player or grid figure, filled by Container.
 */
public class Figure {
    public float[][] vertices;      // one flat x,y array per fixture
    public int fixturesCount;
    public float width;
    public float height;
    public float[] occupies;        // covered cells as x,y pairs
    public String textureName;
    public boolean isUsed;          // placed in the batch being built
}
