/*
 * An empty class with no fields, accepted by the ErrorResult constructor.
 */
package app.net.json;

public class ResponseExtras {

}
