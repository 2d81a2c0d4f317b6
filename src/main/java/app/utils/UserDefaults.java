/*
 * Keeps app settings, account and purchase details, ad and screen switches, split-tunnel app lists
 * and the server list in one app-private SharedPreferences file named PREFS_PRIVATE, behind typed
 * getters and setters. Most getters read their key straight from the store, pass the matching
 * field as the default and assign the result back to that field. Each field is therefore both the
 * fallback for a missing key and a cache of the last read. Setters only stage values on one shared
 * editor, and nothing reaches storage until save() commits them; until then getters keep returning
 * the previously committed value or the default. Some keys hold JSON text that helper getters
 * parse into lists, catching parse errors.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.freecall.model.Server;
import app.freecall.model.User;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each accessor checks the store or editor for null first. A null editor makes a setter a silent
 * no-op. A null store makes a getter return a fixed fallback that sometimes differs from its
 * field's initial value: getDisplayPinScreen gives false there although displayPinScreen starts as
 * true. Keys are string literals repeated in each getter and setter pair, so renaming one side
 * alone splits the value across two keys.
 */
public class UserDefaults {

    /**
     * Opened once in the constructor and never replaced; getters read through it, so they see only
     * committed values, never puts still waiting on _editor.
     */
    private SharedPreferences _prefs;

    /**
     * One editor shared by every setter of this instance; puts pile up here and all reach storage
     * together at the next save(), and a second put on the same key before save() overrides the
     * first.
     */
    private SharedPreferences.Editor _editor;

    /**
     * Starts true, so isFirstTime() reports true until a false value has been committed under the
     * firstTime key.
     */
    private boolean firstTime = true;

    private long versionCode = 0;

    private long installUnixTime = 0;

    private long firebaseDeviceID = 0;

    /**
     * Fallback returned by getAdsAfterDays while no value is committed; the next two fields give 3
     * and 7 to their getters the same way.
     */
    private long adsAfterDays = 7;

    private long inAppRatePopup = 3;

    private long popupPeriod = 7;

    /**
     * Has no initializer, so its getter falls back to 0 until a value is committed.
     */
    private long lastPopupShown;

    private boolean popupOpened = false;

    /**
     * These start empty, so each matching getter returns an empty string until its key is
     * committed; userObj doubles as the fallback that makes getUserObj return null when no user is
     * stored.
     */
    private String secretString = "", requestKey = "", base_url = "", base_sock = "", userObj = "", server = "", anyConnectServer = ""
            , selectedServerPositionForRemove = "";

    /**
     * Both positions default to 0 and are cached by their getters; the setters write only the
     * store, not these fields.
     */
    private int selectedServerPosition = 0, serverListPosition = 0;

    /**
     * Holds the raw JSON text last read by getServerList, which getServerListForCheck uses as its
     * fallback when the key is missing.
     */
    private String serverList = "";

    /**
     * Gates filtering in getServerList: stored removal positions are applied only while the
     * committed value is true.
     */
    private boolean removalOfServer = false;

    /**
     * Kept as text; getMaxSessionTimeLong parses it and divides the number by 1000.
     */
    private String maxSessionTime = "";

    /**
     * userType starts as "1", but getUserType returns an empty string instead when the store is
     * null.
     */
    private String userType = "1",
            userName = "",
            password = "",
            expiryDate = "",
            expiryDateObject = "",
            serverCurrentDate = "";

    private boolean isExpired = false;

    private boolean isEligibleForTrial = false;

    private boolean isEligibleForLinkPurchase = false;

    private int intPkBrandsStatusID;

    private long intPkAppLegSessionID;

    private int intLastSessionTime;

    private int intLastSessionUpVolume;

    private int intLastSessionDownVolume;

    /**
     * Has no initializer, so getUserRequestSourceIPv4 returns null rather than an empty string
     * when the key was never committed.
     */
    private String userRequestSourceIPv4;

    private String emailID = "";

    private String intPkDeviceID = "";

    private String userCountry = "";

    private boolean showAd = false;

    private String adType = "1";

    private String firebaseToken = "";

    private String firebaseAuthUId = "";

    //purchase variables
    private String purchaseToken = "", purchaseTimeMillis = "", purchaseState = "", consumptionState = "", orderId = "",
            acknowledgementState = "", packageName = "", sku = "";


    /**
     * Both start as null, so getProxyArray and getSocksArray return null for a missing key. Their
     * list getters read with an empty default instead and return an empty list.
     */
    private String proxyArray, sockArray;

    /**
     * Also null until read; the string getters return null for a missing key, whereas the matching
     * list getters return an empty list.
     */
    private String disallowAllAppsInSplitTunnelExcept, allowAllAppsInSplitTunnelExcept, blackListedApps;

    /**
     * Boxed Boolean fields, each given a non-null initial value, so unboxing them as getBoolean
     * defaults cannot throw.
     */
    private Boolean displayFullScreenAdd = false, startedFirstLunch = true,
            displayFullScreenAddOnDisconnect = false, displayedOnReOpen = false, showAdOnReOpen = false, displayBuyPremiumScreenBannerAdd = false, displayInfoScreenBannerAdd = false;

    private Boolean displayFullScreenAddOnStartup = false, displayMainScreenBannerAdd = false, displayPinScreen = true, displayShareScreen = true, displaySpeedtestScreen = true,
            displayPinScreenBannerAd = true, displayShareScreenBannerAd = true, displaySpeedtestScreenBannerAd = true;

    private Boolean displaySplitTunnelButton = true, allowToChangeSplitTunnelSettings = true, enforceSplitTunnelPolicy = false;

    private Boolean isFullScreenAdShouldShow = false,
            disconnectVpnSessionOnIncompleteAdd = false;

    /**
     * Starts at 1, yet getStartupFullScreenAdType returns 0 when the store is null; the disconnect
     * counterpart below behaves the same.
     */
    private int startupFullScreenAdType = 1;

    private int disconnectFullScreenAdType = 1;

    private Boolean displayRewardAdScreen = false, enforceToCompleteRewardAd = false, displayMenuScreenBannerAd = false, displayOnTapMyAccountInterstitialAd = false;

    private Boolean displayFaqsScreenBannerAd = false, displayOnTapFaqsInterstitialAd = false, displayOnTapSpeedtestInterstitialAd = false;

    private Boolean displayOnTapShareWithFriendsInterstitialAd = false, displayOnTapSplitTunnelInterstitialAd = false;

    /**
     * "Auto" is returned for a missing key, while a null store makes getRoutePrefix return
     * "default" instead.
     */
    private String routePrefix = "Auto";

    private String nodeIP = "";

    /**
     * The field and the null-store branch of getNodePort both use 443, so the fallback is the same
     * either way.
     */
    private int nodePort = 443;

    private String infoScreenMessage = "";

    private String udid = "";

    /**
     * isFreeOrTrialOrPremium defaults to 1 in both the field and the null-store branch; addType
     * defaults to 0.
     */
    private int isFreeOrTrialOrPremium = 1, addType = 0;

    private Boolean showUpdatePopupIfNewBuildAvailableAtPlayStore = false, enforceUserToUpdateLatestBuild = false;

    private Boolean displayOnReOpenInterstitialAd = false;

    private int connectFullScreenAdType = 0;

    private Boolean isFullScreenFirstTimeAd = false;

    /**
     * Millisecond delays read with getInt; all three default to 0.
     */
    private int tapDelayOfPinScreenButtonMillis = 0, tapDelayOfShareScreenButtonMillis = 0, tapDelayOfSpeedtestScreenButtonMillis = 0;

    private Boolean displayFullScreenAdOnCountrySelect = false, displayFullScreenAdOnConnect = false;

    /**
     * Timing values stored with putLong; each getter falls back to 0 when the store is null or the
     * key is missing.
     */
    private long initConnectionInMillis = 0, EndConnectionInMillis = 0, requestDelay = 0, connectionDelay = 0, connectionUnixTime = 0;

