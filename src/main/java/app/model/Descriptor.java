/*
 * Declares read-only accessors for a priority, a label, a size and a name.
 */
package app.model;

public interface Descriptor {
    int getPriority();
    String getLabel();
    int getSize();
    String getName();
}
