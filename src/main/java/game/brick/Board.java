/*
 * Models the player's board. action() sets a horizontal speed of plus or minus STEP or zero, and
 * each move() applies that speed inside the canvas width. Change actions swap the type and image.
 * The bullet image is loaded once and kept across init.
 */
package game.brick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board {
	
	/**
	 * Ball uses this same step for its on-board moves, so a riding ball keeps pace with the board.
	 */
	public static final int STEP=6;

	public static final int C_Board_Normal=0;
	public static final int C_Board_Long=1;
	public static final int C_Board_Short=2;
	public static final int C_Board_Sticky=3;
	public static final int C_Board_Gun=4;

	public static final int C_Action_MoveLeft=101;
	public static final int C_Action_MoveRight=102;
	public static final int C_Action_Stop=103;
	public static final int C_Action_Fire=104;
	public static final int C_Action_ChangeLong=105;
	public static final int C_Action_ChangeShort=106;
	public static final int C_Action_ChangeNormal=107;
	public static final int C_Action_ChangeGun=108;
	public static final int C_Action_ChangeStick=109;
	
	private int x;	//横坐标
	private int y;	//纵坐标
	private int stepX;	//横坐标步长

	private int type;	//挡板类型
	
	private Image img=null;
	private Image bulletImg=null;
	
	public Board(int x,int y){
		
		bulletImg=Resource.loadImage("/brick/bullet.png");		
		init(x,y);
	}
	
	/**
	 * Puts the board back to the normal type and image with no motion; bulletImg is not reloaded.
	 */
	public void init(int x,int y){
		this.x=x;
		this.y=y;	
		type=C_Board_Normal;		
		stepX=0;
		img=Resource.loadImage("/brick/board0.png");		
	}
	
	public void move(){
		// A frame that finds the board past an edge snaps it back and does not step it.
		if(x<0){
			x=0;
		}else if((x+getWidth())>BrickMIDlet.gameCanvas.getWidth()){
			x=BrickMIDlet.gameCanvas.getWidth()-getWidth();
		}else{
			x+=stepX;
		}		
	}
	
	public void draw(Graphics g){	

		g.drawImage(img,x,y,Graphics.LEFT|Graphics.TOP);			
	}
	
	public void action(int action){
		switch(action){
		case C_Action_MoveLeft:
			stepX=-STEP;
			break;
		case C_Action_MoveRight:
			stepX=STEP;		
			break;
		case C_Action_Stop:
			stepX=0;
			break;
		case C_Action_ChangeLong:
			img=Resource.loadImage("/brick/board1.png");
			type=C_Board_Long;
			break;
		case C_Action_ChangeShort:
			img=Resource.loadImage("/brick/board2.png");
			type=C_Board_Short;
			break;
		case C_Action_ChangeStick:
			img=Resource.loadImage("/brick/board3.png");
			type=C_Board_Sticky;
			break;
		case C_Action_ChangeNormal:
			img=Resource.loadImage("/brick/board0.png");
			type=C_Board_Normal;
			break;
		case C_Action_ChangeGun:
			img=Resource.loadImage("/brick/board4.png");
			type=C_Board_Gun;
			break;
		}
	}
	
	/**
	 * Width follows the current type's image, so Long and Short change the collision extent and
	 * the limits in move().
	 */
	public int getWidth() {		
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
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

	public int getType() {
		return type;
	}
	
	
	
}
