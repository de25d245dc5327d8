/*
 * Plays the booted game as a user would: key codes reach the live canvas through press, and await
 * polls its fields while the game's own loop advances. All tests share one canvas and one record
 * store, so each first sets what it needs with menu, newGame or freshStore rather than counting on
 * test order. A few build a second BrickCanvas to stand for a later launch and exit it when done.
 */
package game.brick;

import static game.brick.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The player's jobs on the live canvas, driven with the phone's key codes. */
public class PlayJobsTest {

	@BeforeClass
	public static void boot() throws Exception {
		canvas();
	}

	@Test
	public void startShowsTheLogoForFifteenPassesThenTheMenu() throws Exception {
		final BrickCanvas c = canvas();
		set(c, "counter1", Integer.valueOf(0));
		set(c, "curMode", Integer.valueOf(LOGO));
		long start = System.currentTimeMillis();
		await("the menu", () -> getInt(c, "curMode") == MENU);
		// The bound allows 70 ms for each of 14 intervals, as the first of the fifteen passes may
		// follow the reset at once.
		assertTrue(System.currentTimeMillis() - start >= 14 * 70);
	}

	@Test
	public void continueIsListedAtLaunchOnlyWhenTheSaveSlotHoldsAScore() throws Exception {
		freshStore();
		// A new canvas stands for a later launch; bContinueItem is already settled when exit
		// returns.
		BrickCanvas none = new BrickCanvas();
		none.exit();
		assertFalse(is(none, "bContinueItem"));
		Resource.save(120, 2, 3);
		BrickCanvas saved = new BrickCanvas();
		saved.exit();
		assertTrue(is(saved, "bContinueItem"));
	}

	@Test
	public void menuCursorWrapsAndBackReturnsToTheGame() throws Exception {
		BrickCanvas c = canvas();
		menu(true);
		// With Continue the menu has five items, so up from 0 wraps to 4; without it there are
		// four, so up gives 3.
		press(KEY_UP);
		assertEquals(4, getInt(c, "curMenuSelect"));
		press(KEY_DOWN);
		assertEquals(0, getInt(c, "curMenuSelect"));
		menu(false);
		press(KEY_UP);
		assertEquals(3, getInt(c, "curMenuSelect"));
		press(KEY_DOWN);
		assertEquals(0, getInt(c, "curMenuSelect"));
		set(c, "bPause", Boolean.TRUE);
		press(SOFT_BACK);
		assertEquals(GAME, getInt(c, "curMode"));
		assertFalse(is(c, "bPause"));
		// the cursor left on Exit, then the game fails: the menu comes back without Continue
		menu(true);
		press(KEY_UP);
		press(SOFT_BACK);
		set(game(), "bFailed", Boolean.TRUE);
		press(SOFT_BACK);
		assertFalse(is(c, "bContinueItem"));
		assertEquals(3, getInt(c, "curMenuSelect"));
		press(KEY_DOWN);
		assertEquals(0, getInt(c, "curMenuSelect"));
	}

	@Test
	public void newGameStartsStageOneWithThreeLives() throws Exception {
		menu(false);
		press(SOFT_OK);
		Game g = game();
		assertEquals(GAME, getInt(canvas(), "curMode"));
		assertEquals(1, getInt(g, "stage"));
		assertEquals(0, g.getScore());
		assertEquals(3, getInt(g, "life"));
		assertTrue(is(g, "bInit"));
		int[][] stage1 = BrickMIDlet.resource.readMap("/brick/stage1.map");
		// Stage 1 fills every cell of its map, columns times rows; stage 2 below counts only
		// non-zero cells.
		await("stage 1's bricks", () -> !is(g, "bInit") && bricks(g).size() == stage1.length * stage1[0].length);
	}

	@Test
	public void boardMovesAndTheLaunchedBallBreaksBricks() throws Exception {
		final Game g = newGame();
		int x = g.board.getCollisionX0();
		// Held rather than pressed and released, so the board keeps moving over frames until the
		// release.
		canvas().keyPressed(KEY_LEFT);
		await("the board moving left", () -> g.board.getCollisionX0() < x - 6);
		canvas().keyReleased(KEY_LEFT);
		int left = g.board.getCollisionX0();
		canvas().keyPressed(KEY_RIGHT);
		await("the board moving right", () -> g.board.getCollisionX0() > left + 6);
		canvas().keyReleased(KEY_RIGHT);
		press(KEY_FIRE);
		assertFalse(g.ball.isBOnBoard());
		await("a brick broken", () -> g.getScore() >= 10);
		// Each broken brick is worth 10, so the score stays a multiple of 10.
		assertEquals(0, g.getScore() % 10);
	}

