/*
 * Immutable pair of login id and password, fixed at construction and passed as the authenticate
 * request body.
 */
package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Body of authenticate.
 */
public class AuthRequestBody {
    private final String loginId;
    private final String password;

    public AuthRequestBody(String loginId, String password) {
        this.loginId = loginId;
        this.password = password;
    }
}
