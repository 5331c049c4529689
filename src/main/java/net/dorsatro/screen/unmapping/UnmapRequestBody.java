package net.dorsatro.screen.unmapping;

/**
 * Body of saveDeviceUnmapping.
 */
public class UnmapRequestBody {
}
