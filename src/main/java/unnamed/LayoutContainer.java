/*
 * Keeps an ordered list of child Bounds and lets a replaceable Layout place them, laying them out
 * only when needed. append, add, remove and setLayout all mark the container invalid, report the
 * change and ask the running App to repaint. paintContent then validates before drawing, so a
 * layout pass happens at most once per round of changes. Children are painted in list order with
 * the canvas shifted to the container's origin, so their positions are relative to the container.
 */
package unnamed;

import java.util.Vector;

/**
 * A component holding others, placed by its Layout inside its insets (0 top, 1 left, 2 bottom,
 * 3 right). Layouts also leave out titleHeight and paddingHeight at the bottom edge, titleWidth
 * and paddingWidth at the right edge.
 */
public class LayoutContainer extends Bounds {
    private Vector components = new Vector();
    private Layout layout = new ColumnLayout(2);
    /**
     * Starts false, so the first validate always runs a layout pass.
     */
    private boolean valid;
    public int[] inset = new int[4];
    public int titleHeight;
    public int titleWidth;
    public int paddingHeight;
    public int paddingWidth;

    /**
     * The insets live on the container itself, in the public inset array read through getInset.
     */
    public LayoutContainer getInsets() {
        return this;
    }

    public int getInset(int i) {
        return inset[i];
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        invalidate();
    }

    public int size() {
        return components.size();
    }

    public Bounds get(int i) {
        return (Bounds) components.elementAt(i);
    }

    public void append(Bounds c) {
        components.addElement(c);
        c.parent = this;
        invalidate();
    }

    /**
     * The layout sees the constraint before the child list changes; the contains check keeps a
     * child that is added again with a new constraint from being listed twice.
     */
    public void add(Object constraint, Bounds c) {
        layout.addLayoutComponent(constraint, c, this);
        if (!components.contains(c)) {
            append(c);
        }
    }

    public void remove(Bounds c) {
        // The layout drops the child first; removeElement then removes its first occurrence and
        // does nothing if it was never held.
        layout.removeLayoutComponent(c);
        components.removeElement(c);
        invalidate();
    }

    public void invalidate() {
        valid = false;
        changed();
        // With no App instance yet there is nothing to repaint, so only the flag and changed()
        // take effect.
        if (App.getInstance() != null) {
            App.getInstance().repaint();
        }
    }

    /** Lays the components out if anything changed since the last time. */
    public void validate() {
        if (!valid) {
            // The flag is set before laying out, so a change made during layoutContainer that
            // calls invalidate clears it again and the next validate lays out once more.
            valid = true;
            layout.layoutContainer(this);
        }
    }

    public int getPreferredWidth() {
        return layout.getPreferredSize(this).width;
    }

    public int getPreferredHeight() {
        return layout.getPreferredSize(this).height;
    }

    public int getMaxWidth() {
        return getWidth();
    }

    public int getMaxHeight() {
        return getHeight();
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public int getPaddingHeight() {
        return paddingHeight;
    }

    public int getPaddingWidth() {
        return paddingWidth;
    }

    protected void paintContent(Canvas2 canvas) {
        validate();
        // Shifting by the container's position lets each child paint in container-relative
        // coordinates; the reverse shift below restores the canvas for siblings painted after this
        // container.
        canvas.translate(getX(), getY());
        for (int i = 0; i < size(); i++) {
            get(i).paint(canvas);
        }
        canvas.translate(-getX(), -getY());
    }
}
