/*
 * Gson mapping of a geocoding JSON reply: results, each with address components (names and type
 * tags) and a geometry location.
 */
package co.touchlab.pietops.api;

public class GeocodeResponse {
    public Result[] results;

    public static class Result {
        public AddressComponent[] address_components;
        public Geometry geometry;
    }

    public static class Geometry {
        public Location location;
    }

    public static class AddressComponent {
        public String long_name;
        public String short_name;
        public String[] types;
    }

    public static class Location {
        public Double lat;
        public Double lng;
    }
}
