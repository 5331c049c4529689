package net.dorsatro.screen.vehicleList.immobilizer;

/**
 * Reply of authenticate; status 0 is success, and result then carries the auth key.
 */
public class AuthResponse {
    private int status;
    /**
     * Only read after status is 0; otherwise it may be null.
     */
    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String auth;

        public String getAuth() {
            return auth;
        }
    }
}
