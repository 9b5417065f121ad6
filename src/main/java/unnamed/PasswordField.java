/*
 * A one-row text box that shows one '*' per character whenever the PASSWORD bit is set in its
 * constraints, and the plain text otherwise.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

/** A one-line text field; with TextField.PASSWORD it shows a * for each character. */
public final class PasswordField extends TextBox {

    public PasswordField(int columns) {
        // With one row, maxSize starts equal to columns (8 columns allow 8 characters) until
        // setMaxSize overrides it.
        super(1, columns, TextField.ANY);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    protected String shown() {
        if ((constraints & TextField.PASSWORD) == 0) {
            return text;
        }
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            stars.append('*');
        }
        return stars.toString();
    }
}
