/*
 * Callback that receives a name together with a Fill when a value changes.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(String name, Fill fill);
}
