/*
 * Push outcomes reported with push callback events.
 */
package app.push;

public enum PushStatus {

    DISMISSED, ACTION_TAKEN, DISPLAYED
}
