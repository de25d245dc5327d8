/*
 * In its own JVM, restarts a running game at stage 10 with score 500 and breaks every brick. It
 * then expects the win screen, the MIDlet quitting and 500 plus 10 per brick as the top score.
 */
package game.brick;

import static game.brick.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Its own JVM: winning ends the MIDlet. */
public class WinJobTest {

	@Test
	public void clearingStageTenWinsRecordsTheScoreAndQuits() throws Exception {
		final Game g = newGame();
		g.init(10, 500, 3);
		await("stage 10's bricks", () -> !is(g, "bInit") && bricks(g).size() > 0);
		int count = bricks(g).size();
		breakAll(g);
		await("the win screen", () -> is(g, "bWin"));
		await("the MIDlet quitting", () -> BrickMIDlet.instance == null);
		assertTrue(is(canvas(), "bAbort"));
		assertEquals(500 + 10 * count, Resource.getScore(1));
	}
}
