/*
 * Callback through which a screen reports going back, by name, and whether it succeeded.
 */
package com.welsatra.securitylock.classes;

public interface OnBakEvent {
    public void BackPress(String ScreenName,boolean isSuccess);
}
