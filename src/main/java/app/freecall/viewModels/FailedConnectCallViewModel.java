/*
 * Sends the body to failedConnectCallAPI through call(); success or error reaches getResponse() as
 * an ApiResponse.
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class FailedConnectCallViewModel extends ApiViewModel {
    public void getFailedConnectCall(CommonRequestModel body) {
        call(repository -> repository.failedConnectCallAPI(body));
    }
}
