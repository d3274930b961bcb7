package app.event;

/**
 * The deep-link answer of the push server, read by Gson: {"url": ...}.
 */
public class EventBuilder {
    public String url;
}
