/*
 * Checks the rules of play on a Game built apart from the live canvas's, stepped only by direct
 * calls to judge, frame and fire. play gives one at a stage with its map loaded and bInit cleared.
 * catchPrize lays a prize on the board so the next judge takes it. landing sets a ball in flight
 * on the board's top.
 */
package game.brick;

import static game.brick.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Prizes and the rules of play, on a Game of its own that the test steps frame by frame. */
public class GameRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		canvas();
	}

	private static Game play(int stage) throws Exception {
		Game g = new Game();
		// The map is loaded and bInit cleared by hand, so judge works on the stage at once rather
		// than after the game's own loading.
		g.init(stage, 0, 3);
		((Map) get(g, "map")).init(stage);
		set(g, "bInit", Boolean.FALSE);
		return g;
	}

	/**
	 * The prize starts on the board's top-left collision point, so the judge call right after
	 * finds it touching the board and applies it.
	 */
	private static void catchPrize(Game g, int type) throws Exception {
		((Vector) get(g, "prizeVector")).addElement(new Prize(g.board.getCollisionX0(), g.board.getCollisionY0(), type));
		g.judge();
	}

	/**
	 * Null where the map cell held 0, as empty cells make no brick.
	 */
	private static Brick brickAt(Game g, int i, int j) throws Exception {
		Vector v = bricks(g);
		for (int k = 0; k < v.size(); k++) {
			Brick b = (Brick) v.elementAt(k);
			if (b.getPosInArrayI() == i && b.getPosInArrayJ() == j)
				return b;
		}
		return null;
	}

	/** A ball in flight whose bottom edge reaches the board and whose centre is offset from its left edge. */
	private static Ball landing(Game g, int offset) throws Exception {
		// The -2 centres a ball 5 pixels wide, as ball0.png is, on x0 + offset; bOnBoard is
		// cleared so judge treats it as flying, not carried.
		Ball b = new Ball(g.board.getCollisionX0() + offset - 2, g.board.getCollisionY0() - 4);
		set(b, "bOnBoard", Boolean.FALSE);
		return b;
	}

	@Test
	public void eachCaughtPrizeActs() throws Exception {
		Game g = play(2);
		// Prizes act one after another on the same Game, so each is checked on what the earlier
		// ones left.
		catchPrize(g, Prize.C_Prize_Board_Long);
		assertEquals(32, g.board.getWidth());
		catchPrize(g, Prize.C_Prize_Board_Short);
		assertEquals(12, g.board.getWidth());
		catchPrize(g, Prize.C_Prize_Board_Sticky);
		assertEquals(Board.C_Board_Sticky, g.board.getType());
		catchPrize(g, Prize.C_Prize_AddLife);
		assertEquals(4, getInt(g, "life"));
		catchPrize(g, Prize.C_Prize_Ball_Small);
		assertEquals(3, g.ball.getWidth());
		catchPrize(g, Prize.C_Prize_Fast);
		assertEquals(50, g.getCurGameSpeed());
		catchPrize(g, Prize.C_Prize_Slow);
		assertEquals(100, g.getCurGameSpeed());
		// Follow moves the bricks down, so the first brick's collision top must grow by 6 pixels.
		Brick first = (Brick) bricks(g).elementAt(0);
		int y = first.getCollisionY0();
		catchPrize(g, Prize.C_Prize_follow);
		assertEquals(y + 6, first.getCollisionY0());
		catchPrize(g, Prize.C_Prize_Ball_Double);
		assertNotNull(g.secondBall);
		assertFalse(g.secondBall.isBOnBoard());
		// (0,0) lies in the block that a broken bomb at (1,1) takes with it, as the bomb test
		// shows, while (4,1) must survive.
		catchPrize(g, Prize.C_Prize_Blast);
		assertTrue(brickAt(g, 1, 1).isBBroken() && brickAt(g, 8, 1).isBBroken() && brickAt(g, 0, 0).isBBroken());
		assertFalse(brickAt(g, 4, 1).isBBroken());

		catchPrize(g, Prize.C_Prize_Board_Gun);
		assertEquals(Board.C_Board_Gun, g.board.getType());
		g.fire();
		Vector bullets = (Vector) get(g, "bulletVector");
		assertEquals(1, bullets.size());
		// The single bullet must break brick (5,4) within 20 frames and leave bulletVector once it
		// hits.
		Brick above = brickAt(g, 5, 4);
		for (int i = 0; i < 20 && !above.isBBroken(); i++)
			g.frame();
		assertTrue(above.isBBroken());
		assertEquals(0, bullets.size());

		catchPrize(g, Prize.C_Prize_Pass);
		assertEquals(3, getInt(g, "stage"));
		assertTrue(is(g, "bPass"));
		catchPrize(g, Prize.C_Prize_Death);
		assertTrue(g.ball.isBDeath());
	}

	@Test
	public void bothBallsBounceOffTheBoardsSixZonesFromItsLeftEdge() throws Exception {
		// centre offset from the board's left edge, then the bounce's stepX and stepY
		int[][] zones = { { -2, -4, -2 }, { 6, -4, -4 }, { 10, -2, -4 }, { 14, 2, -4 }, { 18, 4, -4 }, { 22, 4, -2 } };
		// stepY is negative in every zone; the end zones give the flattest bounce, 4 across for 2
		// up, the middle ones 2 across for 4 up.
		Game g = play(1);
		Ball first = g.ball;
		// Each zone is tried as the first ball alone, then, with the first ball put back, as
		// secondBall.
		for (int z = 0; z < zones.length; z++) {
			g.ball = landing(g, zones[z][0]);
			g.secondBall = null;
			g.judge();
			assertEquals("first ball, zone " + (z + 1), zones[z][1], g.ball.getStepX());
			assertEquals("first ball, zone " + (z + 1), zones[z][2], g.ball.getStepY());
			g.ball = first;
			g.secondBall = landing(g, zones[z][0]);
			g.judge();
			assertEquals("second ball, zone " + (z + 1), zones[z][1], g.secondBall.getStepX());
			assertEquals("second ball, zone " + (z + 1), zones[z][2], g.secondBall.getStepY());
		}
	}

	@Test
	public void bricksBreakAfterTheirHitsAndSolidOnesNeverFromABall() throws Exception {
		Brick normal = new Brick(Brick.C_Brick_Normal, 0, 0);
		Brick bomb = new Brick(Brick.C_Brick_Bomb, 0, 0);
		Brick invisible = new Brick(Brick.C_Brick_Invisible, 0, 0);
		Brick solid = new Brick(Brick.C_Brick_Solid, 0, 0);
		normal.action(Brick.C_Action_Hit);
		bomb.action(Brick.C_Action_Hit);
		invisible.action(Brick.C_Action_Hit);
		assertTrue(normal.isBBroken());
		assertTrue(bomb.isBBroken());
		assertFalse(invisible.isBBroken());
		invisible.action(Brick.C_Action_Hit);
		assertTrue(invisible.isBBroken());
		// A solid brick never breaks from hits, yet broken(), the way a bullet breaks bricks,
		// still breaks it.
		for (int i = 0; i < 5; i++)
			solid.action(Brick.C_Action_Hit);
		assertFalse(solid.isBBroken());
		solid.broken();
		assertTrue(solid.isBBroken());
		// A broken brick stays available until its third draw and not after it.
		Graphics gr = Image.createImage(128, 128).getGraphics();
		for (int i = 0; i < 3; i++) {
			assertTrue(normal.isBAvailable());
			normal.draw(gr);
		}
		assertFalse(normal.isBAvailable());
	}

	@Test
	public void aBrokenBombBreaksItsBlockAndBombsInItChainOnTheNextTick() throws Exception {
		Game g = play(2);
		// The first judge breaks exactly the bricks with i and j up to 2; bombs broken by it go
		// off on the next judge, reaching (3,1) but not (4,1).
		brickAt(g, 1, 1).action(Brick.C_Action_Hit);
		g.judge();
		Vector v = bricks(g);
		for (int k = 0; k < v.size(); k++) {
			Brick b = (Brick) v.elementAt(k);
			boolean inBlock = b.getPosInArrayI() <= 2 && b.getPosInArrayJ() <= 2;
			assertEquals(b.getPosInArrayI() + "," + b.getPosInArrayJ(), inBlock, b.isBBroken());
		}
		g.judge();
		assertTrue(brickAt(g, 3, 1).isBBroken());
		assertFalse(brickAt(g, 4, 1).isBBroken());
	}

	@Test
	public void theSecondBallTakesTheLostFirstBallsPlace() throws Exception {
		Game g = play(1);
		Ball second = landing(g, 30);
		g.secondBall = second;
		// Losing the first ball while a second flies moves the second into ball without costing a
		// life.
		g.ball.action(Ball.C_Action_Death);
		g.judge();
		assertSame(second, g.ball);
		assertNull(g.secondBall);
		assertEquals(3, getInt(g, "life"));
		g.secondBall = landing(g, 30);
		g.secondBall.action(Ball.C_Action_Death);
		g.ball.action(Ball.C_Action_Death);
		g.judge();
		assertEquals(2, getInt(g, "life"));
		assertTrue(is(g, "bDeath"));
		// a lost second ball while the first plays on: the next double ball brings a new one
		g.secondBall = landing(g, 30);
		g.secondBall.action(Ball.C_Action_Death);
		g.judge();
		catchPrize(g, Prize.C_Prize_Ball_Double);
		assertFalse(g.secondBall.isBDeath());
	}
}
