/*
 * Builds the bricks of one stage from a decoded grid and keeps them in brickVector, which other
 * code reads directly. Call init(stage) before draw or follow. Each init call discards the
 * previous stage's bricks before adding new ones. follow() lowers every brick by its own height.
 */
package game.brick;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// each map belongs to a stage
public class Map {

	public static final int C_STATE_BAR = 12;

	private static final int C_TOP_SPACE = C_STATE_BAR + 3;

	private static final int C_SIDE_SPACE = 4;

	private int[][] curMap = null;

	public Vector brickVector = null;

	private int tmpWidth;
	private int tmpHeight;

	private int brickWidth;
	private int brickHeight;

	private Brick tmpBrick = null;

	public Map() {
		brickWidth = 12;
		brickHeight = 6;
		brickVector = new Vector();
	}

	public void init(int stage) {

		if (brickVector.size() != 0) {
			brickVector.removeAllElements();
		}

		// load map
		curMap = BrickMIDlet.resource
				.readMap("/brick/stage" + stage + ".map");

		// convert map

		if (curMap != null) {
			// readMap returns columns first, so i is the column and j the row. A missing or
			// unreadable map gives null and leaves the stage with no bricks.
			tmpWidth = curMap.length;
			tmpHeight = curMap[0].length;

			for (int i = 0; i < tmpWidth; i++) {
				for (int j = 0; j < tmpHeight; j++) {
					int tmp = curMap[i][j];

					if (tmp != 0) {
						// Codes 1 to 4 pick the brick kind, and any other nonzero code falls back
						// to a normal brick. Position is x = 4 + 12i and y = 15 + 12 + 6j, so the
						// cell at column 2, row 1 lands at (28, 33).
						switch (tmp) {
							case 1:
								tmpBrick = new Brick(Brick.C_Brick_Normal, C_SIDE_SPACE
										+ (i * brickWidth), C_TOP_SPACE + C_STATE_BAR
										+ (j * brickHeight));
								tmpBrick.setPosInArray(i, j);
								break;
							case 2:
								tmpBrick = new Brick(Brick.C_Brick_Bomb, C_SIDE_SPACE
										+ (i * brickWidth), C_TOP_SPACE + C_STATE_BAR
										+ (j * brickHeight));
								break;
							case 3:
								tmpBrick = new Brick(Brick.C_Brick_Invisible, C_SIDE_SPACE
										+ (i * brickWidth), C_TOP_SPACE + C_STATE_BAR
										+ (j * brickHeight));
								break;
							case 4:
								tmpBrick = new Brick(Brick.C_Brick_Solid, C_SIDE_SPACE
										+ (i * brickWidth), C_TOP_SPACE + C_STATE_BAR
										+ (j * brickHeight));
								break;
							default:
								tmpBrick = new Brick(Brick.C_Brick_Normal, C_SIDE_SPACE
										+ (i * brickWidth), C_TOP_SPACE + C_STATE_BAR
										+ (j * brickHeight));
								break;
						}

						tmpBrick.setPosInArray(i, j);
						brickVector.addElement(tmpBrick);
					}
				}
			}
		}
	}

	public void follow() {
		for (int i = 0; i < brickVector.size(); i++) {
			((Brick) brickVector.elementAt(i)).setPosition(
					((Brick) brickVector.elementAt(i)).getCollisionX0(),
					((Brick) brickVector.elementAt(i)).getCollisionY0()
							+ ((Brick) brickVector.elementAt(i)).getHeight());
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < brickVector.size(); i++) {
			((Brick) brickVector.elementAt(i)).draw(g);
		}
	}

}
