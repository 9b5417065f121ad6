package unnamed;

/**
 * How components measure and draw text: widths in pixels and the line height. FontHandle is the
 * phone's font.
 */
public abstract class Font {

    public static Font empty() {
        // Every call returns the same shared FontHandle.EMPTY.
        return FontHandle.EMPTY;
    }

    public abstract void drawChar(Canvas2 canvas, char ch, int x, int y);

    public abstract void drawChars(Canvas2 canvas, char[] ch, int offset, int length, int x, int y);

    public abstract int charWidth(char ch);

    public abstract int charsWidth(char[] ch, int offset, int length);

    public abstract int stringWidth(String str);

    /**
     * This is the line height in pixels. Labels step their lines by it, and Form sizes its title
     * bar from it.
     */
    public abstract int getHeight();
}
