/*
 * Plain mutable holder for four address strings, with no behaviour.
 */
package app.contact;

public class Address { public String country; public String city; public String street; public String postalCode;  }
