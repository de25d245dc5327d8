/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: filled images and
 * DirectGraphics on top of MIDP 2.0's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

	/**
	 * A mutable image of that size filled with the colour of argb (MIDP images have no alpha).
	 */
	public static Image createImage(int width, int height, int argb) {
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(argb & 0xFFFFFF);
		g.fillRect(0, 0, width, height);
		return img;
	}

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform(manipulation), x, y, anchor);
			}
		};
	}

	/**
	 * Only a single flip or turn maps to a Sprite transform. Any combination, such as
	 * FLIP_HORIZONTAL | ROTATE_90, draws the image untransformed here, while Nokia's
	 * DirectGraphics applies a flip combined with a rotation.
	 */
	private static int transform(int manipulation) {
		switch (manipulation) {
		case DirectGraphics.FLIP_HORIZONTAL:
			return Sprite.TRANS_MIRROR;
		case DirectGraphics.FLIP_VERTICAL:
			return Sprite.TRANS_MIRROR_ROT180;
		case DirectGraphics.ROTATE_90:
			return Sprite.TRANS_ROT270;
		case DirectGraphics.ROTATE_180:
			return Sprite.TRANS_ROT180;
		case DirectGraphics.ROTATE_270:
			return Sprite.TRANS_ROT90;
		default:
			return Sprite.TRANS_NONE;
		}
	}
}
