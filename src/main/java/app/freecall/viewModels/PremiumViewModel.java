/*
 * Sends a PremiumModel to setPremiumAPI via call(); getResponse() receives the outcome.
 */
package app.freecall.viewModels;

import app.freecall.model.PremiumModel;

public class PremiumViewModel extends ApiViewModel {
    public void setPremiumAPI(PremiumModel body) {
        call(repository -> repository.setPremiumAPI(body));
    }
}
