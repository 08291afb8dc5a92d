/*
 * Holds two strings read through getters that turn null into an empty string. The class itself
 * offers no way to set them.
 */
package unnamed;

public class NullSafeStringPair {
    private String first;
    private String second;

    public NullSafeStringPair() {
    }

    public String getFirst() {
        return this.first == null?"":this.first;
    }

    public String getSecond() {
        return this.second == null?"":this.second;
    }
}
