/*
 * Holds one server reply as a flat set of fields with a getter and setter for each, and no logic
 * of its own. The reply covers connection requests, a separate set for the ad server,
 * traffic-check settings for normal use and for the splash screen, background timeouts, blocked
 * package names, ad settings and several nested detail objects. Each accessor reads or writes its
 * field directly, so there is no required call order and nothing is checked or derived.
 * Implementing Serializable lets a whole instance be stored or passed as one object, as long as
 * every nested object it holds is serializable too.
 */
package com.lemon.vpnable.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields that are never set keep Java defaults: null for objects and lists, 0 for ints and false
 * for booleans. Readers must therefore treat a missing list as null rather than as empty.
 */
public class GetServersResponse implements Serializable {

    private BackendResistance backendResistance;
    private UpdateDetails update;
    /**
     * Requests for the main connection. A separate list sits in adServerConnectionRequests, next
     * to adServerConnectTryCount and adServerTimeout, and nothing here ties the two lists
     * together.
     */
    private ArrayList<ConnectionRequest> connectionRequests;
    /**
     * Elements are boxed Integers and may be null. Comparing two of them with == compares
     * references, which only happens to work inside the small cached range of -128 to 127.
     */
    private ArrayList<Integer> reviewRunIndexes;
    private ArrayList<String> splashMessages;
    private int admobThreshold;
    private String userHash;
    private String directLink;
    /**
     * The boolean fields keep the is prefix while their accessors drop it, as in
     * isTrafficCheckEnable() and setTrafficCheckEnable(). Code that maps fields by name therefore
     * sees isTrafficCheckEnable, not trafficCheckEnable.
     */
    private boolean isTrafficCheckEnable;
    private int trafficCheckTimeout;
    private int trafficCheckTryCount;
    private boolean isForeignAdLoadEnable;
    /**
     * The three Splash fields repeat the traffic-check trio above. Each pair is stored on its own,
     * so setting trafficCheckTimeout leaves trafficCheckTimeoutSplash unchanged.
     */
    private boolean isTrafficCheckEnableSplash;
    private int trafficCheckTimeoutSplash;
    private int trafficCheckTryCountSplash;
    private boolean isDisconnectOnSplashAllowed;
    /**
     * No unit is recorded for these timeouts. The class stores whatever int it is given, including
     * zero or a negative value.
     */
    private int appInBackgroundTimeout;
    private int adInBackgroundTimeout;
    private int userId;
    private int adServerConnectTryCount;
    private int adServerTimeout;
    /**
     * Plain URL strings, kept apart from the network object below; nothing in this class fills one
     * from the other.
     */
    private ArrayList<String> networkDetailsUrls;
    private ArrayList<String> shitCountryCodes;
    private GetNetworkDetails network;
    private int maxConnectionDuration;
    private boolean isSilenceDisconnect;
    private ArrayList<String> blockedPackageNames;
    private ArrayList<String> blockedPackageNamesAdServer;
    private ArrayList<ConnectionRequest> adServerConnectionRequests;
    private String ipCheckUrl;
    /**
     * admob is a single AdmobDetails and admobDetailsList is a list of the same type. Both are
     * stored as given and can disagree, since neither setter touches the other.
     */
    private AdmobDetails admob;
    private ArrayList<AdmobDetails> admobDetailsList;
    private ArrayList<Ads> adsList;

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public String getIpCheckUrl() {
        return ipCheckUrl;
    }

    public void setIpCheckUrl(String ipCheckUrl) {
        this.ipCheckUrl = ipCheckUrl;
    }

    public UpdateDetails getUpdate() {
        return update;
    }

