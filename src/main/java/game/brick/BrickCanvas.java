/*
 * Runs the game's screen as a mode state machine: logo, menu, game, high scores and help. The
 * constructor loads the menu images, opens the score store, decides whether the Continue row shows
 * and starts a thread. The thread's loop advances the logo timer or the game each tick, repaints
 * and then waits the game's current speed. Key callbacks change the mode and menu cursor and set
 * the held-key mask that the loop reads through keyEvent. paint draws the current mode to an
 * off-screen image and then copies it to the screen.
 */
package game.brick;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 包含了游戏画面显示及按键操作
 *
 */
public class BrickCanvas extends FullCanvas implements Runnable{
	
	/**
	 * Held direction keys as C_KeyMask bits. The key callbacks write it and the game thread reads
	 * it.
	 */
	private int keyState;	//按键状态
	private int curMode;
	
	/**
	 * Row index among the rows on screen; without Continue, row 0 is New Game.
	 */
	private int curMenuSelect;

	private static final int C_KeyMask_Up=0x01;
	private static final int C_KeyMask_Down=0x02;
	private static final int C_KeyMask_Left=0x04;
	private static final int C_KeyMask_Right=0x08;
	private static final int C_KeyMask_UpLeft=0x0010;
	private static final int C_KeyMask_DownLeft=0x0020;
	private static final int C_KeyMask_UpRight=0x0040;
	private static final int C_KeyMask_DownRight=0x0080;	
	private static final int C_KeyMask_Fire=0x0100;
	private static final int C_KeyMask_Pause=0x0200;
	
	private static final int C_Mode_Logo=101;
	private static final int C_Mode_Game=102;
	private static final int C_Mode_Menu=103;
	private static final int C_Mode_Info_Score=104;
	private static final int C_Mode_Info_Help=105;
	
	//菜单项目
	private static final int C_Menu_continue=0;
	private static final int C_Menu_NewGame=1;
	private static final int C_Menu_HighScore=2;
	private static final int C_Menu_Help=3;
	private static final int C_Menu_Exit=4;
		
	private Image offImage=null;	//双缓冲图片
	private Graphics offGraphics=null;	//双缓冲Graphics

	private Image[] menuItem=null;
	private Image okImg=null;
	private Image backImg=null;
	private String info=null;
	
	private Game game=null;
	
	private boolean bAbort;	//终止游戏标志
	private boolean bPause;
	private boolean bContinueItem;
	private boolean bStart=false;
	
	private Thread thread=null;
	
	private int counter1=0;

	public BrickCanvas(){
		game=new Game();		
		Resource.initDB();
		curMode=C_Mode_Logo;
		curMenuSelect=0;	
		
		menuItem=new Image[5];
		for(int i=0;i<menuItem.length;i++){
			menuItem[i]=Resource.loadImage("/brick/menu"+i+".png");
		}

		okImg=Resource.loadImage("/brick/ok.png");
		backImg=Resource.loadImage("/brick/back.png");	
		System.out.println("here 1");
		//初始化，看db的第4项得分是否为0，如果不是，有continue选项
		if(Resource.getScore(4)!=0){
			bContinueItem=true;
		}
		System.out.println("here 2"); 
		//开始游戏线程
		thread=new Thread(this);
		thread.start();
	}
	
