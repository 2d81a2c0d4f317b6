/*
 * Holds the subscribe request body, which callers fill through setters before Gson serializes it;
 * the class offers no getters, so the fields are read only by serialization.
 */
package app.freecall.model;

/**
 * Request body of the subscribe call (action subscribeDeviceToPremium). Gson turns each field
 * name into a JSON key; null fields are left out.
 */
public class PremiumModel {
    private String action;
    private String requestKey;
    private String deviceID;
    private String brandName;
    private String deviceType;
    private String devicePlatform;
    private String deviceVersion;
    private String appVersion;
    /**
     * Declared as a String, so it goes out as a JSON string, not a number.
     */
    private String versionCode;
    private String brandCode;
    private String appSecretStringForFunctionCalls;
    /**
     * The account record is sent back as a nested object, with User's own field names as its keys.
     */
    private User userObj;
    /**
     * The purchase JSON is nested under this key as an object, not as a string.
     */
    private GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj;

    /**
     * Each setter only assigns its argument without checking it, so a field never set stays null.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setAppSecretStringForFunctionCalls(String appSecretStringForFunctionCalls) {
        this.appSecretStringForFunctionCalls = appSecretStringForFunctionCalls;
    }

    public void setUserObj(User userObj) {
        this.userObj = userObj;
    }

    public void setGoogleSubscriptionReceiptObj(GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj) {
        this.googleSubscriptionReceiptObj = googleSubscriptionReceiptObj;
    }
}