	@Test
	public void losingTheBallCostsALifeAndTheLastOneFailsAndRecordsTheScore() throws Exception {
		freshStore();
		final Game g = newGame();
		g.ball.action(Ball.C_Action_Death);
		await("the lost-life screen", () -> is(g, "bDeath"));
		assertEquals(2, getInt(g, "life"));
		assertTrue(g.ball.isBOnBoard());
		await("play again", () -> !is(g, "bDeath"));
		set(g, "life", Integer.valueOf(0));
		set(g, "score", Integer.valueOf(770));
		// With no lives left the loss fails the game and records 770 as the top score of the table
		// that freshStore emptied.
		g.ball.action(Ball.C_Action_Death);
		await("the recorded score", () -> Resource.getScore(1) == 770);
		assertTrue(g.isBFailed());
		// recorded once: the lost screen's frames write nothing more
		set(g, "score", Integer.valueOf(880));
		// 300 ms of lost-screen frames with the score changed to 880 must leave the table as it
		// was.
		Thread.sleep(300);
		assertEquals(770, Resource.getScore(1));
		press(SOFT_BACK);
		assertFalse(is(canvas(), "bContinueItem"));
	}

	@Test
	public void clearingAStageSavesAndLoadsTheNextOne() throws Exception {
		freshStore();
		final Game g = newGame();
		int cleared = bricks(g).size();
		breakAll(g);
		await("the pass screen", () -> is(g, "bPass"));
		await("the saved game", () -> Resource.load() != null && Resource.load()[1] == 2);
		assertArrayEquals(new int[] { cleared * 10, 2, 3 }, Resource.load());
		int[][] stage2 = BrickMIDlet.resource.readMap("/brick/stage2.map");
		int count = 0;
		for (int i = 0; i < stage2.length; i++)
			for (int j = 0; j < stage2[i].length; j++)
				if (stage2[i][j] != 0)
					count++;
		final int expected = count;
		await("stage 2's bricks", () -> !is(g, "bPass") && !is(g, "bInit") && bricks(g).size() == expected);
	}

	@Test
	public void pauseFreezesPlayAndContinueResumesIt() throws Exception {
		final Game g = newGame();
		press(KEY_FIRE);
		press(SOFT_BACK);
		BrickCanvas c = canvas();
		assertEquals(MENU, getInt(c, "curMode"));
		assertTrue(is(c, "bContinueItem"));
		// The ball was launched, so an unchanged height over 300 ms shows that the menu froze
		// play.
		int y = g.ball.getCollisionY0();
		Thread.sleep(300);
		assertEquals(y, g.ball.getCollisionY0());
		set(c, "curMenuSelect", Integer.valueOf(0));
		press(SOFT_OK);
		assertEquals(GAME, getInt(c, "curMode"));
		await("the ball moving again", () -> g.ball.getCollisionY0() != y);
	}

	@Test
	public void continueOnALaterLaunchLoadsTheSavedGame() throws Exception {
		freshStore();
		Resource.save(230, 3, 2);
		final BrickCanvas later = new BrickCanvas();
		try {
			await("the later launch's menu", () -> getInt(later, "curMode") == MENU);
			assertTrue(is(later, "bContinueItem"));
			// The new canvas's cursor starts at 0, which is Continue when it is listed, so OK
			// loads the slot: score 230, stage 3, 2 lives.
			later.keyPressed(SOFT_OK);
			Game g = (Game) get(later, "game");
			assertEquals(GAME, getInt(later, "curMode"));
			assertEquals(3, getInt(g, "stage"));
			assertEquals(230, g.getScore());
			assertEquals(2, getInt(g, "life"));
		} finally {
			// In finally, so the second canvas stops even when an assertion fails.
			later.exit();
		}
	}

	@Test
	public void highScoresAndHelpGoBackOnAnySoftKey() throws Exception {
		BrickCanvas c = canvas();
		menu(false);
		// Without Continue, item 1 is the high scores and item 2 is help.
		press(KEY_DOWN);
		press(SOFT_OK);
		assertEquals(SCORE, getInt(c, "curMode"));
		press(SOFT_OK);
		assertEquals(MENU, getInt(c, "curMode"));
		press(KEY_DOWN);
		press(SOFT_OK);
		assertEquals(HELP, getInt(c, "curMode"));
		press(SOFT_BACK);
		assertEquals(MENU, getInt(c, "curMode"));
	}

	@Test
	public void starInPlayAddsALife() throws Exception {
		Game g = newGame();
		press(KEY_STAR);
		assertEquals(4, getInt(g, "life"));
		set(canvas(), "curMode", Integer.valueOf(MENU));
		// Star adds a life only in GAME mode; in the menu it does nothing.
		press(KEY_STAR);
		assertEquals(4, getInt(g, "life"));
	}
}
