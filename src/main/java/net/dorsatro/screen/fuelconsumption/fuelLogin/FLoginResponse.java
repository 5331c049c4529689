package net.dorsatro.screen.fuelconsumption.fuelLogin;

/**
 * Reply of doFuelLogin and refreshToken.
 */
public class FLoginResponse {
}
