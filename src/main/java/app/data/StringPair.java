/*
 * Holds two public mutable strings, set directly or through the three-argument constructor and
 * read through getters.
 */
package app.data;

public class StringPair {
    public String first;
    public String second;

    public StringPair() {
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public StringPair(String tag, String first, String second) {
        this.first = first;
        this.second = second;
    }
}
