/*
 * Carries the login and password of the fuel login request; the constructor is the only place they
 * are set.
 */
package net.dorsatro.screen.fuelconsumption.fuelLogin;

/**
 * Body of doFuelLogin.
 */
public class FLoginRequestBody {
    private String login;
    private String password;

    public FLoginRequestBody(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
