/*
 * Holds constants shared across the app: server base addresses passed through
 * ActionConstants.serverUrl, page sizes, a request timeout, length and count limits, account
 * status strings, and enums that pair each named case with an integer code kept in a public field.
 * formatWebViewUrl builds a web page address by appending a path to WEBVIEW_URL.
 */
package com.talrivan.newaction.config;

import tech.selretra.action.delta.config.ActionConstants;

public class ActionConstant {

    public static final boolean IS_DEBUG = false;

    /**
     * Each host literal goes through ActionConstants.serverUrl, and the value read at runtime is
     * whatever that call returns, not the raw literal.
     */
    public static final String LOCAL_HOST_URL = ActionConstants.serverUrl("http://10.0.2.2:10008/ActionAppServer/");

    public static final String BACKOFF_HOST_URL = ActionConstants.serverUrl("http://203.0.113.10:10008/ActionAppServer/");

    public static final String DEBUG_HOST_URL = ActionConstants.serverUrl("http://203.0.113.20:9998/ActionAppServer/");
    public static final String DELTA_API_URL = ActionConstants.serverUrl("http://203.0.113.20:8080/api/v1/");

    public static final String PROD_HOST_URL = ActionConstants.serverUrl("http://api.drama-app.example:9998/ActionAppServer/");

    public static final String SERVICE_URL = ActionConstants.serverUrl("http://203.0.113.10:10008/ActionAppServer/api/v1/");

    public static final String CHAR_SET = "UTF-8";

    public static final String PRIVACY_POLICY_URL = "https://drama-app.example/privacy.html";

    public static final String USER_AGREEMENT_URL = "https://drama-app.example/user_agreement.html";

    /**
     * These two page sizes are not final, so any code can reassign them at runtime and every later
     * reader sees the new value.
     */
    public static int COMMON_PAGE_SIZE = 20;
    public static int CHAT_PAGE_SIZE = 20;

    public static final int TIMEOUT = 15000;

    public static final String WEBVIEW_URL = "https://drama-app.example/";

    public static final int MAX_WORD_COUNT = 2000;
    public static final int MAX_ROLE_DESC_WORD_COUNT = 100;
    public static final int MAX_VIP_SAVE_ROLE_COUNT = 50;
    public static final int MAX_VIP_SAVE_IMAGE_COUNT = 30;

    /**
     * Compare against the zone code rather than ordinal(); here they happen to match, with
     * unknown, full and minor giving 0, 1 and 2.
     */
    public enum Zone {
        unknown(0),
        full(1),// 完结专区
        minor(2);// 新秀专区

        public final int zone;

        Zone(int zone) {
            this.zone = zone;
        }
    }

    public static final int SEARCH_DRAMA = 1;
    public static final int SEARCH_ROLES = 2;

    /**
     * ChatType codes start at 1, so each type is one more than its ordinal(): CHAT_TYPE_ROOM has
     * ordinal 2 and type 3.
     */
    public enum ChatType {
        CHAT_TYPE_SINGLE(1),// 单聊
        CHAT_TYPE_GROUP(2),// 群聊
        CHAT_TYPE_ROOM(3);// 对戏室

        public final int type;

        ChatType(int type) {
            this.type = type;
        }
    }

    public static final String ACCOUNT_TOKEN_EXPIERD = "token_expired";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";

    /**
     * Plain concatenation with no separator added: formatWebViewUrl("a.html") returns WEBVIEW_URL
     * followed directly by "a.html". A leading "/" in endUrl therefore gives a double slash, and a
     * null endUrl becomes the text "null".
     */
    public static String formatWebViewUrl(String endUrl) {
        return WEBVIEW_URL + endUrl;
    }

    /**
     * Report codes run from 1 to 4 in declaration order, so each type is ordinal() plus one.
     */
    public enum ReportType {

        举报用户(1),

        举报用户故事(2),

        举报剧本(3),

        举报自戏(4);

        public final int type;

        ReportType(int type) {
            this.type = type;
        }

    }

    /**
     * 设备类型
     */
    public enum DeviceType {
        /**
         * Device codes run from 1 to 6 in declaration order, one more than ordinal().
         */
        ANDROID(1),
        IOS(2),
        WEB(3),
        WINDOWS(4),
        MACOS(5),
        LINUX(6);

        public final int type;

        DeviceType(int type) {
            this.type = type;
        }
    }
}
