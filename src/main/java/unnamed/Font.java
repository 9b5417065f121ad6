package unnamed;

/**
 * How components measure and draw text: widths in pixels (indexOf...) and the line height
 * (getLength). FontHandle is the phone's font.
 */
public abstract class Font {

    public static Font empty() {
        return FontHandle.EMPTY;
    }

    public abstract void drawChar(Canvas2 canvas, char ch, int x, int y);

    public abstract void drawChars(Canvas2 canvas, char[] ch, int offset, int length, int x, int y);

    public abstract int indexOfChar(char ch);

    public abstract int indexOfChars(char[] ch, int offset, int length);

    public abstract int indexOfString(String str);

    public abstract int getLength();
}
