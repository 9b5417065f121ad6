/*
 * Contract for objects that paint onto a Canvas2 and report visibility.
 */
package unnamed;

public interface Drawable {

    public void paint(Canvas2 g);
    public boolean isVisible();

}
