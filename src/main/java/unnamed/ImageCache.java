/*
 * Loads images from /res/images/ by name. Four ball images are loaded once by the constructor and
 * then handed out from static fields by getImage, while any other name is loaded anew on every
 * call. Load failures are printed and give null instead of throwing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static String basePath = "/res/images/";
    private static Image ball0Image;
    private static Image ball1Image;
    private static Image ball2Image;
    private static Image ball7Image;

    /**
     * Must run before getImage is asked for a ball image, since until then those fields are null.
     * Any failure, including a null ball0Image, is swallowed, leaving GameConfig.itemHeight unset.
     */
    public ImageCache() {
        try {

            ball0Image = loadImage("ball0.png");
            ball1Image = loadImage("ball1.png");
            ball2Image = loadImage("ball2.png");
            ball7Image = loadImage("ball7.png");
            GameConfig.itemHeight = ball0Image.getHeight();

        }
        catch(Exception exception) {

        }
    }

    public static Image getImage(String name) {
        try {

            // Matching is by prefix, so any name that starts with a ball file name also returns
            // the cached image.
            if(name.startsWith("ball0.png")) {
                return ball0Image;
            }
            if(name.startsWith("ball1.png")) {
                return ball1Image;
            }
            if(name.startsWith("ball2.png")) {
                return ball2Image;
            }if(name.startsWith("ball7.png")) {
                return ball7Image;
            }
            // Images other than the four balls are not kept, so each call creates a new Image.
            return Image.createImage(basePath + name);
        }
        catch(Exception exception) {
            System.out.println("cant load image = " + name);
            exception.printStackTrace();
            return null;
        }
    }

    private static Image loadImage(String name) {
        try {
            return Image.createImage(basePath + name);
        }
        catch(Exception exception) {
            System.out.println("cant load image = " + name);
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Clears three of the cached ball images; ball7Image stays loaded, and the cleared names
     * return null from getImage until the constructor runs again.
     */
    public static void releaseImages() {
        ball0Image = null;
        ball1Image = null;
        ball2Image=null;
    }
}
