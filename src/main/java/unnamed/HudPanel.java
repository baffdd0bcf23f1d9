/*
 * Keeps a Vector of Ball items and draws them as a row along the top of the play area, each new
 * item placed one ball width further left than the one before.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HudPanel
{

    public Vector items = new Vector();
    public static int typeOne =3;
    public static int typeTwo =4;
    public static int typeThree =5;
    public static int typeFour =7;
    public static int specialType =0;


    public final void addItem(int type)
    {

        Ball ball = new Ball(0, 0, 0, type);
        items.addElement(ball);
    }

    public final void drawItems(Graphics graphics)
    {
        for (int i = 0; i < items.size(); i++)
        {
            Ball ball = (Ball) items.elementAt(i);
            // Item i starts (i + 1) widths in from the right edge of the art: with balls 20 pixels
            // wide, item 0 sits 20 pixels in and item 1 sits 40 pixels in.
            graphics.drawImage(ball.image, GameConfig.marginX+GameConfig.screenWidth - (i + 1) *ball.width,GameConfig.marginY+ 5, 0);

        }
    }
}
