/*
 * Wraps a game Sprite cut from a cached image strip, together with its position, lane and up/down
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite {

	/**
	 * holds the state of sprite
	 */
	private int frames;
	public int y;
	public int x,frameIndex=0;
	public Lane lane;
	public boolean atTop,atBottom;
	public int width,height;
	public int frameWidth;
	public int frameHeight;
	public boolean visible = true;
	public int delay=1000;
	public Sprite sprite;

	public AnimatedSprite(String spritePath, Lane lane,int x, int y,
			int frameCount, boolean vertical) {
		this.y = y;
		this.x = x;
		this.frames = frameCount;
		sprite = createSprite(spritePath, vertical);
		this.lane = lane;
				
	}

	private Sprite createSprite(String spritePath, boolean vertical) {
		Sprite spriteScaled;
		Image image = ImageCache.getImage(spritePath);

		width = image.getWidth();
		height = image.getHeight();

		// Frames lie in a column when vertical, else in a row; for example a 200x40 strip with 5
		// frames gives 40x40 frames, so frames must be positive.
		frameWidth = vertical ? image.getWidth() : image.getWidth() / frames;

		frameHeight = vertical ? image.getHeight() / frames : image.getHeight();
		spriteScaled = new Sprite(image, frameWidth, frameHeight);

		return spriteScaled;
	}

	public final void animateUp() {
		if ( atTop == true) {
			return;
		}

		// atTop and atBottom exclude each other, so a repeated call in the same direction returns
		// early without reloading the image.
		atTop = true;
		atBottom = false;

		sprite.setImage(ImageCache.getImage("go3ran.png"), frameWidth,
				frameHeight);
		
		animateUp();
	}

	public final void animateDown() {
		if ( atBottom == true)
			return;

		atBottom = true;
		atTop = false;

		sprite.setImage(ImageCache.getImage("go3randown.png"), frameWidth,
				frameHeight);
		
		animateDown();
	}

}
