package unnamed;

/**
 * A component's look: its background color (alpha -1 is opaque), a texture (type 1) or a painter
 * (type 2), the padding that layouts leave around it (0 top, 1 left, 2 bottom, 3 right) and its
 * border.
 */
public final class Fill {

    public interface Painter {
        void paint(Canvas2 canvas, Region region);
    }

    /**
     * The defaults are white, opaque, with no padding and no texture.
     */
    public int color = 0xFFFFFF;
    public int alpha = -1;
    public Bitmap texture;
    public int type;
    public Painter painter;
    public int[] padding = new int[4];
    /**
     * With a null border, Bounds.paint draws neither patch nor outline.
     */
    public BorderStyle border;

    public int getAlpha() {
        return alpha;
    }

    public int getPadding(int i) {
        return padding[i];
    }
}
