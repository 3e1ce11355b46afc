/*
 * Pairs a title with an integer count in public mutable fields.
 */
package app.bean;

public class KeyCountPair {
    public KeyCountPair(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String title;
    public int count;
}
