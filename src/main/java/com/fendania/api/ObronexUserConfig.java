/*
 * Keeps one ObronexApiConfig and one user name in static fields that every caller in the process
 * shares. Both start as null, so the getters return null until their setters run.
 */
package com.fendania.api;

import com.obronex.sdk.ObronexApiConfig;

public class ObronexUserConfig {
    private static ObronexApiConfig ezeUserConfig = null;
    private static String userName                   = null;

    public static ObronexApiConfig getEzeUserConfig() {
        return ezeUserConfig;
    }

    public static void setEzeUserConfig(ObronexApiConfig ezeUserConfig) {
        ObronexUserConfig.ezeUserConfig = ezeUserConfig;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        ObronexUserConfig.userName = userName;
    }

}
