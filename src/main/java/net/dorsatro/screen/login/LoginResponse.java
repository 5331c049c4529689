package net.dorsatro.screen.login;

/**
 * Reply of UserLogin: "Y"/"N" flags, the auth key (keyFlag, "N" when refused) and the user's
 * entity, ids and token.
 */
public class LoginResponse {
    private String userFlag;
    private String passwordFlag;
    private String keyFlag;
    private String entityFlag;
    private String entityNmFlag;
    private String password;
    private String userId;
    private String loginId;
    private String surveyFlag;
    private String token;
    private String sapCode;

    public String getUserFlag() {
        return userFlag;
    }

    public String getPasswordFlag() {
        return passwordFlag;
    }

    public String getKeyFlag() {
        return keyFlag;
    }

    public String getEntityFlag() {
        return entityFlag;
    }

    public String getEntityNmFlag() {
        return entityNmFlag;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSurveyFlag() {
        return surveyFlag;
    }

    public String getToken() {
        return token;
    }

    public String getSapCode() {
        return sapCode;
    }
}
