/*
 * Builds a Container directly, with no running game, and checks its thirty distinct figures. Each
 * occupied cell pair must lie inside the figure's width and height and appear only once, and
 * shuffle may only reorder the list.
 */
package com.nortevex.sixking;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContainerTest {

    @Test
    void figuresOccupyCellsInsideTheirBoxAndShuffleKeepsTheSameThirty() {
        Container container = new Container();
        Set<Figure> figures = new HashSet<>(container.figures);
        assertEquals(30, figures.size());
        for (Figure figure : figures) {
            Set<Integer> cells = new HashSet<>();
            for (int k = 0; k < figure.occupies.length; k += 2) {
                float x = figure.occupies[k];
                float y = figure.occupies[k + 1];
                assertTrue(x >= 0 && x < figure.width && y >= 0 && y < figure.height, figure.textureName);
                // x * 10 + y turns a cell into one number, so (1, 2) becomes 12; the key stays
                // unique while y is below 10, and a repeated pair shrinks the set and fails the
                // size check.
                cells.add((int) (x * 10 + y));
            }
            assertEquals(figure.occupies.length / 2, cells.size(), figure.textureName);
        }
        container.shuffle();
        assertEquals(30, container.figures.size());
        assertEquals(figures, new HashSet<>(container.figures));
    }
}
