package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Used for firing the balls for the player, static control.
 */
public final class Gun {

	public int y,centerX;
	public  Image image;
	public  int width,height;

	public Gun(int screenW, int screenH){
		
		loadImage();
		height = image.getHeight();
		width = image.getWidth();
		// centerX is half the image width, an offset within the gun and not a screen x.
		centerX = image.getWidth()/2;
		// The gun rests on the bottom edge of the screen.
		y = screenH - height;
	}
	
	private void loadImage() {
		image = ImageCache.getImage("gun.png");
	}//end loadImages

}
