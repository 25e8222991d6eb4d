/*
 * Interval with integer start and end bounds that can be compared with other objects.
 */
package app.range;

public interface Range extends Comparable {

    int getStart();
    int getEnd();

}
