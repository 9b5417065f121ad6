package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** A picture over an lcdui Image. A still picture is its own single frame. */
public class Bitmap {
    public Image image;

    public Bitmap(Object image) {
        // Anything but an lcdui Image throws ClassCastException.
        this.image = (Image) image;
    }

    /** Decodes PNG or JPEG data; throws IllegalArgumentException on data it cannot decode. */
    public static Bitmap create(byte[] data, int offset, int length) {
        return new Bitmap(Image.createImage(data, offset, length));
    }

    /** A blank picture to draw on (see getCanvas). */
    public static Bitmap create(int width, int height) {
        // A blank picture is mutable, and only mutable pictures can be drawn on through getCanvas.
        return new Bitmap(Image.createImage(width, height));
    }

    public static Bitmap load(String resource) throws IOException {
        // resource is a path inside the MIDlet's jar.
        return new Bitmap(Image.createImage(resource));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Draws the picture with its top-left corner at x, y of the canvas. */
    public void drawFrame(Canvas2 canvas, Object graphics, int x, int y) {
        // Transform 0 draws the picture as it is, unturned.
        canvas.drawTile(image, x, y, 0);
    }

    /** Draws color data, offset index and width w, at x, y, h rows high, onto the picture. */
    public void drawRgb(int[] color, int index, int w, int x, int y, int h) {
        // getGraphics throws IllegalStateException on an immutable picture, so this works only on
        // create(width, height) pictures.
        getCanvas().drawRgb(color, index, x, y, w, h, true);
    }

    public Canvas2 getCanvas() {
        return new Canvas2(image.getGraphics());
    }

    public int[] getPixels() {
        // This is one ARGB int per pixel, row after row, so 100 x 50 takes 5000 ints.
        int[] data = new int[getWidth() * getHeight()];
        image.getRGB(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return data;
    }

    public boolean isOpaque() {
        int[] data = getPixels();
        for (int i = 0; i < data.length; i++) {
            // The top byte is alpha, and any pixel below 0xFF makes the picture not opaque.
            if ((data[i] >>> 24) != 0xFF) {
                return false;
            }
        }
        return true;
    }

    /** The picture turned clockwise by 90, 180 or 270 degrees. */
    public Bitmap rotated(int degrees) {
        // Any value other than 90 or 180 turns the picture by 270.
        int transform = degrees == 90 ? Sprite.TRANS_ROT90 : degrees == 180 ? Sprite.TRANS_ROT180 : Sprite.TRANS_ROT270;
        return new Bitmap(Image.createImage(image, 0, 0, getWidth(), getHeight(), transform));
    }

    /** The picture scaled to w x h, nearest pixel. */
    public Bitmap scaledTo(int w, int h) {
        int[] from = getPixels();
        int[] to = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Going from 100 x 50 to 50 x 25, target x 10, y 4 reads source row 8, column 20.
                // Dividing rounds down, so the index stays inside the source.
                to[y * w + x] = from[y * getHeight() / h * getWidth() + x * getWidth() / w];
            }
        }
        // Alpha is processed, so transparent pixels stay transparent.
        return new Bitmap(Image.createRGBImage(to, w, h, true));
    }

    /**
     * A still picture has one frame, so every index gives this picture.
     */
    public Bitmap getSubFrame(int index) {
        return this;
    }

    public Bitmap getAlphaFrame(int index) {
        return this;
    }

    public void setFrameDelay(int index, int delay) {
    }
}
