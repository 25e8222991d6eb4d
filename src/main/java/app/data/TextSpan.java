/*
 * Holds a piece of text with its start and end positions as public mutable fields, set directly or
 * by the three-argument constructor.
 */
package app.data;

public class TextSpan {
    public int end;
    public int start;
    public String text;

    public TextSpan() {
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public TextSpan(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

}
