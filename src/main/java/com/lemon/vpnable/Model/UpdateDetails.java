/*
 * Carries an update notice: the target version code, whether the update is forced, and the message
 * in English and in Persian. getMessage chooses between the two messages from the app's current
 * language.
 */
package com.lemon.vpnable.Model;

import com.lemon.vpnable.Application.MainApplication;

import java.io.Serializable;

public class UpdateDetails implements Serializable {
    private int finalVersionCode;
    private boolean isForce;
    private String updateMessage;
    private String updateMessageFa;

    /**
     * Leaves finalVersionCode at 0, isForce false and both messages null.
     */
    public UpdateDetails() {

    }

    /**
     * Sets only the version and force flag; both messages stay null until their setters run.
     */
    public UpdateDetails(int finalVersionCode, boolean isForce) {
        this.finalVersionCode = finalVersionCode;
        this.isForce = isForce;
    }

    public int getFinalVersionCode() {
        return finalVersionCode;
    }

    public void setFinalVersionCode(int finalVersionCode) {
        this.finalVersionCode = finalVersionCode;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateMessageFa() {
        return updateMessageFa;
    }

    public void setUpdateMessageFa(String updateMessageFa) {
        this.updateMessageFa = updateMessageFa;
    }

    /**
     * As in Server.getTitle, only the code "fa" selects updateMessageFa. The chosen message can be
     * null if it was never set.
     */
    public String getMessage() {
        String lang = MainApplication.context.getResources().getConfiguration().locale.getLanguage();
        if (lang == null || lang.isEmpty())
            lang = "en";

        if (lang.equals("fa"))
            return updateMessageFa;
        else
            return updateMessage;
    }
}
