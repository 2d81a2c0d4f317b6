/*
 * Sends the body to disconnectCallAPI via ApiViewModel.call; the outcome is posted to
 * getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class DisconnectCallViewModel extends ApiViewModel {
    public void getDisconnectCall(CommonRequestModel body) {
        call(repository -> repository.disconnectCallAPI(body));
    }
}
