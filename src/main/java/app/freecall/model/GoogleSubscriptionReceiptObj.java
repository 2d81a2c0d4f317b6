package app.freecall.model;

/**
 * A store purchase's original JSON, read by Gson and sent on to the backend inside PremiumModel.
 * The field names are the purchase JSON's keys.
 */
public class GoogleSubscriptionReceiptObj {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private int quantity;
    private boolean autoRenewing;
    private boolean acknowledged;
}
