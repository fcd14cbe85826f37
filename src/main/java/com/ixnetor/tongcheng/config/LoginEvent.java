/*
 * Enumerates three login states, named success, logout and an invalid token.
 */
package com.ixnetor.tongcheng.config;

public enum LoginEvent {
    SUCCESS, LOGOUT, TOKENINVALID
}
