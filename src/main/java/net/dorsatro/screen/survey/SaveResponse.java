package net.dorsatro.screen.survey;

/**
 * Reply of saveSurvey.
 */
public class SaveResponse {
}
