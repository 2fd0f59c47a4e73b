/*
 * Groups three enums of named choices for login handling, app environment and communication
 * channel. The enums hold only constant names, with no fields or methods.
 */
package com.obronex.sdk;

public class EzeConstants
{

    public enum LoginAuthMode {
        OBRONEX_LOGIN_PROMPT,
        OBRONEX_LOGIN_CUSTOM,
        OBRONEX_LOGIN_BYPASS,
    }

    public enum AppMode {
        OBRONEX_DEMO,
        OBRONEX_PROD,
        OBRONEX_PREPROD,
    }


    public enum CommunicationChannel {
        BT,
        USBA,
        MOCK,
        NONE
    }

}
