package app.contact;

/**
 * The data a new customer signs up with; codes are ISO country and province codes.
 */
public class SignupRequest {
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String phone;
    public String address;
    public String city;
    public String zip;
    public String regionCode;
    public String countryCode;
    public String productType;
    public boolean newsletter;
}