	public void keyPressed(int keyCode){	
		// Only these three codes are handled in this branch, so they never reach the game-action
		// switch below.
		if(keyCode==-6||keyCode==-7||keyCode==-5){
			switch(curMode){
			case C_Mode_Game:	//游戏中键盘响应
				//右软件键进入菜单
				if(keyCode==-7){
					//暂停游戏，进入菜单选项
					bPause=true;
					if(!game.isBFailed()){
						bContinueItem=true;
					}else{
						bContinueItem=false;
						// The list loses its first row, so a cursor left on Exit keeps to Exit.
						if(curMenuSelect==C_Menu_Exit)
							curMenuSelect=C_Menu_Exit-1;
					}
					curMode=C_Mode_Menu;
				}
				break;
			case C_Mode_Menu:
				if(keyCode==-6){	//确定
					int menuItemId;
					// When Continue is hidden, the rows shift up by one. For example, cursor 0
					// maps to C_Menu_NewGame (1).
					if(bContinueItem){
						menuItemId=curMenuSelect;
					}else{
						menuItemId=curMenuSelect+1;
					}
					switch(menuItemId){
					case C_Menu_continue:
						//继续或载入游戏
						if(bPause){
							bPause=false;						
						}else{
							int[] i=Resource.load();
							game.init(i[1],i[0],i[2]);
						}	
						curMode=C_Mode_Game;
						break;
					case C_Menu_NewGame:
						// The first New Game only sets bStart. Each later one adds the current
						// game's score to the store before starting over.
						if(bStart){
							Resource.addDB(game.getScore());
						}else{
							bStart=true;
						}
						//游戏开始
						game.init(1,0,3);
						curMode=C_Mode_Game;
						break;
					case C_Menu_HighScore:
						//高分榜
						curMode=C_Mode_Info_Score;
						break;
					case C_Menu_Help:
						//游戏帮助
						System.out.println("score is selected");
						curMode=C_Mode_Info_Help;
						break;
					case C_Menu_Exit:
						
						bAbort=true;
						BrickMIDlet.quitApp();
						break;
					}
				}else if(keyCode==-7){	//返回
					//继续游戏
					if(bPause){
						bPause=false;						
					}	
					curMode=C_Mode_Game;
				}
				break;
			// In either info screen, any of the three soft keys returns to the menu.
			case C_Mode_Info_Score:
				//按软键后返回菜单状态
				curMode=C_Mode_Menu;
				break;
			case C_Mode_Info_Help:
				//按软键后返回菜单状态
				curMode=C_Mode_Menu;
				break;
			}			
		}else{
			// '*' falls through to the game-action switch as well.
			if(keyCode==Canvas.KEY_STAR){
				//for debug
				if(curMode==C_Mode_Game){
					game.forDebug();
				}
				
			}
			int gameAction=getGameAction(keyCode);
			switch(gameAction){
			case Canvas.UP:
				//菜单模式内移动光标
				if(curMode==C_Mode_Menu){
					// Moving the cursor wraps around: up from row 0 goes to Exit (4), or to 3 when
					// Continue is hidden and only four rows show.
					if(bContinueItem){
						if(curMenuSelect==C_Menu_continue)
							curMenuSelect=C_Menu_Exit;
						else
							curMenuSelect-=1;
					}else{
						if(curMenuSelect==C_Menu_continue)
							curMenuSelect=C_Menu_Exit-1;
						else
							curMenuSelect-=1;
					}
				}
				System.out.println("menu select "+curMenuSelect);
				break;
			case Canvas.LEFT:
				//游戏中方向键
				game.board.action(Board.C_Action_MoveLeft);
				game.ball.action(Ball.C_Action_OnBoard_MoveLeft);
				if(game.secondBall!=null)
					game.secondBall.action(Ball.C_Action_OnBoard_MoveLeft);
				keyState|=C_KeyMask_Left;
				break;
			case Canvas.RIGHT:
				keyState|=C_KeyMask_Right;
				break;
			case Canvas.DOWN:
				//菜单模式内移动光标
				if(curMode==C_Mode_Menu){
					if(bContinueItem){
						if(curMenuSelect==C_Menu_Exit)
							curMenuSelect=C_Menu_continue;
						else
							curMenuSelect+=1;
					}else{
						if(curMenuSelect==C_Menu_Exit-1)
							curMenuSelect=C_Menu_continue;
						else
							curMenuSelect+=1;
					}
				}
				System.out.println("menu select "+curMenuSelect);
				break;
			case Canvas.FIRE:
				//判断游戏中功能按键（取决于菜板类型，这里统称为Fire）	
				game.fire();
				break;
			}
		}
    }

	/**
	 * Clearing the bits lets keyEvent stop the board once no direction is held.
	 */
	public void keyReleased(int keyCode){
		int gameAction=getGameAction(keyCode);
		switch(gameAction){
		case Canvas.LEFT:
			keyState&=~C_KeyMask_Left;
			break;
		case Canvas.RIGHT:
			keyState&=~C_KeyMask_Right;
			break;
		}
	}
	
