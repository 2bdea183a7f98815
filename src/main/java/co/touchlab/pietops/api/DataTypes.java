/*
 * Maps in both directions between the text the address spinners show and the short codes stored in
 * an address. Each enum keeps its constants in declaration order, so the arrays built for a
 * spinner line up with values(): spinner position i is values()[i]. Lookups are case-insensitive
 * linear scans that throw IllegalArgumentException instead of returning null.
 */
package co.touchlab.pietops.api;

/**
 * Values the address forms show in their spinners, and the codes the orders API stores for them.
 */
public class DataTypes {

    /**
     * The 50 US states and DC. toString() is the name the spinner shows; the address stores the
     * abbreviation.
     */
    public enum State {
        ALABAMA("Alabama", "AL"),
        ALASKA("Alaska", "AK"),
        ARIZONA("Arizona", "AZ"),
        ARKANSAS("Arkansas", "AR"),
        CALIFORNIA("California", "CA"),
        COLORADO("Colorado", "CO"),
        CONNECTICUT("Connecticut", "CT"),
        DELAWARE("Delaware", "DE"),
        DISTRICT_OF_COLUMBIA("District of Columbia", "DC"),
        FLORIDA("Florida", "FL"),
        GEORGIA("Georgia", "GA"),
        HAWAII("Hawaii", "HI"),
        IDAHO("Idaho", "ID"),
        ILLINOIS("Illinois", "IL"),
        INDIANA("Indiana", "IN"),
        IOWA("Iowa", "IA"),
        KANSAS("Kansas", "KS"),
        KENTUCKY("Kentucky", "KY"),
        LOUISIANA("Louisiana", "LA"),
        MAINE("Maine", "ME"),
        MARYLAND("Maryland", "MD"),
        MASSACHUSETTS("Massachusetts", "MA"),
        MICHIGAN("Michigan", "MI"),
        MINNESOTA("Minnesota", "MN"),
        MISSISSIPPI("Mississippi", "MS"),
        MISSOURI("Missouri", "MO"),
        MONTANA("Montana", "MT"),
        NEBRASKA("Nebraska", "NE"),
        NEVADA("Nevada", "NV"),
        NEW_HAMPSHIRE("New Hampshire", "NH"),
        NEW_JERSEY("New Jersey", "NJ"),
        NEW_MEXICO("New Mexico", "NM"),
        NEW_YORK("New York", "NY"),
        NORTH_CAROLINA("North Carolina", "NC"),
        NORTH_DAKOTA("North Dakota", "ND"),
        OHIO("Ohio", "OH"),
        OKLAHOMA("Oklahoma", "OK"),
        OREGON("Oregon", "OR"),
        PENNSYLVANIA("Pennsylvania", "PA"),
        RHODE_ISLAND("Rhode Island", "RI"),
        SOUTH_CAROLINA("South Carolina", "SC"),
        SOUTH_DAKOTA("South Dakota", "SD"),
        TENNESSEE("Tennessee", "TN"),
        TEXAS("Texas", "TX"),
        UTAH("Utah", "UT"),
        VERMONT("Vermont", "VT"),
        VIRGINIA("Virginia", "VA"),
        WASHINGTON("Washington", "WA"),
        WEST_VIRGINIA("West Virginia", "WV"),
        WISCONSIN("Wisconsin", "WI"),
        WYOMING("Wyoming", "WY");

        /**
         * Holds the display name, which differs from the enum's own name(): for NEW_YORK, name()
         * is "NEW_YORK" while this field and toString() give "New York".
         */
        private final String name;
        private final String abbreviation;

        State(String name, String abbreviation) {
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Builds a new array on each call from the display names in declaration order, so
         * "Alabama" is at index 0 and "Wyoming" at index 50.
         */
        public static String[] toStringArray() {
            State[] states = values();
            String[] names = new String[states.length];
            for (int i = 0; i < states.length; i++) {
                names[i] = states[i].name;
            }
            return names;
        }

        /**
         * Throws IllegalArgumentException for a name that is not listed.
         */
        public static State valueOfName(String name) {
            // Matches ignoring case, so "new york" and "NEW YORK" both return NEW_YORK. A null
            // name matches nothing, because equalsIgnoreCase(null) is false, so it reaches the
            // throw.
            for (State state : values()) {
                if (state.name.equalsIgnoreCase(name)) {
                    return state;
                }
            }
            throw new IllegalArgumentException("No state named " + name);
        }

        /**
         * Throws IllegalArgumentException for an abbreviation that is not listed.
         */
        public static State valueOfAbbreviation(String abbreviation) {
            // Example: "ny" returns NEW_YORK and "dc" returns DISTRICT_OF_COLUMBIA; any other
            // value, null included, reaches the throw.
            for (State state : values()) {
                if (state.abbreviation.equalsIgnoreCase(abbreviation)) {
                    return state;
                }
            }
            throw new IllegalArgumentException("No state abbreviated " + abbreviation);
        }
    }

    /**
     * Dwelling types. The spinner shows name(); the address stores code.
     */
    public enum DwellCode {
        House("H"),
        Apartment("A"),
        Business("B"),
        Dorm("D");

        /**
         * Each dwelling type has a different letter, so fromCode can return the first match.
         */
        public final String code;

        DwellCode(String code) {
            this.code = code;
        }

        /**
         * Uses name(), so the spinner shows "House", "Apartment", "Business" and "Dorm", in that
         * order.
         */
        public static String[] toArray() {
            DwellCode[] dwellCodes = values();
            String[] names = new String[dwellCodes.length];
            for (int i = 0; i < dwellCodes.length; i++) {
                names[i] = dwellCodes[i].name();
            }
            return names;
        }

        /**
         * Throws IllegalArgumentException for a code that is not listed.
         */
        public static DwellCode fromCode(String code) {
            // Example: "a" or "A" returns Apartment, while "X" throws.
            for (DwellCode dwellCode : values()) {
                if (dwellCode.code.equalsIgnoreCase(code)) {
                    return dwellCode;
                }
            }
            throw new IllegalArgumentException("No dwelling type with code " + code);
        }

        /**
         * Takes the text the spinner shows, which is the enum name.
         */
        public static DwellCode fromValue(String value) {
            // Inverse of toArray: "dorm" returns Dorm, whose code is "D".
            for (DwellCode dwellCode : values()) {
                if (dwellCode.name().equalsIgnoreCase(value)) {
                    return dwellCode;
                }
            }
            throw new IllegalArgumentException("No dwelling type " + value);
        }
    }
}
