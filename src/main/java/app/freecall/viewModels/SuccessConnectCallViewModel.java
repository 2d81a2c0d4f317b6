/*
 * Sends the body to successConnectCallAPI via call(), posting success or error to getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class SuccessConnectCallViewModel extends ApiViewModel {
    public void getSuccessConnectCall(CommonRequestModel body) {
        call(repository -> repository.successConnectCallAPI(body));
    }
}
