/*
 * Base for layout strategies: subclasses must place children and report a preferred size, while
 * constraint handling has defaults.
 */
package unnamed;

public abstract class Layout {
    public abstract void layoutContainer(LayoutContainer container);

    public abstract LayoutSize getPreferredSize(LayoutContainer container);

    /**
     * Adding with constraints throws unless a subclass overrides it; by default removal does
     * nothing and constraints are null.
     */
    public void addLayoutComponent(Object constraints, Bounds component, LayoutContainer container) {
        throw new IllegalStateException("Layout doesn't support adding with arguments: " + this.getClass().getName());
    }

    public void removeLayoutComponent(Bounds component) {
    }

    public Object getConstraints(Bounds component) {
        return null;
    }

    public static boolean isFixedSize() {
        return false;
    }
}
