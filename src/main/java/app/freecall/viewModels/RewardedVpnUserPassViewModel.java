/*
 * Calls rewardedVPNUserPassAPI with the body via call(); the outcome lands on getResponse().
 */
package app.freecall.viewModels;

import app.freecall.model.CommonRequestModel;

public class RewardedVpnUserPassViewModel extends ApiViewModel {
    public void getRewardedVPNUserPass(CommonRequestModel body) {
        call(repository -> repository.rewardedVPNUserPassAPI(body));
    }
}
