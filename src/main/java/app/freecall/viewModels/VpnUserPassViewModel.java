/*
 * Calls vpnUserPassAPI with the body via call(); getResponse() receives the outcome.
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class VpnUserPassViewModel extends ApiViewModel {
    public void getvpnuserpass(CommonRequestModel body) {
        call(repository -> repository.vpnUserPassAPI(body));
    }
}