    /**
     * 4000 is used both for a missing key and for a null store.
     */
    private int keepAliveApiCallDelayMS = 4000;

    /**
     * A missing key yields an empty string, while a null store makes the getter return "default".
     */
    private String speedTestScreenBrowserUrl = "";

    private boolean isAgreedOnTerms = false;


    /**
     * Uses the fixed name PREFS_PRIVATE in private mode, so every instance built from any Context
     * of this app reads the same stored data, while each instance stages its writes separately.
     */
    public UserDefaults(Context context) {
        _prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        // Created once here; values staged by this instance's setters stay invisible to getters,
        // on this or any other instance, until this instance calls save().
        _editor = _prefs.edit();
    }


    // isFirstTime
    public boolean isFirstTime() {
        // A null store reports false, the opposite of the field's initial true.
        if (_prefs == null)
            return false;

        // The read is assigned to firstTime and returned; the field then acts as the default on
        // the next call.
        return firstTime = _prefs.getBoolean("firstTime", firstTime);
    }

    public void setFirstTime(boolean value) {
        if (_editor == null)
            return;

        // Only staged; isFirstTime() keeps returning the committed value until save() runs.
        _editor.putBoolean("firstTime", value);
    }

    public long getVersionCode() {
        if (_prefs == null)
            return versionCode;
        // getLong is used, so the key must have been written with putLong; SharedPreferences
        // throws ClassCastException if a key holds another type, and the same holds for every
        // typed getter here.
        return versionCode = _prefs.getLong("versionCode", versionCode);
    }

    public void setVersionCode(long value) {
        if (_editor == null)
            return;
        _editor.putLong("versionCode", value);
    }

    public long getInstallUnixTime() {
        if (_prefs == null)
            return installUnixTime;
        return installUnixTime = _prefs.getLong("installUnixTime", installUnixTime);
    }

    public void setInstallUnixTime(long value) {
        if (_editor == null)
            return;
        _editor.putLong("installUnixTime", value);
    }

    public long getFirebaseDeviceID() {
        if (_prefs == null)
            return firebaseDeviceID;
        return firebaseDeviceID = _prefs.getLong("firebaseDeviceID", firebaseDeviceID);
    }

    public void setFirebaseDeviceID(long value) {
        if (_editor == null)
            return;
        _editor.putLong("firebaseDeviceID", value);
    }

    public long getAdsAfterDays() {
        if (_prefs == null)
            return adsAfterDays;
        return adsAfterDays = _prefs.getLong("adsAfterDays", adsAfterDays);
    }

    public void setAdsAfterDays(long value) {
        if (_editor == null)
            return;
        _editor.putLong("adsAfterDays", value);
    }

    public long getInAppRatePopup() {

        if (_prefs == null)
            return inAppRatePopup;
        return inAppRatePopup = _prefs.getLong("inAppRatePopup", inAppRatePopup);
    }

    public void setInAppRatePopup(long value) {
        if (_editor == null)
            return;
        _editor.putLong("inAppRatePopup", value);
    }

    public long getPopupPeriod() {
        if (_prefs == null)
            return popupPeriod;
        return popupPeriod = _prefs.getLong("popupPeriod", popupPeriod);
    }

    public void setPopupPeriod(long value) {
        if (_editor == null)
            return;
        _editor.putLong("popupPeriod", value);
    }

    public long getLastPopupShown() {
        // Unlike the neighbouring long getters, the null-store branch returns a literal 0 rather
        // than the field.
        if (_prefs == null)
            return 0;
        return lastPopupShown = _prefs.getLong("lastPopupShown", lastPopupShown);
    }

    public void setLastPopupShown(long value) {
        if (_editor == null)
            return;
        _editor.putLong("lastPopupShown", value);
    }

    public boolean isPopupOpened() {
        if (_prefs == null)
            return popupOpened;
        return popupOpened = _prefs.getBoolean("popupOpened", popupOpened);
    }

    public void setPopupOpened(boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("popupOpened", value);
    }

    public String getSecretString() {
        if (_prefs == null)
            return secretString;
        return secretString = _prefs.getString("secretString", secretString);
    }

    public void setSecretString(String value) {
        if (_editor == null)
            return;
        _editor.putString("secretString", value);

    }

    public String getRequestKey() {
        if (_prefs == null)
            return requestKey;
        return requestKey = _prefs.getString("requestKey", requestKey);
    }

    public void setRequestKey(String value) {
        if (_editor == null)
            return;
        _editor.putString("requestKey", value);
    }

    public String getBase_url() {
        if (_prefs == null)
            return base_url;
        return base_url = _prefs.getString("base_url", base_url);
    }

    public void setBase_url(String value) {
        if (_editor == null)
            return;
        _editor.putString("base_url", value);
    }

    public String getBase_sock() {
        if (_prefs == null)
            return base_url;
        return base_sock = _prefs.getString("base_sock", base_sock);
    }

    public void setBase_sock(String value) {
        if (_editor == null)
            return;
        _editor.putString("base_sock", value);
    }


    //for user obj
    public void setUserObj(String value) {

        // The value is expected to be a User as JSON text for getUserObj to parse. It is logged
        // before the null-editor check, so it is logged even when nothing is staged.
        Log.wtf("-user", "1512 set userObj called " + value);

        if (_editor == null)
            return;
        _editor.putString("userObj", value);
    }


    /**
     * Returns null when the store is null or no user text is stored, so callers need a null check.
     * Otherwise Gson builds a new User from the stored JSON on each call. Malformed JSON is not
     * caught here, so Gson's parse exception reaches the caller.
     */
    public User getUserObj() {
        Log.wtf("-user", "1521 getUserObj called ");
        if (_prefs == null)
            return null;

        User obj = new User();
        // Reads with the userObj field as default; that field is never assigned in this class, so
        // a missing key gives its empty starting value.
        String data = _prefs.getString("userObj", userObj);
        Log.wtf("-user", "1521 getUserObj called " + data);

        // Keeps blank text from reaching Gson and returns null for it directly.
        if (StringChecker.isEmpty(data))
            return null;

        // Each call returns a fresh User. Changes to it are not stored unless it is serialized,
        // passed back through setUserObj and followed by save().
        return new Gson().fromJson(data, User.class);

    }


    /**
     * The primitive read is autoboxed into the Boolean return value.
     */
    public Boolean getDisplayFullScreenAddOnDisconnect() {
        if (_prefs == null)
            return false;
        return displayFullScreenAddOnDisconnect = _prefs.getBoolean("displayFullScreenAddOnDisconnect", displayFullScreenAddOnDisconnect);
    }

    /**
     * putBoolean takes a primitive, so a null argument is unboxed and throws NullPointerException;
     * every Boolean-parameter setter in this class behaves this way.
     */
    public void setDisplayFullScreenAddOnDisconnect(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFullScreenAddOnDisconnect", value);
    }

    public Boolean getStartedFirstLunch() {
        // A null store returns true here, matching the field's initial true, whereas most boolean
        // getters fall back to false.
        if (_prefs == null)
            return true;
        return startedFirstLunch = _prefs.getBoolean("startedFirstLunch", startedFirstLunch);
    }

    public void setStartedFirstLunch(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("startedFirstLunch", value);
    }


    public Boolean getDisplayFullScreenAddOnStartup() {
        if (_prefs == null)
            return false;
        return displayFullScreenAddOnStartup = _prefs.getBoolean("displayFullScreenAddOnStartup", displayFullScreenAddOnStartup);
    }

    public void setDisplayFullScreenAddOnStartup(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFullScreenAddOnStartup", value);
    }


    public Boolean getDisplayedOnReOpen() {
        if (_prefs == null)
            return false;
        return displayedOnReOpen = _prefs.getBoolean("displayedOnReOpen", displayedOnReOpen);
    }

