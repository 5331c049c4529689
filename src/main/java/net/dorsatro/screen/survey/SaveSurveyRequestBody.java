/*
 * Holds one survey answer together with the respondent's contact details, in a form used for a
 * save request. Every field is final and set only in the constructor, and toString lists them all
 * for logging.
 */
package net.dorsatro.screen.survey;

import androidx.annotation.NonNull;

public class SaveSurveyRequestBody {
    private final int userId;
    private final int questionId;
    private final String question;
    private final String mandatory;
    private final int rating;
    private final String ratingDescription;
    private final String remarks;
    private final String name;
    /**
     * Kept as a long, so a leading zero in a phone number is lost and the number must fit in a
     * long.
     */
    private final long mobileNo;
    private final String email;
    private final String designation;

    public SaveSurveyRequestBody(int userId, int questionId, String question, String mandatory, int rating,
                                 String ratingDescription, String remarks, String name,
                                 long mobileNo, String email, String designation) {
        this.userId = userId;
        this.questionId = questionId;
        this.question = question;
        this.mandatory = mandatory;
        this.rating = rating;
        this.ratingDescription = ratingDescription;
        this.remarks = remarks;
        this.name = name;
        this.mobileNo = mobileNo;
        this.email = email;
        this.designation = designation;
    }

    @NonNull
    @Override
    public String toString() {
        // userId, rating and mobileNo are printed inside single quotes although they are numbers;
        // questionId is not.
        return "SaveSurveyRequestBody{" +
                "userId='" + userId + '\'' +
                ", questionId=" + questionId +
                ", question='" + question + '\'' +
                ", mandatory='" + mandatory + '\'' +
                ", rating='" + rating + '\'' +
                ", ratingDescription='" + ratingDescription + '\'' +
                ", remarks='" + remarks + '\'' +
                ", name='" + name + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", email='" + email + '\'' +
                ", designation='" + designation + '\'' +
                '}';
    }
}
