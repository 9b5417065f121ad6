package unnamed;

/**
 * A component: its place and size in its container, its look (Fill) and its margins (0 top,
 * 1 left, 2 bottom, 3 right). It paints its fill's border around what it draws.
 */
public class Bounds {

    /** How a form comes on screen; UiTask hands it to the form shown before an alert. */
    public interface Transition {
    }

    private int x;
    private int y;
    private int width;
    private int height;
    public int[] margin = new int[4];
    public Fill fill = new Fill();
    public boolean focusable;
    public boolean focused;
    public LayoutContainer parent;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Fill getFill() {
        return fill;
    }

    /**
     * A component serves as its own insets, so layouts read its margins through here.
     */
    public Bounds getInsets() {
        return this;
    }

    public int getMargin(int i) {
        return margin[i];
    }

    /**
     * The base sizes are 0, and components that draw something override these.
     */
    public int getPreferredWidth() {
        return 0;
    }

    public int getPreferredHeight() {
        return 0;
    }

    /**
     * The patch goes under the content and the outline over it, so the order matters.
     */
    public void paint(Canvas2 canvas) {
        if (fill.border != null) {
            fill.border.drawPatch(canvas, this);
        }
        paintContent(canvas);
        if (fill.border != null) {
            fill.border.drawOutline(canvas, this);
        }
    }

    protected void paintContent(Canvas2 canvas) {
    }

    /** Its size may have changed: its container lays out again and the screen repaints. */
    public void changed() {
        // This does nothing until the component is in a container.
        if (parent != null) {
            parent.invalidate();
        }
    }

    /**
     * This reads App's font, so App must exist before any component measures text or any Form is
     * built.
     */
    protected static Font font() {
        return App.getInstance().font;
    }
}
