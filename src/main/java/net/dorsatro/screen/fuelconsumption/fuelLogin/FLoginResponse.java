/*
 * Holds the jwt and refresh tokens returned by the fuel login and by token refresh.
 */
package net.dorsatro.screen.fuelconsumption.fuelLogin;

/**
 * Reply of doFuelLogin and refreshToken.
 */
public class FLoginResponse {
    private String jwt;
    private String refresh;

    public String getJwt() {
        return jwt;
    }

    public String getRefresh() {
        return refresh;
    }

    @Override
    public String toString() {
        return "FLoginResponse{jwt='" + jwt + "', refresh='" + refresh + "'}";
    }
}
