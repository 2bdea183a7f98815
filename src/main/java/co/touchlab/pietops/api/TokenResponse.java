/*
 * Holds a token response. The snake_case field names match the JSON keys that Gson binds by
 * default.
 */
package co.touchlab.pietops.api;

public class TokenResponse {

    public String access_token;
    public int expires_in;
    public String refresh_token;

}
