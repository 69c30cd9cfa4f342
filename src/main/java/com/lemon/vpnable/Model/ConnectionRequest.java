package com.lemon.vpnable.Model;

import java.io.Serializable;

/**
 * One server handed out by the backend, with the group hash, the request id and the tag that the
 * reports send back.
 */
public class ConnectionRequest implements Serializable {

    private Server server;
    private String hash;
    private int connectionRequestId;
    private String tag;

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getConnectionRequestId() {
        return connectionRequestId;
    }

    public void setConnectionRequestId(int connectionRequestId) {
        this.connectionRequestId = connectionRequestId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
