/*
 * Orders Country objects alphabetically by name, ignoring case, so that ShippingCountriesFetcher
 * can sort its country list; arguments that are not Country objects fail the cast.
 */
package app.checkout2;

import app.geo.Country;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public NameComparator(ShippingCountriesFetcher fetcher) {
        super();
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Country country = (Country) obj1;
        Country other = (Country) obj2;
        return country.name.compareToIgnoreCase(other.name);
    }
}
