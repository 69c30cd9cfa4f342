package com.lemon.vpnable.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Backend and resistance URL lists. validationPeriod is in milliseconds; saveTimeInMillis is set
 * when the object is saved and stays 0 for a default instance, which means "never fetched".
 */
public class BackendResistance implements Serializable {

    private ArrayList<String> backendUrls;
    private ArrayList<String> resistanceUrl;
    private long validationPeriod;
    private long saveTimeInMillis;

    public ArrayList<String> getBackendUrls() {
        return backendUrls;
    }

    public void setBackendUrls(ArrayList<String> backendUrls) {
        this.backendUrls = backendUrls;
    }

    public ArrayList<String> getResistanceUrl() {
        return resistanceUrl;
    }

    public void setResistanceUrl(ArrayList<String> resistanceUrl) {
        this.resistanceUrl = resistanceUrl;
    }

    public long getValidationPeriod() {
        return validationPeriod;
    }

    public void setValidationPeriod(long validationPeriod) {
        this.validationPeriod = validationPeriod;
    }

    public long getSaveTimeInMillis() {
        return saveTimeInMillis;
    }

    public void setSaveTimeInMillis(long saveTimeInMillis) {
        this.saveTimeInMillis = saveTimeInMillis;
    }
}
