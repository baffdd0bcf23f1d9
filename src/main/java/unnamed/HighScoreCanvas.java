/*
 * Shows the saved high-score table on a full-screen canvas and goes back to whatever screen was
 * showing before it once the user taps the screen or presses an exit key. The constructor records
 * the current Displayable as the return target, then starts a worker thread that polls key states
 * and repaints every 250 ms while running stays true. paint draws either a black screen with
 * stop.png when EdgeCheck reports landscape, or one row per score with rank, value and the word
 * "point". exit clears running, which ends the worker loop, and restores the recorded screen.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class HighScoreCanvas extends GameCanvas implements Runnable{
	private Image backgroundImage;
	private MIDlet midlet;
	private Thread thread;
	private int mode;
	private Displayable previousDisplayable;
        public Settings settings;
        private boolean running = true;
        public Font font;
        public int[] scores;
        private int width;
        private int height;
        /**
         * Must be constructed while the screen to return to is still current, because
         * Display.getCurrent() is captured here as the target exit restores.
         */
        public HighScoreCanvas(MIDlet midlet) {
		super(true);
                
                // These start from GameConfig and are replaced by sizeChanged. paint uses them for
                // the landscape test and to centre stop.png, but uses getWidth() for the score
                // columns.
                width = GameConfig.screenWidth;
                 height = GameConfig.screenHeight;
		this.midlet = midlet;
                settings = ((ZUBA)midlet).getSettings();
                previousDisplayable = Display.getDisplay(midlet).getCurrent();
		this.mode = mode;
		thread = new Thread(this);
		thread.start();
		setFullScreenMode(true);
                 backgroundImage = ImageCache.getImage("EMPTY.jpg");
                backgroundImage.getHeight();

                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM);
                // Holds the same array object as settings.highScores, so element changes made
                // through Settings appear on the next repaint.
                scores = settings.highScores;
	}

      public final void sizeChanged(int w, int h) {
            super.sizeChanged(w, h);
            height = h;
            width = w;
        }
      
        public final void paint(Graphics g) {
          super.paint(g);
          
           // In landscape the table is skipped entirely and stop.png is drawn with its top-left
           // corner 50 px left of and above the screen centre.
           if (EdgeCheck.isLandscape(width, height)) {  
            g.setColor(0x000000);
           g.fillRect(0, 0, getWidth(), getHeight());

            
            Image imageData = ImageCache.getImage("stop.png");
            g.drawImage(imageData, width/2 - 50, height/2 - 50, 0);

            
            return;
           }
           
            
            g.setColor(0x000000);
            
            g.setFont(font);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backgroundImage, GameConfig.marginX, GameConfig.marginY, 0);
            g.setColor(0xffff99);
            // Row i sits at y = screenHeight/6.4 + 20*i; with screenHeight 320 that is 50, 70, 90
            // and so on. On a 240-wide canvas the rank starts at x 30 and the score at x 90, and
            // "point" ends 20 px before the right edge.
            for( int i = 0 ; i < scores.length
                    ;i++){
                
                
                
                g.drawString(""+(i+1)+"-",getWidth()/3 -50,(int)(GameConfig.screenHeight/6.4)+i*20,0);
                
                
                font.stringWidth(""+scores[i]);
                g.drawString(""+scores[i],getWidth()*2/3 -70,(int)(GameConfig.screenHeight/6.4)+i*20,0);
                g.drawString("point",getWidth()-10-font.stringWidth("point")-10,(int)(GameConfig.screenHeight/6.4)+i*20,0);
                
                
                
            }
              
            
        }
        /**
         * Clearing running stops run after its current sleep, so no repaint is requested once the
         * previous screen is back.
         */
        private void exit() {
            running = false;
            Display.getDisplay(midlet).setCurrent(previousDisplayable);
        }
        /**
         * Exceptions are only printed, so the loop keeps polling and repainting until exit is
         * called.
         */
        public final void run() {
            while(running) {
           
            try {
                pollKeys();
                
                repaint();
                Thread.sleep(250);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * A tap anywhere on the screen exits; the coordinates are not checked.
         */
        public final void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            exit();
        }
        /**
         * Reacts to the raw key codes of single key events, while pollKeys tests the held-key
         * bitmask on each loop pass; both paths end in handleExit.
         */
        public final void keyPressed(int keyCode) {
            super.keyPressed(keyCode);
            if (keyCode == 256 || keyCode == -7 || keyCode == GameCanvas.KEY_NUM5)
            handleExit();
	}
	private void pollKeys() {
            int keyStates = this.getKeyStates();
            // Key states are a bitmask compared by equality, so fire exits only when no other key
            // is held with it.
            if (keyStates == GameCanvas.FIRE_PRESSED || keyStates == -7 || keyStates == GameCanvas.KEY_NUM5)
            {
		handleExit();
            }
	}
	private void handleExit() {
        exit();
    }

}
