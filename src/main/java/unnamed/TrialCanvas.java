/*
 * Shows a trial screen with two actions: open the main menu, or ask the platform to open a web
 * address and close the MIDlet if the platform requires that. Touch uses two 100-pixel boxes along
 * the bottom, the left for the menu and the right for the web request. Key codes -6 and -7 do the
 * same.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class TrialCanvas extends GameCanvas
{

    public Image trialImage;

    public TrialCanvas(MIDlet midlet)
    {
        super(true);
        setFullScreenMode(true);
        this.midlet = midlet;
        trialImage = ImageCache.getImage("trial.jpg");

        // The boxes are sized after full-screen mode is set, from the canvas size at that point.
        startLeft = getWidth() - 100;
        startRight = getWidth();
        startTop = getHeight() - 100;
        startBottom = getHeight();

        exitLeft = 0;
        exitRight = 100;
        exitTop = getHeight() - 100;
        exitBottom = getHeight();
    }
    private MIDlet midlet;

    public final void paint(Graphics g)
    {
        g.drawImage(trialImage, 0, 0, 0);
    }
    public int startLeft;
    public int exitLeft;
    public int startTop;
    public int exitTop;
    public int startBottom;
    public int exitBottom;
    public int startRight;
    public int exitRight;

    public final void pointerPressed(int i, int j)
    {
        super.pointerPressed(i, j);
        // The menu box is tested first, so it wins wherever the two boxes overlap.
        if (i >= exitLeft && i <= exitRight && j >= exitTop && j <= exitBottom) {
             openMainMenu();
         }
         else
          if (i >= startLeft && i <= startRight && j >= startTop && j <= startBottom) {
             openWebsite();
         }
    }

    public final void keyPressed(int i)
    {
        super.keyPressed(i);
        System.out.println(i);
        if (i == -6) {
            openMainMenu();
         }
         // The two key tests are independent, so each code triggers only its own action.
         if (i == -7) {
            openWebsite();
         }
    }

    private void openWebsite()
    {
        // The request runs on a new thread, off the thread that delivered the key or touch.
        Thread t = new Thread() {

            public final void run()
                {
                try {
                    // A share form is built only so that fetchRemoteText runs before the request.
                    TwitterShareForm tff = new TwitterShareForm();
                    tff.fetchRemoteText();
                    boolean flag = false;
                    // A canvas height of 640 selects one request address; any other height selects
                    // the second.
                    if(getHeight() == 640){
                        flag = TrialCanvas.getMidlet(TrialCanvas.this).platformRequest("http://games.example/mobile/template1.php?req=1");
                    }
                    else
                        flag = TrialCanvas.getMidlet(TrialCanvas.this).platformRequest("http://games.example/mobile/template1.php?req=2");
                    // A true result from platformRequest means the platform handles the request
                    // only after the MIDlet exits, so the MIDlet destroys itself.
                    if (flag) {
                        TrialCanvas.getMidlet(TrialCanvas.this).notifyDestroyed();
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void openMainMenu()
        {
        // The main menu always opens at level 3 from this screen.
        MainMenuCanvas mainMenuCanvas = new MainMenuCanvas(midlet, 3);
        Display display = Display.getDisplay(midlet);
        display.setCurrent(mainMenuCanvas);
    }

    /**
     * Gives the anonymous request thread access to the private midlet field.
     */
    public static MIDlet getMidlet(TrialCanvas trialCanvas)
        {
        return trialCanvas.midlet;
    }
}
