/*
 * Holds one survey question together with the answer given to it. The constructor fixes the
 * question text, id, rating, mandatory and remarks fields. The answer fields remarksValue,
 * ratingDescription and ratingValue start empty and are filled later through setters.
 */
package net.dorsatro.models;

public class SurveyModel {
    private String que;
    private int queId;
    private String rating;
    /**
     * Kept as a String, not a boolean, so the caller decides which text marks a question as
     * required.
     */
    private String mandatory;
    private String remarks;
    private String remarksValue;

    private String ratingDescription;
    /**
     * Reads 0 until setRatingValue is called, so 0 cannot be told apart from no answer unless
     * callers never use it as a rating.
     */
    private int ratingValue;

    public SurveyModel(String que, int queId, String rating, String mandatory, String remarks) {
        this.que = que;
        this.queId = queId;
        this.rating = rating;
        this.mandatory = mandatory;
        this.remarks = remarks;
    }

    public String getRemarksValue() {
        return remarksValue;
    }

    public void setRemarksValue(String remarksValue) {
        this.remarksValue = remarksValue;
    }

    public String getRatingDescription() {
        return ratingDescription;
    }

    public void setRatingDescription(String ratingDescription) {
        this.ratingDescription = ratingDescription;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public int getQueId() {
        return queId;
    }

    public void setQueId(int queId) {
        this.queId = queId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Prints the five constructor fields plus ratingValue. remarksValue and ratingDescription do
     * not appear in the output.
     */
    @Override
    public String toString() {
        return "SurveyModel{" +
                "que='" + que + '\'' +
                ", queId=" + queId +
                ", rating='" + rating + '\'' +
                ", mandatory='" + mandatory + '\'' +
                ", remarks='" + remarks + '\'' +
                ", ratingValue=" + ratingValue +
                '}';
    }
}
