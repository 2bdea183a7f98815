// Stand-in for the geocoding service (GoogleApi): forward and reverse lookups among the known
// addresses in stubs/webservices/data.json. Not the real service.
package standin.webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.webservices.WebServicesStandIn.Reply;

import static standin.webservices.WebServicesStandIn.obj;

class GeocodeStandIn
{
    /** Reverse lookups find the nearest known address within this distance. */
    private static final double REVERSE_REACH_METERS = 300;

    /** A known address with its coordinates. */
    static class Place
    {
        String street_number, route, city, state, state_name, postal_code;
        double lat, lng;
    }

    /**
     * address=...: every known address whose street line and postal code the query contains.
     * latlng=lat,lng: the nearest known address within reach.
     */
    static Reply geocode(List<Place> places, Map<String, String> query)
    {
        String address = query.get("address");
        String[] latlng = query.containsKey("latlng") ? query.get("latlng").split(",") : new String[0];
        if(address == null && latlng.length != 2)
            return Reply.json(400, obj("results", new JsonArray(), "status", "INVALID_REQUEST"));
        JsonArray results = new JsonArray();
        Place nearest = null;
        double nearestMeters = REVERSE_REACH_METERS;
        for(Place place : places)
        {
            if(address != null)
            {
                String text = normalise(address);
                if(text.contains(normalise(place.street_number + " " + place.route)) && text.contains(normalise(place.postal_code)))
                    results.add(result(place));
            }
            else
            {
                double meters = distanceMeters(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]), place.lat, place.lng);
                if(meters <= nearestMeters)
                {
                    nearest = place;
                    nearestMeters = meters;
                }
            }
        }
        if(nearest != null)
            results.add(result(nearest));
        return Reply.json(200, obj("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK"));
    }

    private static JsonObject result(Place place)
    {
        JsonArray components = new JsonArray();
        components.add(component(place.street_number, place.street_number, "street_number"));
        components.add(component(place.route, place.route, "route"));
        components.add(component(place.city, place.city, "locality", "political"));
        components.add(component(place.state_name, place.state, "administrative_area_level_1", "political"));
        components.add(component(place.postal_code, place.postal_code, "postal_code"));
        return obj("address_components", components, "geometry", obj("location", obj("lat", place.lat, "lng", place.lng)));
    }

    private static JsonObject component(String longName, String shortName, String... types)
    {
        return obj("long_name", longName, "short_name", shortName, "types", types);
    }

    /** Lower case words separated by single spaces, with a space at each end. */
    private static String normalise(String text)
    {
        return " " + text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", " ").trim() + " ";
    }

    /** Great-circle (haversine) distance. */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
