/*
 * Holds one server entry: its country name in English and in Persian, the config text in
 * ovpnFileBody, an id, an IP and login credentials. getConfig and getOvpnFileBody return the same
 * field. getTitle picks the display name from the app's current language through
 * MainApplication.context. getFlag maps the English country name to a flag drawable.
 */
package com.lemon.vpnable.Model;

import com.google.gson.annotations.SerializedName;
import com.lemon.vpnable.Application.MainApplication;
import com.lemon.vpnable.R;

import java.io.Serializable;
import java.util.Locale;

public class Server implements Serializable {
    private String country;
    /**
     * These annotations name the same keys as their fields, so Gson maps them just as it would
     * without them. country, serverId, ip and countryFa are matched by field name.
     */
    @SerializedName("ovpnFileBody")
    private String ovpnFileBody;
    private int serverId;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    private String ip;
    private String countryFa;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOvpnFileBody() {
        return ovpnFileBody;
    }

    public String getConfig() {
        return ovpnFileBody;
    }

    public void setOvpnFileBody(String ovpnFileBody) {
        this.ovpnFileBody = ovpnFileBody;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * MainApplication.context must be set before this is called. Only the language code "fa"
     * returns countryFa; any other code, or an empty one replaced by "en", returns country. Either
     * name may be null if it was never set.
     */
    public String getTitle() {
        String lang = MainApplication.context.getResources().getConfiguration().locale.getLanguage();
        if (lang == null || lang.isEmpty())
            lang = "en";

        if (lang.equals("fa"))
            return countryFa;
        else
            return country;
    }

    public String getCountryFa() {
        return countryFa;
    }

    public void setCountryFa(String countryFa) {
        this.countryFa = countryFa;
    }

    /**
     * Compares the lowercased name with each known country in turn; for example, "Germany" gives
     * flg_germany. A null or unlisted name returns flg_unknown.
     */
    public int getFlag() {
        if (country == null)
            return R.drawable.flg_unknown;

        if (country.toLowerCase().equals("united states")) {
            return R.drawable.flg_usa;
        }
        if (country.toLowerCase().equals("germany")) {
            return R.drawable.flg_germany;
        }
        if (country.toLowerCase().equals("finland")) {
            return R.drawable.flg_finland;
        }
        if (country.toLowerCase().equals("united kingdom")) {
            return R.drawable.flg_uk;
        }
        if (country.toLowerCase().equals("canada")) {
            return R.drawable.flg_canada;
        }
        if (country.toLowerCase().equals("turkey")) {
            return R.drawable.flg_turkey;
        }
        if (country.toLowerCase(Locale.ROOT).equals("iran")) {
            return R.drawable.flg_iran;
        }

        return R.drawable.flg_unknown;
    }
}
