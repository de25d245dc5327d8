/*
 * Up from the first menu item wraps the cursor to Exit; OK there must clear BrickMIDlet.instance
 * and set the canvas's bAbort.
 */
package game.brick;

import static game.brick.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Its own JVM: Exit ends the MIDlet. */
public class ExitJobTest {

	@Test
	public void exitInTheMenuEndsTheMIDlet() throws Exception {
		menu(false);
		press(KEY_UP);
		press(SOFT_OK);
		assertNull(BrickMIDlet.instance);
		assertTrue(is(canvas(), "bAbort"));
	}
}
