package com.lemon.vpnable.Model;

/**
 * The ad-server report's reply has the same fields as the server report's.
 */
public class CanNotConnectToAdServerReportResponse extends CanNotConnectToServerReportResponse {
}
