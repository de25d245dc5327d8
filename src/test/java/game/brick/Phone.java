/*
 * Shared harness: canvas() boots the headless emulator once per JVM, and the other helpers drive
 * that live BrickCanvas. They send key events, read and write private fields by reflection, and
 * poll with await while the game runs on its own. freshStore resets the record store, and menu,
 * newGame and breakAll switch the canvas's mode so the game stands still or plays as a test needs.
 */
package game.brick;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Boots the emulator once per test JVM with the game's device and BrickMIDlet, and reaches the
 * game's private state by reflection. The record store is the emulator's file store, as in the
 * phone window, under a home of the JVM's own in target/: the memory store closes a record store
 * at its first close, while Resource.addDB relies on MIDP's counted opens.
 */
final class Phone {
	/**
	 * Codes as keyPressed receives them: 52, 53, 54 and 42 are the characters '4', '5', '6' and
	 * '*', and the negative ones are the device's arrow and soft keys.
	 */
	static final int KEY_LEFT = 52, KEY_FIRE = 53, KEY_RIGHT = 54, KEY_STAR = 42, KEY_UP = -1,
			KEY_DOWN = -2, SOFT_OK = -6, SOFT_BACK = -7;
	static final int LOGO = 101, GAME = 102, MENU = 103, SCORE = 104, HELP = 105;

	interface Check {
		boolean ok() throws Exception;
	}

	/**
	 * Synchronized so that concurrent callers boot only once; user.home first points at a new
	 * temporary folder under target, so the file record store starts empty in each JVM.
	 */
	static synchronized BrickCanvas canvas() throws Exception {
		if (BrickMIDlet.gameCanvas == null) {
			System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "phone").toString());
			Headless.main(new String[] { "--rms", "file", "--appclassloader", "system",
					"--device", "device/brick128/device.xml", "game.brick.BrickMIDlet" });
		}
		return BrickMIDlet.gameCanvas;
	}

	static Object get(Object o, String name) throws Exception {
		return field(o, name).get(o);
	}

	static int getInt(Object o, String name) throws Exception {
		return ((Integer) get(o, name)).intValue();
	}

	static boolean is(Object o, String name) throws Exception {
		return ((Boolean) get(o, name)).booleanValue();
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o, name).set(o, value);
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own runtime class, not inherited
	 * ones.
	 */
	private static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Game game() throws Exception {
		return (Game) get(canvas(), "game");
	}

	static Vector bricks(Game g) throws Exception {
		return ((Map) get(g, "map")).brickVector;
	}

	static void press(int keyCode) throws Exception {
		canvas().keyPressed(keyCode);
		canvas().keyReleased(keyCode);
	}

	static void await(String what, Check check) throws Exception {
		// Polls every 10 ms for up to 15 seconds, then fails naming what was awaited.
		long end = System.currentTimeMillis() + 15000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end)
				Assert.fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/**
	 * An empty record store, as on a phone that never ran the game, then the game's initDB. The
	 * menu first, where the game stands still and writes nothing.
	 */
	static void freshStore() throws Exception {
		set(canvas(), "curMode", Integer.valueOf(MENU));
		try {
			RecordStore.deleteRecordStore("brick");
		} catch (RecordStoreNotFoundException e) {
			// there was none
		}
		Resource.initDB();
	}

	/** Opens the menu with Continue shown or not and the cursor at 0. */
	static void menu(boolean continueItem) throws Exception {
		BrickCanvas c = canvas();
		// Waits until the logo is over, so its own switch to the menu cannot come after the
		// settings below.
		await("the menu", () -> getInt(c, "curMode") != LOGO);
		set(c, "bContinueItem", Boolean.valueOf(continueItem));
		set(c, "curMenuSelect", Integer.valueOf(0));
		set(c, "curMode", Integer.valueOf(MENU));
	}

	/** New Game from the menu, then waits for the stage's bricks. */
	static Game newGame() throws Exception {
		menu(false);
		press(SOFT_OK);
		final Game g = game();
		await("stage bricks", () -> !is(g, "bInit") && bricks(g).size() > 0);
		return g;
	}

	/**
	 * Breaks every brick as a bullet does, with the game standing still in the menu meanwhile, so
	 * that they all go in the same frame; then back to play.
	 */
	static void breakAll(Game g) throws Exception {
		set(canvas(), "curMode", Integer.valueOf(MENU));
		// Leaves time for a frame already under way to end before the bricks change.
		Thread.sleep(200);
		Vector v = bricks(g);
		for (int i = 0; i < v.size(); i++)
			((Brick) v.elementAt(i)).broken();
		set(canvas(), "curMode", Integer.valueOf(GAME));
	}
}
