package com.lemon.vpnable.Model;

/**
 * The backend's view of the user's network, sent under "network" in the server-list response.
 * Same keys as NetworkDetails.
 */
public class GetNetworkDetails extends NetworkDetails {
}
