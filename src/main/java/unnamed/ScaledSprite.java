/*
 * Builds a Sprite from a cached image strip whose frames lie side by side, and records the frame
 * size and a y position.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScaledSprite {

	/**
	 * holds the state of sprite
	 */
	public int y;

	public Sprite sprite;
	private int frameCount;
	public int spriteWidth;
	public int spriteHeight;

	public ScaledSprite(String spritePath,int y,int frameCount) {
		this.y = y;
		this.frameCount = frameCount;
		sprite = createSprite(spritePath, false);
		
				
	}

	private Sprite createSprite(String spritePath, boolean vertical) {
		Sprite spriteScaled;
		Image image = ImageCache.getImage(spritePath);

		image.getWidth();
		image.getHeight();

		// The constructor always passes vertical as false, so a 120x30 strip with 4 frames gives
		// 30x30 frames; frameCount must be positive.
		spriteWidth = vertical ? image.getWidth() : image.getWidth() / frameCount;

		spriteHeight = vertical ? image.getHeight() / frameCount : image.getHeight();
		spriteScaled = new Sprite(image, spriteWidth, spriteHeight);

		return spriteScaled;
	}

}
