package com.lemon.vpnable.Model;

import java.io.Serializable;

/**
 * AdMob ad unit ids per placement (SP = splash, F1 = splash after a connection, BC = before
 * connect, AC = after connect, AD = after disconnect), the load timeout and the consent flag.
 * An id left null or empty turns its placement off.
 */
public class AdmobDetails implements Serializable {

    private String SP;
    private String F1;
    private String BC;
    private String AC;
    private String AD;
    private int spTimeoutInSeconds;
    private boolean isGdprEnable;

    public String getSP() {
        return SP;
    }

    public String getF1() {
        return F1;
    }

    public String getBC() {
        return BC;
    }

    public String getAC() {
        return AC;
    }

    public String getAD() {
        return AD;
    }

    public int getSpTimeoutInSeconds() {
        return spTimeoutInSeconds;
    }

    public void setSpTimeoutInSeconds(int spTimeoutInSeconds) {
        this.spTimeoutInSeconds = spTimeoutInSeconds;
    }

    public boolean isGdprEnable() {
        return isGdprEnable;
    }
}
