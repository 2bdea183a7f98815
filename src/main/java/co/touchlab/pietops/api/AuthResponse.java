/*
 * Login reply: the auth token plus the account's email and names.
 */
package co.touchlab.pietops.api;

public class AuthResponse {
    public String auth_token;
    public String email;
    public String firstname;
    public String lastname;
}
