/*
 * Four priority levels, each holding a fixed integer value between 100 and 105.
 */
package app.priority;

public enum Priority {

    HIGH(100),
    BALANCED(102),
    LOW(104),
    PASSIVE(105);

    public int value;

    Priority(int value) {
        this.value = value;
    }
}
