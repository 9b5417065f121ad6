/*
 * Flows children left to right into lines, despite the class name, and starts a new line below
 * when the next child reaches the right edge. Each finished line goes to applyAlignment, which
 * shifts it horizontally and centres each child vertically within the line height. The preferred
 * size, by contrast, assumes all children share a single line.
 */
package unnamed;

public final class VerticalLayout extends Layout {
    /**
     * Set to 1 in the constructor and never changed in this class, so applyAlignment takes its
     * default branch and adds no shift.
     */
    private int alignment;

    public VerticalLayout() {
        this.alignment = 1;
    }

    public final void layoutContainer(LayoutContainer container) {
        int x = container.getInsets().getInset(1);
        int width = container.getWidth() - container.getPaddingWidth() - container.getInsets().getInset(3);
        int yPos = container.getInsets().getInset(0);
        int lineHeight = 0;
        int lineStart = 0;
        // Usable child width: the left inset is taken off here, after width already had the right
        // inset and padding removed.
        int maxContWidth = width - container.getInsets().getInset(1);

        int height;
        // Child heights are capped by the space below the top inset, and that space by
        // getMaxHeight.
        if((height = container.getHeight() - yPos - container.getInsets().getInset(2)) > container.getMaxHeight()) {
            height = container.getMaxHeight();
        }

        int size = container.size();

        for(int i = 0; i < size; ++i) {
            Bounds component;
            Fill fill = (component = container.get(i)).getFill();
            int paddingY = fill.getPadding(0) + fill.getPadding(2);
            int paddingX = fill.getPadding(1) + fill.getPadding(3);
            component.setWidth(Math.min(maxContWidth - paddingX, component.getPreferredWidth()));
            component.setHeight(Math.min(component.getPreferredHeight(), height - paddingY));
            // Wraps only when the child is not first on its line, so a child wider than the line
            // is placed on that line instead of leaving an empty line above it.
            if(x != container.getInsets().getInset(1) && x + component.getPreferredWidth() >= width) {
                // The component does not fit: finish the current line and start a new one
                this.applyAlignment(container, container.getInsets().getInset(1), yPos, width - x, lineHeight, lineStart, i);
                int lineX = container.getInsets().getInset(1);
                yPos += lineHeight;
                component.setX(lineX + component.getFill().getPadding(1));
                component.setY(yPos + component.getFill().getPadding(0));
                lineHeight = component.getPreferredHeight() + component.getFill().getPadding(0) + component.getFill().getPadding(2);
                x = lineX + (component.getPreferredWidth() + component.getFill().getPadding(3));
                lineStart = i;
            } else {
                component.setX(x + fill.getPadding(1));
                component.setY(yPos + fill.getPadding(0));
                x += component.getPreferredWidth() + fill.getPadding(3);
                lineHeight = Math.max(lineHeight, component.getPreferredHeight() + fill.getPadding(0) + fill.getPadding(2));
            }
        }

        // Aligns the last line, whose range ends at size.
        this.applyAlignment(container, container.getInsets().getInset(1), yPos, width - x, lineHeight, lineStart, size);
    }

    /**
     * gapX is the width left on the line; case 3 adds all of it, pushing the line to the right
     * edge, and case 4 adds half, centring it.
     */
    private void applyAlignment(LayoutContainer container, int xPos, int yPos, int gapX, int lineHeight, int from, int to) {
        // Shift the line by the remaining space depending on the alignment
        switch(this.alignment) {
            case 3:
                xPos += gapX;
                break;
            case 4:
                xPos += gapX / 2;
                break;
            default:
                break;
        }

        for(int i = from; i < to; ++i) {
            Bounds component;
            (component = container.get(i)).setX(component.getX() + xPos - container.getInsets().getInset(1));
            component.setY(yPos + component.getFill().getPadding(0) + (lineHeight - component.getPreferredHeight()) / 2);
        }

    }

    /**
     * Widths add up as if every child shared one line, and the height is that of the tallest
     * child, each counted with its padding, plus the container insets.
     */
    public final LayoutSize getPreferredSize(LayoutContainer container) {
        int width = 0;
        int height = 0;
        int i = 0;

        for(int size = container.size(); i < size; ++i) {
            Bounds component = container.get(i);
            height = Math.max(height, component.getPreferredHeight() + component.getFill().getPadding(0) + component.getFill().getPadding(2));
            width += component.getPreferredWidth() + component.getFill().getPadding(3) + component.getFill().getPadding(1);
        }

        width += container.getInsets().getInset(1);
        width += container.getInsets().getInset(3);
        height += container.getInsets().getInset(0);
        height += container.getInsets().getInset(2);
        return new LayoutSize(width, height);
    }
}
