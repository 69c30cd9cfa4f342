/*
 * Describes the network a device is seen on: IP, country, country code, organization and ISP, plus
 * a SIM operator name set in code. Gson fills the first five from the JSON keys named in the
 * SerializedName annotations. Every string starts as "unknown", so a key missing from the input
 * keeps that value. Paired getters return the stored text or a fallback, "Empty" for one and "-"
 * for the other, when the text is null or empty. Two helpers map the English country name to a
 * localized title and to a flag drawable.
 */
package com.lemon.vpnable.Model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.R;

import java.io.Serializable;
import java.util.Locale;

public class NetworkDetails implements Serializable {
    /**
     * Gson reads the JSON key "query" into ip, so the input never uses the field name itself.
     */
    @SerializedName("query")
    private String ip = "unknown";
    @SerializedName("countryCode")
    private String countryCode = "unknown";
    @SerializedName("country")
    private String country = "unknown";
    @SerializedName("org")
    private String operator = "unknown";
    @SerializedName("isp")
    private String isp = "unknown";
    /**
     * Has no SerializedName, so Gson would match it by its field name. Its getter returns the
     * value with no fallback.
     */
    private String simCardOperator = "unknown";

    public String getCountry() {
        // The default "unknown" passes isValid and is returned as is. Only null or "" yield
        // "Empty".
        return this.isValid(country) ? this.country : "Empty";
    }

    public String getCountryName() {
        return this.isValid(country) ? this.country : "-";
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperator() {
        return this.isValid(operator) ? this.operator : "Empty";
    }

    public String getOperatorName() {
        return this.isValid(operator) ? this.operator : "-";
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getIsp() {
        return this.isValid(isp) ? this.isp : "Empty";
    }

    public String getIspName() {
        return this.isValid(isp) ? this.isp : "-";
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getCountryCode() {
        return this.isValid(countryCode) ? this.countryCode : "Empty";
    }

    public String getCountryCodeName() {
        return this.isValid(countryCode) ? this.countryCode : "-";
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSimCardOperator() {
        return this.simCardOperator;
    }

    public void setSimCardOperator(String simCardOperator) {
        this.simCardOperator = simCardOperator;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Only null and the empty string count as invalid; whitespace-only text such as " " counts as
     * valid.
     */
    private boolean isValid(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * A null or empty country gives the unknownCountry string. For any non-Persian locale, the
     * stored name is returned unchanged.
     */
    public String getCountryTitle(Context context) {
        if (country == null || country.isEmpty() == true)
            return context.getString(R.string.unknownCountry);

        if (DeviceHelper.isLocalePersian(context) == false) {
            return country;
        }

        String value;

        // Matches lowercased English names, so "United States" and "UNITED STATES" both hit the
        // first case. Any name not listed, including "unknown", falls to the default.
        switch (country.toLowerCase()) {
            case "united states":
                value = "آمریکا";
                break;
            case "canada":
                value = "کانادا";
                break;
            case "turkey":
                value = "ترکیه";
                break;
            case "finland":
                value = "فنلاند";
                break;
            case "germany":
                value = "آلمان";
                break;
            case "united kingdom":
                value = "انگلیس";
                break;
            case "france":
                value = "فرانسه";
                break;
            case "iran":
                value = "ایران";
                break;
            default:
                value = context.getString(R.string.unknownCountry);
                break;
        }

        return value;
    }

    /**
     * A null country returns the unknown flag at once. An empty or unlisted name such as "unknown"
     * runs through the switch with no match and keeps the flg_unknown default.
     */
    public int getFlag() {
        if (country == null)
            return R.drawable.flg_unknown;

        int flagDrawableId = R.drawable.flg_unknown;

        // Locale.ROOT makes the lowercasing independent of the device language.
        switch (country.toLowerCase(Locale.ROOT)) {
            case "united states":
                flagDrawableId = R.drawable.flg_usa;
                break;
            case "iran":
                flagDrawableId = R.drawable.flg_iran;
                break;
            case "canada":
                flagDrawableId = R.drawable.flg_canada;
                break;
            case "germany":
                flagDrawableId = R.drawable.flg_germany;
                break;
            case "finland":
                flagDrawableId = R.drawable.flg_finland;
                break;
            case "united kingdom":
                flagDrawableId = R.drawable.flg_uk;
                break;
            case "turkey":
                flagDrawableId = R.drawable.flg_turkey;
                break;
        }

        return flagDrawableId;
    }
}
