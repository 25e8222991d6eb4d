/*
 * Closed integer interval with public bounds. It orders by start, then by end, and equals any
 * Range with the same bounds.
 */
package app.range;

public class IntRange implements Range{

    public int start;
    public int end;

    public int length() {
        // Counts both ends: start 3 and end 7 give 5.
        return end - start + 1;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int compareTo(Object o) {
        // This range sorts before anything that is not a Range.
        if (!(o instanceof Range)) {
            return -1;
        }
        Range range = (Range) o;
        int d = start - range.getStart();
        // Example: 2:5 against 2:8 gives 0 on the starts, then 5 - 8 = -3.
        return d == 0 ? end - range.getEnd() : d;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Range) {
            Range range = (Range) obj;
            return start == range.getStart() && end == range.getEnd();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Ranges that are equal get equal hashes. Example: 3:7 gives 3 + 7 = 10.
        return (start % 100) + (end % 100);
    }

    @Override
    public String toString() {
        // Prints as start:end, for example 3:7.
        return "" + start + ':' + end;
    }
}
