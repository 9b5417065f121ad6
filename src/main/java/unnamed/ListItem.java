package unnamed;

/** A label that takes the focus; fire calls its action. */
public final class ListItem extends Label {
    public ActionListener action;

    /**
     * Unlike a plain label, it takes the focus, so the up and down keys stop on it.
     */
    public ListItem(String text) {
        super(text);
        focusable = true;
    }

    public void setAction(ActionListener action) {
        this.action = action;
    }
}
