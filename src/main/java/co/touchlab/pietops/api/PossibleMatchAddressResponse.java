/*
 * Gson-mapped body listing candidate addresses, each with coordinates, address parts and a
 * confidence string.
 */
package co.touchlab.pietops.api;

import com.google.gson.annotations.SerializedName;

public class PossibleMatchAddressResponse
{
    public static class PossibleMatch
    {
        public Double lat;
        /**
         * The JSON key is the Java keyword "long", so it is mapped onto the field lon.
         */
        @SerializedName("long")
        public Double lon;
        public String address;
        public String city;
        public String state;
        public String postal_code;
        public String country;
        public String confidence;
    }

    public PossibleMatch[] possible_matches;
}
