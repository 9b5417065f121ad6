/*
 * Callback that a list item or command runs when fired, given a Holder.
 */
package unnamed;

public interface ActionListener {
    void onAction(Holder holder);
}