    public void setUpdate(UpdateDetails update) {
        this.update = update;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this response for every other holder of it.
     */
    public ArrayList<ConnectionRequest> getConnectionRequests() {
        return connectionRequests;
    }

    /**
     * Keeps the caller's list by reference and accepts null. Later changes the caller makes to
     * that list show through here.
     */
    public void setConnectionRequests(ArrayList<ConnectionRequest> connectionRequests) {
        this.connectionRequests = connectionRequests;
    }

    public ArrayList<ConnectionRequest> getAdServerConnectionRequests() {
        return adServerConnectionRequests;
    }

    public void setAdServerConnectionRequests(ArrayList<ConnectionRequest> adServerConnectionRequests) {
        this.adServerConnectionRequests = adServerConnectionRequests;
    }

    public ArrayList<Integer> getReviewRunIndexes() {
        return reviewRunIndexes;
    }

    public void setReviewRunIndexes(ArrayList<Integer> reviewRunIndexes) {
        this.reviewRunIndexes = reviewRunIndexes;
    }

    public ArrayList<String> getSplashMessages() {
        return splashMessages;
    }

    public void setSplashMessages(ArrayList<String> splashMessages) {
        this.splashMessages = splashMessages;
    }

    public int getAdmobThreshold() {
        return admobThreshold;
    }

    public void setAdmobThreshold(int admobThreshold) {
        this.admobThreshold = admobThreshold;
    }

    public String getDirectLink() {
        return directLink;
    }

    public void setDirectLink(String directLink) {
        this.directLink = directLink;
    }

    public boolean isTrafficCheckEnable() {
        return isTrafficCheckEnable;
    }

    /**
     * The assignment needs no this. because the parameter name differs from the field name
     * isTrafficCheckEnable.
     */
    public void setTrafficCheckEnable(boolean trafficCheckEnable) {
        isTrafficCheckEnable = trafficCheckEnable;
    }

    public int getTrafficCheckTimeout() {
        return trafficCheckTimeout;
    }

    public void setTrafficCheckTimeout(int trafficCheckTimeout) {
        this.trafficCheckTimeout = trafficCheckTimeout;
    }

    public int getTrafficCheckTryCount() {
        return trafficCheckTryCount;
    }

    public void setTrafficCheckTryCount(int trafficCheckTryCount) {
        this.trafficCheckTryCount = trafficCheckTryCount;
    }

    public boolean isForeignAdLoadEnable() {
        return isForeignAdLoadEnable;
    }

    public void setForeignAdLoadEnable(boolean foreignAdLoadEnable) {
        isForeignAdLoadEnable = foreignAdLoadEnable;
    }

    public int getAdServerConnectTryCount() {
        return adServerConnectTryCount;
    }

    public void setAdServerConnectTryCount(int adServerConnectTryCount) {
        this.adServerConnectTryCount = adServerConnectTryCount;
    }

    public int getAdServerTimeout() {
        return adServerTimeout;
    }

    public void setAdServerTimeout(int adServerTimeout) {
        this.adServerTimeout = adServerTimeout;
    }

    public boolean isTrafficCheckEnableSplash() {
        return isTrafficCheckEnableSplash;
    }

    public void setTrafficCheckEnableSplash(boolean trafficCheckEnableSplash) {
        isTrafficCheckEnableSplash = trafficCheckEnableSplash;
    }

    public boolean isDisconnectOnSplashAllowed() {
        return isDisconnectOnSplashAllowed;
    }

    public void setDisconnectOnSplashAllowed(boolean disconnectOnSplashAllowed) {
        isDisconnectOnSplashAllowed = disconnectOnSplashAllowed;
    }

    public int getTrafficCheckTimeoutSplash() {
        return trafficCheckTimeoutSplash;
    }

    public void setTrafficCheckTimeoutSplash(int trafficCheckTimeoutSplash) {
        this.trafficCheckTimeoutSplash = trafficCheckTimeoutSplash;
    }

    public int getTrafficCheckTryCountSplash() {
        return trafficCheckTryCountSplash;
    }

    public void setTrafficCheckTryCountSplash(int trafficCheckTryCountSplash) {
        this.trafficCheckTryCountSplash = trafficCheckTryCountSplash;
    }

    public int getAppInBackgroundTimeout() {
        return appInBackgroundTimeout;
    }

    public void setAppInBackgroundTimeout(int appInBackgroundTimeout) {
        this.appInBackgroundTimeout = appInBackgroundTimeout;
    }

    public int getAdInBackgroundTimeout() {
        return adInBackgroundTimeout;
    }

    public void setAdInBackgroundTimeout(int adInBackgroundTimeout) {
        this.adInBackgroundTimeout = adInBackgroundTimeout;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ArrayList<String> getNetworkDetailsUrls() {
        return networkDetailsUrls;
    }

    public void setNetworkDetailsUrls(ArrayList<String> networkDetailsUrls) {
        this.networkDetailsUrls = networkDetailsUrls;
    }

    public ArrayList<String> getShitCountryCodes() {
        return shitCountryCodes;
    }

    public void setShitCountryCodes(ArrayList<String> shitCountryCodes) {
        this.shitCountryCodes = shitCountryCodes;
    }

    public BackendResistance getBackendResistance() {
        return backendResistance;
    }

    public void setBackendResistance(BackendResistance backendResistance) {
        this.backendResistance = backendResistance;
    }

    public int getMaxConnectionDuration() {
        return maxConnectionDuration;
    }

    public void setMaxConnectionDuration(int maxConnectionDuration) {
        this.maxConnectionDuration = maxConnectionDuration;
    }

    public boolean isSilenceDisconnect() {
        return isSilenceDisconnect;
    }

    public void setSilenceDisconnect(boolean silenceDisconnect) {
        isSilenceDisconnect = silenceDisconnect;
    }

    public ArrayList<String> getBlockedPackageNames() {
        return blockedPackageNames;
    }

    public void setBlockedPackageNames(ArrayList<String> blockedPackageNames) {
        this.blockedPackageNames = blockedPackageNames;
    }

    public ArrayList<String> getBlockedPackageNamesAdServer() {
        return blockedPackageNamesAdServer;
    }

    public void setBlockedPackageNamesAdServer(ArrayList<String> blockedPackageNamesAdServer) {
        this.blockedPackageNamesAdServer = blockedPackageNamesAdServer;
    }

    public GetNetworkDetails getNetwork() {
        return network;
    }

    public void setNetwork(GetNetworkDetails network) {
        this.network = network;
    }

    public AdmobDetails getAdmob() {
        return admob;
    }

    public void setAdmob(AdmobDetails admob) {
        this.admob = admob;
    }

    public ArrayList<AdmobDetails> getAdmobDetailsList() {
        return admobDetailsList;
    }

    public void setAdmobDetailsList(ArrayList<AdmobDetails> admobDetailsList) {
        this.admobDetailsList = admobDetailsList;
    }

    public ArrayList<Ads> getAdsList() {
        return adsList;
    }

    /**
     * Replaces the whole list; there is no method to add one Ads entry. Callers either change the
     * list returned by getAdsList or set a new one.
     */
    public void setAdsList(ArrayList<Ads> adsList) {
        this.adsList = adsList;
    }
}
