package app.freecall.model;

/**
 * The account record the init reply carries as userObj. Gson reads it from the stored JSON, and
 * PremiumModel sends it back with a subscription, so the field names are the JSON keys.
 */
public class User {
    private int intPkDeviceID;
    private String deviceID;
    private int isFreeOrTrialOrPremium;
    private String expiryDate;
}
