package ui.base;

import app.push.Push;

/**
 * Push received handler that adds no behaviour of its own.
 */
public class EmptyCallback implements Push.ReceivedHandler {

}
