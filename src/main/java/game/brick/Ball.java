/*
 * Models one ball that either rides on the board or flies free. Callers send event codes to
 * action(), which changes the step vector, the image or the state flags, and call move() once per
 * frame to apply them. While riding, the ball moves only sideways with the board's step and is
 * held inside limits set by hitBoardArea. Once shot, it bounces off the side walls and the status
 * bar's edge, and is marked dead past the bottom. Each move first saves the old position so
 * callers can compare the previous and current centres when testing collisions.
 */
package game.brick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball {
	
	public static final int C_Ball_Normal=0;
	public static final int C_Ball_Small=1;
	
	public static final int C_Speed_Normal=10;
	public static final int C_Speed_Fast=11;
	public static final int C_Speed_Slow=12;
	
	public static final int C_Action_Hit_Left=101;
	public static final int C_Action_Hit_Right=102;
	public static final int C_Action_Hit_Head=103;	
	public static final int C_Action_Hit_Bottom=104;
	public static final int C_Action_Death=105;	
	public static final int C_Action_ChangeType_Normal=109;
	public static final int C_Action_ChangeType_Small=110;
	public static final int C_Action_Hit_Board=111;
	public static final int C_Action_Shoot=112;
	public static final int C_Action_Stick=113;
	public static final int C_Action_OnBoard_MoveLeft=114;
	public static final int C_Action_OnBoard_MoveRight=115;
	public static final int C_Action_OnBoard_Stop=116;
	
	private int x;			//横坐标
	private int y;		//纵坐标
	/**
	 * Position before the latest move(), read through the getPrev methods.
	 */
	private int prevX;
	private int prevY;	
	private int stepX;		
	private int stepY;
	/**
	 * Picks the rebound vector in Hit_Board and the sideways limits while riding; the caller sets
	 * it through setHitBoardArea, and init resets it to 1.
	 */
	private int hitBoardArea;
	
	private int type;	//类型
	
	private Image img=null;
	
	private boolean bOnBoard=true;
	private boolean bDeath=false;
	
	public Ball(int x,int y){	
		init(x,y);
	}
	
	/**
	 * Puts the ball back on the board with a normal image and no motion, so it waits for a Shoot.
	 */
	public void init(int x,int y){
		this.x=x;
		this.y=y;
		this.prevX=x;
		this.prevY=y;
		type=C_Ball_Normal;
		img=Resource.loadImage("/brick/ball0.png");
		bOnBoard=true;
		bDeath=false;
		hitBoardArea=1;
		stepX=0;
		stepY=0;
	}
	
	public void action(int action){
		switch(action){
		case C_Action_Hit_Left:
			stepX=-stepX;
			break;
		case C_Action_Hit_Right:
			stepX=-stepX;
			break;
		case C_Action_Hit_Head:
			stepY=-stepY;
			break;
		case C_Action_Hit_Bottom:
			stepY=-stepY;
			break;
		case C_Action_Death:
			bDeath=true;
			break;
		case C_Action_ChangeType_Small:
			img=Resource.loadImage("/brick/ball1.png");
			break;
		case C_Action_ChangeType_Normal:
			img=Resource.loadImage("/brick/ball0.png");
			break;
		case C_Action_Hit_Board:
			// Screen y grows downward, so every vector here has a negative stepY and sends the
			// ball up. For example, area 5 gives (4,-4): each frame moves 4 right and 4 up. Area 1
			// gives (-4,-2), a shallow path to the left. Any value outside 1 to 6 falls back to
			// (2,-4).
			switch(hitBoardArea){
			case 1:
				stepX=-4;
				stepY=-2;
				break;
			case 2:
				stepX=-4;
				stepY=-4;
				break;
			case 3:
				stepX=-2;
				stepY=-4;
				break;
			case 4:
				stepX=2;
				stepY=-4;
				break;
			case 5:
				stepX=4;
				stepY=-4;
				break;
			case 6:
				stepX=4;
				stepY=-2;
				break;
			default:
				stepX=2;
				stepY=-4;
				break;
			}
			break;	
		case C_Action_Shoot:
			// Lifts the ball 5 pixels, clears the riding flag, then takes its first vector from
			// the current hitBoardArea.
			y=y-5;
			bOnBoard=false;
			action(Ball.C_Action_Hit_Board);
			break;
		case C_Action_Stick:
			bOnBoard=true;
			break;
		case C_Action_OnBoard_MoveLeft:
			// Steering codes only act while riding, so held keys cannot change a ball in flight.
			if(bOnBoard){
				stepX=-Board.STEP;
				stepY=0;
			}			
			break;
		case C_Action_OnBoard_MoveRight:
			if(bOnBoard){
				stepX=Board.STEP;
				stepY=0;		
			}			
			break;
		case C_Action_OnBoard_Stop:
			if(bOnBoard){
				stepX=0;
				stepY=0;
			}			
		default:break;
		}
	}
	
	public void move(){
		prevX=x;
		prevY=y;
		if(bOnBoard){	
			// Limits are 4*area on the left and width-(24-4*area) on the right; with area 1 that
			// is x from 4 to width-20. A frame that clamps x does not apply stepX.
			if(x<(4*hitBoardArea)){
				x=4*hitBoardArea;
			}else if(x>(BrickMIDlet.gameCanvas.getWidth()-(24-(4*hitBoardArea)))){					
				x=BrickMIDlet.gameCanvas.getWidth()-(24-(4*hitBoardArea));

			}else{
				x+=stepX;
			}			
			return;	
		}else{		
			x+=stepX;
			y+=stepY;		
			// Only one edge is handled per frame, checked left, right, top, then bottom. The top
			// wall is the status bar's lower edge. The bottom edge marks death without reflecting.
			if(x<0){
				x=0;
				action(Ball.C_Action_Hit_Left);
			}else if(x>(BrickMIDlet.gameCanvas.getWidth()-getWidth())){
				x=BrickMIDlet.gameCanvas.getWidth()-getWidth();
				action(Ball.C_Action_Hit_Right);
			}else if(y<Map.C_STATE_BAR){
				y=Map.C_STATE_BAR;
				action(Ball.C_Action_Hit_Head);
			}else if(y>(BrickMIDlet.gameCanvas.getHeight()-getHeight())){
				action(Ball.C_Action_Death);
			}
		}		
	}
	
	public void draw(Graphics g){
		g.drawImage(img,x,y,Graphics.LEFT|Graphics.TOP);
	}

	/**
	 * Size comes from the current image, so switching to the small ball shrinks the collision box
	 * too.
	 */
	public int getWidth() {		
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}
	
	/**
	 * Centre of the current box; the getPrevBarycenter pair gives the centre before the last move.
	 */
	public int getBarycenterX(){
		return getCollisionX0()+getWidth()/2;
	}
	
	public int getBarycenterY(){
		return getCollisionY0()+getHeight()/2;
	}
	
	public int getPrevBarycenterX(){
		return getPrevX()+getWidth()/2;
	}
	
	public int getPrevBarycenterY(){
		return getPrevY()+getHeight()/2;
	}
	
	public int getCollisionX0(){
		return x;
	}
	
	public int getCollisionY0(){
		return y;
	}
	
	public int getCollisionX1(){
		return x+getWidth();
	}
	
	public int getCollisionY1(){
		return y+getHeight();
	}

	public int getPrevY() {
		return prevY;
	}

	public int getPrevX() {
		return prevX;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}
	
	private boolean isOut(){
		return (x<0||x>BrickMIDlet.gameCanvas.getWidth()||y<0||y>BrickMIDlet.gameCanvas.getHeight());
	}

	public void setHitBoardArea(int hitBoardArea) {
		this.hitBoardArea = hitBoardArea;
	}

	public boolean isBOnBoard() {
		return bOnBoard;
	}

	public boolean isBDeath() {
		return bDeath;
	}
	
	
}
