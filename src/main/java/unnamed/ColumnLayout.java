/*
 * Places a container's components one under another and reports the size that stack needs. The
 * axis argument is ignored.
 */
package unnamed;

/**
 * The forms' layout: components stacked top to bottom, each at the full inner width and its
 * preferred height. The forms pass axis 2, top to bottom, the only one there is.
 */
public final class ColumnLayout extends Layout {

    public ColumnLayout(int axis) {
    }

    public final void layoutContainer(LayoutContainer container) {
        int x = container.getInsets().getInset(1);
        int y = container.getInsets().getInset(0);
        // With a 176-wide form, side insets of 2 and no title or padding width, this gives 172.
        int width = container.getWidth() - container.getTitleWidth() - container.getPaddingWidth() - x - container.getInsets().getInset(3);
        for (int i = 0; i < container.size(); i++) {
            Bounds c = container.get(i);
            c.setX(x + c.getInsets().getMargin(1));
            c.setY(y + c.getInsets().getMargin(0));
            c.setWidth(width - c.getInsets().getMargin(1) - c.getInsets().getMargin(3));
            // The width is set before the height is asked for, because a wrapping component's
            // preferred height depends on its width.
            c.setHeight(c.getPreferredHeight());
            // With top margin 1, bottom margin 3, height 20 and y 22, this component sits at 23
            // and the next starts at 46.
            y = c.getY() + c.getHeight() + c.getInsets().getMargin(2);
        }
    }

    public final LayoutSize getPreferredSize(LayoutContainer container) {
        LayoutSize s = new LayoutSize(0, 0);
        for (int i = 0; i < container.size(); i++) {
            Bounds c = container.get(i);
            s.width = Math.max(s.width, c.getPreferredWidth() + c.getInsets().getMargin(1) + c.getInsets().getMargin(3));
            s.height += c.getPreferredHeight() + c.getInsets().getMargin(0) + c.getInsets().getMargin(2);
        }
        s.width += container.getInsets().getInset(1) + container.getInsets().getInset(3);
        s.height += container.getInsets().getInset(0) + container.getInsets().getInset(2);
        return s;
    }
}
