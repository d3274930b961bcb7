package app.event;

/**
 * Declares no members, so nothing is built through it.
 */
public class EventBuilder {
}
