/*
 * Runs getInitAPI with the body via call(), posting the outcome to getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class GetInitViewModel extends ApiViewModel {
    public void getInit(CommonRequestModel body) {
        call(repository -> repository.getInitAPI(body));
    }
}
