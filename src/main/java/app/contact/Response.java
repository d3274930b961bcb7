package app.contact;

/**
 * A shop customer as the storefront returns it: name is the first name used in greetings.
 */
public class Response {
    public String name;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String address;
    public String city;
    public String state;
    public String zip;
    public String country;
}
