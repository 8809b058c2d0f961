/*
 * Gathers the string keys under which pages pass values to one another through the controller's
 * attribute map, so a writer and a reader must use the same key. The constants are compile-time
 * String constants, so classes that use them embed the value, and a changed value takes effect
 * only in classes that are recompiled.
 */
package com.brilalio.brilalio.util;

/**
 * Keys of the PageNavigator attribute map.
 */
public class ExtraKeys {

    /**
     * Each value is the constant's own name, so no two values here are equal. A put and a get meet
     * only when both use the same constant or the same literal text.
     */
    public static final String choiceBank = "choiceBank";
    public static final String chooseList = "chooseList";
    public static final String chooseResult = "chooseResult";
    public static final String cornerType = "cornerType";
    public static final String customerWebViewUrl = "customerWebViewUrl";
    /**
     * The quoted spelling is the key actually stored. Renaming the field leaves the key unchanged,
     * while editing the value changes it for every user of the constant.
     */
    public static final String exchengId = "exchengId";
    public static final String exchengIntergral = "exchengIntergral";
    public static final String exchengName = "exchengName";
    public static final String exchengType = "exchengType";
    public static final String findPwdBackCode = "findPwdBackCode";
    public static final String forgetLoginCode = "forgetLoginCode";
    public static final String forgetLoginPhone = "forgetLoginPhone";
    public static final String hasAccount = "hasAccount";
    public static final String hasPayPassword = "hasPayPassword";
    public static final String hasRealName = "hasRealName";
    public static final String isChooseCard = "isChooseCard";
    public static final String isChooseCardNew = "isChooseCardNew";
    public static final String isGoToSetPatternPwd = "isGoToSetPatternPwd";
    public static final String loginTimeOut = "loginTimeOut";
    public static final String message = "message";
    public static final String moneyAmount = "moneyAmount";
    public static final String moneyCount = "moneyCount";
    /**
     * InputPayPasswordSubview stores the typed pay password under this key just before it shows
     * the CONFIRMTENDER page.
     */
    public static final String payPassword = "payPassword";
    public static final String phoneNum = "phoneNum";
    public static final String prizeDesc = "prizeDesc";
    public static final String proDetail = "proDetail";
    public static final String proId = "proId";
    public static final String proName = "proName";
    public static final String productChannelId = "productChannelId";
    public static final String productIdDescId = "productIdDescId";
    public static final String projectItemTag = "projectItemTag";
    public static final String redPackgeWebViewUrl = "redPackgeWebViewUrl";
    public static final String registerPhone = "registerPhone";
    public static final String shareId = "shareId";
    public static final String shareTag = "shareTag";
    public static final String ticketCode = "ticketCode";
    public static final String ticketName = "ticketName";
    public static final String transationRecorderItem = "transationRecorderItem";
    public static final String typeId = "typeId";
    public static final String userDjqTicketCount = "userDjqTicketCount";
    public static final String userInfo = "userInfo";
    public static final String webviewContent = "webviewContent";
    public static final String webviewTitle = "webviewTitle";
    public static final String webviewType = "webviewType";
    public static final String webviewUrl = "webviewUrl";
}
