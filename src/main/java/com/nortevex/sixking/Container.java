/*
 * Builds the game's fixed set of shapes: seven player shapes stored by index in players, and
 * thirty grid figures that end up in figures in random order. Each Figure gets flat x,y vertex
 * arrays, one array per fixture, plus a width and height. Grid figures also get the list of cells
 * they cover and a texture name. The constructor fills players first, then builds the figures in a
 * local list, copies them into the field in a fixed order and calls shuffle. Callers can call
 * shuffle again later to reorder the same list in place.
 */
package com.nortevex.sixking;

import java.util.LinkedList;

public class Container {
	/**
	 * The constructor fills indices 0 to 6 (hexagon, circle, octagon, heptagon, pentagon, star,
	 * cross), so Constants.PLAYER_TYPES must be at least 7 or those assignments throw
	 * ArrayIndexOutOfBoundsException; any extra slots stay null. Player shapes are centred on the
	 * origin and fit a 2.5 by 2.5 box.
	 */
	public Figure[]			players		= new Figure[Constants.PLAYER_TYPES];
	/**
	 * Holds the 30 grid figures after construction. shuffle reorders this list in place, so a
	 * position carries no fixed meaning. The elements are the same Figure objects built in the
	 * constructor, not copies.
	 */
	public LinkedList<Figure>	figures	= new LinkedList<Figure>();

