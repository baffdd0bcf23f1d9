package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The Block class represents the base block in a lane.
 */
public final class Block {
    public Image image;
    public int width;
    public int y;

    /**
     * Constructs a Block object at the given position.
     * @param x The x-coordinate of the block.
     * @param y The y-coordinate of the block.
     * @param laneIndex The lane index (currently unused).
     */
    public Block(int x, int y, int laneIndex) {
        // x and laneIndex are not stored; width stays 0 if block.png does not load.
        this.y = y;
        loadImage();

        if (image != null) {
            width = image.getWidth();
        }
    }

    /**
     * Loads the block image from resources.
     */
    private void loadImage() {
        image = ImageCache.getImage("block.png");
    }


}
