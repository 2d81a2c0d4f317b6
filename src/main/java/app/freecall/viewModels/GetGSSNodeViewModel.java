/*
 * Requests getSSNode with the body via call(), posting the result to getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class GetGSSNodeViewModel extends ApiViewModel {
    public void getSSNode(CommonRequestModel body) {
        call(repository -> repository.getSSNode(body));
    }
}
