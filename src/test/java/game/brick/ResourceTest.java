/*
 * Tests Resource against the booted emulator, which serves the images, the maps under /brick and
 * /maps, and the file record store. Every test in the JVM shares that store, so freshStore empties
 * it wherever scores or the save slot are checked.
 */
package game.brick;

import static game.brick.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Resource's public calls, the high-score table, the map format and the random numbers. */
public class ResourceTest {

	@BeforeClass
	public static void boot() throws Exception {
		canvas();
	}

	@Test
	public void publicCallsLoadStoreAndConvert() throws Exception {
		Image ball = Resource.loadImage("/brick/ball0.png");
		assertEquals(5, ball.getWidth());
		// An empty path still yields an image, 128 high, while a missing file gives null.
		assertEquals(128, Resource.loadImage("").getHeight());
		assertNull(Resource.loadImage("/brick/none.png"));

		// Big-endian: 258 is 1 * 256 + 2, so the last two bytes are 1 and 2; three ints give 12
		// bytes.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, Resource.toBytes(258));
		assertEquals(12, Resource.toBytes(1, 2, 3).length);
		freshStore();
		assertEquals(0, Resource.getScore(1));
		Resource.save(310, 4, 2);
		assertArrayEquals(new int[] { 310, 4, 2 }, Resource.load());
		// getScore(4) gives the saved game's score, after the three high-score places.
		assertEquals(310, Resource.getScore(4));
		Resource.addDB(80);
		assertEquals(80, Resource.getScore(1));

		Image copy = Resource.createImgFromBytes(BrickMIDlet.resource.image2Bytes("/brick/board0.png"));
		assertEquals(24, copy.getWidth());
		assertNull(Resource.createImgFromBytes(new byte[] { 1, 2, 3 }));

		// Left half red, right half blue: a horizontal flip must put blue at pixel 0 and red at
		// pixel 3, with alpha masked off.
		Image half = Image.createImage(4, 2);
		Graphics g = half.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 2, 2);
		g.setColor(0x0000FF);
		g.fillRect(2, 0, 2, 2);
		int[] rgb = new int[8];
		Resource.getNokiaRotateImg(half, Resource.NOKIA_FLIP_HORIZONTAL).getRGB(rgb, 0, 4, 0, 0, 4, 2);
		assertEquals(0x0000FF, rgb[0] & 0xFFFFFF);
		assertEquals(0xFF0000, rgb[3] & 0xFFFFFF);

		// Both ends of the range can come back.
		int r = Resource.getRandomInt(3, 4);
		assertTrue(r == 3 || r == 4);
	}

	@Test
	public void highScoresKeepTheTopThreeOnceEachAndLeaveTheSavedGame() throws Exception {
		freshStore();
		Resource.save(99, 5, 1);
		// Four scores go into three places, so 10 drops out; a second 40 then adds no copy, so 30
		// stays third.
		Resource.addDB(10);
		Resource.addDB(30);
		Resource.addDB(50);
		Resource.addDB(40);
		assertEquals(50, Resource.getScore(1));
		assertEquals(40, Resource.getScore(2));
		assertEquals(30, Resource.getScore(3));
		Resource.addDB(40);
		assertEquals(40, Resource.getScore(2));
		assertEquals(30, Resource.getScore(3));
		assertEquals(99, Resource.load()[0]);
		// a store the game never set up: a lower score is kept after the higher one
		RecordStore.deleteRecordStore("brick");
		Resource.addDB(50);
		Resource.addDB(20);
		assertEquals(20, Resource.getScore(2));
	}

	@Test
	public void readMapDecodesFullAndSparsePlanesAndRejectsTruncatedData() throws Exception {
		int[][] stage4 = BrickMIDlet.resource.readMap("/brick/stage4.map");
		String[] rows = { "4000000004", "1111111111", "1122332211", "1111111111", "0010000100" };
		assertEquals(10, stage4.length);
		assertEquals(rows.length, stage4[0].length);
		// Maps are indexed [column][row]: stage4[i][j] is digit i of row j, 10 columns by 5 rows.
		for (int j = 0; j < rows.length; j++)
			for (int i = 0; i < 10; i++)
				assertEquals(i + "," + j, rows[j].charAt(i) - '0', stage4[i][j]);
		// a full plane with its polarity flag clear, then a sparse plane with it set
		int[][] inverted = BrickMIDlet.resource.readMap("/maps/inverted.map");
		assertArrayEquals(new int[] { 0, 1 }, inverted[0]);
		assertArrayEquals(new int[] { 1, 2 }, inverted[1]);
		// weights listed as 2, 1: each plane keeps its own polarity flag
		int[][] reordered = BrickMIDlet.resource.readMap("/maps/reordered.map");
		assertEquals(1, reordered[0][0]);
		assertEquals(2, reordered[1][0]);
		// Truncated data and a missing file both give null.
		assertNull(BrickMIDlet.resource.readMap("/maps/truncated.map"));
		assertNull(BrickMIDlet.resource.readMap("/maps/none.map"));
	}

	@Test
	public void randomIntsCoverTheWholeRangeAndAnEmptyRangeIsRefused() {
		boolean[] seen = new boolean[4];
		// Missing one of four values in 400 draws has a chance of about 4 * 0.75^400, below 1e-49,
		// so the check does not flake.
		for (int i = 0; i < 400; i++) {
			int r = Resource.getRandomInt(2, 5);
			assertTrue(r >= 2 && r <= 5);
			seen[r - 2] = true;
		}
		for (int i = 0; i < 4; i++)
			assertTrue(seen[i]);
		try {
			Resource.getRandomInt(5, 5);
			fail();
		} catch (IllegalArgumentException e) {
			// refused
		}
	}
}
