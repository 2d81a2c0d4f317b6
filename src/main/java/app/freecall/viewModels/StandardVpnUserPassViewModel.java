/*
 * Calls standardVPNUserPassAPI with the body via call(); the outcome lands on getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class StandardVpnUserPassViewModel extends ApiViewModel {
    public void getstandardVPNUserPass(CommonRequestModel body) {
        call(repository -> repository.standardVPNUserPassAPI(body));
    }
}
