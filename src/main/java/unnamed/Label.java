/*
 * A text component that wraps its text to its width, after an optional picture, and highlights
 * itself when focused. Changing the text or the picture makes the parent lay out again, and the
 * width the layout gives fixes how many lines, and so how tall, it is.
 */
package unnamed;

import java.util.Vector;

/** A line of text, wrapped at the component's width, with a picture before it. */
public class Label extends Bounds {
    public String text;
    public Bitmap image;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
        changed();
    }

    public void setImage(Bitmap image) {
        this.image = image;
        changed();
    }

    /**
     * The picture's width plus a 2-pixel gap before the text, or 0 with no picture.
     */
    private int imageWidth() {
        return image == null ? 0 : image.getWidth() + 2;
    }

    public int getPreferredWidth() {
        return imageWidth() + font().stringWidth(text);
    }

    public int getPreferredHeight() {
        // Line count times font height, but never less than the picture's height. Before any width
        // is set the limit is 0 or less, so only line breaks split the text.
        int h = lines(text, getWidth() - imageWidth(), true).size() * font().getHeight();
        return Math.max(h, image == null ? 0 : image.getHeight());
    }

    protected void paintContent(Canvas2 canvas) {
        if (focused) {
            canvas.setColor(0x99BBEE);
            canvas.fillRect(getX(), getY(), getWidth(), getHeight());
        }
        if (image != null) {
            canvas.drawImage(image, getX(), getY());
        }
        drawLines(canvas, lines(text, getWidth() - imageWidth(), true), getX() + imageWidth(), getY());
    }

    static void drawLines(Canvas2 canvas, Vector lines, int x, int y) {
        canvas.setColor(0);
        canvas.setFont(font());
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawString((String) lines.elementAt(i), x, y + i * font().getHeight());
        }
    }

    /**
     * Splits text into lines no wider than width (no limit when width is 0 or less): at line
     * breaks, and where a line is full, after its last space when words is true.
     */
    static Vector lines(String text, int width, boolean words) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int space = -1;
            // Grows the line while it still fits. With 6-pixel characters and width 24, "ab cd"
            // stops at end 4, because "ab cd" is 30 wide.
            while (end < text.length() && text.charAt(end) != '\n'
                    && (width <= 0 || font().stringWidth(text.substring(start, end + 1)) <= width)) {
                if (text.charAt(end) == ' ') {
                    space = end;
                }
                end++;
            }
            int next = end;
            if (end < text.length() && text.charAt(end) == '\n') {
                next = end + 1;
            } else if (end < text.length() && words && space > start) {
                end = space;
                next = space + 1;
            } else if (end == start) {
                end = next = start + 1;
            }
            lines.addElement(text.substring(start, end));
            start = next;
        }
        return lines;
    }
}
