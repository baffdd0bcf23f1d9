package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Main menu canvas, initializes thread,
 * providing way to navigate through the application.
 */
public final class MainMenuCanvas extends GameCanvas implements
		Runnable {

	private Thread		thread;
	private Image		background;
	private MIDlet		midlet;

	public LevelCanvas gameCanvas;

	private int					menuTop			        = 50;	// no need to be final since we may change it based on screen size
	// starting point for drawing menu items
	private int				arrowOffset			    = 20;	// no need to be final since we may change it based on screen size
	// the position of the arrows relative to the menu items

	public int					scrollOffset;

	public float				arrowShift		        = 0;


	public int[]				itemY;// this array will place the menu
								   // items according to the needed
								   // menu spacing

	private boolean				running			        = true;

	/**
	 * Images for key menu items
	 */
	private Image				 selectorImage;

	//for touch
	private int lastSelected;
	private int width = GameConfig.screenWidth,height = GameConfig.screenHeight;

	private int selected		    = 0;
	
	public MainMenuCanvas(MIDlet midlet,  int levelSelected) {
		super(true);
	
		GameConfig.running = true;
		// For example, a 320-pixel-high, 240-pixel-wide screen gives menuTop 50 and arrowOffset
		// 20.
		menuTop = (int)( GameConfig.screenHeight/6.4);
		arrowOffset = GameConfig.screenWidth/12;

		// Seven items, indices 0 to 6, matching the cases in activateSelected.
		itemY = new int[7]; // 7 only supported
		this.midlet = midlet;

		if(levelSelected>1){
			selected = 0;
		}else{
			selected = 1;
		}
		// Whatever levelSelected is, selected ends up 0, so the itemY values below add 0 for it.
		selected = 0;

		/*
		 * load image - selector
		 */
		selectorImage = ImageCache.getImage("TST.png"); 

		// create thread and start it
		thread = new Thread(this);
		thread.start();
		this.setFullScreenMode(true);
		background = ImageCache.getImage("play2.jpg");

		/*
		 * compute item Y
		 */
		for( int i=0; i < itemY.length;  i++) {
			int itemHeight = selectorImage.getHeight();
			// Rows step by the selector height minus screenHeight/64. For example, a 30-pixel
			// selector on a 320-pixel screen gives a 25-pixel step, so row i sits at marginY +
			// menuTop + 25i + 5.
			int val = GameConfig.marginY + menuTop + (i * (itemHeight - GameConfig.screenHeight/64)) +selected + 5;
			itemY[i] = val;
		}
		
		((ZUBA)midlet).audio.playMusic();
		
	}

	public void sizeChanged(int w, int h) {
		width = w;
		height = h;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// The offsets of 50 centre the stop image when it is 100 pixels square.
		if(EdgeCheck.isLandscape(width, height)){
			//draw black screen
			g.setColor(0x0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.drawImage(ImageCache.getImage("stop.png"),width/2 - 50,height/2 - 50, 0);
			return;
		}


		/* erase screen */	
		g.setColor(0X000000);
		g.fillRect(0, 0, getWidth(),getHeight());
		g.drawImage(background, GameConfig.marginX, GameConfig.marginY, 0);
		g.setColor( 0XFFCC00);
		/*
		 * Paint arrows
		 */
		
		if(selected==6){
			arrowShift = 5;
		}else{
			arrowShift = 0;
		}
		if(selected==0){
			arrowShift = 0+2;
		}
		
		if(selected==5){
			arrowShift = 0+2;
		}
		
		
		// With a 240- or 208-pixel background, the shift becomes selected plus 2, or plus 3 for
		// items 5 and 6 on the 240 background.
		if(background.getHeight() ==240 || background.getHeight() == 208){
			if(selected>0){
				arrowShift = selected;
			}
			if(selected > 4 && background.getHeight() == 240){
				arrowShift = arrowShift + 3;
			}else{
				arrowShift = arrowShift + 2;
			}
		}

		int itemHeight = selectorImage.getHeight();
		// This is the same formula as itemY, with a float step and minus arrowShift, so the
		// selector lines up with its row.
		int val = (int)(GameConfig.marginY + menuTop + (selected * (itemHeight-GameConfig.screenHeight/64.0f)) 
				+ selected + 5 - arrowShift);
		
		g.drawImage(selectorImage,5 + arrowOffset+GameConfig.marginX, val,  0);

	}

	private void showLevelSelect() {
		GameScreen levelSelect = new GameScreen(midlet);
		Display.getDisplay(midlet).setCurrent(levelSelect);

	}

	private void startGame() {

		//initialize canvas
		if(gameCanvas!=null){
			gameCanvas.stopGame();
		}
		gameCanvas = new LevelCanvas(midlet, 1);
		LevelCanvas.setPauseFlag();
		gameCanvas.startThreads();
		// set current displayable
		Display.getDisplay(midlet).setCurrent(gameCanvas);	
		gameCanvas.resumeGame();

	}

	public void run() {
		while (running) {
			try {
				handleKeys();
				repaint();
				// Keys are polled every 250 ms, so a key held across polls moves the selection
				// again.
				Thread.sleep(250);
			} catch (Exception e) {
				e.printStackTrace();
			}// end catch
		}// end while
	}

	private void showInstructions() {

		InstructionsCanvas instructionsCanvas = new InstructionsCanvas(midlet,this);
		Display.getDisplay(midlet).setCurrent(instructionsCanvas);
	}

	private void showAbout() {
		AboutCanvas aboutCanvas = new AboutCanvas(midlet);
		Display.getDisplay(midlet).setCurrent(aboutCanvas);
	}

	private void showHighScores() {
		HighScoreCanvas highScoreCanvas = new HighScoreCanvas(midlet);
		Display.getDisplay(midlet).setCurrent(highScoreCanvas);
	}

	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);

		int selectedItem = findItemAt(y);
		if(selectedItem == -1){
			return;
		}
		// The first tap selects an item and a second tap on the same item activates it.
		// lastSelected starts at 0, so a first tap on item 0 activates at once.
		if(selectedItem == lastSelected){
			activateSelected();
		}
		selected = selectedItem;
		lastSelected = selectedItem;		
	}

	/**
	 * Item i covers the open range between itemY[i] and itemY[i+1], and the last item reaches 100
	 * pixels further down. Touches above row 0 or exactly on a boundary give -1. The final return
	 * 0 is only reached when itemY is empty.
	 */
	private int findItemAt(int touchY) {
		for(int i = 0;i < itemY.length;i++){
			if(i+1<itemY.length){
				if(touchY > itemY[i] && touchY < itemY[i+1]){
					return i;
				}
			}else{
				if(touchY > itemY[itemY.length-1] && 
						touchY < itemY[itemY.length-1] + 100){
					return itemY.length-1;
				}else{
					return -1;
				}
			}
		}
		return 0;
	}
	
	public boolean isShown(){
		return super.isShown();
	}

	private void showSettings() {
		SettingsCanvas settingsCanvas = new SettingsCanvas(midlet, this);
		Display.getDisplay(midlet).setCurrent(settingsCanvas);
	}

	private void exitGame() {
		((ZUBA) midlet).destroyApp(true);
	}

	private void selectPrevious() {
		// Moving up from item 0 wraps to item 6.
		if (selected >= 0) {
			selected--;
			if (selected < 0) {
				selected = 6;
			}
		}
	}

	/**
	 * Moving down from item 6 wraps to item 0.
	 */
	private void selectNext() {
		if (selected < 7) {
			selected++;
			if (selected > 6) {
				selected = 0;
			}
		}
	}

	private void handleKeys() {
		int keyStates = getKeyStates();

		// Exact equality, so presses of two keys at once are ignored.
		if (keyStates == GameCanvas.UP_PRESSED) {
			selectPrevious();

		} else if (keyStates == GameCanvas.DOWN_PRESSED) {
			selectNext();

		} else if (keyStates == GameCanvas.FIRE_PRESSED) {

			activateSelected();
		}

	}

	private void activateSelected(){
		switch (selected) {
		case 0:
			showLevelSelect();
			break;
		case 1:

			startGame();
			// stop comes after startGame because it clears midlet, which startGame needs.
			stop();

			break;
		case 2:
			showSettings();
			break;
		case 3:
			showHighScores();
			break;
		case 4:
			showInstructions();
			break;
		case 5:
			showAbout();
			break;
		case 6:
			exitGame();
			stop();

			break;
		}
	}

	/**
	 * The loop ends at its next check. After this, any call that uses midlet fails.
	 */
	public void stop() {
		running = false;
		background = null;
		midlet = null;
		gameCanvas = null;
		thread = null;
		selectorImage = null;
	}

}
