/*
 * Holds the access token that FormJsonRequest sends as its AccessToken header.
 */
package com.ixnetor.tongcheng.network;

public class SessionConfig {

	public static String accessToken = "";
	
}