    public void setDisplayedOnReOpen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayedOnReOpen", value);
    }


    public Boolean getShowAdOnReOpen() {
        if (_prefs == null)
            return false;
        return showAdOnReOpen = _prefs.getBoolean("showAdOnReOpen", showAdOnReOpen);
    }

    public void setShowAdOnReOpen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("showAdOnReOpen", value);
    }


    public Boolean getDisplayBuyPremiumScreenBannerAdd() {
        if (_prefs == null)
            return false;
        return displayBuyPremiumScreenBannerAdd = _prefs.getBoolean("displayBuyPremiumScreenBannerAdd", displayBuyPremiumScreenBannerAdd);
    }

    public void setDisplayBuyPremiumScreenBannerAdd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayBuyPremiumScreenBannerAdd", value);
    }


    public Boolean getDisplayMenuScreenBannerAd() {
        if (_prefs == null)
            return false;
        return displayMenuScreenBannerAd = _prefs.getBoolean("displayMenuScreenBannerAd", displayMenuScreenBannerAd);
    }

    public void setDisplayMenuScreenBannerAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayMenuScreenBannerAd", value);
    }

    public Boolean getDisplayOnTapMyAccountInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnTapMyAccountInterstitialAd = _prefs.getBoolean("displayOnTapMyAccountInterstitialAd", displayOnTapMyAccountInterstitialAd);
    }

    public void setDisplayOnTapMyAccountInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnTapMyAccountInterstitialAd", value);
    }

    public Boolean getDisplayFaqsScreenBannerAd() {
        if (_prefs == null)
            return false;
        return displayFaqsScreenBannerAd = _prefs.getBoolean("displayFaqsScreenBannerAd", displayFaqsScreenBannerAd);
    }

    public void setDisplayFaqsScreenBannerAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFaqsScreenBannerAd", value);
    }

    public Boolean getDisplayOnTapFaqsInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnTapFaqsInterstitialAd = _prefs.getBoolean("displayOnTapFaqsInterstitialAd", displayOnTapFaqsInterstitialAd);
    }

    public void setDisplayOnTapFaqsInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnTapFaqsInterstitialAd", value);
    }

    public Boolean getDisplayOnTapSpeedtestInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnTapSpeedtestInterstitialAd = _prefs.getBoolean("displayOnTapSpeedtestInterstitialAd", displayOnTapSpeedtestInterstitialAd);
    }

    public void setDisplayOnTapSpeedtestInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnTapSpeedtestInterstitialAd", value);
    }

    public Boolean getDisplayOnTapShareWithFriendsInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnTapShareWithFriendsInterstitialAd = _prefs.getBoolean("displayOnTapShareWithFriendsInterstitialAd", displayOnTapShareWithFriendsInterstitialAd);
    }

    public void setDisplayOnTapShareWithFriendsInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnTapShareWithFriendsInterstitialAd", value);
    }

    public Boolean getDisplayOnTapSplitTunnelInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnTapSplitTunnelInterstitialAd = _prefs.getBoolean("displayOnTapSplitTunnelInterstitialAd", displayOnTapSplitTunnelInterstitialAd);
    }

    public void setDisplayOnTapSplitTunnelInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnTapSplitTunnelInterstitialAd", value);
    }

    public Boolean getDisplayInfoScreenBannerAdd() {
        if (_prefs == null)
            return false;
        return displayInfoScreenBannerAdd = _prefs.getBoolean("displayInfoScreenBannerAdd", displayInfoScreenBannerAdd);
    }

    public void setDisplayInfoScreenBannerAdd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayInfoScreenBannerAdd", value);
    }

    public Boolean getDisplayMainScreenBannerAdd() {
        if (_prefs == null)
            return false;

        return displayMainScreenBannerAdd = _prefs.getBoolean("displayMainScreenBannerAdd", displayMainScreenBannerAdd);
    }

    public void setDisplayMainScreenBannerAdd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayMainScreenBannerAdd", value);
    }

    public Boolean getDisplayRewardAdScreen() {
        if (_prefs == null)
            return false;

        return displayRewardAdScreen = _prefs.getBoolean("displayRewardAdScreen", displayRewardAdScreen);
    }

    public void setDisplayRewardAdScreen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayRewardAdScreen", value);
    }

    public Boolean getEnforceToCompleteRewardAd() {
        if (_prefs == null)
            return false;

        return enforceToCompleteRewardAd = _prefs.getBoolean("enforceToCompleteRewardAd", enforceToCompleteRewardAd);
    }

    public void setEnforceToCompleteRewardAd(Boolean value) {

        if (_editor == null)
            return;
        _editor.putBoolean("enforceToCompleteRewardAd", value);
    }

    public Boolean getDisplayFullScreenAdOnCountrySelect() {
        if (_prefs == null)
            return false;

        return displayFullScreenAdOnCountrySelect = _prefs.getBoolean("displayFullScreenAdOnCountrySelect", displayFullScreenAdOnCountrySelect);
    }

    public void setDisplayFullScreenAdOnCountrySelect(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFullScreenAdOnCountrySelect", value);
    }

    /**
     * displayPinScreen starts true, so a missing key reads as true, but a null store gives false.
     * The share and speedtest screen getters and their banner-ad getters follow the same pattern.
     */
    public Boolean getDisplayPinScreen() {
        if (_prefs == null)
            return false;

        return displayPinScreen = _prefs.getBoolean("displayPinScreen", displayPinScreen);
    }

    public void setDisplayPinScreen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayPinScreen", value);
    }

    public Boolean getDisplayShareScreen() {
        if (_prefs == null)
            return false;

        return displayShareScreen = _prefs.getBoolean("displayShareScreen", displayShareScreen);
    }

    public void setDisplayShareScreen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayShareScreen", value);
    }

    public Boolean getDisplaySpeedtestScreen() {
        if (_prefs == null)
            return false;

        return displaySpeedtestScreen = _prefs.getBoolean("displaySpeedtestScreen", displaySpeedtestScreen);
    }

    public void setDisplaySpeedtestScreen(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displaySpeedtestScreen", value);
    }

    public Boolean getDisplayPinScreenBannerAd() {
        if (_prefs == null)
            return false;

        return displayPinScreenBannerAd = _prefs.getBoolean("displayPinScreenBannerAd", displayPinScreenBannerAd);
    }

    public void setDisplayPinScreenBannerAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayPinScreenBannerAd", value);
    }

    public Boolean getDisplayShareScreenBannerAd() {
        if (_prefs == null)
            return false;

        return displayShareScreenBannerAd = _prefs.getBoolean("displayShareScreenBannerAd", displayShareScreenBannerAd);
    }

    public void setDisplayShareScreenBannerAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayShareScreenBannerAd", value);
    }

    public Boolean getDisplaySpeedtestScreenBannerAd() {
        if (_prefs == null)
            return false;

        return displaySpeedtestScreenBannerAd = _prefs.getBoolean("displaySpeedtestScreenBannerAd", displaySpeedtestScreenBannerAd);
    }

    public void setDisplaySpeedtestScreenBannerAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displaySpeedtestScreenBannerAd", value);
    }

    /**
     * Starts true like allowToChangeSplitTunnelSettings, yet a null store gives false for both;
     * enforceSplitTunnelPolicy starts false.
     */
    public Boolean getDisplaySplitTunnelButton() {
        if (_prefs == null)
            return false;

        return displaySplitTunnelButton = _prefs.getBoolean("displaySplitTunnelButton", displaySplitTunnelButton);
    }

    public void setDisplaySplitTunnelButton(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displaySplitTunnelButton", value);
    }

    public Boolean getAllowToChangeSplitTunnelSettings() {
        if (_prefs == null)
            return false;

        return allowToChangeSplitTunnelSettings = _prefs.getBoolean("allowToChangeSplitTunnelSettings", allowToChangeSplitTunnelSettings);
    }

    public void setAllowToChangeSplitTunnelSettings(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("allowToChangeSplitTunnelSettings", value);
    }

    public Boolean getEnforceSplitTunnelPolicy() {
        if (_prefs == null)
            return false;

        return enforceSplitTunnelPolicy = _prefs.getBoolean("enforceSplitTunnelPolicy", enforceSplitTunnelPolicy);
    }

    public void setEnforceSplitTunnelPolicy(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("enforceSplitTunnelPolicy", value);
    }

    /**
     * Returns the raw JSON text exactly as stored; the parsed form comes from
     * getAllowAllAppsInSplitTunnelExceptList.
     */
    public String getAllowAllAppsInSplitTunnelExcept() {
        if (_prefs == null)
            return "";

        return allowAllAppsInSplitTunnelExcept = _prefs.getString("allowAllAppsInSplitTunnelExcept", allowAllAppsInSplitTunnelExcept);
    }

    /**
     * Parses the stored JSON array into a list of strings: ["com.a","com.b"] becomes a two-item
     * list in the same order. A null store, a missing or blank value, or text that is not a JSON
     * array all give an empty list. Each call builds a new list, so changing it does not touch
     * storage.
     */
    public ArrayList<String> getAllowAllAppsInSplitTunnelExceptList() {
        ArrayList<String> list = new ArrayList<>();

        if (_prefs == null)
            return list;

        try {
            // Reads with an empty default instead of the field, so a missing key yields "" and
            // skips parsing rather than passing null onward.
            String string = _prefs.getString("allowAllAppsInSplitTunnelExcept", "");

            if (!StringChecker.isEmpty(string)) {

                Log.wtf("-this", "983 Allowed Apps String : " + string);
                list.clear();
                // Throws JSONException when the text is not a JSON array; the catch below then
                // hands back the still-empty list.
                JSONArray jsonArray = new JSONArray(string);
                Log.wtf("-this", "1265 Json List Size : " + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Items keep the array's order, and repeated entries are kept as they appear.
                    list.add(jsonArray.getString(i));
                }
            }
            Log.wtf("-this", "992 Allowed Apps List Size : " + list.size());
        } catch (Exception e) {
            // The exception is only printed; whatever the list holds at this point is returned.
            e.printStackTrace();
        }

        return list;
    }

    public void setAllowAllAppsInSplitTunnelExcept(String value) {
        if (_editor == null)
            return;
        _editor.putString("allowAllAppsInSplitTunnelExcept", value);
    }

    public String getDisallowAllAppsInSplitTunnelExcept() {
        if (_prefs == null)
            return "";

        return disallowAllAppsInSplitTunnelExcept = _prefs.getString("disallowAllAppsInSplitTunnelExcept", disallowAllAppsInSplitTunnelExcept);
    }

    /**
     * Same parsing and fallbacks as the allow-list getter, applied to the
     * disallowAllAppsInSplitTunnelExcept key.
     */
    public ArrayList<String> getDisallowAllAppsInSplitTunnelExceptList() {
        ArrayList<String> list = new ArrayList<>();

        if (_prefs == null)
            return list;

        try {
            String string = _prefs.getString("disallowAllAppsInSplitTunnelExcept", "");

            if (!StringChecker.isEmpty(string)) {
                Log.wtf("-this", "883 DisAllowed Apps String : " + string);

                list.clear();
                JSONArray jsonArray = new JSONArray(string);

                Log.wtf("-this", "887 Json List Size : " + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
                // Logged only when a non-blank value was parsed.
                Log.wtf("-this", "892 DisAllowed Apps List Size : " + list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setDisallowAllAppsInSplitTunnelExcept(String value) {
        if (_editor == null)
            return;
        _editor.putString("disallowAllAppsInSplitTunnelExcept", value);
    }

    //blackListedApps
    public String getBlackListedApps() {
        if (_prefs == null)
            return "";

        return blackListedApps = _prefs.getString("blackListedApps", blackListedApps);
    }

    public void setBlackListedApps(String value) {
        if (_editor == null)
            return;
        _editor.putString("blackListedApps", value);
    }

    /**
     * Same parsing rules as the split-tunnel list getters, reading the blackListedApps key; a
     * missing or malformed value gives an empty list.
     */
    public ArrayList<String> getBlackListedAppsList() {

        ArrayList<String> list = new ArrayList<>();

        if (_prefs == null)
            return list;

        try {

            String string = _prefs.getString("blackListedApps", "");


            if (!StringChecker.isEmpty(string)) {
                list.clear();

                JSONArray jsonArray = new JSONArray(string);

                Log.wtf("-this", "977 Json List Size : " + jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }

                Log.wtf("-this", "982 blackListedApps List Size : " + list.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    public String getProxyArray() {
        if (_prefs == null)
            return "";

        return proxyArray = _prefs.getString("proxyArray", proxyArray);
    }

    /**
     * Parses the proxyArray JSON text into strings with the same empty-list fallbacks; unlike the
     * split-tunnel getters, the size log also runs when nothing is stored.
     */
    public ArrayList<String> getProxyArrayList() {

        ArrayList<String> list = new ArrayList<>();

        if (_prefs == null)
            return list;

        try {
            String string = _prefs.getString("proxyArray", "");
            list.clear();

            if (!StringChecker.isEmpty(string)) {
                JSONArray jsonArray = new JSONArray(string);

                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }


            Log.wtf("-this", "954 proxyArray List Size : " + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setProxyArray(String value) {
        if (_editor == null)
            return;
        _editor.putString("proxyArray", value);
    }

    /**
     * Reads the sockArray key, the same one written by setSockArray and parsed by
     * getSockArrayList.
     */
    public String getSocksArray() {
        if (_prefs == null)
            return "";

        return sockArray = _prefs.getString("sockArray", sockArray);

    }

    /**
     * Parses the sockArray JSON text the same way as getProxyArrayList, and also logs the raw text
     * before parsing.
     */
    public ArrayList<String> getSockArrayList() {

        ArrayList<String> list = new ArrayList<>();

        if (_prefs == null)
            return list;

        try {
            String string = _prefs.getString("sockArray", "");

            Log.wtf("-this", "946 sockArray String : " + string);

            list.clear();

            if (!StringChecker.isEmpty(string)) {
                JSONArray jsonArray = new JSONArray(string);

                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }


            Log.wtf("-this", "954 sockArray List Size : " + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setSockArray(String value) {
        if (_editor == null)
            return;
        _editor.putString("sockArray", value);
    }

    public int getTapDelayOfPinScreenButtonMillis() {
        if (_prefs == null)
            return 0;

        // The three tap-delay getters share one pattern: getInt with the field default 0, and a
        // literal 0 for a null store.
        return tapDelayOfPinScreenButtonMillis = _prefs.getInt("tapDelayOfPinScreenButtonMillis", tapDelayOfPinScreenButtonMillis);
    }

    public void setTapDelayOfPinScreenButtonMillis(int value) {
        if (_editor == null)
            return;
        _editor.putInt("tapDelayOfPinScreenButtonMillis", value);
    }

    public int getTapDelayOfShareScreenButtonMillis() {
        if (_prefs == null)
            return 0;

        return tapDelayOfShareScreenButtonMillis = _prefs.getInt("tapDelayOfShareScreenButtonMillis", tapDelayOfShareScreenButtonMillis);
    }

    public void setTapDelayOfShareScreenButtonMillis(int value) {
        if (_editor == null)
            return;
        _editor.putInt("tapDelayOfShareScreenButtonMillis", value);
    }

    public int getTapDelayOfSpeedtestScreenButtonMillis() {
        if (_prefs == null)
            return 0;

        return tapDelayOfSpeedtestScreenButtonMillis = _prefs.getInt("tapDelayOfSpeedtestScreenButtonMillis", tapDelayOfSpeedtestScreenButtonMillis);
    }

    public void setTapDelayOfSpeedtestScreenButtonMillis(int value) {
        if (_editor == null)
            return;
        _editor.putInt("tapDelayOfSpeedtestScreenButtonMillis", value);
    }

    public String getSpeedTestScreenBrowserUrl() {
        if (_prefs == null)
            return "default";

        return speedTestScreenBrowserUrl = _prefs.getString("speedTestScreenBrowserUrl", speedTestScreenBrowserUrl);
    }

    public void setSpeedTestScreenBrowserUrl(String value) {
        if (_editor == null)
            return;
        _editor.putString("speedTestScreenBrowserUrl", value);
    }

    public Boolean getDisplayFullScreenAdOnConnect() {
        if (_prefs == null)
            return false;
        return displayFullScreenAdOnConnect = _prefs.getBoolean("displayFullScreenAdOnConnect", displayFullScreenAdOnConnect);
    }

    public void setDisplayFullScreenAdOnConnect(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFullScreenAdOnConnect", value);
    }

    public Boolean getDisplayOnReOpenInterstitialAd() {
        if (_prefs == null)
            return false;
        return displayOnReOpenInterstitialAd = _prefs.getBoolean("displayOnReOpenInterstitialAd", displayOnReOpenInterstitialAd);
    }

    public void setDisplayOnReOpenInterstitialAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayOnReOpenInterstitialAd", value);
    }

    public int getConnectFullScreenAdType() {
        if (_prefs == null)
            return 0;
        return connectFullScreenAdType = _prefs.getInt("connectFullScreenAdType", connectFullScreenAdType);
    }

    public void setConnectFullScreenAdType(int value) {
        if (_editor == null)
            return;
        _editor.putInt("connectFullScreenAdType", value);
    }

    public String getInfoScreenMessage() {
        if (_prefs == null)
            return "";
        return infoScreenMessage = _prefs.getString("infoScreenMessage", infoScreenMessage);
    }

    public void setInfoScreenMessage(String value) {
        if (_editor == null)
            return;
        _editor.putString("infoScreenMessage", value);
    }

    public String getUdid() {
        if (_prefs == null)
            return "";
        return udid = _prefs.getString("udid", udid);
    }

    public void setUdid(String value) {
        if (_editor == null)
            return;
        _editor.putString("udid", value);
    }

    /**
     * Backed by the isFullScreenAdShouldShow key and field, not a key matching the method name.
     * setIsFullScreenFirstTimeShouldShow writes that same key, so the pair stays consistent.
     */
    public Boolean getIsFullScreenFirstTimeShouldShow() {
        if (_prefs == null)
            return false;
        return isFullScreenAdShouldShow = _prefs.getBoolean("isFullScreenAdShouldShow", isFullScreenAdShouldShow);
    }

    public void setIsFullScreenFirstTimeShouldShow(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("isFullScreenAdShouldShow", value);
    }

    /**
     * Separate from the getter above: this one reads the isFullScreenFirstTimeAd key.
     */
    public Boolean getIsFullScreenFirstTimeAd() {
        if (_prefs == null)
            return false;
        return isFullScreenFirstTimeAd = _prefs.getBoolean("isFullScreenFirstTimeAd", isFullScreenFirstTimeAd);
    }

    public void setIsFullScreenFirstTimeAd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("isFullScreenFirstTimeAd", value);
    }

    public int getIsFreeOrTrialOrPremium() {
        if (_prefs == null)
            return 1;
        return isFreeOrTrialOrPremium = _prefs.getInt("isFreeOrTrialOrPremium", isFreeOrTrialOrPremium);
    }

    public void setIsFreeOrTrialOrPremium(int value) {

        // Logs the incoming value before the null-editor check, so it is logged even when nothing
        // is staged.
        Log.wtf("-this", ""+" 1004 isFreeorTrail : "+value);

        if (_editor == null)
            return;
        _editor.putInt("isFreeOrTrialOrPremium", value);
    }

    public Boolean getDisplayFullScreenAdd() {
        if (_prefs == null)
            return false;
        return displayFullScreenAdd = _prefs.getBoolean("displayFullScreenAdd", displayFullScreenAdd);
    }

    public void setDisplayFullScreenAdd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("displayFullScreenAdd", value);
    }

    public Boolean getDisconnectVpnSessionOnIncompleteAdd() {
        if (_prefs == null)
            return false;
        return disconnectVpnSessionOnIncompleteAdd = _prefs.getBoolean("disconnectVpnSessionOnIncompleteAdd", disconnectVpnSessionOnIncompleteAdd);
    }

    public void setDisconnectVpnSessionOnIncompleteAdd(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("disconnectVpnSessionOnIncompleteAdd", value);
    }

    public int getAddType() {
        if (_prefs == null)
            return 0;
        return addType = _prefs.getInt("addType", addType);
    }

    public void setAddType(int value) {
        if (_editor == null)
            return;
        _editor.putInt("addType", value);
    }


    public int getStartupFullScreenAdType() {
        if (_prefs == null)
            return 0;
        return startupFullScreenAdType = _prefs.getInt("startupFullScreenAdType", startupFullScreenAdType);
    }


    public void setStartupFullScreenAdType(int value) {
        if (_editor == null)
            return;
        _editor.putInt("startupFullScreenAdType", value);
    }

    public int getDisconnectFullScreenAdType() {
        if (_prefs == null)
            return 0;
        return disconnectFullScreenAdType = _prefs.getInt("disconnectFullScreenAdType", disconnectFullScreenAdType);
    }

    public void setDisconnectFullScreenAdType(int value) {
        if (_editor == null)
            return;
        _editor.putInt("disconnectFullScreenAdType", value);
    }

    public String getRoutePrefix() {
        if (_prefs == null)
            return "default";
        return routePrefix = _prefs.getString("routePrefix", routePrefix);
    }

    public void setRoutePrefix(String value) {
        if (_editor == null)
            return;
        _editor.putString("routePrefix", value);
    }


    public String getNodeIP() {
        if (_prefs == null)
            return "";
        return nodeIP = _prefs.getString("nodeIP", nodeIP);
    }

    public void setNodeIP(String value) {
        if (_editor == null)
            return;
        _editor.putString("nodeIP", value);
    }

    public int getNodePort() {
        if (_prefs == null)
            return 443;
        return nodePort = _prefs.getInt("nodePort", nodePort);
    }

    public void setNodePort(int value) {
        if (_editor == null)
            return;
        _editor.putInt("nodePort", value);
    }

    /**
     * The parameter shadows the field, so only the store is written; the cached field changes on
     * the first getSelectedServerPosition call after save().
     */
    public void setSelectedServerPosition(int selectedServerPosition) {

        if (_editor == null)
            return;
        _editor.putInt("selectedServerPosition", selectedServerPosition);
    }

    public int getSelectedServerPosition() {

        if (_prefs == null)
            return 0;

        return selectedServerPosition = _prefs.getInt("selectedServerPosition", selectedServerPosition);

    }

    public void setServerListPosition(int serverListPosition) {

        if (_editor == null)
            return;
        _editor.putInt("serverListPosition", serverListPosition);
    }

    public int getServerListPosition() {

        if (_prefs == null)
            return 0;

        return serverListPosition = _prefs.getInt("serverListPosition", serverListPosition);

    }


    /**
     * Stores the positions as Gson JSON: a list holding 2 and 5 is saved as "[2,5]". getServerList
     * later removes servers whose listPlaceNumber equals any stored number, but only while
     * removalOfServer is committed true.
     */
    public void setSelectedServerPositionForRemove(ArrayList<Integer> value) {

        // The size is logged only for a non-null list; a null list still reaches the copy below.
        if (value != null)
            Log.wtf("-this", "1203 selectedServerPositionForRemove : " + value.size());


        if (_editor == null)
            return;

        try {
            Gson gson = new Gson();
            List<Integer> positions = new ArrayList<>();
            // Copies into a fresh list before serializing. A null argument makes addAll throw, and
            // the catch stores an empty string, which reads back as null.
            positions.addAll(value);

            String jsonString = gson.toJson(positions);

            _editor.putString("selectedServerPositionForRemove", jsonString);
        } catch (Exception e) {
            // Staging an empty string replaces any earlier list, so once saved, a failed
            // serialization also clears the removal positions.
            _editor.putString("selectedServerPositionForRemove", "");
        }
    }


    /**
     * Returns null for a null store, for a missing or empty value (which Gson turns into null) and
     * for text that is not an integer array. getServerList treats null as nothing to remove.
     */
    public ArrayList<Integer> getSelectedServerPositionForRemove() {
        if (_prefs == null)
            return null;
        try {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Integer>, so Gson
            // builds Integer elements instead of the Double values it uses for untyped JSON
            // numbers.
            return new Gson().fromJson(_prefs.getString("selectedServerPositionForRemove", selectedServerPositionForRemove), new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public String getServer() {
        if (_prefs == null)
            return "";
        return server = _prefs.getString("server", server);
    }

    public void setServer(String server) {
        if (_editor == null)
            return;

        _editor.putString("server", server);

    }

    /**
     * Builds Server objects from the stored JSON array and sorts them with
     * Server.serverNodeListComparator. It then drops any server whose listPlaceNumber appears in
     * the stored removal list, when removalOfServer is true. A null store, a missing or blank
     * list, or any malformed element gives an empty list; each call re-parses and returns a new
     * list.
     */
    public ArrayList<Server> getServerList() {

        Log.wtf("-this", "1251 Get Serverlist userdefaults called");

        ArrayList<Server> listServers = new ArrayList<>();

        if (_prefs == null)
            return listServers;

        //for checking which servers should be removed from arrayList
        ArrayList<Integer> removableList;

        try {
            // Assigning the field keeps getServerListForCheck's fallback in step with this read.
            serverList = _prefs.getString("serverList", "");

            if (StringChecker.isEmpty(serverList))
                return listServers;

            // Fetched before parsing; a null result skips the filtering step below.
            removableList = getSelectedServerPositionForRemove();

            JSONArray jsonArray = new JSONArray(serverList);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object fails this cast, and the catch turns the
                // whole result into an empty list.
                JSONObject object = (JSONObject) jsonArray.get(i);
                // Each object must carry listPlaceNumber and isFreeOrTrialOrPremium readable as
                // ints, plus displayString, poolImageURL and intPkPoolID. getInt and getString
                // throw for a missing key, so one incomplete entry empties the whole result.
                Server server = new Server(object.getInt("listPlaceNumber"),
                        object.getInt("isFreeOrTrialOrPremium"),
                        object.getString("displayString"),
                        object.getString("poolImageURL"),
                        object.getString("intPkPoolID"));

                listServers.add(server);
            }

            // Sorting runs before removal, which matches by listPlaceNumber, so the sort order
            // does not change which servers are dropped.
            Collections.sort(listServers, Server.serverNodeListComparator);

        } catch (Exception e) {
            // a failed parse yields an empty list
            e.printStackTrace();
            return new ArrayList<>();
        }

        try {
            // Both conditions must hold: a stored removal list has no effect unless the committed
            // removalOfServer flag is true.
            if (removableList != null && getRemovalOfServer()) {
                for (int i = 0; i < listServers.size(); i++) {
                    for (int j = 0; j < removableList.size(); j++) {
                        // For place numbers 1, 2, 3, 4 and a removal list of 2 and 4, the list
                        // ends as 1 and 3, with the sorted order of the rest kept.
                        if (listServers.get(i).getListPlaceNumber() == removableList.get(j)) {
                            listServers.remove(i);
                            // recheck the element that moved into this index
                            i--;
                            // After a removal the remaining removal entries are skipped, and the
                            // outer loop re-examines the same index.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here keeps whatever filtering was already done.
            e.printStackTrace();
        }

        return listServers;
    }

    /**
     * Returns the stored server-list JSON text unparsed and unfiltered. It falls back to the text
     * last cached by getServerList, or to an empty string when the store is null.
     */
    public String getServerListForCheck() {

        if (_prefs == null)
            return "";

        try {
            return _prefs.getString("serverList", serverList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Expects the JSON array text that getServerList parses; the text is stored as given, and a
     * malformed value only shows up later as an empty list.
     */
    public void setServerList(String serverList) {
        if (_editor == null)
            return;

        _editor.putString("serverList", serverList);
    }

    public String getAnyConnectServer() {
        if (_prefs == null)
            return "";
        return anyConnectServer = _prefs.getString("anyConnectServer", anyConnectServer);
    }

    public void setAnyConnectServer(String anyConnectServer) {
        if (_editor == null)
            return;

        _editor.putString("anyConnectServer", anyConnectServer);

    }

    public String getUserType() {
        if (_prefs == null)
            return "";
        return userType = _prefs.getString("userType", userType);
    }

    public void setUserType(String userType) {
        if (_editor == null)
            return;

        _editor.putString("userType", userType);

    }

    public String getUserName() {
        if (_prefs == null)
            return "";
        return userName = _prefs.getString("userName", userName);
    }

    public void setUserName(String userName) {
        if (_editor == null)
            return;

        _editor.putString("userName", userName);

    }

    public String getPassword() {
        if (_prefs == null)
            return "";
        return password = _prefs.getString("password", password);
    }

    public void setPassword(String password) {
        if (_editor == null)
            return;

        _editor.putString("password", password);

    }

    public String getExpiryDate() {
        if (_prefs == null)
            return "";
        return expiryDate = _prefs.getString("expiryDate", expiryDate);
    }

    public void setExpiryDate(String expiryDate) {
        if (_editor == null)
            return;

        _editor.putString("expiryDate", expiryDate);

    }

    public String getExpiryDateObject() {
        if (_prefs == null)
            return "";
        return expiryDateObject = _prefs.getString("expiryDateObject", expiryDateObject);
    }

    public void setExpiryDateObject(String expiryDateObject) {
        if (_editor == null)
            return;

        _editor.putString("expiryDateObject", expiryDateObject);

    }

    public String getServerCurrentDate() {
        if (_prefs == null)
            return "";
        return serverCurrentDate = _prefs.getString("serverCurrentDate", serverCurrentDate);
    }

    public void setServerCurrentDate(String serverCurrentDate) {
        if (_editor == null)
            return;

        _editor.putString("serverCurrentDate", serverCurrentDate);

    }

    /**
     * The key keeps the is prefix, isExpired, and is read back by isExpired(); the same naming
     * holds for the two eligibility pairs below.
     */
    public void setExpired(boolean isExpired) {
        if (_editor == null)
            return;
        _editor.putBoolean("isExpired", isExpired);
    }

    public boolean isExpired() {
        if (_prefs == null)
            return false;
        return isExpired = _prefs.getBoolean("isExpired", isExpired);

    }

    public void setRemovalOfServer(boolean removalOfServer) {
        if (_editor == null)
            return;
        _editor.putBoolean("removalOfServer", removalOfServer);
    }

    /**
     * getServerList reads this on each call, so changing it and saving changes filtering on the
     * next read.
     */
    public boolean getRemovalOfServer() {
        if (_prefs == null)
            return false;
        return removalOfServer = _prefs.getBoolean("removalOfServer", removalOfServer);

    }

    public int getIntPkBrandsStatusID() {
        if (_prefs == null)
            return 0;
        return intPkBrandsStatusID = _prefs.getInt("intPkBrandsStatusID", intPkBrandsStatusID);
    }

    public void setIntPkBrandsStatusID(int intPkBrandsStatusID) {
        if (_editor == null)
            return;
        _editor.putInt("intPkBrandsStatusID", intPkBrandsStatusID);
    }


    //intPkAppLegSessionID
    public long getIntPkAppLegSessionID() {
        if (_prefs == null)
            return 0;
        return intPkAppLegSessionID = _prefs.getLong("intPkAppLegSessionID", intPkAppLegSessionID);
    }

    public void setIntPkAppLegSessionID(long intPkAppLegSessionID) {
        if (_editor == null)
            return;
        _editor.putLong("intPkAppLegSessionID", intPkAppLegSessionID);
    }


    //intLastSessionTime
    public int getIntLastSessionTime() {
        if (_prefs == null)
            return 0;
        return intLastSessionTime = _prefs.getInt("intLastSessionTime", intLastSessionTime);
    }

    public void setIntLastSessionTime(int intLastSessionTime) {
        if (_editor == null)
            return;
        _editor.putInt("intLastSessionTime", intLastSessionTime);
    }

    //intLastSessionUpVolume
    public int getIntLastSessionUpVolume() {
        if (_prefs == null)
            return 0;
        return intLastSessionUpVolume = _prefs.getInt("intLastSessionUpVolume", intLastSessionUpVolume);
    }

    public void setIntLastSessionUpVolume(int intLastSessionUpVolume) {
        if (_editor == null)
            return;
        _editor.putInt("intLastSessionUpVolume", intLastSessionUpVolume);
    }

    //intLastSessionDownVolume
    public int getIntLastSessionDownVolume() {
        if (_prefs == null)
            return 0;
        return intLastSessionDownVolume = _prefs.getInt("intLastSessionDownVolume", intLastSessionDownVolume);
    }

    public void setIntLastSessionDownVolume(int intLastSessionDownVolume) {
        if (_editor == null)
            return;
        _editor.putInt("intLastSessionDownVolume", intLastSessionDownVolume);
    }

    //userRequestSourceIPv4
    public String getUserRequestSourceIPv4() {
        if (_prefs == null)
            return "";
        return userRequestSourceIPv4 = _prefs.getString("userRequestSourceIPv4", userRequestSourceIPv4);
    }

    public void setUserRequestSourceIPv4(String userRequestSourceIPv4) {
        if (_editor == null)
            return;
        _editor.putString("userRequestSourceIPv4", userRequestSourceIPv4);
    }


    public void setEligibleForTrial(boolean isEligibleForTrial) {
        if (_editor == null)
            return;
        _editor.putBoolean("isEligibleForTrial", isEligibleForTrial);
    }

    public boolean isEligibleForTrial() {
        if (_prefs == null)
            return false;

        return isEligibleForTrial = _prefs.getBoolean("isEligibleForTrial", isEligibleForTrial);
    }

    public void setEligibleForLinkPurchase(boolean isEligibleForLinkPurchase) {
        if (_editor == null)
            return;
        _editor.putBoolean("isEligibleForLinkPurchase", isEligibleForLinkPurchase);
    }

    public boolean isEligibleForLinkPurchase() {
        if (_prefs == null)
            return false;

        return isEligibleForLinkPurchase = _prefs.getBoolean("isEligibleForLinkPurchase", isEligibleForLinkPurchase);
    }


    //emailID
    public String getEmailID() {
        if (_prefs == null)
            return "";
        return emailID = _prefs.getString("emailID", emailID);
    }

    public void setEmailID(String emailID) {
        if (_editor == null)
            return;
        _editor.putString("emailID", emailID);
    }

    //intPkDeviceID
    public String getIntPkDeviceID() {
        if (_prefs == null)
            return "";
        return intPkDeviceID = _prefs.getString("intPkDeviceID", intPkDeviceID);
    }

    public void setIntPkDeviceID(String intPkDeviceID) {
        if (_editor == null)
            return;
        _editor.putString("intPkDeviceID", intPkDeviceID);
    }


    //userCountry
    public String getUserCountry() {
        if (_prefs == null)
            return "";
        return userCountry = _prefs.getString("userCountry", userCountry);
    }

    public void setUserCountry(String userCountry) {
        if (_editor == null)
            return;
        _editor.putString("userCountry", userCountry);
    }

    //maxSessionTime
    public String getMaxSessionTime() {
        if (_prefs == null)
            return "";
        return maxSessionTime = _prefs.getString("maxSessionTime", maxSessionTime);
    }

    public void setMaxSessionTime(String maxSessionTime) {
        if (_editor == null)
            return;
        _editor.putString("maxSessionTime", maxSessionTime);
    }

    /**
     * Parses the stored text and divides it by 1000 with integer division: "7200000" gives 7200
     * and "1500" gives 1. A blank or non-numeric value, or a null store, gives 3600.
     */
    public long getMaxSessionTimeLong() {
        if (_prefs == null)
            return 3600;

        // Refreshes the cached string field, as getMaxSessionTime does.
        maxSessionTime = _prefs.getString("maxSessionTime", maxSessionTime);

        if (StringChecker.isEmpty(maxSessionTime) || !StringChecker.checkNumeric(maxSessionTime)) return 3600;

        long time = Long.parseLong(maxSessionTime);

        // Integer division drops any remainder below 1000.
        return time / 1000;
    }

    // showAd
    public void setShowAd(boolean showAd) {
        if (_editor == null)
            return;
        _editor.putBoolean("showAd", showAd);
    }

    public boolean isShowAd() {
        if (_prefs == null)
            return false;

        return showAd = _prefs.getBoolean("showAd", showAd);
    }

    // adType
    public String getAdType() {
        if (_prefs == null)
            return "";
        return adType = _prefs.getString("adType", adType);
    }

    public void setAdType(String adType) {
        if (_editor == null)
            return;
        _editor.putString("adType", adType);
    }

    // firebaseToken
    public String getFirebaseToken() {
        if (_prefs == null)
            return "";
        return firebaseToken = _prefs.getString("firebaseToken", firebaseToken);
    }

    public void setFirebaseToken(String firebaseToken) {
        if (_editor == null)
            return;
        _editor.putString("firebaseToken", firebaseToken);
    }

    //  firebaseAuthUId
    public String getFirebaseAuthUId() {
        if (_prefs == null)
            return "";
        return firebaseAuthUId = _prefs.getString("firebaseAuthUId", firebaseAuthUId);
    }

    public void setFirebaseAuthUId(String firebaseAuthUId) {
        if (_editor == null)
            return;
        _editor.putString("firebaseAuthUId", firebaseAuthUId);
    }


    //purchaseToken
    public String getPurchaseToken() {
        if (_prefs == null)
            return "";
        return purchaseToken = _prefs.getString("purchaseToken", purchaseToken);
    }

    public void setPurchaseToken(String purchaseToken) {
        if (_editor == null)
            return;
        _editor.putString("purchaseToken", purchaseToken);
    }


    //purchaseTimeMillis
    public String getPurchaseTimeMillis() {
        if (_prefs == null)
            return "";
        return purchaseTimeMillis = _prefs.getString("purchaseTimeMillis", purchaseTimeMillis);
    }

    public void setPurchaseTimeMillis(String purchaseTimeMillis) {
        if (_editor == null)
            return;
        _editor.putString("purchaseTimeMillis", purchaseTimeMillis);
    }

    //purchaseState
    public String getPurchaseState() {
        if (_prefs == null)
            return "";
        return purchaseState = _prefs.getString("purchaseState", purchaseState);
    }

    public void setPurchaseState(String purchaseState) {
        if (_editor == null)
            return;
        _editor.putString("purchaseState", purchaseState);
    }

    //consumptionState
    public String getConsumptionState() {
        if (_prefs == null)
            return "";
        return consumptionState = _prefs.getString("consumptionState", consumptionState);
    }

    public void setConsumptionState(String consumptionState) {
        if (_editor == null)
            return;
        _editor.putString("consumptionState", consumptionState);
    }


    //orderId
    public String getOrderId() {
        if (_prefs == null)
            return "";
        return orderId = _prefs.getString("orderId", orderId);
    }

    public void setOrderId(String orderId) {
        if (_editor == null)
            return;
        _editor.putString("orderId", orderId);
    }

    //acknowledgementState
    public String getAcknowledgementState() {
        if (_prefs == null)
            return "";
        return acknowledgementState = _prefs.getString("acknowledgementState", acknowledgementState);
    }

    public void setAcknowledgementState(String acknowledgementState) {
        if (_editor == null)
            return;
        _editor.putString("acknowledgementState", acknowledgementState);
    }

    //packageName
    public String getPackageName() {
        if (_prefs == null)
            return "";
        return packageName = _prefs.getString("packageName", packageName);
    }

    public void setPackageName(String packageName) {
        if (_editor == null)
            return;
        _editor.putString("packageName", packageName);
    }

    //sku
    public String getSku() {
        if (_prefs == null)
            return "";
        return sku = _prefs.getString("sku", sku);
    }

    public void setSku(String sku) {
        if (_editor == null)
            return;
        _editor.putString("sku", sku);
    }

    /**
     * Writes every value staged by this instance's setters with commit(), which finishes the disk
     * write before returning. commit's boolean result is not passed on. Until this runs, getters
     * return the previously committed values.
     */
    public void save() {
        if (_editor == null)
            return;
        _editor.commit();
    }

    //initConnectionInMillis
    public long getInitConnectionInMillis() {
        if (_prefs == null)
            return 0;
        return initConnectionInMillis = _prefs.getLong("initConnectionInMillis", initConnectionInMillis);
    }

    public void setInitConnectionInMillis(long initConnectionInMillis) {
        if (_editor == null)
            return;
        _editor.putLong("initConnectionInMillis", initConnectionInMillis);
    }

    //EndConnectionInMillis
    public long getEndConnectionInMillis() {
        if (_prefs == null)
            return 0;
        return EndConnectionInMillis = _prefs.getLong("EndConnectionInMillis", EndConnectionInMillis);
    }

    public void setEndConnectionInMillis(long EndConnectionInMillis) {
        if (_editor == null)
            return;
        _editor.putLong("EndConnectionInMillis", EndConnectionInMillis);
    }


    //requestDelay
    public long getRequestDelay() {
        if (_prefs == null)
            return 0;
        return requestDelay = _prefs.getLong("requestDelay", requestDelay);
    }

    public void setRequestDelay(long requestDelay) {
        if (_editor == null)
            return;
        _editor.putLong("requestDelay", requestDelay);
    }

    //connectionDelay
    public long getConnectionDelay() {
        if (_prefs == null)
            return 0;
        return connectionDelay = _prefs.getLong("connectionDelay", connectionDelay);
    }

    public void setConnectionDelay(long connectionDelay) {
        if (_editor == null)
            return;
        _editor.putLong("connectionDelay", connectionDelay);
    }

    //connectionUnixTime
    public long getConnectionUnixTime() {
        if (_prefs == null)
            return 0;
        return connectionUnixTime = _prefs.getLong("connectionUnixTime", connectionUnixTime);
    }

    public void setConnectionUnixTime(long connectionUnixTime) {
        if (_editor == null)
            return;
        _editor.putLong("connectionUnixTime", connectionUnixTime);
    }

    //keepAliveApiCallDelayMS
    public int getKeepAliveApiCallDelayMS() {
        if (_prefs == null)
            return 4000;
        return keepAliveApiCallDelayMS = _prefs.getInt("keepAliveApiCallDelayMS", keepAliveApiCallDelayMS);
    }

    public void setKeepAliveApiCallDelayMS(int keepAliveApiCallDelayMS) {
        if (_editor == null)
            return;
        _editor.putInt("keepAliveApiCallDelayMS", keepAliveApiCallDelayMS);
    }

    /**
     * Declared beside its accessors; unlike the other fields, its setter also updates it directly.
     */
    private boolean useSsOnly = false;

    public boolean isUseSsOnly() {
        if (_prefs == null)
            return useSsOnly;
        return useSsOnly = _prefs.getBoolean("useSsOnly", useSsOnly);
    }

    public void setUseSsOnly(boolean useSsOnly) {
        // The field changes at once, but the getter re-reads the store with this field as default.
        // Before save(), the new value shows only if the key was never committed.
        this.useSsOnly = useSsOnly;
        if (_editor == null)
            return;
        _editor.putBoolean("useSsOnly", useSsOnly);
    }


    public boolean isAgreedOnTerms() {
        if (_prefs == null)
            return isAgreedOnTerms;
        return isAgreedOnTerms = _prefs.getBoolean("isAgreedOnTerms", isAgreedOnTerms);
    }

    public void setAgreedOnTerms(boolean isAgreedOnTerms) {
        if (_editor == null)
            return;
        _editor.putBoolean("isAgreedOnTerms", isAgreedOnTerms);
    }


    public Boolean getShowUpdatePopupIfNewBuildAvailableAtPlayStore() {
        if (_prefs == null)
            return showUpdatePopupIfNewBuildAvailableAtPlayStore;

        return showUpdatePopupIfNewBuildAvailableAtPlayStore = _prefs.getBoolean("showUpdatePopupIfNewBuildAvailableAtPlayStore", showUpdatePopupIfNewBuildAvailableAtPlayStore);
    }

    public void setShowUpdatePopupIfNewBuildAvailableAtPlayStore(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("showUpdatePopupIfNewBuildAvailableAtPlayStore", value);
    }

    public Boolean getEnforceUserToUpdateLatestBuild() {
        if (_prefs == null)
            return enforceUserToUpdateLatestBuild;

        return enforceUserToUpdateLatestBuild = _prefs.getBoolean("enforceUserToUpdateLatestBuild", enforceUserToUpdateLatestBuild);
    }

    public void setEnforceUserToUpdateLatestBuild(Boolean value) {
        if (_editor == null)
            return;
        _editor.putBoolean("enforceUserToUpdateLatestBuild", value);
    }


    /**
     * Declared beside its accessors; getIspDomain returns this field for a null store, and the ASN
     * and countryName getters below do the same.
     */
    private String ispDomain = "";

    public String getIspDomain() {
        if (_prefs == null)
            return ispDomain;
        return ispDomain = _prefs.getString("ispDomain", ispDomain);
    }

    public void setIspDomain(String value) {
        if (_editor == null)
            return;
        _editor.putString("ispDomain", value);
    }


    private String ASN = "";

    public String getASN() {
        if (_prefs == null)
            return ASN;
        return ASN = _prefs.getString("ASN", ASN);
    }

    public void setASN(String value) {
        if (_editor == null)
            return;
        _editor.putString("ASN", value);
    }


    private String countryName = "";

    public String getCountryName() {
        if (_prefs == null)
            return countryName;
        return countryName = _prefs.getString("countryName", countryName);
    }

    public void setCountryName(String value) {
        if (_editor == null)
            return;
        _editor.putString("countryName", value);
    }


    /**
     * Picks one base URL at random from a fixed array without touching the stored preferences;
     * consecutive calls can return different or repeated entries.
     */
    public String getHardCodedProxy() {

        String[] arr = new String[]{"https://proxy1.example", "https://proxy2.example", "https://proxy3.example", "https://proxy4.example"
                , "https://proxy5.example", "https://proxy6.example"
                , "https://proxy7.example", "https://proxy8.example", "https://proxy9.example", "https://proxy10.example"
                , "https://proxy9.example", "https://proxy10.example"};

        // only the first ten entries are picked from
        int random = new Random().nextInt(10);

        Log.wtf("-thisRand", String.valueOf(random));
        // A new Random is made on each call; nextInt(10) gives indexes 0 through 9, so the lookup
        // stays within the array.
        return arr[random];

    }


}
