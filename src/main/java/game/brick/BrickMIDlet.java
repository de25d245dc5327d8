/*
 * Entry point that builds the shared display, resource and canvas and stores them in static
 * fields. Ball and Board read gameCanvas from these to find the screen size.
 */
package game.brick;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BrickMIDlet extends MIDlet{
	
	public static BrickMIDlet instance=null;
	public static Display display;
	public static Resource resource=null;
	
	public static BrickCanvas gameCanvas=null;		
	
	 public BrickMIDlet() {
		 	instance=this;
		 	display=Display.getDisplay(this);
		 	resource=new Resource();
	        gameCanvas=new BrickCanvas();
	 }
	
	 public void startApp() {
	        display.setCurrent(gameCanvas);	         
		} 
	  
	  public void pauseApp(){}
		
	  public void destroyApp(boolean unconditional){} 
	  
	  
		/**
		 * Stops the canvas loop first, then tells the platform the MIDlet is destroyed.
		 */
		public static void quitApp() {		
			gameCanvas.exit();
			instance.destroyApp(true); 
			instance.notifyDestroyed();
			instance=null;
		}


}
