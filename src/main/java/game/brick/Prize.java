/*
 * A falling bonus item that drops 2 pixels per move() and is drawn from its top-left corner with
 * an image chosen by its type number. It exposes a collision box the size of that image, so
 * callers can test overlap and read getType() to decide the effect.
 */
package game.brick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Prize {

	public static final int C_Prize_Board_Long = 0;

	public static final int C_Prize_Board_Short = 1;

	public static final int C_Prize_Ball_Double = 2;

	public static final int C_Prize_AddLife = 3;

	public static final int C_Prize_Death = 4;

	public static final int C_Prize_Blast = 5;

	public static final int C_Prize_Pass = 6;

	public static final int C_Prize_Ball_Small = 7;

	public static final int C_Prize_Fast = 8;

	public static final int C_Prize_Board_Gun = 9;

	public static final int C_Prize_Slow = 10;

	public static final int C_Prize_Board_Sticky = 11;

	public static final int C_Prize_follow = 12;

	private int x, y;

	private int stepY;

	private int type;

	private Image img = null;

	public Prize(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;

		stepY = 2;

		// Each type constant from 0 to 12 maps to its own file, e.g. type 9 reads
		// /brick/prize9.png.
		img = Resource.loadImage("/brick/prize" + type + ".png");
	}

	public void move() {
		y += stepY;
	}

	public void draw(Graphics g) {
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Leaves play once its top passes y = 128; at y = 128 it is still in.
	 */
	public boolean isOut() {
		return (y > 128);
	}

	public int getWidth() {
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}

	public int getCollisionX0() {
		return x;
	}

	public int getCollisionY0() {
		return y;
	}

	public int getCollisionX1() {
		return x + getWidth();
	}

	public int getCollisionY1() {
		return y + getHeight();
	}

	public int getType() {
		return type;
	}

}
