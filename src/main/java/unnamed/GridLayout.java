/*
 * Arranges a container's children in equal cells filled row by row, and reports a preferred size
 * based on the largest child. Both methods read insets and fill paddings with index 1 as left, 0
 * as top, 3 as right and 2 as bottom. Both add rows beyond the configured count when there are
 * more children than cells.
 */
package unnamed;

public final class GridLayout extends Layout {
    private int rows;
    private int columns;

    /**
     * The fields are assigned before the check; rows or columns below 1 throw, which also keeps
     * the divisions in the layout methods from using zero.
     */
    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        if(rows < 1 || columns < 1) {
            throw new IllegalArgumentException("rows and columns must be greater then zero");
        }
    }

    public final void layoutContainer(LayoutContainer container) {
        int width = container.getWidth() - container.getPaddingWidth();
        width -= container.getInsets().getInset(3);
        width -= container.getInsets().getInset(1);
        int height = container.getHeight() - container.getPaddingHeight();
        height -= container.getInsets().getInset(2);
        height -= container.getInsets().getInset(0);
        int x = container.getInsets().getInset(1);
        int y = container.getInsets().getInset(0);
        int childCount = container.size();
        int wSpace = width / this.columns;
        int hSpace;
        // More children than cells add rows: 2 rows by 3 columns with 8 children gives 8 / 3 = 2
        // rows, plus 1 for the remainder, so each row gets a third of the height.
        if(childCount > this.rows * this.columns) {
            int count = childCount / this.columns;
            int rest = childCount % this.columns == 0?0:1;
            hSpace = height / (count + rest);
        } else {
            hSpace = height / this.rows;
        }

        int row = 0;

        for(int index = 0; index < childCount; ++index) {
            Bounds component;
            Fill fill = (component = container.get(index)).getFill();
            int paddingLeft = fill.getPadding(1);
            int paddingTop = fill.getPadding(0);
            int paddingRight = fill.getPadding(3);
            int paddingBottom = fill.getPadding(2);
            // Each child's padding comes out of its cell, so its size is the cell size minus its
            // own padding.
            component.setWidth(wSpace - paddingLeft - paddingRight);
            component.setHeight(hSpace - paddingTop - paddingBottom);
            // The column is the index modulo columns, and the row advances after each full row:
            // with 3 columns, index 4 lands in column 1, row 1.
            int currentX = x + index % this.columns * wSpace;
            int currentY = y + row * hSpace;
            component.setX(currentX + paddingLeft);
            component.setY(currentY + paddingTop);
            if((index + 1) % this.columns == 0) {
                ++row;
            }
        }

    }

    public final LayoutSize getPreferredSize(LayoutContainer container) {
        int width = 0;
        int height = 0;
        int childCount = container.size();

        for(int i = 0; i < childCount; ++i) {
            Bounds component;
            width = Math.max(width, (component = container.get(i)).getPreferredWidth() + component.getFill().getPadding(1) + component.getFill().getPadding(3));
            height = Math.max(height, component.getPreferredHeight() + component.getFill().getPadding(0) + component.getFill().getPadding(2));
        }

        // Scales the largest child's size by the grid dimensions, using the same extra-row rule as
        // layoutContainer.
        if(this.columns > 1) {
            width *= this.columns;
        }

        if(this.rows > 1) {
            if(childCount > this.rows * this.columns) {
                int count = childCount / this.columns;
                int rest = childCount % this.columns == 0?0:1;
                height *= count + rest;
            } else {
                height *= this.rows;
            }
        }

        width += container.getInsets().getInset(1);
        width += container.getInsets().getInset(3);
        height += container.getInsets().getInset(0);
        height += container.getInsets().getInset(2);
        return new LayoutSize(width, height);
    }
}
