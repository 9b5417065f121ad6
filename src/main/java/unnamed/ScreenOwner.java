package unnamed;

/** What a password screen returns to. */
public interface ScreenOwner {
    /**
     * Shows the owner's own screen again when the password screen is done.
     */
    void back();
}
