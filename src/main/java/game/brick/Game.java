/*
 * Runs one session of a brick-breaking game. It holds a main ball, an optional second ball, the
 * board, the brick map, falling prizes and bullets, plus score, lives and stage. frame() moves
 * every object and then calls judge(), which resolves collisions, removes spent objects and
 * decides death or stage clear. Five flags (bInit, bPass, bDeath, bFailed, bWin) freeze frame()
 * while set. draw() shows the screen that matches the flag and counts its frames in counter1 until
 * it clears the flag. Game speed is one of three constants, changed by prizes and reset to normal
 * on init, death and pass.
 */
package game.brick;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Game {
	/**
	 * Upper bound on live bullets; fire() adds no bullet once bulletVector holds this many.
	 */
	private static final int MAX_BULLET = 20;
	/**
	 * doPass() increments stage first and declares a win once the result exceeds this, so passing
	 * stage 10 ends the game instead of showing the pass screen.
	 */
	private static final int MAX_STAGE = 10;
	/**
	 * productPrize() creates no prize while this many are already in prizeVector.
	 */
	private static final int MAX_PRIZE = 5;
	/**
	 * The speed values are only stored in curGameSpeed and handed out by getCurGameSpeed(). Fast
	 * and slow prizes select 50 and 100, and init, death and pass restore 70.
	 */
	private static final int C_Speed_Normal = 70;
	private static final int C_Speed_Fast = 50;
	private static final int C_Speed_Slow = 100;
	private Map map = null;
	/**
	 * Main ball, always present. When it is lost while the second ball is alive, judge() moves the
	 * second ball into this field.
	 */
	public Ball ball = null;
	/**
	 * Null unless a double-ball prize has been caught; cleared when it dies or the stage is
	 * passed.
	 */
	public Ball secondBall = null;
	public Board board = null;
	/**
	 * Holds Prize objects; every element is cast to Prize when read.
	 */
	private Vector prizeVector = null;
	/**
	 * Holds Bullet objects created by fire().
	 */
	private Vector bulletVector = null;
	
	private int life;
	private int stage;
	private int score;
	private boolean bPass;
	private boolean bDeath;
	/**
	 * Set by init() and by the end of the pass screen; while set, draw() shows the stage title and
	 * then loads the map.
	 */
	private boolean bInit;
	private boolean bWin = false;
	private boolean bFailed = false;
	private int curGameSpeed;
	
	/**
	 * Scratch references shared by judge() and doPrizeAction(); they carry no state between calls.
	 */
	private Brick tmpBrick = null;
	private Brick tmpBrick2 = null;
	private Prize tmpPrize = null;
	private Bullet tmpBullet = null;
	/**
	 * Recomputed from zero on every judge() call.
	 */
	private int bricksLeft = 0;
	/**
	 * Frame counter shared by all transition screens in draw(); each screen resets it to 0 when it
	 * ends, so the next screen starts its count from zero.
	 */
	private int counter1 = 0;
	
	/**
	 * Last value drawn in productPrize(); the prize tables compare against it.
	 */
	private int random;
	
	/**
	 * Uses the same starting positions as init() and doDeath(): board at (60,112), ball at
	 * (64,107) just above it. Score starts at 0 and life at 3.
	 */
	public Game(){
		map = new Map();
		board = new Board(60,112);
		ball = new Ball(64,107);
		score = 0;
		life = 3;
		prizeVector = new Vector();
		bulletVector = new Vector();
		curGameSpeed = C_Speed_Normal;
	}
	
	/**
	 * Restores a given stage, score and life, for example from saved progress. Setting bInit
	 * freezes frame() and makes draw() show the stage title for 15 frames before it calls
	 * map.init(stage).
	 */
	public void init(int stage, int score, int life){
		this.score = score;
		this.life = life;
		this.stage = stage;
		ball.init(64, 107);
		board.init(60, 112);
		if(prizeVector.size()!= 0){
			prizeVector.removeAllElements();
		}
		if(bulletVector.size() != 0){
			bulletVector.removeAllElements();
		}
		curGameSpeed = C_Speed_Normal;
		bPass = false;
		bDeath = false;
		bFailed = false;
		bInit = true;
	}
	/**
	 * Movement comes before judge() so that collisions are tested against the positions of this
	 * frame. While any state flag is set, nothing moves.
	 */
	public void frame(){
		if(bPass || bDeath || bFailed || bInit || bWin){
			return;
		}else{
			
		ball.move();
		if(secondBall != null){
			secondBall.move();
		}
		board.move();
		for(int i = 0; i<prizeVector.size(); i++){
			((Prize)(prizeVector.elementAt(i))).move();
		}
		for(int i = 0; i<bulletVector.size(); i++){
			((Bullet)(bulletVector.elementAt(i))).move();
		}
		this.judge();
		}
	}
	/**
	 * Branches are checked in a fixed priority: death, pass, stage title, win, failure, then
	 * normal play. The transition branches chain: the pass screen ends by setting bInit, and the
	 * title screen then loads the stage that doPass() already incremented. The death screen just
	 * clears bDeath, so play resumes with the ball and board that doDeath() reset.
	 */
	public void draw(Graphics g){
		if(bDeath){
			g.setColor(0x000000);
			g.fillRect(0, 0, BrickMIDlet.gameCanvas.getWidth(), BrickMIDlet.gameCanvas.getHeight());
			g.setColor(0xffffff);
			g.drawString("再来一次..", 64, 64, Graphics.HCENTER|Graphics.TOP);
			counter1++;
			if(counter1 == 15){
				bDeath = false;
				counter1 = 0;
			}
		}else if(bPass){
			g.setColor(0x000000);
			g.fillRect(0, 0, BrickMIDlet.gameCanvas.getWidth(), BrickMIDlet.gameCanvas.getHeight());
			g.setColor(0xffffff);
			g.drawString("过关...", 64, 64, Graphics.HCENTER|Graphics.TOP);
			counter1++;
			if(counter1 >= 15){
				bPass = false;
				bInit = true;
				counter1 = 0;
			}
		}else if(bInit){
			g.setColor(0x000000);
			g.fillRect(0, 0, BrickMIDlet.gameCanvas.getWidth(), BrickMIDlet.gameCanvas.getHeight());
			g.setColor(0xffffff);
			g.drawString( "第" + stage + "关", 64, 64, Graphics.HCENTER|Graphics.TOP);
			counter1++;
			if(counter1 >= 15){
				map.init(stage);
				bInit = false;
				counter1 = 0;
			}
		}else if(bWin){
			// The win image stays on screen for 20 draws, then the application quits.
			g.drawImage(Resource.loadImage("/brick/brickwin.png"), 0, 0, Graphics.LEFT|Graphics.TOP);
			counter1++;
			if(counter1 >= 20){
				BrickMIDlet.quitApp();
			}
		}else if(bFailed){
			// No counter here, so the failure image stays until the caller reacts, for example
			// through isBFailed().
			g.drawImage(Resource.loadImage("/brick/bricklost.png"), 0, 0, Graphics.LEFT|Graphics.TOP);
		}else{
			// Draw order puts the map at the back and the balls on top.
			g.setColor(0x000000);
			g.fillRect(0, 0, BrickMIDlet.gameCanvas.getWidth(), BrickMIDlet.gameCanvas.getHeight());
			map.draw(g);
			for(int i = 0; i<prizeVector.size(); i++){
				((Prize)(prizeVector.elementAt(i))).draw(g);
			}
			for(int i = 0; i<bulletVector.size(); i++){
				((Bullet)(bulletVector.elementAt(i))).draw(g);
			}
			board.draw(g);
			ball.draw(g);
			if(secondBall != null){
				secondBall.draw(g);
			}
			//game info
			g.setColor(200,200,255);
			// The status bar is painted over the top strip of the playfield, Map.C_STATE_BAR
			// pixels high. Score is drawn at x 20, a ball icon at 90 and the life count at 100.
			g.fillRect(0, 0, BrickMIDlet.gameCanvas.getWidth(), Map.C_STATE_BAR);
			g.setColor(0,0,128);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString( String.valueOf(score), 20, 1, Graphics.LEFT|Graphics.TOP);
			g.drawImage(Resource.loadImage("/brick/ball0.png"), 90, 3, Graphics.LEFT|Graphics.TOP);
			g.drawString( String.valueOf(life), 100, 1, Graphics.LEFT|Graphics.TOP);
			
		}
	}
	/**
	 * Called once per frame from frame(). The steps run in this order: ball loss, ball against
	 * brick, one bomb blast, ball against board, prize pickup and cleanup, bullets against bricks,
	 * removal of dead bricks and bullets, and the stage-clear check. All of it is inside a try
	 * block whose catch discards the exception, so a failing step ends this call and judge() runs
	 * again on the next frame.
	 */
	public void judge(){
		try {
		//when ball is death
		if(ball.isBDeath()){
			// When the main ball is lost, a live second ball takes its place. A life is spent only
			// when no live ball is left. A lost second ball is dropped while the main ball plays on.
			if(secondBall == null || secondBall.isBDeath() ){
				doDeath();
			}else{
				ball = secondBall;
				secondBall = null;
			}
		}else if(secondBall != null && secondBall.isBDeath()){
			secondBall = null;
		}
		//when the ball hits the brick
			for(int i = 0; i<map.brickVector.size(); i++){
				// Both balls are tested only against bricks that are available and not yet broken;
				// a brick touched by both balls in the same frame gets two hits.
				tmpBrick = (Brick)map.brickVector.elementAt(i);
				if(tmpBrick.isBAvailable() && !tmpBrick.isBBroken()){
					// The overlap test is inclusive, so touching edges count. For example, a ball
					// spanning x 10..14 overlaps a brick spanning x 14..30 because 14 >= 14 and 10
					// <= 30.
					if((ball.getCollisionX1() >= tmpBrick.getCollisionX0() && ball.getCollisionX0() <= tmpBrick.getCollisionX1()) && (ball.getCollisionY1() >= tmpBrick.getCollisionY0() && ball.getCollisionY0() <= tmpBrick.getCollisionY1())){
						// The first two cases handle a ball lying within the brick horizontally
						// and sticking out above or below it. The next two handle a ball lying
						// within it vertically and sticking out left or right. The corner cases
						// use the sign of stepY to choose between the vertical and the horizontal
						// response. Every case sends C_Action_Hit to the brick, so any contact
						// counts as one hit.
						if(ball.getCollisionX0() > tmpBrick.getCollisionX0() && ball.getCollisionX1() < tmpBrick.getCollisionX1() && ball.getCollisionY0() < tmpBrick.getCollisionY0()){
							// Example: a ball at x 14..18 inside a brick at x 12..30, with its top
							// at y 40 above the brick's top at 42, pokes out above, so it gets
							// Hit_Bottom.
							ball.action(Ball.C_Action_Hit_Bottom);
							tmpBrick.action(Brick.C_Action_Hit);
						}else if(ball.getCollisionX0() > tmpBrick.getCollisionX0() && ball.getCollisionX1() < tmpBrick.getCollisionX1() && ball.getCollisionY1() > tmpBrick.getCollisionY1()){
							ball.action(Ball.C_Action_Hit_Head);
							tmpBrick.action(Brick.C_Action_Hit);
						}else if(ball.getCollisionY0() > tmpBrick.getCollisionY0() && ball.getCollisionY1() < tmpBrick.getCollisionY1() && ball.getCollisionX0() < tmpBrick.getCollisionX0() && ball.getCollisionX1() > tmpBrick.getCollisionX0()){
							System.out.println("hit right");
							ball.action(Ball.C_Action_Hit_Right);
							tmpBrick.action(Brick.C_Action_Hit);
						}else if(ball.getCollisionY0() > tmpBrick.getCollisionY0() && ball.getCollisionY1() < tmpBrick.getCollisionY1() && ball.getCollisionX1() > tmpBrick.getCollisionX1() && ball.getCollisionX0() < tmpBrick.getCollisionX1()){
							System.out.println("hit left");
							ball.action(Ball.C_Action_Hit_Left);
							tmpBrick.action(Brick.C_Action_Hit);
						}else if(ball.getCollisionY0() < tmpBrick.getCollisionY0() && ball.getCollisionY1() > tmpBrick.getCollisionY0() && ball.getCollisionX0() < tmpBrick.getCollisionX0()){
							if(ball.getStepY()>0){
								ball.action(Ball.C_Action_Hit_Bottom);
								tmpBrick.action(Brick.C_Action_Hit);
							}else{
								ball.action(Ball.C_Action_Hit_Right);
								tmpBrick.action(Brick.C_Action_Hit);
							}
						}else if(ball.getCollisionY0() < tmpBrick.getCollisionY1() && ball.getCollisionY1() > tmpBrick.getCollisionY1() && ball.getCollisionX0() < tmpBrick.getCollisionX0()){
							if(ball.getStepY()<0){
								ball.action(Ball.C_Action_Hit_Head);
								tmpBrick.action(Brick.C_Action_Hit);
							}else{
								ball.action(Ball.C_Action_Hit_Right);
								tmpBrick.action(Brick.C_Action_Hit);
							}
						}else if(ball.getCollisionY0() < tmpBrick.getCollisionY0() && ball.getCollisionY1() > tmpBrick.getCollisionY0() && ball.getCollisionX1() > tmpBrick.getCollisionX1()){
							if(ball.getStepY()>0){
								ball.action(Ball.C_Action_Hit_Bottom);
								tmpBrick.action(Brick.C_Action_Hit);
							}else{
								ball.action(Ball.C_Action_Hit_Left);
								tmpBrick.action(Brick.C_Action_Hit);
							}
						}else if(ball.getCollisionY1() > tmpBrick.getCollisionY1() && ball.getCollisionY0() < tmpBrick.getCollisionY1() && ball.getCollisionX1() > tmpBrick.getCollisionX1()){
							if(ball.getStepY()<0){
								ball.action(Ball.C_Action_Hit_Head);
								tmpBrick.action(Brick.C_Action_Hit);
							}else{
								ball.action(Ball.C_Action_Hit_Left);
								tmpBrick.action(Brick.C_Action_Hit);
							}
						}else{
							if(ball.getStepY() < 0){
								ball.action(Ball.C_Action_Hit_Head);
								tmpBrick.action(Brick.C_Action_Hit);
							}else{
								ball.action(Ball.C_Action_Hit_Bottom);
								tmpBrick.action(Brick.C_Action_Hit);
							}
							System.out.println("unknown hit!");
						}
						
					}
				// The second ball runs the same sequence of cases, but its side and corner cases
				// compare only one pair of edges and do not require the ball to straddle them.
				if(secondBall != null && ((secondBall.getCollisionX1() >= tmpBrick.getCollisionX0() && secondBall.getCollisionX0() <= tmpBrick.getCollisionX1()) && (secondBall.getCollisionY1() >= tmpBrick.getCollisionY0() && secondBall.getCollisionY0() <= tmpBrick.getCollisionY1()))){
					if(secondBall.getCollisionX0() > tmpBrick.getCollisionX0() && secondBall.getCollisionX1() < tmpBrick.getCollisionX1() && secondBall.getCollisionY0() < tmpBrick.getCollisionY0()){
						secondBall.action(Ball.C_Action_Hit_Bottom);
						tmpBrick.action(Brick.C_Action_Hit);
					}else if(secondBall.getCollisionX0() > tmpBrick.getCollisionX0() && secondBall.getCollisionX1() < tmpBrick.getCollisionX1() && secondBall.getCollisionY1() > tmpBrick.getCollisionY1()){
						secondBall.action(Ball.C_Action_Hit_Head);
						tmpBrick.action(Brick.C_Action_Hit);	
					}else if(secondBall.getCollisionY0() > tmpBrick.getCollisionY0() && secondBall.getCollisionY1() < tmpBrick.getCollisionY1() && secondBall.getCollisionX0() < tmpBrick.getCollisionX0()){
						secondBall.action(Ball.C_Action_Hit_Right);
						tmpBrick.action(Brick.C_Action_Hit);
					}else if(secondBall.getCollisionY0() > tmpBrick.getCollisionY0() && secondBall.getCollisionY1() < tmpBrick.getCollisionY1() && secondBall.getCollisionX1() > tmpBrick.getCollisionX1()){
						secondBall.action(Ball.C_Action_Hit_Left);
						tmpBrick.action(Brick.C_Action_Hit);	
					}else if(secondBall.getCollisionY0() < tmpBrick.getCollisionY0() && secondBall.getCollisionX0() < tmpBrick.getCollisionX0()){
						if(secondBall.getStepY()>0){
							secondBall.action(Ball.C_Action_Hit_Bottom);
							tmpBrick.action(Brick.C_Action_Hit);
						}else{
							secondBall.action(Ball.C_Action_Hit_Right);
							tmpBrick.action(Brick.C_Action_Hit);
						}
					}else if(secondBall.getCollisionY1() > tmpBrick.getCollisionY1() && secondBall.getCollisionX0() < tmpBrick.getCollisionX0()){
						if(secondBall.getStepY()<0){
							secondBall.action(Ball.C_Action_Hit_Head);
							tmpBrick.action(Brick.C_Action_Hit);
						}else{
							secondBall.action(Ball.C_Action_Hit_Right);
							tmpBrick.action(Brick.C_Action_Hit);
						}
					}else if(secondBall.getCollisionY0() < tmpBrick.getCollisionY0() && secondBall.getCollisionX1() > tmpBrick.getCollisionX1()){
						if(secondBall.getStepY()>0){
							secondBall.action(Ball.C_Action_Hit_Bottom);
							tmpBrick.action(Brick.C_Action_Hit);
						}else{
							secondBall.action(Ball.C_Action_Hit_Left);
							tmpBrick.action(Brick.C_Action_Hit);
						}
					}else if(secondBall.getCollisionY1() > tmpBrick.getCollisionY1() && secondBall.getCollisionX1() > tmpBrick.getCollisionX1()){
						if(secondBall.getStepY()<0){
							secondBall.action(Ball.C_Action_Hit_Head);
							tmpBrick.action(Brick.C_Action_Hit);
						}else{
							secondBall.action(Ball.C_Action_Hit_Left);
							tmpBrick.action(Brick.C_Action_Hit);
						}
					}else{
						if(secondBall.getStepY() < 0){
							secondBall.action(Ball.C_Action_Hit_Head);
							tmpBrick.action(Brick.C_Action_Hit);
						}else{
							secondBall.action(Ball.C_Action_Hit_Bottom);
							tmpBrick.action(Brick.C_Action_Hit);
						}
						System.out.println("unknown hit!");
					}
					
				}
				}
			}
				//a broken bomb brick breaks its neighbours
				for(int i = 0; i<map.brickVector.size(); i++){
					tmpBrick = (Brick)map.brickVector.elementAt(i);
					if(tmpBrick.getType() == Brick.C_Brick_Bomb && tmpBrick.isBBroken() && !tmpBrick.isBJudge() ){
						int tmpi = tmpBrick.getPosInArrayI();
						int tmpj = tmpBrick.getPosInArrayJ();
						for(int j = 0; j<map.brickVector.size(); j++){
							if(j != i){
								tmpBrick2 = (Brick)map.brickVector.elementAt(j);
								if((tmpBrick2.getPosInArrayI() >= tmpi-1 && tmpBrick2.getPosInArrayI() <= tmpi+1) 
										&& (tmpBrick2.getPosInArrayJ() >= tmpj-1 && tmpBrick2.getPosInArrayJ() <= tmpj+1)){
									tmpBrick2.broken();
								}
							}
						}
						// Marking the bomb judged keeps it from exploding again on later calls.
						tmpBrick.setBJudge(true);
						break;
					}
					
				}
			
		//when ball hits the board
		if(!ball.isBOnBoard()){
			if((ball.getCollisionX1() >= board.getCollisionX0() && ball.getCollisionX0() <= board.getCollisionX1()) && (ball.getCollisionY1() >= board.getCollisionY0() && ball.getCollisionY1() <= board.getCollisionY1())){
				// The board is split into six zones counted from its left edge, and the zone is
				// given to the ball before it bounces or sticks. Example: width 24 gives zones of
				// 4 pixels; a centre offset of 9 gives 9/4+1 = 3. A centre past the right edge
				// gives a value above 6.
				int offset = ball.getBarycenterX() - board.getCollisionX0();
				if(offset <= 0){
					ball.setHitBoardArea(1);
						// On a sticky board the ball sticks instead of bouncing; it stays until
						// fire() shoots it.
						if(board.getType() == Board.C_Board_Sticky){
							ball.action(Ball.C_Action_Stick);
						}else{
							ball.action(Ball.C_Action_Hit_Board);
						}
				}else{
					ball.setHitBoardArea(offset/(board.getWidth()/6)+1);
						if(board.getType() == Board.C_Board_Sticky){
							ball.action(Ball.C_Action_Stick);
						}else{
							ball.action(Ball.C_Action_Hit_Board);
						}
				}
			}
		}
		if(secondBall != null){
			if(!secondBall.isBOnBoard()){
				if((secondBall.getCollisionX1() >= board.getCollisionX0() && secondBall.getCollisionX0() <= board.getCollisionX1()) && (secondBall.getCollisionY1() >= board.getCollisionY0() && secondBall.getCollisionY0() <= board.getCollisionY1())){
					// The second ball gets its area by the main ball's rule: six zones counted
					// from the board's left edge, and an offset at or left of the edge gives 1.
					int offset = secondBall.getBarycenterX() - board.getCollisionX0();
					if(offset <= 0){
						secondBall.setHitBoardArea(1);
						if(board.getType() == Board.C_Board_Sticky){
							secondBall.action(Ball.C_Action_Stick);
						}else{
							secondBall.action(Ball.C_Action_Hit_Board);
						}
					}else{
						secondBall.setHitBoardArea(offset/(board.getWidth()/6)+1);
						if(board.getType() == Board.C_Board_Sticky){
							secondBall.action(Ball.C_Action_Stick);
						}else{
							secondBall.action(Ball.C_Action_Hit_Board);
						}
					}
				}
			}
		}
		//board hit prize
		for(int i = 0; i<prizeVector.size() ; i++){
			// Each prize that overlaps the board applies its effect and is removed.
			tmpPrize = (Prize)prizeVector.elementAt(i);
			if((tmpPrize.getCollisionX1() >= board.getCollisionX0() && tmpPrize.getCollisionX0() <= board.getCollisionX1()) && (tmpPrize.getCollisionY1() >= board.getCollisionY0() && tmpPrize.getCollisionY0() <= board.getCollisionY1())){
				doPrizeAction(tmpPrize.getType());
				//the stage has been passed
				if(tmpPrize.getType() == Prize.C_Prize_Pass){
					return;
				}
				prizeVector.removeElementAt(i);
			}
		}
		//prize out of map
		for(int i = 0; i<prizeVector.size(); i++){
			tmpPrize = (Prize)prizeVector.elementAt(i);
			if(tmpPrize.isOut()){
				prizeVector.removeElementAt(i);
			}
		}
		//bullet hit brick
		
		for(int i = 0; i<bulletVector.size(); i++){
			// Every bullet is tested against every brick, whatever the brick's state. A bullet
			// overlapping two bricks breaks both, and hit() only marks it; the bullet cleanup
			// below removes it.
			tmpBullet = (Bullet)bulletVector.elementAt(i);
			for(int j = 0; j<map.brickVector.size(); j++){
				tmpBrick = (Brick)map.brickVector.elementAt(j);
				if((tmpBullet.getCollisionX1() >= tmpBrick.getCollisionX0() && tmpBullet.getCollisionX0() <= tmpBrick.getCollisionX1()) && (tmpBullet.getCollisionY1() >= tmpBrick.getCollisionY0() && tmpBullet.getCollisionY0() <= tmpBrick.getCollisionY1())){
					tmpBullet.hit();
					tmpBrick.broken();
				}
			}
			
		}
		
		//brick is dead
		for(int i = 0; i<map.brickVector.size(); i++){
			if(!((Brick)(map.brickVector.elementAt(i))).isBAvailable()){
				score += 10;
				productPrize(((Brick)(map.brickVector.elementAt(i))).getCollisionX0(),((Brick)(map.brickVector.elementAt(i))).getCollisionY0());
				// The i-- keeps the index on the element that moved down. Removing index 3 shifts
				// the old index 4 to 3, and after i++ the loop checks 3 again.
				map.brickVector.removeElementAt(i--);
			}
			
		}
		
		//bullet is dead
		for(int i = 0; i<bulletVector.size(); i++){
			// Spent bullets, those that hit something or left the field, are dropped here.
			if(((Bullet)(bulletVector.elementAt(i))).isHit()){
				System.out.println("bullet is hit");
				bulletVector.removeElementAt(i);
			}else if(((Bullet)(bulletVector.elementAt(i))).isOut()){
				System.out.println("bullet is out");
				bulletVector.removeElementAt(i);
			}
		}

		//judge pass or not
			bricksLeft = 0;
		// Solid bricks do not count toward clearing. The stage passes once no other available
		// brick is left.
		for(int i = 0; i<map.brickVector.size(); i++){
			tmpBrick = (Brick)(map.brickVector.elementAt(i));
			if(tmpBrick.getType() != Brick.C_Brick_Solid && tmpBrick.isBAvailable()){
				bricksLeft += 1;
			}
		}
		// Reached only when no non-solid brick is still available, counting the bricks just
		// removed above.
		if(bricksLeft == 0){
			doPass();
		}
		
		return;
		} catch (Exception e) {
		}
	}
	/**
	 * Launches any ball resting on the board. A gun board also fires a bullet from its centre,
	 * 5 pixels above its top, while fewer than MAX_BULLET are alive.
	 */
	public void fire(){
		// A ball is launched only while it rests on the board, either at the start of a life or
		// after sticking to a sticky board.
		if(ball.isBOnBoard()){
			ball.action(Ball.C_Action_Shoot);
		}
		if(secondBall != null && secondBall.isBOnBoard() ){
			secondBall.action(Ball.C_Action_Shoot);
		}
		if(board.getType() == Board.C_Board_Gun && bulletVector.size() < MAX_BULLET){
			// The bullet starts at the board's horizontal centre, 5 pixels above its top. Example:
			// left edge 60 and width 24 give (72, top-5).
			bulletVector.addElement( new Bullet(board.getCollisionX0()+board.getWidth()/2, board.getCollisionY0()-5));
			System.out.println("bullet size is :" + bulletVector.size());
		}
	}
	/**
	 * Draws a number from Resource.getRandomInt(0, 20000). Only values up to 5000 make a prize,
	 * and only while fewer than MAX_PRIZE are falling; each prize type owns a fixed range of that
	 * number. Example: 450 gives a follow prize on stages 1-3 (range 400-600) but a death prize
	 * from stage 4 on (range 50-500).
	 */
	private void productPrize(int x, int y){
		random = Resource.getRandomInt(0, 20000);
		if(random <= 5000 && prizeVector.size() < MAX_PRIZE){
			tmpPrize = null;
			// The first table serves stages up to 3. Compared with the later table, it gives the
			// death prize 200 values instead of 450 and extra life 150 instead of 100.
			if(stage <= 3){
				if(random <= 50){
					//pass
					tmpPrize = new Prize(x, y, Prize.C_Prize_Pass);
				}else if(random > 50 && random <= 250){
					//ball death
					tmpPrize = new Prize(x, y, Prize.C_Prize_Death);
				}else if(random > 250 && random <= 400){
					//add life
					tmpPrize = new Prize(x, y, Prize.C_Prize_AddLife);
				}else if(random > 400 && random <= 600){
					//map follow
					tmpPrize = new Prize(x, y, Prize.C_Prize_follow);
				}else if(random > 600 && random <= 800){
					//blast all bomb
					tmpPrize = new Prize(x, y, Prize.C_Prize_Blast);
				}else if(random > 800 && random <= 1500){
					//long board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Long);
				}else if(random > 1500 && random <= 2000){
					//small ball
					tmpPrize = new Prize(x, y, Prize.C_Prize_Ball_Small);
				}else if(random > 2000 && random <= 2800){
					//short board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Short);
				}else if(random > 2800 && random <= 3300){
					//stick board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Sticky);
				}else if(random > 3300 && random <= 3800){
					//double ball
					tmpPrize = new Prize(x, y, Prize.C_Prize_Ball_Double);
				}else if(random > 3800 && random <= 4300){
					//game fast
					tmpPrize = new Prize(x, y, Prize.C_Prize_Fast);
				}else if(random > 4300 && random <= 4800){
					//game slow
					tmpPrize = new Prize(x, y, Prize.C_Prize_Slow);
				}else if(random > 4800 && random <= 5000){
					//gun board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Gun);
				}
			}else if(stage > 3){
				if(random <= 50){
					//pass
					tmpPrize = new Prize(x, y, Prize.C_Prize_Pass);
				}else if(random > 50 && random <= 500){
					//ball death
					tmpPrize = new Prize(x, y, Prize.C_Prize_Death);
				}else if(random > 500 && random <= 600){
					//add life
					tmpPrize = new Prize(x, y, Prize.C_Prize_AddLife);
				}else if(random > 600 && random <= 1000){
					//map follow
					tmpPrize = new Prize(x, y, Prize.C_Prize_follow);
				}else if(random > 1000 && random <= 1200){
					//blast all bomb
					tmpPrize = new Prize(x, y, Prize.C_Prize_Blast);
				}else if(random > 1200 && random <= 1500){
					//long board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Long);
				}else if(random > 1500 && random <= 2000){
					//small ball
					tmpPrize = new Prize(x, y, Prize.C_Prize_Ball_Small);
				}else if(random > 2000 && random <= 2800){
					//short board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Short);
				}else if(random > 2800 && random <= 3300){
					//stick board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Sticky);
				}else if(random > 3300 && random <= 3600){
					//double ball
					tmpPrize = new Prize(x, y, Prize.C_Prize_Ball_Double);
				}else if(random > 3600 && random <= 4300){
					//game fast
					tmpPrize = new Prize(x, y, Prize.C_Prize_Fast);
				}else if(random > 4300 && random <= 4800){
					//game slow
					tmpPrize = new Prize(x, y, Prize.C_Prize_Slow);
				}else if(random > 4800 && random <= 5000){
					//gun board
					tmpPrize = new Prize(x, y, Prize.C_Prize_Board_Gun);
				}
			}
			// tmpPrize stays null when no range matches the drawn value, and then nothing is
			// added.
			if(tmpPrize != null){
				prizeVector.addElement(tmpPrize);
			}
		}
	}
	/**
	 * The types are the C_Prize constants chosen in productPrize.
	 */
	private void doPrizeAction(int type){
		switch(type){
		// Marks both balls dead; judge() sees isBDeath() on its next call and spends a life if no
		// ball is left.
		case Prize.C_Prize_Death:
			System.out.println("ball death");
			ball.action(Ball.C_Action_Death);
			if(secondBall != null){
				secondBall.action(Ball.C_Action_Death);
			}
			break;
		case Prize.C_Prize_Ball_Double:
			System.out.println("double ball");
			// A second double-ball prize does nothing while a second ball exists. A new second
			// ball starts 4 pixels right of the board's left edge at height 107 and is launched at
			// once.
			if(secondBall == null){
				secondBall = new Ball(board.getCollisionX0()+4, 107);
				secondBall.action(Ball.C_Action_Shoot);
			}
			break;
		case Prize.C_Prize_Board_Long:
			System.out.println("long board");
			board.action(Board.C_Action_ChangeLong);
			break;
		case Prize.C_Prize_Board_Short:
			System.out.println("short board");
			board.action(Board.C_Action_ChangeShort);
			break;
		case Prize.C_Prize_AddLife:
			System.out.println("add life");
			// Lives have no upper bound here.
			life++;
			break;
		case Prize.C_Prize_Fast:
			System.out.println("game fast");
			curGameSpeed = C_Speed_Fast;
			break;
		case Prize.C_Prize_Slow:
			System.out.println("game slow");
			curGameSpeed = C_Speed_Slow;
			break;
		case Prize.C_Prize_follow:
			System.out.println("map follow");
			map.follow();
			break;
		case Prize.C_Prize_Board_Gun:
			System.out.println("gun board");
			board.action(Board.C_Action_ChangeGun);
			break;
		case Prize.C_Prize_Board_Sticky:
			System.out.println("stick board");
			board.action(Board.C_Action_ChangeStick);
			break;
		case Prize.C_Prize_Ball_Small:
			System.out.println("small ball");
			ball.action(Ball.C_Action_ChangeType_Small);
			if(secondBall != null){
				secondBall.action(Ball.C_Action_ChangeType_Small);
			}
			break;
		case Prize.C_Prize_Blast:
			System.out.println("blast all bomb");
			// Breaks every available, unbroken bomb together with its 3x3 grid neighbours, using
			// the same neighbour rule as judge(). Each bomb broken directly here is marked judged
			// at once, so the bomb step in judge() does not blast it a second time.
			for(int i=0; i<map.brickVector.size();i++){
				tmpBrick = (Brick)map.brickVector.elementAt(i);
				if(tmpBrick.getType() == Brick.C_Brick_Bomb && tmpBrick.isBAvailable() && !tmpBrick.isBBroken()){
					tmpBrick.broken();
					tmpBrick.setBJudge(true);
					int tmpi = tmpBrick.getPosInArrayI();
					int tmpj = tmpBrick.getPosInArrayJ();
					for(int j = 0; j<map.brickVector.size(); j++){
						if(j != i){
							tmpBrick2 = (Brick)map.brickVector.elementAt(j);
							if((tmpBrick2.getPosInArrayI() >= tmpi-1 && tmpBrick2.getPosInArrayI() <= tmpi+1) 
									&& (tmpBrick2.getPosInArrayJ() >= tmpj-1 && tmpBrick2.getPosInArrayJ() <= tmpj+1)){
								tmpBrick2.broken();
							}
						}
					}
				}
				
			}
			break;
		case Prize.C_Prize_Pass:
			// After this, judge() returns before it touches prizeVector again.
			doPass();
			System.out.println("pass stage");
			break;
		default:
			System.out.println("other prize");
		}
	}
	/**
	 * Returns 70, 50 or 100, depending on the last speed prize or reset.
	 */
	public int getCurGameSpeed(){
		return curGameSpeed;
	}
	/**
	 * A life is spent only while life is above zero; at zero the game is lost. Example: starting
	 * with life 3 gives four balls, since the deaths at 3, 2 and 1 each decrement and the death at
	 * 0 fails the game. On failure the score goes to Resource.addDB.
	 */
	private void doDeath(){
		if(life <= 0){
			bFailed = true;
			Resource.addDB(score);
		}else{
			life--;
			ball.init(64, 107);
			board.init(60, 112);
			if(prizeVector.size()!= 0){
				prizeVector.removeAllElements();
			}
			if(bulletVector.size() != 0){
				bulletVector.removeAllElements();
			}
			curGameSpeed = C_Speed_Normal;
			
			bPass = false;
			// Shows the death screen for 15 frames; ball, board, prizes, bullets and speed were
			// reset above.
			bDeath = true;
		}
	}
	/**
	 * stage is incremented before anything else, so the win test and the saved progress both use
	 * the next stage number. Past MAX_STAGE the score is recorded and bWin is set; otherwise the
	 * field is reset, the pass screen starts and progress is saved.
	 */
	private void doPass(){
		stage++;
		if(stage > MAX_STAGE){
			bWin = true;
			Resource.addDB(score);
		}else{
		bPass = true;
		ball.init(64, 107);
		board.init(60, 112);
		System.out.println("stage = "+ stage);
		System.out.println("brick vector size :" + map.brickVector.size());
		if(secondBall != null){
			secondBall = null;
		}
		if(prizeVector.size()!= 0){
			prizeVector.removeAllElements();
		}
		if(bulletVector.size() != 0){
			bulletVector.removeAllElements();
		}
		curGameSpeed = C_Speed_Normal;
		save();
		}
	}
	public boolean isBFailed(){
		return bFailed;
	}
	public void save(){
		// No progress is saved once the game is lost.
		if(!bFailed){
			Resource.save(score, stage, life);
		}
	}
	/**
	 * Adds one life and prints the new count to the console.
	 */
	public void forDebug(){
		life++;
		System.out.println("life is " + life);
	}
	public int getScore(){
		return score;
	}
}
