package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Used as the end screen of the game.
 */
public final class GameOverCanvas extends GameCanvas implements Runnable {

	private Image			background;
	private MIDlet			midlet;

	private boolean			running		      		= true;
	private int				level				    = 0;
	private int				screenWidth			= GameConfig.screenWidth;
	private int				screenHeight		= GameConfig.screenHeight;
	
	public GameOverCanvas(MIDlet midlet,int level) {
		super(true);

		this.midlet = midlet;
		this.level = level;
		Thread thread = new Thread(this);
		thread.start();
		this.setFullScreenMode(true);

		background = ImageCache.getImage("game-over.jpg");

	}
	public void sizeChanged(int w, int h){
		super.sizeChanged(w, h);
		screenHeight = h;
		screenWidth = w;
	}
	/**
	 * Without input, the screen returns to the main menu after 1.5 s. Because showMainMenu clears
	 * running, the check below stops a second menu after a fire press.
	 */
	public void run() {
		while (running) {
			try {

				int keyStates = getKeyStates();

				if (keyStates == GameCanvas.FIRE_PRESSED
						|| keyStates == GameCanvas.KEY_NUM5) {
					showMainMenu();
				}
				Thread.sleep(1500);
				if (running == true) {
					showMainMenu();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void paint(Graphics g) {
		super.paint(g);
		if(EdgeCheck.isLandscape(screenWidth, screenHeight)){
			//draw black screen
			g.setColor(0x0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(ImageCache.getImage("stop.png"),screenWidth/2 - 50,screenHeight/2 - 50, 0);
			return;
		}
		g.drawImage(background, GameConfig.marginX, GameConfig.marginY, 0);
	}//end paint
	
	/**
	 * Any tap or key press returns to the main menu.
	 */
	public void pointerPressed(int x, int y) {
		showMainMenu();
	}
	
		
	public void keyPressed(int keyCode)
	{
		super.keyPressed(keyCode);
		showMainMenu();

	}
	/**
	 * level is passed to MainMenuCanvas as levelSelected.
	 */
	private void showMainMenu() {
		this.running = false;
		MainMenuCanvas mainMenu = new MainMenuCanvas(midlet, level);
		Display.getDisplay(midlet).setCurrent(mainMenu);
	}

}// end class
