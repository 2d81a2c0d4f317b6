/*
 * Mutable request body shared by the CommonRequestModel calls in NetworkInterface. Callers build
 * it with the empty constructor, set only the fields one call needs, and pass it to a
 * NetworkRepository method, where Gson turns it into JSON. Gson reads the fields directly, so
 * renaming a field changes the JSON key the server receives; the getters and setters only serve
 * Java callers. One instance can carry device, app, brand, session, usage and issue details
 * together, and the Server field is written as a nested JSON object.
 */
package app.freecall.model;

public class CommonRequestModel {
    private String action;
    private String requestKey;
    private String deviceID;
    private String brandName;
    private String deviceType;
    private String devicePlatform;
    private String deviceVersion;
    private String appVersion;
    /**
     * If left unset, Gson still sends 0 for this and the other int or long fields and false for
     * the boolean, while unset String fields are dropped from the JSON because Gson skips nulls by
     * default.
     */
    private int intPkBrandsStatusID;
    private String versionCode;
    private String brandCode;
    private String userRequestSourceIPv4;
    private String nodeIP;
    private String username;
    private boolean rewardButtonClicked;
    private long intPkAppLegSessionID;
    /**
     * A long holds totals beyond int's limit of 2,147,483,647, for example 3 GB, which is
     * 3,221,225,472 bytes.
     */
    private long totalDataTransferInBytes;
    private long totalConnectedTimeInSeconds;
    /**
     * Written as a nested object holding Server's instance fields. Its static comparator is left
     * out because Gson skips static fields.
     */
    private Server userSelectedPoolObj;
    private String reportIssueString;


    /**
     * Every field starts as null, 0 or false until a setter fills it.
     */
    public CommonRequestModel() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getIntPkBrandsStatusID() {
        return intPkBrandsStatusID;
    }

    public void setIntPkBrandsStatusID(int intPkBrandsStatusID) {
        this.intPkBrandsStatusID = intPkBrandsStatusID;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getUserRequestSourceIPv4() {
        return userRequestSourceIPv4;
    }

    public void setUserRequestSourceIPv4(String userRequestSourceIPv4) {
        this.userRequestSourceIPv4 = userRequestSourceIPv4;
    }

    public String getNodeIP() {
        return nodeIP;
    }

    public void setNodeIP(String nodeIP) {
        this.nodeIP = nodeIP;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isRewardButtonClicked() {
        return rewardButtonClicked;
    }

    public void setRewardButtonClicked(boolean rewardButtonClicked) {
        this.rewardButtonClicked = rewardButtonClicked;
    }

    public long getIntPkAppLegSessionID() {
        return intPkAppLegSessionID;
    }

    public void setIntPkAppLegSessionID(long intPkAppLegSessionID) {
        this.intPkAppLegSessionID = intPkAppLegSessionID;
    }

    public long getTotalDataTransferInBytes() {
        return totalDataTransferInBytes;
    }

    public void setTotalDataTransferInBytes(long totalDataTransferInBytes) {
        this.totalDataTransferInBytes = totalDataTransferInBytes;
    }

    public long getTotalConnectedTimeInSeconds() {
        return totalConnectedTimeInSeconds;
    }

    public void setTotalConnectedTimeInSeconds(long totalConnectedTimeInSeconds) {
        this.totalConnectedTimeInSeconds = totalConnectedTimeInSeconds;
    }

    public Server getUserSelectedPoolObj() {
        return userSelectedPoolObj;
    }

    public void setUserSelectedPoolObj(Server userSelectedPoolObj) {
        this.userSelectedPoolObj = userSelectedPoolObj;
    }

    public String getReportIssueString() {
        return reportIssueString;
    }

    public void setReportIssueString(String reportIssueString) {
        this.reportIssueString = reportIssueString;
    }
}
