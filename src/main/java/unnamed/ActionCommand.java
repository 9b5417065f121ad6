/*
 * A command carrying a text label, an optional icon and an integer kind, whose onAction does
 * nothing until a subclass overrides it, as the anonymous commands elsewhere in the program do.
 * Two commands are equal only when their runtime classes match, so an anonymous subclass never
 * equals a plain ActionCommand with the same label.
 */
package unnamed;

public class ActionCommand implements ActionListener {

    public boolean enabled = true;
    public Bitmap icon;
    public String label;
    public int kind;

    public ActionCommand(String label) {
        this.label = label;
    }

    public ActionCommand(String label, Bitmap ico) {
        this.label = label;
        icon = ico;
    }

    public ActionCommand(String label, int kind) {
        this.label = label;
        this.kind = kind;
    }

    
    public String toString() {
        return label;
    }

    
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        // A null label on the other side matches only a null label here, and icons are compared by
        // reference, not by content.
        if (((ActionCommand) obj).label == null) {

            if (obj == null || obj.getClass() != this.getClass()) {
                return false;
            }

            ActionCommand c = (ActionCommand) obj;
            if ((label == null)
                    && (c.icon == icon)
                    && (c.kind == kind)) {
                return true;
            }

            return false;
        }
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        ActionCommand c = (ActionCommand) obj;
        if ((c.label.equals(label))
                && (c.icon == icon)
                && (c.kind == kind)) {
            return true;
        }

        return false;
    }

    
    public void onAction(Holder holder) {
    }

    
    /**
     * Built only from kind and the class, which equal commands always share, so it stays
     * consistent with equals.
     */
    public int hashCode() {
        int hash = 0;
        hash = kind + getClass().hashCode();
        return hash;
    }
}
