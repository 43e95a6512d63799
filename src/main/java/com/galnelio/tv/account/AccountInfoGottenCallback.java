/*
 * Callback interface with one success notice and one error notice carrying a Throwable and a
 * description.
 */
package com.galnelio.tv.account;

public interface AccountInfoGottenCallback {

    void onInfoGotten();

    void onNetworkErr(Throwable error, String des);
}
