/*
 * Holds a delivery address that is filled either from JSON or by the geocoding code through its
 * setters. flatString turns it into one comma-separated line that can be sent as a geocoding
 * query. The coordinates are nullable Doubles, so a missing position stays null instead of
 * becoming 0.0.
 */
package co.touchlab.pietops.api;

public class Address {
    public int id;
    public String dwell_code;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String postal_code;
    public Double googleLat;
    public Double googleLon;
    public boolean is_default;

    public void setDwellCode(String dwell_code) {
        this.dwell_code = dwell_code;
    }

    public int getId() {
        return id;
    }

    public String getDwellCode() {
        return dwell_code;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postal_code;
    }

    public Double getGoogleLat() {
        return googleLat;
    }

    public Double getGoogleLon() {
        return googleLon;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public void setGoogleLat(Double googleLat) {
        this.googleLat = googleLat;
    }

    public void setGoogleLon(Double googleLon) {
        this.googleLon = googleLon;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    /**
     * Each part after the first non-empty one gets a ", " prefix, and null or blank parts add
     * nothing. For example, with address1 "A", address2 null, city "C", state "S" and postal "Z"
     * the result is "A, C, S Z". The space before the postal code is always added, so an address
     * with every field empty gives " ".
     */
    public String flatString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(trimWithComma(address1, stringBuilder.length() > 0));
        stringBuilder.append(trimWithComma(address2, stringBuilder.length() > 0));
        stringBuilder.append(trimWithComma(city, stringBuilder.length() > 0));
        stringBuilder.append(trimWithComma(state, stringBuilder.length() > 0));

        stringBuilder.append(" ");
        stringBuilder.append(trimWithComma(postal_code, false));

        return stringBuilder.toString();
    }

    /**
     * Turns null into "" and trims the value. The separator is added only when the trimmed value
     * is non-empty and something came before it.
     */
    private String trimWithComma(String thestring, boolean comma) {
        thestring = (thestring == null ? "" : thestring.trim());

        if(thestring.length() > 0 && comma){
            return ", " + thestring;
        }else {
            return thestring;

        }
    }
}
