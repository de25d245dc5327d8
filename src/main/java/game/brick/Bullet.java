/*
 * A shot that climbs 4 pixels per move() from where it was made. It is drawn with its image's
 * top-left corner at (x, y) and has a collision box the size of that image.
 */
package game.brick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet {
	private int x;

	private int y;

	private int stepY;

	private boolean bHit;

	private Image img = null;

	public Bullet(int x, int y) {
		this.x = x;
		this.y = y;

		bHit = false;
		stepY = 4;

		img = Resource.loadImage("/brick/bullet.png");
	}

	public void move() {
		y -= stepY;
	}

	public void draw(Graphics g) {
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public boolean isHit() {
		return bHit;
	}

	/**
	 * A bullet at y = -5 still counts as on screen; it is out from y = -6.
	 */
	public boolean isOut() {
		return (y < -5);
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

	public void hit() {
		bHit = true;
	}
}
