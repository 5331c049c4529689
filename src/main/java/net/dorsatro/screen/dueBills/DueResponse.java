/*
 * Wraps the due bill list from the service response, and the fragment reads GetDueListResult
 * directly through package access.
 */
package net.dorsatro.screen.dueBills;

import java.util.List;

public class DueResponse {
    List<DueBillModel> GetDueListResult;

    public List<DueBillModel> getGetDueListResult() {
        return GetDueListResult;
    }

    public void setGetDueListResult(List<DueBillModel> getDueListResult) {
        GetDueListResult = getDueListResult;
    }
}
