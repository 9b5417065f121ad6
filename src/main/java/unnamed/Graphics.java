package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The port between Canvas2 and the phone: each call draws on the lcdui Graphics that Canvas2 holds
 * as its physical object. Font handles are lcdui Fonts.
 */
public final class Graphics {
    /**
     * Strings and images are anchored at their top-left corner, like the toolkit's coordinates.
     */
    private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;

    private int thickness;

    /**
     * physical must be an lcdui Graphics, or the cast throws ClassCastException.
     */
    private static javax.microedition.lcdui.Graphics g(Object physical) {
        return (javax.microedition.lcdui.Graphics) physical;
    }

    private static javax.microedition.lcdui.Font f(Object handle) {
        // A null handle draws and measures with the phone's default font.
        return handle == null ? javax.microedition.lcdui.Font.getDefaultFont() : (javax.microedition.lcdui.Font) handle;
    }

    /** Canvas2 keeps its own translation: the phone's Graphics is never translated. */
    public static boolean isNative() {
        return false;
    }

    public int getTranslateX() {
        return 0;
    }

    public int getTranslateY() {
        return 0;
    }

    /** True while the toolkit's canvas is the one on screen. */
    public static boolean isFocused() {
        // This is false while the phone's own text box is up for editing.
        return App.getInstance().isShown();
    }

    public void setColor(Object physical, int color) {
        g(physical).setColor(color);
    }

    public void setFont(Object physical, Object handle) {
        g(physical).setFont(f(handle));
    }

    public int getClipX(Object physical) {
        return g(physical).getClipX();
    }

    public int getClipY(Object physical) {
        return g(physical).getClipY();
    }

    public int getClipWidth(Object physical) {
        return g(physical).getClipWidth();
    }

    public int getClipHeight(Object physical) {
        return g(physical).getClipHeight();
    }

    public void clipRect(Object physical, int x, int y, int w, int h) {
        g(physical).clipRect(x, y, w, h);
    }

    public void setClip(Object physical, int x, int y, int w, int h) {
        g(physical).setClip(x, y, w, h);
    }

    public void fillRect(Object physical, int x, int y, int w, int h) {
        g(physical).fillRect(x, y, w, h);
    }

    public void drawRect(Object physical, int x, int y, int w, int h) {
        g(physical).drawRect(x, y, w, h);
    }

    public void drawLine(Object physical, int sx, int sy, int ex, int ey) {
        g(physical).drawLine(sx, sy, ex, ey);
    }

    public void drawArc(Object physical, int x, int y, int w, int h) {
        // Arcs always span 0 to 360 degrees, so these draw whole ellipses.
        g(physical).drawArc(x, y, w, h, 0, 360);
    }

    public void fillArc(Object physical, int x, int y, int w, int h) {
        g(physical).fillArc(x, y, w, h, 0, 360);
    }

    public void drawRoundRect(Object physical, int x, int y, int w, int h, int aw, int ah) {
        g(physical).drawRoundRect(x, y, w, h, aw, ah);
    }

    public void fillRoundRect(Object physical, int x, int y, int w, int h, int aw, int ah) {
        g(physical).fillRoundRect(x, y, w, h, aw, ah);
    }

    public void fillTriangle(Object physical, int x1, int y1, int x2, int y2, int x3, int y3) {
        g(physical).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void drawString(Object physical, String text, int x, int y) {
        g(physical).drawString(text, x, y, TOP_LEFT);
    }

    /** Draws an lcdui Image with its top-left corner at x, y. */
    public void drawObject(Object physical, Object image, int x, int y) {
        g(physical).drawImage((Image) image, x, y, TOP_LEFT);
    }

    /** Draws an lcdui Image turned by a Sprite transform. */
    public void drawTile(Object physical, Object image, int x, int y, int transform) {
        Image img = (Image) image;
        // The whole image is drawn through the transform. With a 90 or 270 turn, the drawn size is
        // height x width.
        g(physical).drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, TOP_LEFT);
    }

    public void drawRgb(Object physical, int[] data, int offset, int x, int y, int w, int h, boolean alpha) {
        // The scan length equals w, so rows are packed with no gap and data needs offset + w * h
        // ints.
        g(physical).drawRGB(data, offset, w, x, y, w, h, alpha);
    }

    /** Copies the w x h area at srcX, srcY to x, y. */
    public void drawRegion(Object physical, int srcX, int srcY, int x, int y, int w, int h) {
        // copyArea takes the size before the target, so the arguments are reordered. lcdui throws
        // IllegalStateException when the Graphics belongs to the screen.
        g(physical).copyArea(srcX, srcY, w, h, x, y, TOP_LEFT);
    }

    /** Like drawRegion, from the area at srcX, srcY; the phone's copy keeps no alpha to honour. */
    public void drawRgbImage(Object physical, int srcX, int srcY, int x, int y, int w, int h, boolean alpha) {
        drawRegion(physical, srcX, srcY, x, y, w, h);
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public Object createFont(int face, int style, int size) {
        // lcdui may return the closest font the phone has, not the exact face, style and size.
        return javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    public int charWidth(Object handle, char ch) {
        return f(handle).charWidth(ch);
    }

    public int charsWidth(Object handle, char[] ch, int offset, int length) {
        return f(handle).charsWidth(ch, offset, length);
    }

    public int stringWidth(Object handle, String s) {
        return f(handle).stringWidth(s);
    }

    public int getHeight(Object handle) {
        return f(handle).getHeight();
    }
}
