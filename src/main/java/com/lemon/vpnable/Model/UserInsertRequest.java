/*
 * Collects device and install details in one serializable object: device id, brand and model,
 * installation source, app version code, package name, locale, two country codes and SIM name. It
 * is a plain holder with one getter and setter per field and no checks. Unset strings stay null
 * and ApplicationVersionCode stays 0.
 */
package com.lemon.vpnable.Model;

import java.io.Serializable;

public class UserInsertRequest implements Serializable {
    /**
     * Fields start with a capital letter, unlike the other model classes. Any mapping by field
     * name therefore produces keys such as AndroidId and CellphoneBrand rather than lower camel
     * case.
     */
    private String AndroidId;
    private String CellphoneBrand;
    private String CellphoneModel;
    private String InstallationSource;
    private int ApplicationVersionCode;
    private String PackageName;
    /**
     * This String field is named Locale, so inside the class that simple name means the field.
     * java.util.Locale would have to be written out in full here.
     */
    private String Locale;
    private String LocaleCountryCode;
    private String CountryCode;
    private String SimCardName;

    public String getAndroidId() {
        return AndroidId;
    }

    /**
     * Each setter assigns to the capitalized field directly. The lower-case parameter name keeps
     * the two apart without this.
     */
    public void setAndroidId(String androidId) {
        AndroidId = androidId;
    }

    public String getCellphoneBrand() {
        return CellphoneBrand;
    }

    public void setCellphoneBrand(String cellphoneBrand) {
        CellphoneBrand = cellphoneBrand;
    }

    public String getCellphoneModel() {
        return CellphoneModel;
    }

    public void setCellphoneModel(String cellphoneModel) {
        CellphoneModel = cellphoneModel;
    }

    public String getInstallationSource() {
        return InstallationSource;
    }

    public void setInstallationSource(String installationSource) {
        InstallationSource = installationSource;
    }

    public int getApplicationVersionCode() {
        return ApplicationVersionCode;
    }

    public void setApplicationVersionCode(int applicationVersionCode) {
        ApplicationVersionCode = applicationVersionCode;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getLocale() {
        return Locale;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public String getLocaleCountryCode() {
        return LocaleCountryCode;
    }

    public void setLocaleCountryCode(String localeCountryCode) {
        LocaleCountryCode = localeCountryCode;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    /**
     * Returns whatever was set, with no fallback, unlike the "unknown" default in NetworkDetails.
     */
    public String getSimCardName() {
        return SimCardName;
    }

    public void setSimCardName(String simCardName) {
        SimCardName = simCardName;
    }
}
