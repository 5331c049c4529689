package net.dorsatro.screen.fuelconsumption.fuelLogin;

/**
 * Body of doFuelLogin.
 */
public class FLoginRequestBody {
}