	public void paint(Graphics g) {	
		// The buffer is created on the first paint, sized to the canvas at that moment.
		if (offImage == null) {		//图形缓冲区初始化
			offImage = Image.createImage(this.getWidth(), this.getHeight());
			offGraphics = offImage.getGraphics();			
		}
		
		switch(curMode){
		case C_Mode_Logo:
			offGraphics.drawImage(Resource.loadImage("/brick/bricklogo.png"), 0, 0, Graphics.LEFT|Graphics.TOP);
			break;
		case C_Mode_Game:
			game.draw(offGraphics);
			break;
		case C_Mode_Menu:
			offGraphics.setColor(254, 127, 88);
			offGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			if(bContinueItem){
				for(int i=0;i<menuItem.length;i++){
					offGraphics.drawImage(menuItem[i], 40, (menuItem[0].getHeight()+5)*i+10, Graphics.LEFT|Graphics.TOP);
				}
			}else{
				for(int i=1;i<menuItem.length;i++){
					offGraphics.drawImage(menuItem[i], 40, (menuItem[0].getHeight()+5)*(i-1)+10, Graphics.LEFT|Graphics.TOP);
				}
			}			
			// Items start at (h+5)*i+10 and the ball cursor at (h+5)*sel+15, so the cursor sits 5
			// pixels below its row's top. For example, with h=20, row 2 is at 60 and the cursor at
			// 65.
			offGraphics.drawImage(Resource.loadImage("/brick/ball0.png"), 30, (menuItem[0].getHeight()+5)*curMenuSelect+15, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawImage(okImg, 3, 100, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawImage(backImg, 101, 100, Graphics.LEFT|Graphics.TOP);			
			break;
		case C_Mode_Info_Score:
			offGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			offGraphics.setColor(254, 127, 88);
			offGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			//draw info				
			offGraphics.setColor(0);
			// Shows ranks 1 to 3 from slots 1 to 3 of the score store.
			for(int i=1;i<=3;i++){
				System.out.println("i="+i);
				offGraphics.drawString("第"+i+"名： "+Resource.getScore(i), 30, 20*i, Graphics.LEFT|Graphics.TOP);
			}
			offGraphics.drawImage(backImg, 101, 100, Graphics.LEFT|Graphics.TOP);
			break;
		case C_Mode_Info_Help:
			offGraphics.setColor(254, 127, 88);
			offGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());	
			offGraphics.setColor(0);
			offGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			offGraphics.drawString("源自传统打砖块游戏", 15, 15, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawString("左（4），右（6）", 15, 30, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawString("移动平板", 15, 45, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawString("5键发射小球", 15, 60, Graphics.LEFT|Graphics.TOP);
			offGraphics.drawString("右功能键菜单，", 15, 75, Graphics.LEFT|Graphics.TOP);				
			break;
		}

		g.drawImage(offImage, 0, 0, Graphics.LEFT|Graphics.TOP);		
	}
	
	/**
	 * The method is synchronized because wait() may only be called by the thread that holds the
	 * monitor; wait releases it for the delay.
	 */
	public synchronized void run() {
		while (!bAbort) {	
			switch (curMode) {
			case C_Mode_Logo:
				counter1++;
				// The logo stays for 15 ticks, then the menu opens.
				if(counter1>=15){
					curMode=C_Mode_Menu;
					counter1=0;
				}
				break;
			case C_Mode_Game:
				keyEvent(keyState);	//响应上下左右操作
				game.frame();				
				break;
			}
			repaint();			
			try {
				// The delay between ticks, in milliseconds, comes from the game, so the game's
				// speed sets the frame rate.
				wait(game.getCurGameSpeed());	
			} catch (Exception e) {
				System.out.println("game canvas run exception: "+e.toString());
			}
		}
	}
	
    private void keyEvent(int keyState){
    	switch(curMode){
    	case C_Mode_Game:
			// Left is checked before right, so holding both moves the board left.
			if (keyState == 0) {		
				game.board.action(Board.C_Action_Stop);
				game.ball.action(Ball.C_Action_OnBoard_Stop);
				if(game.secondBall!=null)
					game.secondBall.action(Ball.C_Action_OnBoard_Stop);
			} else if ((keyState & C_KeyMask_Left) == C_KeyMask_Left) {
				game.board.action(Board.C_Action_MoveLeft);
				game.ball.action(Ball.C_Action_OnBoard_MoveLeft);
				if(game.secondBall!=null)
					game.secondBall.action(Ball.C_Action_OnBoard_MoveLeft);
			} else if ((keyState & C_KeyMask_Right) == C_KeyMask_Right) {
				game.board.action(Board.C_Action_MoveRight);
				game.ball.action(Ball.C_Action_OnBoard_MoveRight);
				if(game.secondBall!=null)
					game.secondBall.action(Ball.C_Action_OnBoard_MoveRight);
			}
			break;
		}	
	}
	
	/**
	 * 退出游戏
	 */
	public void exit(){
		// The loop stops once its current wait ends.
		bAbort=true;
	}
}
