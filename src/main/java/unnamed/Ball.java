/*
 * Holds a ball's position, type and image, where the type selects the image name, as in ball2.png
 * for type 2; width and height stay zero without an image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Used for locating the game objects
 */
public final class Ball {
	
	public  int x,y;

	public int ballType = 0;

	public Image image;
	public int width,height;
	
	public Ball(int x, int y, int velX, int type){
		this.x = x;
		this.y = y;
		ballType = type;
		loadImage(ballType);
		if(image!=null){
			this.width = image.getWidth();
			this.height =image.getHeight();
		}
	}
	
	private void loadImage(int type) {
		image = ImageCache.getImage("ball" + type + ".png");
	}

}
