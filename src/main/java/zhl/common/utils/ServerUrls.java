/*
 * Resolves backend base URLs from one mutable static selector, currentEnv. Each getter switches on
 * it when called. Dev, test and online-server modes join a fixed host with a per-service path.
 * Custom mode uses a caller-supplied override when it is non-empty. Production and any unlisted
 * value fall to fixed HTTPS endpoints. Nothing is cached, so setting currentEnv and the custom
 * fields changes every later result; none of the fields are volatile or synchronised, so another
 * thread may not see a change.
 */
package zhl.common.utils;

import android.text.TextUtils;

public class ServerUrls {


    /**
     * Environment codes matched by the getters' switch statements; an int outside 1 to 6 reaches
     * the default branches, which return the production URL.
     */
    public final static int ENV_PRODUCTION = 0x01;
    public final static int ENV_ONLINE_SERVER = 0x02;
    public final static int ENV_DEV = 3;
    public final static int ENV_CUSTOM = 4;
    public final static int ENV_TEST = 5;
    public final static int ENV_MOCK = 6;

    /**
     * Hosts without a path; the getters append one of the private paths below, so dev plus
     * eduApiPath gives devHost followed by "/edu-api-project/api".
     */
    public final static String devHost = "http://192.168.100.113:8080";
    public final static String testHost = "http://192.168.101.204:8081";
    public final static String alternateDevHost = "http://192.168.100.120:8080";
    public final static String onlineHost = "http://203.0.113.10:8081";
    /**
     * Path segments joined onto devHost, testHost or onlineHost; they are never joined onto the
     * HTTPS production constants.
     */
    private final static String hywApiPath = "/hyw-api-project/api";
    private final static String eduApiPath = "/edu-api-project/api";
    private final static String oauthPath = "/oauth2-api-project";
    private final static String filePath = "/file-api-project";
    private final static String mathApiPath = "/math-api-project/api";

    public final static String payApiUrl = "https://api-pay.edu-platform.example/api";
    public final static String mockApiUrl = "http://192.168.100.113:7300/mock" + "/5be110e84eb59923086ff9d3/xiaoxueshuxue";
    public final static String oauthHost = "https://oauth.edu-platform.example";

    public final static String fileManageUrl = "http://file-manage.edu-platform.example/";

    public final static String educationBaseUrlR = "https://education.edu-platform.example/api";

    public final static String educationBaseUrlS = "https://education.edu-platform.example/api";

    public final static String educationBaseUrlT = "https://education.edu-platform.example/api";

    public final static String educationBaseUrlU = "https://education.edu-platform.example/api";

    public final static String mathApiUrl = "https://math.edu-platform.example/api";

    public final static String mathHost = "https://math.edu-platform.example";

    public final static String educationBaseUrlX = "https://education.edu-platform.example/api";

    public final static String educationBaseUrlY = "https://education.edu-platform.example/api";

    public final static String educationBaseUrlZ = "https://education.edu-platform.example/api";

    /**
     * Read by every switch-based getter on each call; starts as production.
     */
    public static int currentEnv = ENV_PRODUCTION;

    /**
     * Override used only when currentEnv is ENV_CUSTOM. TextUtils.isEmpty is true for both null
     * and "", so either falls back to the built-in URL.
     */
    public static String customMathHost = "";

    /**
     * Shared override: the edu, math, pay, OAuth token, user-id and settings getters all read this
     * one field in custom mode.
     */
    public static String customEducationUrl = "";

    public static String customFileUrl = "";

