package net.dorsatro.screen.home;

/**
 * Reply of appversion: the version name of the app the server currently offers.
 */
public class VersionResponse {
    private String version;

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "VersionResponse{version='" + version + "'}";
    }
}
