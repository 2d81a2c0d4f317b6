/*
 * Sends the issue body to reportIssue via call(), posting the outcome to getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class ReportIssueViewModel extends ApiViewModel {
    public void reportIssue(CommonRequestModel body) {
        call(repository -> repository.reportIssue(body));
    }
}
