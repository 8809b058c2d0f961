package com.brilalio.brilalio.util;

/**
 * Runtime state shared by the whole app; nothing here is persisted.
 */
public class AppSettings {

    /**
     * The logged-in flag: set true after a login, false on logout and
     * when the server reports the session has timed out.
     */
    public static boolean loggedIn = false;

    /**
     * The logged-in user's phone number.
     */
    public static String loginMobile;

    /**
     * Page size of the paged lists.
     */
    public static int maxCount = 10;

    public static boolean offlineMode = false;
}
