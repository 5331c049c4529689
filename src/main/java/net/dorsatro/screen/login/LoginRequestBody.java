package net.dorsatro.screen.login;

/**
 * Body of the UserLogin request.
 */
public class LoginRequestBody {
    private final String loginId;
    private final String password;
    private final String imei;

    public LoginRequestBody(String loginId, String password, String imei) {
        this.loginId = loginId;
        this.password = password;
        this.imei = imei;
    }
}
