package unnamed;

/**
 * A text field in a border. Fire on an editable one edits it in the phone's own text box, with its
 * constraints (javax.microedition.lcdui.TextField) and max size.
 */
public class TextBox extends Bounds {
    public String text = "";
    public int constraints;
    public int maxSize;
    public boolean editable = true;
    public boolean wrap;

    public TextBox(int rows, int columns, int constraints) {
        this.constraints = constraints;
        // Rows times columns: 3 rows of 10 allow 30 characters.
        maxSize = rows * columns;
        focusable = true;
        // Every text box gets the default border.
        fill.border = BorderStyle.getDefault();
    }

    public void setText(String text) {
        this.text = text;
        changed();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /** The text as it is shown. */
    protected String shown() {
        return text;
    }

    public int getPreferredHeight() {
        // At least one line, so an empty box keeps one line's height. The 6 is a 3-pixel margin on
        // each side, as in paintContent: 2 lines of a 12-pixel font give 30.
        return Math.max(1, Label.lines(shown(), getWidth() - 6, wrap).size()) * font().getHeight() + 6;
    }

    protected void paintContent(Canvas2 canvas) {
        // Only a focused, editable box is tinted; the others stay white.
        canvas.setColor(focused && editable ? 0xFFFFCC : 0xFFFFFF);
        canvas.fillRect(getX(), getY(), getWidth(), getHeight());
        Label.drawLines(canvas, Label.lines(shown(), getWidth() - 6, wrap), getX() + 3, getY() + 3);
    }
}
