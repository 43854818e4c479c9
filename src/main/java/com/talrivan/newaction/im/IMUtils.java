/*
 * Static forwarders to the IMUtilsWebsocket singleton, so legacy callers need no reference to it.
 */
package com.talrivan.newaction.im;

import com.talrivan.newaction.legacy.message.db.ActionMessage;

/**
 * Entry point of the legacy screens to the IM connection, which IMUtilsWebsocket provides.
 */
public class IMUtils {

    /**
     * @return the message id the IM gives the sent message, or null when sending failed
     */
    public static String sendMessage(ActionMessage message) {
        return IMUtilsWebsocket.INSTANCE.sendMessage(message);
    }

    /**
     * The account is passed straight through; IMUtilsWebsocket decides what login does with it.
     */
    public static void login(String account) {
        IMUtilsWebsocket.INSTANCE.login(account);
    }

    public static void logout() {
        IMUtilsWebsocket.INSTANCE.logout();
    }
}
