/*
 * Carries one local ad's targeting rules, display texts, colors and action as a mutable bean with
 * no logic of its own. Each field starts at the Java default (0, false or null) until a setter or
 * a deserializer fills it. Nothing here checks that the values make sense together.
 */
package com.lemon.vpnable.Model;

import java.io.Serializable;

/**
 * A local ad as the backend sends it. Colors are "#RRGGBB" strings for Color.parseColor; an empty
 * locale matches every language.
 */
public class Ads implements Serializable {

    /**
     * The three *Id fields are plain ints with no range enforced here, so an id that was never set
     * reads as 0.
     */
    private int adsTypeId;
    private int adsShowPositionId;
    private int adsActionTypeId;
    /**
     * Free-form payload for the action picked by adsActionTypeId; this class imposes no format on
     * it.
     */
    private String adsActionData;
    private String hash;
    /**
     * Both counters are compared with nothing inside this class, and each reads 0 when never set.
     */
    private int minimumRunCount;
    private int showCount;
    /**
     * The setter is named setJustShowToIranianUser, following the bean rule that drops the "is"
     * prefix, while the field keeps that prefix. isFixed follows the same pattern.
     */
    private boolean isJustShowToIranianUser;
    private boolean isFixed;
    private String locale;
    /**
     * Each visible text has a matching *Color field. The setters accept any string, and no color
     * is checked here.
     */
    private String title;
    private String titleTextColor;
    private String description;
    private String descriptionTextColor;
    private String ctaTitle;
    private String ctaTextColor;
    private String ctaBackgroundColor;
    /**
     * The getter for this flag is isHasCloseButton, so the boolean property name keeps its "has"
     * prefix.
     */
    private boolean hasCloseButton;
    private String closeButtonBackgroundColor;
    private String backgroundColor;
    /**
     * iconUrl, imageUrl and description have getters only, so code can read them but cannot assign
     * them through this class's methods.
     */
    private String iconUrl;
    private String imageUrl;

    public int getAdsTypeId() {
        return adsTypeId;
    }

    public void setAdsTypeId(int adsTypeId) {
        this.adsTypeId = adsTypeId;
    }

    public int getAdsShowPositionId() {
        return adsShowPositionId;
    }

    public void setAdsShowPositionId(int adsShowPositionId) {
        this.adsShowPositionId = adsShowPositionId;
    }

    public int getAdsActionTypeId() {
        return adsActionTypeId;
    }

    public void setAdsActionTypeId(int adsActionTypeId) {
        this.adsActionTypeId = adsActionTypeId;
    }

    public String getAdsActionData() {
        return adsActionData;
    }

    public void setAdsActionData(String adsActionData) {
        this.adsActionData = adsActionData;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getMinimumRunCount() {
        return minimumRunCount;
    }

    public void setMinimumRunCount(int minimumRunCount) {
        this.minimumRunCount = minimumRunCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isJustShowToIranianUser() {
        return isJustShowToIranianUser;
    }

    public void setJustShowToIranianUser(boolean justShowToIranianUser) {
        isJustShowToIranianUser = justShowToIranianUser;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public void setDescriptionTextColor(String descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public String getCtaTextColor() {
        return ctaTextColor;
    }

    public void setCtaTextColor(String ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public String getCtaBackgroundColor() {
        return ctaBackgroundColor;
    }

    public void setCtaBackgroundColor(String ctaBackgroundColor) {
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public boolean isHasCloseButton() {
        return hasCloseButton;
    }

    public void setHasCloseButton(boolean hasCloseButton) {
        this.hasCloseButton = hasCloseButton;
    }

    public String getCloseButtonBackgroundColor() {
        return closeButtonBackgroundColor;
    }

    public void setCloseButtonBackgroundColor(String closeButtonBackgroundColor) {
        this.closeButtonBackgroundColor = closeButtonBackgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
