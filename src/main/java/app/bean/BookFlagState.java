/*
 * Holds a name with checked and visible flags, set by the constructor and kept in public mutable
 * fields.
 */
package app.bean;

public class BookFlagState {
    public BookFlagState(String name, boolean checked, boolean visible) {
        this.name = name;
        this.checked = checked;
        this.visible = visible;
    }

    public String name;
    public boolean checked;
    public boolean visible;
}
