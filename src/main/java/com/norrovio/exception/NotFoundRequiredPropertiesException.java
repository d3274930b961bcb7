/*
 * Checked exception that adds no fields, constructors or behaviour of its own.
 */
package com.norrovio.exception;

public class NotFoundRequiredPropertiesException extends Exception {

}