    /**
     * Custom and production return the bare mathHost with no hywApiPath, while dev, test and
     * online append hywApiPath; ENV_MOCK has no case and gets mathHost.
     */
    public static String getHywApiUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + hywApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + hywApiPath;
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customMathHost)?mathHost:customMathHost;
            case ENV_TEST:
                return testHost + hywApiPath;
            case ENV_PRODUCTION:
            default:
                return mathHost;
        }
    }

    /**
     * ENV_MOCK delegates to getMockUrl; custom falls back to educationBaseUrlT when the override
     * is empty.
     */
    public static String getEduApiUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customEducationUrl)?educationBaseUrlT:customEducationUrl;
            case ENV_TEST:
                return testHost + eduApiPath;
            case ENV_MOCK:
                return getMockUrl();
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * Both branches return mockApiUrl, so the result does not depend on currentEnv.
     */
    public static String getMockUrl() {
        if (currentEnv == ENV_MOCK) {
            return mockApiUrl;
        } else {
            return mockApiUrl;
        }
    }

    /**
     * The custom branch reads customEducationUrl, not customMathHost, so one education override
     * also redirects math calls.
     */
    public static String getMathApiUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + mathApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + mathApiPath;
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customEducationUrl)?mathApiUrl:customEducationUrl;
            case ENV_MOCK:
                return getMockUrl();
            case ENV_TEST:
                return testHost + mathApiPath;
            case ENV_PRODUCTION:
            default:
                return mathApiUrl;
        }
    }

    /**
     * ENV_TEST returns devHost plus filePath, the same as ENV_DEV; ENV_MOCK falls to
     * fileManageUrl.
     */
    public static String getFileUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + filePath;
            case ENV_ONLINE_SERVER:
                return onlineHost + filePath;
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customFileUrl)?fileManageUrl:customFileUrl;
            case ENV_TEST:
                return devHost + filePath;
            case ENV_PRODUCTION:
            default:
                return fileManageUrl;
        }
    }

    /**
     * Only custom mode can change this URL; dev, test, online and mock all get payApiUrl.
     */
    public static String getPayApiUrl() {
        switch (currentEnv) {
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customEducationUrl)?payApiUrl:customEducationUrl;
            case ENV_PRODUCTION:
            default:
                return payApiUrl;
        }
    }

    /**
     * Every currentEnv value reaches educationBaseUrlT, because the only case shares its body with
     * default.
     */
    public static String getDefaultEducationUrl() {
        switch (currentEnv) {
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    public static String getOauthTokenUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + oauthPath + "/oauth/token";
            case ENV_CUSTOM:
                return (TextUtils.isEmpty(customEducationUrl)?oauthHost:customEducationUrl) + "/oauth/token";
            case ENV_ONLINE_SERVER:
                return onlineHost + oauthPath + "/oauth/token";
            case ENV_TEST:
                return testHost + oauthPath + "/oauth/token";
            case ENV_PRODUCTION:
            default:
                return oauthHost + "/oauth/token";
        }
    }

    public final static String educationBaseUrl = "https://education.edu-platform.example/api";

    /**
     * Equals educationBaseUrl with "/information/userinfo/getuseridbytoken" appended, matching
     * what the custom branch builds when no override is set.
     */
    public final static String userIdByTokenUrl = "https://education.edu-platform.example/api/information/userinfo/getuseridbytoken";

    /**
     * Builds host plus eduApiPath plus the same suffix for dev, online and test; mock falls to the
     * production constant.
     */
    public static String getUserIdByTokenUrl() {
        switch (currentEnv) {
            case ENV_DEV:
                return devHost + eduApiPath + "/information/userinfo/getuseridbytoken";
            case ENV_CUSTOM:
                return (TextUtils.isEmpty(customEducationUrl)?educationBaseUrl:customEducationUrl) + "/information/userinfo/getuseridbytoken";
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath + "/information/userinfo/getuseridbytoken";
            case ENV_TEST:
                return testHost + eduApiPath + "/information/userinfo/getuseridbytoken";
            case ENV_PRODUCTION:
            default:
                return userIdByTokenUrl;
        }
    }

    /**
     * Unlike getEduApiUrl, test maps to devHost and an empty custom override falls back to the dev
     * URL instead of production.
     */
    public static String getEduApiUrlFromSettings() {
        switch (currentEnv) {
            case ENV_PRODUCTION:
                return educationBaseUrlT;
            case ENV_DEV:
            case ENV_TEST:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_CUSTOM:
                return TextUtils.isEmpty(customEducationUrl)?devHost + eduApiPath:customEducationUrl;
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * Custom mode ignores customEducationUrl here and returns the dev URL; test keeps its own
     * testHost.
     */
    public static String getEduApiUrlForDevEnv() {
        switch (currentEnv) {
            case ENV_DEV:
            case ENV_CUSTOM:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_TEST:
                return testHost + eduApiPath;
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * Same mapping as getEduApiUrlForDevEnv; the name does not change the choice, which still
     * follows currentEnv.
     */
    public static String getEduApiUrlForTestEnv() {
        switch (currentEnv) {
            case ENV_DEV:
            case ENV_CUSTOM:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_TEST:
                return testHost + eduApiPath;
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * Test is grouped with dev and custom, so it returns devHost plus eduApiPath rather than
     * testHost.
     */
    public static String getEduApiUrlForStagingEnv() {
        switch (currentEnv) {
            case ENV_DEV:
            case ENV_CUSTOM:
            case ENV_TEST:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * Same mapping as getEduApiUrlForStagingEnv, with no custom override consulted.
     */
    public static String getEduApiUrlForCustomEnv() {
        switch (currentEnv) {
            case ENV_DEV:
            case ENV_CUSTOM:
            case ENV_TEST:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }

    /**
     * ENV_MOCK reaches default and returns educationBaseUrlT, not the mock URL; dev, test and
     * custom share the dev URL.
     */
    public static String getEduApiUrlForMockEnv() {
        switch (currentEnv) {
            case ENV_DEV:
            case ENV_TEST:
            case ENV_CUSTOM:
                return devHost + eduApiPath;
            case ENV_ONLINE_SERVER:
                return onlineHost + eduApiPath;
            case ENV_PRODUCTION:
            default:
                return educationBaseUrlT;
        }
    }
}
