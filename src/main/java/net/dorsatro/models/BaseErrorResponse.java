package net.dorsatro.models;

/**
 * Error body of the VTS service.
 */
public class BaseErrorResponse {
    /**
     * Null unless the error body set it.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A missing message prints as the text null.
        return "BaseErrorResponse{message='" + message + "'}";
    }
}
