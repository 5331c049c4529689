package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Reply of authenticate.
 */
public class AuthResponse {
}
