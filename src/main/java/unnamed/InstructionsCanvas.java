/*
 * Shows four full-screen instruction pages, one image each, and lets keys, game actions or touch
 * step through them. A worker thread polls game-action keys and repaints every 250 ms, while
 * keyPressed and pointerPressed change the page directly. All of these paths share the page field,
 * which stays within 1 to 4. Leaving puts the previous screen back on the display and clears
 * running so the thread ends.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Draw Canvas used to show the instructions. There are 4 pages with
 * instructions; one can navigate between them using the
 * left/right keys or the soft keys, or return to the previous
 * screen by pressing fire.
 */
public final class InstructionsCanvas extends GameCanvas implements Runnable {

	private MIDlet			midlet;
	private Thread			thread;
	private volatile boolean	running				= true;
	private int				page				= 1;
	private Displayable		previousScreen;
	private int				screenWidth			= GameConfig.screenWidth;
	private int				screenHeight		= GameConfig.screenHeight;

	/*
	 * Touch supported by the virtual buttons
	 */
	public int nextX1,backX1;
	public int nextY1,backY1;
	public int nextY2,backY2;
	public int nextX2,backX2;

	
	/*
	 * Local rep of a page
	 */
	private Image pageImage = null;
	/**
	 * -1 never equals a page, so the first paint always loads an image.
	 */
	private int lastPage = -1;

	public InstructionsCanvas(MIDlet midlet, Displayable previousScreen) {
		super(true);
		this.previousScreen = previousScreen;

		this.midlet = midlet;
		// create thread and start it
		thread = new Thread(this);
		thread.start();
		this.setFullScreenMode(true);
		//setup menu
		nextX1 = getWidth() - 75;
		nextX2 = getWidth();
		nextY1 = getHeight() - 75;
		nextY2 = getHeight();
		backX1 = 0;
		backX2 = 75;
		backY1 = getHeight() - 75;
		backY2 = getHeight();
	}
	public void sizeChanged(int w, int h){
		super.sizeChanged(w, h);
		screenHeight = h;
		screenWidth = w;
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
		g.setColor(0X000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor( 0XFFCC00);

		// Loading only on a page change keeps the repaint every 250 ms from fetching the image
		// again.
		if(lastPage !=page){
			pageImage = ImageCache.getImage("instruction"+page+".jpg");
		}
		lastPage = page;
		
		g.drawImage(pageImage, GameConfig.marginX, GameConfig.marginY, 0);

	}
	public void pointerPressed(int x, int y) {
		if(x >= backX1 && x <= backX2 && y>= backY1 && y<= backY2  ){
			previousPage();
			return;
		}
		if(x >= nextX1 && x <= nextX2 && y>= nextY1 && y<= nextY2  ){
			onNext();
			return;
		}
	}
	
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		
	}
	public void keyPressed(int keyCode){
		super.keyPressed(keyCode);
		System.out.println(keyCode);
		if(keyCode == -6){
			previousPage();
		}
		if(keyCode == -7){
			onNext();
		}
	}

	/**
	 * Next on the last page leaves the screen, while the right key in handleKeys stays on page 4.
	 */
	private void onNext() {
		if (page == 4) {
			returnToPrevious();
		} else {
			nextPage();
		}
	}

	public void run() {
		while (running) {
			try {
				handleKeys();
				repaint();
				Thread.sleep(250);
			} catch (Exception e) {
				e.printStackTrace();
			}// end catch
		}// end while
	}

	public void previousPage() {
		if (page > 1)
			page--;
	}

	public void nextPage() {
		if (page < 4)
			page++;
	}

	private void handleKeys() {
		int keyStates = getKeyStates();

		// Key states are compared for equality, so a press is ignored when another key is held at
		// the same time.
		if (keyStates == GameCanvas.LEFT_PRESSED) {
			previousPage();

		} else if (keyStates == GameCanvas.RIGHT_PRESSED) {
			nextPage();
		} else if (keyStates == GameCanvas.FIRE_PRESSED) {
			returnToPrevious();
		} 

	}

	public void returnToPrevious() {
		try {
			Display.getDisplay(midlet).setCurrent(previousScreen);
			// Cleared after the display switch, ending the run loop on its next check.
			running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}// end catch

	}// end method

	}
