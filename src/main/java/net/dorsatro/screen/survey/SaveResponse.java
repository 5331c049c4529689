package net.dorsatro.screen.survey;

/**
 * Reply of saveSurvey.
 */
public class SaveResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
