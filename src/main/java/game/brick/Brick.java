/*
 * Models one brick whose type sets how many hits it takes. Each hit lowers hitLimit and calls
 * switchState to choose the image for the new count. At zero the brick is marked broken, and
 * draw() keeps showing the breaking image for a few frames before the brick stops being available.
 * broken() forces that state directly. A caller can store the brick's grid indices and a spare
 * flag on it.
 */
package game.brick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Brick {

	public static final int C_Brick_Normal=1;
	public static final int C_Brick_Bomb=2;
	public static final int C_Brick_Invisible=3;
	public static final int C_Brick_Solid=4;
	
	public static final int C_Action_Hit=101;
	
	
	private int x;	//横坐标
	private int y;	//纵坐标
	
	private int type;	//砖块类型	
	
	private boolean bAvailable=true;
	private boolean bBroken=false;	
	private boolean bJudge=false;
	
	private Image img=null;
	
	/**
	 * Hits left: 1 for normal and bomb bricks, 2 for invisible and solid ones.
	 */
	private int hitLimit;

	/**
	 * Grid indices stored by setPosInArray for the caller; the brick itself does not use them.
	 */
	private int i;
	private int j;
	private int counter1=0;	//计数器，用于显示gif图片
	
	public Brick(int type,int x,int y){
		this.type=type;
		init(x,y);
	}
	
	public void init(int startX,int startY){	
			
		x=startX;
		y=startY;
		switch(type){
			case C_Brick_Normal:
				img=Resource.loadImage("/brick/brick0.png");
				hitLimit=1;
				break;
			case C_Brick_Bomb:
				img=Resource.loadImage("/brick/brick1.png");
				hitLimit=1;
				break;
			case C_Brick_Invisible:
				img=Resource.loadImage("/brick/brick2_0.png");
				hitLimit=2;
				break;
			case C_Brick_Solid:				
				img=Resource.loadImage("/brick/brick3.png");
				hitLimit=2;
				break;
			default:
				img=Resource.loadImage("/brick/brick0.png");
				hitLimit=1;
				break;		
		}		
	}

	public void action(int action){
		switch(action){
		case C_Action_Hit:
			// A hit after the count reaches zero takes it to -1, which leaves bBroken and the
			// image as they are.
			hitLimit--;
			if(hitLimit==0){
				bBroken=true;
			}		
			switchState();//Brick state change
			break;		
		}
	}
	
	private void switchState(){
		switch(type){
		case C_Brick_Normal:
			if(hitLimit==1){
				img=Resource.loadImage("/brick/brick0.png");			
			}else if(hitLimit==0){
				img=Resource.loadImage("/brick/brick5.png");
			}
			break;
		case C_Brick_Bomb:
			if(hitLimit==1){
				img=Resource.loadImage("/brick/brick1.png");
			}else if(hitLimit==0){
				img=Resource.loadImage("/brick/brick4.png");
			}
			break;
		case C_Brick_Invisible:
			// Invisible bricks show three images: brick2_0 at 2 hits left, brick2_1 after the
			// first hit and brick5 at zero.
			if(hitLimit==2){
				img=Resource.loadImage("/brick/brick2_0.png");			
			}else if(hitLimit==1){
				img=Resource.loadImage("/brick/brick2_1.png");
			}else if(hitLimit==0){
				img=Resource.loadImage("/brick/brick5.png");
			}
			break;
		// Resetting to 2 after the decrement means a Solid brick never reaches zero through
		// C_Action_Hit.
		case C_Brick_Solid:
			img=Resource.loadImage("/brick/brick3.png");
			hitLimit=2;
			break;
		default:
			img=Resource.loadImage("/brick/brick0.png");		
			break;
		}	
	}
	
	public void draw(Graphics g){	//先显示、再判断、再绘制动画
		if(bAvailable){
			g.drawImage(img,x,y,Graphics.LEFT|Graphics.TOP);
			// With bBroken set, the first draw raises counter1 to 1, the second to 2 and the third
			// to 3. The third draw then clears the brick, so the breaking image shows on three
			// frames.
			if(bBroken){
				counter1++;
				if(counter1==3){
					bBroken=false;
					bAvailable=false;
					counter1=0;
				}			
			}		
		}	
	}

	/**
	 * Breaks any type at once. For Solid, switchState sets hitLimit back to 2, but bBroken stays
	 * set, so the brick still goes away.
	 */
	public void broken(){		
		hitLimit=0;
		bBroken=true;
		switchState();
	}
	
	public void setPosInArray(int i,int j){
		this.i=i;
		this.j=j;
	}
	
	public void setPosition(int x,int y){
		this.x=x;
		this.y=y;
	}
	
	
	public int getPosInArrayI() {
		return i;
	}

	public int getPosInArrayJ() {
		return j;
	}	
	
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

	public boolean isBAvailable() {		
		return bAvailable;
	}

	public boolean isBBroken() {
		return bBroken;
	}

	public int getType() {
		return type;
	}

	public boolean isBJudge() {
		return bJudge;
	}

	public void setBJudge(boolean bJudge) {
		this.bJudge = bJudge;
	}
	
	
	
}
