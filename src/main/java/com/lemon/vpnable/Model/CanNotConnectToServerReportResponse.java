/*
 * Holds the reply to a can-not-connect report: the user's id and hash plus a list of
 * ConnectionRequest entries. CanNotConnectToAdServerReportResponse inherits these same fields
 * unchanged.
 */
package com.lemon.vpnable.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CanNotConnectToServerReportResponse implements Serializable {

    private int userId;
    private String userHash;
    /**
     * No default list is created, so this stays null until it is set or filled.
     */
    private ArrayList<ConnectionRequest> connectionRequests;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public ArrayList<ConnectionRequest> getConnectionRequests() {
        return connectionRequests;
    }

    public void setConnectionRequests(ArrayList<ConnectionRequest> connectionRequests) {
        this.connectionRequests = connectionRequests;
    }
}