	/**
	 * Each call builds new Figure objects, so two Container instances share no shape data.
	 */
	public Container() {
		// players
		{ // hexagon
			Figure player = new Figure();
			player.vertices = new float[1][12];
			// A circumradius of 1.175 keeps every vertex 0.075 inside the 1.25 half-width of the
			// 2.5 box.
			float r = 1.175f;
			// Fills the flat array as x0,y0,x1,y1,… with j stepping twice per vertex, starting at
			// angle 0 and going counter-clockwise. For i = 1 the angle is 60 degrees, which gives
			// (0.5875, about 1.0176).
			for (int i = 0, j = 0; i < 6; i++) {
				player.vertices[0][j++] = (float) Math.cos(2 * Math.PI * i / 6) * r;
				player.vertices[0][j++] = (float) Math.sin(2 * Math.PI * i / 6) * r;
			}
			player.fixturesCount = 1;
			player.width = 2.5f;
			player.height = 2.5f;
			players[0] = player;
		} // end hexagon
		{ // circle
			Figure player = new Figure();
			// This is the only player with no polygon data: vertices stays null while
			// fixturesCount is still 1, so code that indexes vertices has to test for null first.
			player.vertices = null;
			player.fixturesCount = 1;
			player.width = 2.5f;
			player.height = 2.5f;
			players[1] = player;
		} // end circle
		{ // octagon
			Figure player = new Figure();
			// 16 floats for 8 vertices, built the same way as the hexagon but with an angle step
			// of 2π/8.
			player.vertices = new float[1][16];
			float r = 1.175f;
			for (int i = 0, j = 0; i < 8; i++) {
				player.vertices[0][j++] = (float) Math.cos(2 * Math.PI * i / 8) * r;
				player.vertices[0][j++] = (float) Math.sin(2 * Math.PI * i / 8) * r;
			}
			player.fixturesCount = 1;
			player.width = 2.5f;
			player.height = 2.5f;
			players[2] = player;
		} // end octagon
		{ // heptagon
			Figure player = new Figure();
			// 14 floats for 7 vertices. With an odd count the shape is not mirrored left to right:
			// vertex 0 sits at (1.175, 0), but no vertex lies at (-1.175, 0).
			player.vertices = new float[1][14];
			float r = 1.175f;
			for (int i = 0, j = 0; i < 7; i++) {
				player.vertices[0][j++] = (float) Math.cos(2 * Math.PI * i / 7) * r;
				player.vertices[0][j++] = (float) Math.sin(2 * Math.PI * i / 7) * r;
			}
			player.fixturesCount = 1;
			player.width = 2.5f;
			player.height = 2.5f;
			players[3] = player;
		} // end heptagon
		{ // pentagon
			Figure player = new Figure();
			player.vertices = new float[1][10];
			// A radius of 1.25 is larger than the others and equals the half-width, so vertex 0 at
			// (1.25, 0) touches the right edge of the 2.5 box. The leftmost vertices only reach
			// about x = -1.011.
			float r = 1.25f;
			for (int i = 0, j = 0; i < 5; i++) {
				player.vertices[0][j++] = (float) Math.cos(2 * Math.PI * i / 5) * r;
				player.vertices[0][j++] = (float) Math.sin(2 * Math.PI * i / 5) * r;
			}
			player.fixturesCount = 1;
			player.width = 2.5f;
			player.height = 2.5f;
			players[4] = player;
		} // end pentagon
		{ // star
			Figure player = new Figure();
			// The star is three triangles given in a 128 by 128 pixel space with y pointing down;
			// the loop below converts them to world units centred on the origin.
			player.vertices = new float[3][];
			player.fixturesCount = 3;
			player.vertices[0] = new float[] { 27, 120, 123, 52, 48, 52 };
			player.vertices[1] = new float[] { 4, 50, 100, 120, 77, 50 };
			player.vertices[2] = new float[] { 64, 6, 26, 120, 88, 77 };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++) {
					// x' = (x - 64) / 128 * 2.5 centres on pixel 64 and scales 128 pixels to 2.5.
					// For x = 27 this gives -37 / 128 * 2.5 = -0.72265625. The bound j < 3 matches
					// the three x,y pairs in each triangle.
					player.vertices[i][j * 2] = (player.vertices[i][j * 2] - 64) / 128 * 2.5f;
					// Using 128 - y turns the downward pixel axis into an upward one before
					// centring. For y = 120 this gives (8 - 64) / 128 * 2.5 = -1.09375.
					player.vertices[i][j * 2 + 1] = (128 - player.vertices[i][j * 2 + 1] - 64) / 128 * 2.5f;
				}
			player.width = 2.5f;
			player.height = 2.5f;
			players[5] = player;
		} // end star
		{ // cross
			Figure player = new Figure();
			player.vertices = new float[2][];
			player.fixturesCount = 2;
			// Two rectangles, a horizontal bar and a vertical bar, in the same 128 pixel space as
			// the star.
			player.vertices[0] = new float[] { 2, 68, 126, 68, 126, 60, 2, 60 };
			player.vertices[1] = new float[] { 60, 126, 68, 126, 68, 2, 60, 2 };
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < 4; j++) {
					// This is the same mapping, with j < 4 for four corners. The horizontal bar's
					// x range 2..126 becomes -1.203125..1.203125, and its y range 60..68 becomes
					// -0.078125..0.078125.
					player.vertices[i][j * 2] = (player.vertices[i][j * 2] - 64) / 128 * 2.5f;
					player.vertices[i][j * 2 + 1] = (128 - player.vertices[i][j * 2 + 1] - 64) / 128 * 2.5f;
				}
			player.width = 2.5f;
			player.height = 2.5f;
			players[6] = player;
		}
		// end players

		// figures

		// figures in creation order; copied into this.figures in the final order below
		LinkedList<Figure> figures = new LinkedList<Figure>();

		{ // 1x1
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			// Grid figures use cell units with the origin at a corner, unlike the centred player
			// shapes. Rectangle vertices run (0,0), (w,0), (w,h), (0,h), and width and height
			// equal that bounding box.
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 1, 0, 1 };
			// occupies lists the covered cells as x,y pairs, so its length is twice the cell
			// count; here there is one cell.
			figure.occupies = new float[] { 0, 0 };
			figure.textureName = "1x1";
			figure.width = 1f;
			figure.height = 1f;
			figures.add(figure);
		} // end 1x1
		{ // 2x2
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 2, 0, 2 };
			// Four cells for the 2 by 2 square. occupies holds the lower corner of each cell, so
			// (1,1) appears but the polygon corner (2,2) does not.
			figure.occupies = new float[] { 0, 0, 1, 0, 1, 1, 0, 1 };
			figure.textureName = "2x2";
			figure.width = 2f;
			figure.height = 2f;
			figures.add(figure);
		} // end 2x2
		{ // 1x2
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 2, 0, 2 };
			// In the tall pieces the cells differ only in y; for example, 1x2 covers (0,0) and
			// (0,1).
			figure.occupies = new float[] { 0, 0, 0, 1 };
			figure.textureName = "1x2";
			figure.width = 1f;
			figure.height = 2f;
			figures.add(figure);
		} // end 1x2
		{ // 2x1
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 0, 1 };
			figure.occupies = new float[] { 0, 0, 1, 0 };
			figure.textureName = "2x1";
			figure.width = 2f;
			figure.height = 1f;
			figures.add(figure);
		} // end 2x1
		{ // 1x3
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 3, 0, 3 };
			figure.occupies = new float[] { 0, 0, 0, 1, 0, 2 };
			figure.textureName = "1x3";
			figure.width = 1f;
			figure.height = 3f;
			figures.add(figure);
		} // end 1x3
		{ // 3x1
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 3, 0, 3, 1, 0, 1 };
			figure.occupies = new float[] { 0, 0, 1, 0, 2, 0 };
			figure.textureName = "3x1";
			figure.width = 3f;
			figure.height = 1f;
			figures.add(figure);
		} // end 3x1
		{ // 1x4
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 4, 0, 4 };
			figure.occupies = new float[] { 0, 0, 0, 1, 0, 2, 0, 3 };
			figure.textureName = "1x4";
			figure.width = 1f;
			figure.height = 4f;
			figures.add(figure);
		} // end 1x4
		{ // 4x1
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 4, 0, 4, 1, 0, 1 };
			figure.occupies = new float[] { 0, 0, 1, 0, 2, 0, 3, 0 };
			figure.textureName = "4x1";
			figure.width = 4f;
			figure.height = 1f;
			figures.add(figure);
		} // end 4x1
		{ // 1x5
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 5, 0, 5 };
			figure.occupies = new float[] { 0, 0, 0, 1, 0, 2, 0, 3, 0, 4 };
			figure.textureName = "1x5";
			figure.width = 1f;
			figure.height = 5f;
			figures.add(figure);
		} // end 1x5
		{ // 5x1
			Figure figure = new Figure();
			figure.fixturesCount = 1;
			figure.vertices = new float[1][];
			figure.vertices[0] = new float[] { 0, 0, 5, 0, 5, 1, 0, 1 };
			figure.occupies = new float[] { 0, 0, 1, 0, 2, 0, 3, 0, 4, 0 };
			figure.textureName = "5x1";
			figure.width = 5f;
			figure.height = 1f;
			figures.add(figure);
		} // end 5x1
		{ // zh
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			// Two 2 by 1 rectangles, one raised a row and shifted a column, overlap along x from 1
			// to 2. Together they form the four cells listed in occupies.
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 0, 1 };
			figure.vertices[1] = new float[] { 1, 1, 3, 1, 3, 2, 1, 2 };
			figure.occupies = new float[] { 0, 0, 1, 0, 1, 1, 2, 1 };
			figure.textureName = "zh";
			figure.width = 3f;
			figure.height = 2f;
			figures.add(figure);
		} // end zh
		{ // zv
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 1, 0, 2, 0, 2, 2, 1, 2 };
			figure.vertices[1] = new float[] { 0, 1, 1, 1, 1, 3, 0, 3 };
			figure.occupies = new float[] { 1, 0, 1, 1, 0, 1, 0, 2 };
			figure.textureName = "zv";
			figure.width = 2f;
			figure.height = 3f;
			figures.add(figure);
		} // end zv
		{ // c21
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			// The three-cell L is cut along the diagonal from (1,1) to (0,2) into two convex
			// quadrilaterals. Together they cover exactly cells (0,0), (0,1) and (1,1), the ones
			// in occupies.
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 1, 0, 2 };
			figure.vertices[1] = new float[] { 1, 1, 2, 1, 2, 2, 0, 2 };
			figure.occupies = new float[] { 0, 0, 0, 1, 1, 1 };
			figure.textureName = "c21";
			figure.width = 2f;
			figure.height = 2f;
			figures.add(figure);
		} // end c21
		{ // c22
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			// Same diagonal split as c21, applied to the L turned the other way; the shared edge
			// here runs from (1,1) to (2,2).
			figure.vertices[0] = new float[] { 1, 0, 2, 0, 2, 2, 1, 1 };
			figure.vertices[1] = new float[] { 0, 1, 1, 1, 2, 2, 0, 2 };
			figure.occupies = new float[] { 1, 0, 1, 1, 0, 1 };
			figure.textureName = "c22";
			figure.width = 2f;
			figure.height = 2f;
			figures.add(figure);
		} // end c22
		{ // c23
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 1, 1, 0, 1 };
			figure.vertices[1] = new float[] { 2, 0, 2, 2, 1, 2, 1, 1 };
			figure.occupies = new float[] { 0, 0, 1, 0, 1, 1 };
			figure.textureName = "c23";
			figure.width = 2f;
			figure.height = 2f;
			figures.add(figure);
		} // end c23
		{ // c24
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 1, 1 };
			figure.vertices[1] = new float[] { 0, 0, 1, 1, 1, 2, 0, 2 };
			// Cells are not listed in row order here, starting at (0,1). Nothing in this class
			// reads occupies, so its order only matters to its users.
			figure.occupies = new float[] { 0, 1, 0, 0, 1, 0 };
			figure.textureName = "c24";
			figure.width = 2f;
			figure.height = 2f;
			figures.add(figure);
		} // end c24
		{ // s1
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			// Five cells as three pieces: the bars at y 0..1 and y 2..3 and the column at x 0..1.
			// They join along the diagonals (0,0)-(1,1) and (1,2)-(0,3).
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 1, 1 };
			figure.vertices[1] = new float[] { 0, 0, 1, 1, 1, 2, 0, 3 };
			figure.vertices[2] = new float[] { 1, 2, 2, 2, 2, 3, 0, 3 };
			figure.occupies = new float[] { 1, 0, 0, 0, 0, 1, 0, 2, 1, 2 };
			figure.textureName = "s1";
			figure.width = 2f;
			figure.height = 3f;
			figures.add(figure);
		} // end s1
		{ // s2
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 1, 0, 2 };
			figure.vertices[1] = new float[] { 1, 1, 2, 1, 3, 2, 0, 2 };
			figure.vertices[2] = new float[] { 2, 0, 3, 0, 3, 2, 2, 1 };
			figure.occupies = new float[] { 0, 0, 0, 1, 1, 1, 2, 1, 2, 0 };
			figure.textureName = "s2";
			figure.width = 3f;
			figure.height = 2f;
			figures.add(figure);
		} // end s2
		{ // s3
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 1, 1, 0, 1 };
			figure.vertices[1] = new float[] { 2, 0, 2, 3, 1, 2, 1, 1 };
			figure.vertices[2] = new float[] { 0, 2, 1, 2, 2, 3, 0, 3 };
			figure.occupies = new float[] { 0, 0, 1, 0, 1, 1, 1, 2, 0, 2 };
			figure.textureName = "s3";
			figure.width = 2f;
			figure.height = 3f;
			figures.add(figure);
		} // end s3
		{ // s4
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			figure.vertices[0] = new float[] { 0, 0, 3, 0, 2, 1, 1, 1 };
			figure.vertices[1] = new float[] { 0, 0, 1, 1, 1, 2, 0, 2 };
			figure.vertices[2] = new float[] { 3, 0, 3, 2, 2, 2, 2, 1 };
			figure.occupies = new float[] { 0, 1, 0, 0, 1, 0, 2, 0, 2, 1 };
			figure.textureName = "s4";
			figure.width = 3f;
			figure.height = 2f;
			figures.add(figure);
		} // end s4
		{ // g21
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			// The g figures are a 3-long bar plus a side arm, built as two axis-aligned
			// rectangles. Here the one-cell arm from (2,1) to (3,2) sits on the bar's end cell
			// (2,0).
			figure.vertices[0] = new float[] { 0, 0, 3, 0, 3, 1, 0, 1 };
			figure.vertices[1] = new float[] { 2, 1, 3, 1, 3, 2, 2, 2 };
			figure.occupies = new float[] { 0, 0, 1, 0, 2, 0, 2, 1 };
			figure.textureName = "g21";
			figure.width = 3f;
			figure.height = 2f;
			figures.add(figure);
		} // end g21
		{ // g31
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 3, 0, 3, 1, 0, 1 };
			figure.vertices[1] = new float[] { 2, 1, 3, 1, 3, 3, 2, 3 };
			figure.occupies = new float[] { 0, 0, 1, 0, 2, 0, 2, 1, 2, 2 };
			figure.textureName = "g31";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end g31
		{ // g22
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 0, 1 };
			figure.vertices[1] = new float[] { 0, 1, 1, 1, 1, 3, 0, 3 };
			figure.occupies = new float[] { 1, 0, 0, 0, 0, 1, 0, 2 };
			figure.textureName = "g22";
			figure.width = 2f;
			figure.height = 3f;
			figures.add(figure);
		} // end g22
		{ // g32
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 3, 0, 3, 1, 0, 1 };
			figure.vertices[1] = new float[] { 0, 1, 1, 1, 1, 3, 0, 3 };
			// occupies starts at (2,0) and walks back along the bar to the corner cell before
			// going up the arm.
			figure.occupies = new float[] { 2, 0, 1, 0, 0, 0, 0, 1, 0, 2 };
			figure.textureName = "g32";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end g32
		{ // g23
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 1, 0, 1 };
			figure.vertices[1] = new float[] { 0, 1, 3, 1, 3, 2, 0, 2 };
			figure.occupies = new float[] { 0, 0, 0, 1, 1, 1, 2, 1 };
			figure.textureName = "g23";
			figure.width = 3f;
			figure.height = 2f;
			figures.add(figure);
		} // end g23
		{ // g33
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 0, 0, 1, 0, 1, 3, 0, 3 };
			figure.vertices[1] = new float[] { 1, 2, 3, 2, 3, 3, 1, 3 };
			figure.occupies = new float[] { 0, 0, 0, 1, 0, 2, 1, 2, 2, 2 };
			figure.textureName = "g33";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end g33
		{ // g24
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 1, 0, 2, 0, 2, 3, 1, 2 };
			figure.vertices[1] = new float[] { 0, 2, 1, 2, 2, 3, 0, 3 };
			figure.occupies = new float[] { 1, 0, 1, 1, 1, 2, 0, 2 };
			figure.textureName = "g24";
			figure.width = 2f;
			figure.height = 3f;
			figures.add(figure);
		} // end g24
		{ // g34
			Figure figure = new Figure();
			figure.vertices = new float[2][];
			figure.fixturesCount = 2;
			figure.vertices[0] = new float[] { 2, 0, 3, 0, 3, 3, 2, 2 };
			figure.vertices[1] = new float[] { 0, 2, 2, 2, 3, 3, 0, 3 };
			figure.occupies = new float[] { 2, 0, 2, 1, 2, 2, 1, 2, 0, 2 };
			figure.textureName = "g34";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end g34
		{ // z1
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			// Three rectangles chained corner to corner: the lower 2-wide bar, the middle cell
			// (1,1) and the upper 2-wide bar, five cells in all.
			figure.vertices[0] = new float[] { 0, 0, 2, 0, 2, 1, 0, 1 };
			figure.vertices[1] = new float[] { 1, 1, 2, 1, 2, 2, 1, 2 };
			figure.vertices[2] = new float[] { 1, 2, 3, 2, 3, 3, 1, 3 };
			figure.occupies = new float[] { 0, 0, 1, 0, 1, 1, 1, 2, 2, 2 };
			figure.textureName = "z1";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end z1
		{ // z2
			Figure figure = new Figure();
			figure.vertices = new float[3][];
			figure.fixturesCount = 3;
			figure.vertices[0] = new float[] { 0, 1, 1, 1, 1, 3, 0, 3 };
			figure.vertices[1] = new float[] { 1, 1, 2, 1, 2, 2, 1, 2 };
			figure.vertices[2] = new float[] { 2, 0, 3, 0, 3, 2, 2, 2 };
			figure.occupies = new float[] { 0, 2, 0, 1, 1, 1, 2, 1, 2, 0 };
			figure.textureName = "z2";
			figure.width = 3f;
			figure.height = 3f;
			figures.add(figure);
		} // end z2
		// end figures

		this.figures.add(figures.get(29));
		// With index 29 on the line above, every local index from 29 to 0 is added exactly once.
		// The order is z2, z1, the 3 by 3 g figures, the 3 by 2 and 2 by 3 g figures, then 19 down
		// to 0 in plain descending order, so the list ends with 1x1.
		this.figures.add(figures.get(28));
		this.figures.add(figures.get(21));
		this.figures.add(figures.get(23));
		this.figures.add(figures.get(25));
		this.figures.add(figures.get(27));
		this.figures.add(figures.get(20));
		this.figures.add(figures.get(22));
		this.figures.add(figures.get(24));
		this.figures.add(figures.get(26));
		this.figures.add(figures.get(19));
		this.figures.add(figures.get(18));
		this.figures.add(figures.get(17));
		this.figures.add(figures.get(16));
		this.figures.add(figures.get(15));
		this.figures.add(figures.get(14));
		this.figures.add(figures.get(13));
		this.figures.add(figures.get(12));
		this.figures.add(figures.get(11));
		this.figures.add(figures.get(10));
		this.figures.add(figures.get(9));
		this.figures.add(figures.get(8));
		this.figures.add(figures.get(7));
		this.figures.add(figures.get(6));
		this.figures.add(figures.get(5));
		this.figures.add(figures.get(4));
		this.figures.add(figures.get(3));
		this.figures.add(figures.get(2));
		this.figures.add(figures.get(1));
		this.figures.add(figures.get(0));
		// This runs last, so the order built above is only the starting point of the shuffle.
		shuffle();
	}

	/**
	 * Makes seven passes over the list. In each pass, every position i is swapped with a uniformly
	 * drawn position m, which may equal i. Empty and single-element lists come out unchanged.
	 * LinkedList get and set walk the list from an end, so each pass takes on the order of size
	 * squared steps.
	 */
	public void shuffle() {
		for (int j = 0; j < 7; j++)
			for (int i = 0; i < figures.size(); i++) {
				// Math.random() returns a value in [0, 1), so m runs from 0 to size - 1. With 30
				// figures, a draw of 0.5 gives m = 15.
				int m = (int) (Math.random() * figures.size());
				// The swap goes through t; set replaces an element in place and never changes the
				// list size.
				Figure t = figures.get(i);
				figures.set(i, figures.get(m));
				figures.set(m, t);
			}
	}
}
