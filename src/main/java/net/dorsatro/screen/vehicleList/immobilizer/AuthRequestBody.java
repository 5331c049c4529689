package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Body of authenticate.
 */
public class AuthRequestBody {
}
