/*
 * Wraps each server call of the app in one static helper: the helper builds a request object of a
 * class from the api2 package, sets the caller's request code on it, and calls execute with named
 * PostParameter fields. Every helper passes the caller's context, dialog and cancel flags and
 * callback straight to the request's constructor, so how a loading dialog appears and how replies
 * are handled is left to ApiTask and the request classes. The class has no fields; each call makes
 * a new request object and shares nothing with other calls. All helpers return void, so the
 * callback handed in is the only path the shown code offers for a reply to reach the caller. Field
 * keys are plain string literals: renaming a Java parameter leaves the sent keys unchanged, while
 * editing a literal changes what goes out.
 */
package com.brilalio.brilalio.api;

import android.content.Context;

import com.brilalio.brilalio.network.PostParameter;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.api2.BankCardByChannelRequest;
import com.brilalio.brilalio.api2.BankCardListRequest;
import com.brilalio.brilalio.api2.BankWaterListRequest;
import com.brilalio.brilalio.api2.PointHistoryRequest;
import com.brilalio.brilalio.api2.ExchangeMessageRequest;
import com.brilalio.brilalio.api2.ProductAccountListRequest;
import com.brilalio.brilalio.api2.ScoreRequest;
import com.brilalio.brilalio.api2.RecommendListRequest;
import com.brilalio.brilalio.api2.ListWeChatActivityRequest;
import com.brilalio.brilalio.api2.UsableTicketListRequest;
import com.brilalio.brilalio.api2.OpenProductAccountRequest;
import com.brilalio.brilalio.api2.ProductAgreementRequest;
import com.brilalio.brilalio.api2.SequestrateAgreementRequest;
import com.brilalio.brilalio.api2.RechargeRequest;
import com.brilalio.brilalio.api2.PrivacyAgreementRequest;
import com.brilalio.brilalio.api2.ProductDescRequest;
import com.brilalio.brilalio.api2.ProductBankListRequest;
import com.brilalio.brilalio.api2.CanBuyRequest;
import com.brilalio.brilalio.api2.ProductInfoRequest;
import com.brilalio.brilalio.api2.ProductDetailRequest;
import com.brilalio.brilalio.api2.ProductAccountRequest;
import com.brilalio.brilalio.api2.ExchangeCodeRequest;
import com.brilalio.brilalio.api2.ProductListRequest;
import com.brilalio.brilalio.api2.ProductRiskRequest;
import com.brilalio.brilalio.api2.AboutRequest;
import com.brilalio.brilalio.api2.RechargeRecordListRequest;
import com.brilalio.brilalio.api2.PayOrderRequest;
import com.brilalio.brilalio.api2.WinnersListRequest;
import com.brilalio.brilalio.api2.RechargeResultRequest;
import com.brilalio.brilalio.api2.RecommendRequest;
import com.brilalio.brilalio.api2.RegisterAdAndroidRequest;
import com.brilalio.brilalio.api2.RegisterAgreementRequest;
import com.brilalio.brilalio.api2.ResetLoginPasswordCodeRequest;
import com.brilalio.brilalio.api2.ResetPayPasswordCodeRequest;
import com.brilalio.brilalio.api2.RegisterCodeRequest;
import com.brilalio.brilalio.api2.ResetLoginPasswordRequest;
import com.brilalio.brilalio.api2.ResetPayPasswordRequest;
import com.brilalio.brilalio.api2.AddPayPasswordRequest;
import com.brilalio.brilalio.api2.UnbindBankCardRequest;
import com.brilalio.brilalio.api2.UpdatePasswordRequest;
import com.brilalio.brilalio.api2.AvailableAndDjqCountRequest;
import com.brilalio.brilalio.api2.WithdrawApplyRequest;
import com.brilalio.brilalio.api2.ListWithdrawalRecordRequest;
import com.brilalio.brilalio.api2.ExchangeMsgRequest;
import com.brilalio.brilalio.api2.IdentityVerificationRequest;
import com.brilalio.brilalio.api2.AvailableRequest;
import com.brilalio.brilalio.api2.AddBankCardWithoutPrcptcdRequest;
import com.brilalio.brilalio.api2.BindBankCardRequest;
import com.brilalio.brilalio.api2.BuyWithTicketRequest;
import com.brilalio.brilalio.api2.UsableDjqRequest;
import com.brilalio.brilalio.api2.VersionCheckRequest;
import com.brilalio.brilalio.api2.CityListRequest;
import com.brilalio.brilalio.api2.CountInterestRequest;
import com.brilalio.brilalio.api2.ProvinceListRequest;
import com.brilalio.brilalio.api2.PrizeListNewRequest;
import com.brilalio.brilalio.api2.HelpListRequest;
import com.brilalio.brilalio.api2.ActivityListRequest;
import com.brilalio.brilalio.api2.MobileRegisteredRequest;
import com.brilalio.brilalio.api2.MessageListRequest;
import com.brilalio.brilalio.api2.LoginRequest;
import com.brilalio.brilalio.api2.LogoutRequest;
import com.brilalio.brilalio.api2.AccountInfoRequest;
import com.brilalio.brilalio.api2.ExpiredTicketListRequest;
import com.brilalio.brilalio.api2.MoreDotRequest;
import com.brilalio.brilalio.api2.ScoreRecordRequest;
import com.brilalio.brilalio.api2.AwardListRequest;

/**
 * API Request Helper
 */
public class ApiRequests {

    /**
     * Sends one field, "mobile", holding the number exactly as the caller passed it. No trimming,
     * format check or null check happens here, so an empty or null string goes on to PostParameter
     * unchanged.
     */
    public static void queryMobileRegistered(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, final String mobile) {
        MobileRegisteredRequest request = new MobileRegisteredRequest(context, showDialog, cancelable, loadingMessage, callback);
        // Every helper calls setRequestCode before execute, so the code is already on the request
        // when the call starts.
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    /**
     * Has the same shape as queryMobileRegistered: only the "mobile" field is sent. The two differ
     * solely in the request class, RegisterCodeRequest here.
     */
    public static void sendRegisterCode(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
        final String mobile) {
        RegisterCodeRequest request = new RegisterCodeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    /**
     * Sends "mobile" then "password". This method hands the password string to PostParameter
     * without changing it, so any encoding of it would have to come from PostParameter or
     * LoginRequest.
     */
    public static void login(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, final String mobile,
        final String password) {
        LoginRequest request = new LoginRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile), new PostParameter("password", password));
    }

    /**
     * Like sendRegisterCode, it sends only "mobile". The method is void, so whatever code the
     * server issues is not handed back here; resetLoginPassword takes the code as a separate
     * argument.
     */
    public static void sendResetLoginPasswordCode(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
        final String mobile) {
        ResetLoginPasswordCodeRequest request = new ResetLoginPasswordCodeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    /**
     * The single password argument fills both "password" and "passwordAgain", so the confirmation
     * value always equals the first. A caller cannot send two different values through this
     * helper.
     */
    public static void resetLoginPassword(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, final String mobile,
        final String password, final String code) {
        ResetLoginPasswordRequest request = new ResetLoginPasswordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // Fields go out in the order mobile, password, code, passwordAgain. Because each one is
        // keyed by name, changing this order changes only the sequence inside the request, not
        // which value pairs with which key.
        request.execute(new PostParameter("mobile", mobile), new PostParameter("password", password),
            new PostParameter("code", code), new PostParameter("passwordAgain", password) );
    }

    /**
     * The cardNumber argument is sent under the key "idCardNumber", not "cardNumber". Both values
     * are passed through without any length or format check in this method.
     */
    public static void verifyRealName(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
        final String realName, final String cardNumber) {
        IdentityVerificationRequest request = new IdentityVerificationRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("realName", realName),
            new PostParameter("idCardNumber", cardNumber));
    }

    /**
     * Takes one password and no code or ID number. By contrast, resetPayPassword takes four
     * separate values, including its own confirmation string.
     */
    public static void setPayPassword(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
        String password) {
        AddPayPasswordRequest request = new AddPayPasswordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // The same rule applies as in resetLoginPassword: the confirmation field copies password, so the two
        // values sent can never differ.
        request.execute(new PostParameter("password", password),
            new PostParameter("passwordAgain", password));
    }

    /**
     * Unlike sendResetLoginPasswordCode, this takes no mobile number and sends none.
     */
    public static void sendResetPayPasswordCode(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ResetPayPasswordCodeRequest request = new ResetPayPasswordCodeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // execute() with no arguments sends no fields, so the request class alone decides what is
        // fetched. Every other helper below that calls execute() with no arguments follows this
        // rule.
        request.execute();
    }

    /**
     * Here passwordAgain is a separate argument, so unlike setPayPassword the two values can
     * differ. This method does not compare them; any mismatch is passed along as is. The four
     * fields go out as password, passwordAgain, code, idCardNumber.
     */
    public static void resetPayPassword(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String password, String passwordAgain, String code, String idCardNumber) {
        ResetPayPasswordRequest request = new ResetPayPasswordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute( new PostParameter("password", password),
                new PostParameter("passwordAgain", passwordAgain),
                new PostParameter("code", code),
                new PostParameter("idCardNumber", idCardNumber));
    }


    /**
     * The channel id is fixed at 2 and goes through PostParameter's int form, so callers cannot
     * choose another channel through this helper.
     */
    public static void loadRecommend(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        RecommendRequest request = new RecommendRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", 2));
    }


    /**
     * Reuses MessageListRequest with page 1 and page size 1, both as ints. loadMessageList sends
     * the same two keys, but as caller-supplied Strings.
     */
    public static void loadLatestMessage(Context context, boolean showDialog, boolean cancelable,
                                         String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        MessageListRequest request = new MessageListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", 1),new PostParameter("pageNow",1));
    }

    /**
     * The channel id is an int, while each page value is an Integer that the + "" conversion turns
     * into text. For example, pageSize 20 and pageNow 3 are sent as "20" and "3". The signature
     * takes pageSize before pageNow, and the fields are sent in that order too.
     */
    public static void loadProductList(Context context, boolean showDialog, boolean cancelable,
            String loadingMessage, ApiTask.ApiCallback callback, int requestCode, int productChannelId, Integer pageSize, Integer pageNow) {
        ProductListRequest request = new ProductListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("productChannelId", productChannelId),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow +"")
        );
    }

    /**
     * Uses ProductInfoRequest, not ProductDetailRequest; ProductDetailRequest is the class that
     * loadProductDefault builds. Only the "productId" field is sent.
     */
    public static void loadProductDetail(Context context, boolean showDialog, boolean cancelable,
        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, final String productId) {
        ProductInfoRequest request = new ProductInfoRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }


    /**
     * Uses ProductBankListRequest, while loadBankCardsByChannel builds BankCardByChannelRequest
     * for the same single field. Changing one helper does not affect the other.
     */
    public static void loadChannelBankList(Context context, boolean showDialog, boolean cancelable,
                                         String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                         final String channelId) {
        ProductBankListRequest request = new ProductBankListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // channelId is sent as a String under "productChannelId". loadBankCardsByChannel sends the same
        // key.
        request.execute(new PostParameter("productChannelId", channelId));
    }

    /**
     * Both page values are Strings passed straight through with no conversion. The parameter named
     * pageNo is sent under the key "pageNow", the same key that loadLatestMessage uses.
     */
    public static void loadMessageList(Context context, boolean showDialog, boolean cancelable,
                                         String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                         final String pageSize,final String pageNo) {
        MessageListRequest request = new MessageListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", pageSize),
                new PostParameter("pageNow", pageNo));
    }


    /**
     * The OS type is fixed to the literal "OS_ANDROID", and the versionNumber string is sent as
     * given. Any comparison of versions happens outside this method.
     */
    public static void checkVersion(Context context, boolean showDialog,
                                         boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback,
                                         int requestCode,
                                         String versionNumber) {
        VersionCheckRequest request = new VersionCheckRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("versionNumber", versionNumber),
                new PostParameter("osType", "OS_ANDROID"));
    }



    /**
     * Only starts the logout request. This method changes no stored login state itself.
     */
    public static void logout(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        LogoutRequest request = new LogoutRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Parameter order differs from most helpers here: the id comes before requestCode. A swap of
     * the two would not compile, since one is a String and the other an int. The id is sent under
     * "productId".
     */
    public static void loadBankCardList(Context context, boolean showDialog, boolean cancelable,
                                       String loadingMessage, ApiTask.ApiCallback callback, String id, int requestCode) {
        BankCardListRequest request = new BankCardListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", id));
    }

    /**
     * Here requestCode comes before the id, the reverse of loadBankCardList. The id is sent under
     * "productChannelId", not "productId".
     */
    public static void loadBankCardsByChannel(Context context, boolean showDialog, boolean cancelable,
                                       String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String id) {
        BankCardByChannelRequest request = new BankCardByChannelRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", id));
    }

    /**
     * Seven String fields are sent. productChannelId is second in the signature but added last.
     * Because every argument is a String, passing two of them in the wrong places compiles and
     * sends the values under the wrong keys. For example, swapping bankCardProvince and
     * bankCardCity would send the city under "bankCardProvince".
     */
    public static void bindBankCard(Context context, boolean showDialog, boolean cancelable,
                                    String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                             String bankId,
                             String productChannelId,
                             String bankCardNumber,
                             String reservePhoneNumber,
                             String bankCardProvince,
                             String bankCardCity,
                             String bankBranchName) {
        BindBankCardRequest request = new BindBankCardRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(  new PostParameter("bankId", bankId),
                new PostParameter("bankCardNumber", bankCardNumber),
                new PostParameter("reservePhoneNumber", reservePhoneNumber),
                new PostParameter("bankCardProvince", bankCardProvince),
                new PostParameter("bankCardCity", bankCardCity),
                new PostParameter("bankBranchName", bankBranchName),
                new PostParameter("productChannelId", productChannelId));
    }


    /**
     * Sends only "bankId", the same key that bindBankCard uses for its first field.
     */
    public static void unbindBankCard(Context context, boolean showDialog,
        boolean cancelable, String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
        String bankId) {
        UnbindBankCardRequest request = new UnbindBankCardRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("bankId", bankId));
    }

    /**
     * Builds BuyWithTicketRequest with four String fields: productId, share, ticketCode and
     * payPassword. No field is checked for emptiness here, so an empty ticketCode or password
     * still goes out as an empty value.
     */
    public static void purchaseProduct(Context context, boolean showDialog, boolean cancelable,
                                   String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                   String productId, String share, String ticketCode, String payPassword) {
        BuyWithTicketRequest request = new BuyWithTicketRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId),
                new PostParameter("share", share),
                new PostParameter("ticketCode", ticketCode),
                new PostParameter("payPassword", payPassword));
    }

    /**
     * Builds WinnersListRequest. The signature takes pageNow before pageSize, and each value goes
     * through the + "" conversion, so 2 and 10 are sent as "2" and "10".
     */
    public static void requestExchangeRecords(Context context, boolean showDialog, boolean cancelable,
                                   String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                       Integer pageNow, Integer pageSize) {
        WinnersListRequest request = new WinnersListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("pageNow", pageNow + ""),
                new PostParameter("pageSize", pageSize + ""));
    }

    /**
     * The signature takes pageNow then pageSize, but pageSize is added first. Since fields are
     * keyed by name, only their sequence in the request differs.
     */
    public static void loadHelpList(Context context, boolean showDialog, boolean cancelable,
                                   String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                         Integer pageNow, Integer pageSize) {
        HelpListRequest request = new HelpListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }


    /**
     * Sends no fields.
     */
    public static void loadBankWaterList(Context context, boolean showDialog, boolean cancelable,
                                   String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        BankWaterListRequest request = new BankWaterListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Builds the same PrizeListNewRequest as requestPrizeList, but takes pageNow first where
     * requestPrizeList takes pageSize first. For example, loadPrizeList(..., 1, 20) sends pageNow
     * "1" and pageSize "20", while requestPrizeList(..., 1, 20) sends pageSize "1" and pageNow
     * "20". Both arguments are Integers, so mixing them up compiles.
     */
    public static void loadPrizeList(Context context, boolean showDialog, boolean cancelable,
                                         String loadingMessage, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        PrizeListNewRequest request = new PrizeListNewRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }


    /**
     * The password fills both "password" and "passwordAgain", as in resetLoginPassword. The
     * channelId and imei strings are sent as given, with no check in this method. Six fields go
     * out in total.
     */
    public static void registerAccount(Context context, boolean showDialog, boolean cancelable,
                                        String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                     String mobile, String password, String code, String channelId, String imei) {
        RegisterAdAndroidRequest request = new RegisterAdAndroidRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile),
                new PostParameter("password", password),
                new PostParameter("passwordAgain", password),
                new PostParameter("code", code),
                new PostParameter("channelId", channelId),
                new PostParameter("imei", imei));
    }


    /**
     * Both arguments are Strings in the order old, then new. Passing them the other way round
     * compiles and sends the new password under "password".
     */
    public static void changePassword(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                      String oldPassword, String newPassword) {
        UpdatePasswordRequest request = new UpdatePasswordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // oldPassword is sent under "password" and newPassword under "newPassword". Unlike
        // resetLoginPassword, no confirmation field is added.
        request.execute(new PostParameter("password", oldPassword),
                new PostParameter("newPassword", newPassword));
    }


    /**
     * Builds ExchangeMsgRequest. Compare submitAddressDetails, which sends the same prizeId,
     * mobile and code keys through ExchangeMessageRequest together with the address fields.
     */
    public static void submitPrize(Context context, boolean showDialog, boolean cancelable,
                                       String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String prizeId, String mobile, String code) {
        ExchangeMsgRequest request = new ExchangeMsgRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // The three fields are added in the order prizeId, code, mobile.
        request.execute(
                new PostParameter("prizeId", prizeId),
                new PostParameter("code", code),
                new PostParameter("mobile", mobile));
    }


    /**
     * Sends no fields. loadProvinceCities is the helper that sends a province code, under
     * "provinceCode".
     */
    public static void loadProvinceList(Context context, boolean showDialog, boolean cancelable,
                                   String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ProvinceListRequest request = new ProvinceListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * The signature takes pageNow then pageSize, and the fields are sent in the same order.
     */
    public static void loadProductAccountList(Context context, boolean showDialog, boolean cancelable,
                                       String loadingMessage, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        ProductAccountListRequest request = new ProductAccountListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // The same conversion as loadPrizeList is used here: each Integer is turned into text,
        // and a null becomes "null".
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }


    /**
     * Sends no fields.
     */
    public static void loadScore(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ScoreRequest request = new ScoreRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * The signature and field order are both pageNow then pageSize. Each Integer is converted with
     * + "".
     */
    public static void loadRecommendList(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        RecommendListRequest request = new RecommendListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }

    /**
     * Sends only "productId". It shares that key with loadProductDesc and loadProductDefault but
     * uses a different request class.
     */
    public static void loadProductRisk(Context context, boolean showDialog, boolean cancelable,
                                       String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductRiskRequest request = new ProductRiskRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    /**
     * Builds ProductDescRequest with the single "productId" field.
     */
    public static void loadProductDesc(Context context, boolean showDialog, boolean cancelable,
                                        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductDescRequest request = new ProductDescRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    /**
     * Builds ProductDetailRequest, the class that loadProductDetail does not use, with the single
     * "productId" field.
     */
    public static void loadProductDefault(Context context, boolean showDialog, boolean cancelable,
                                          String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductDetailRequest request = new ProductDetailRequest(context, showDialog, cancelable, "", callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    /**
     * The request class is named with its full package because it is not among the imports. It
     * sends only "productId".
     */
    public static void loadProductAgreementTemplate(Context context, boolean showDialog, boolean cancelable,
                                          String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        com.brilalio.brilalio.api2.ProductAgreementTemplateRequest request = new com.brilalio.brilalio.api2.ProductAgreementTemplateRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    /**
     * The argument goes under "productAccountId", a key no other helper here sends.
     */
    public static void loadProductAccountById(Context context, boolean showDialog, boolean cancelable,
                                          String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productAccountId) {
        ProductAccountRequest request = new ProductAccountRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productAccountId", productAccountId));
    }

    /**
     * Sends only "productId". Whether the product can be bought is decided outside this method,
     * and the result comes through the callback.
     */
    public static void checkCanBuy(Context context, boolean showDialog, boolean cancelable,
                                            String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        CanBuyRequest request = new CanBuyRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(  new PostParameter("productId", productId));
    }


    /**
     * Builds RegisterAgreementRequest with no fields.
     */
    public static void loadUserAgreement(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        RegisterAgreementRequest request = new RegisterAgreementRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Does exactly the same as loadPrivacyAgreement: both build PrivacyAgreementRequest and send
     * no fields. A change to one should be checked against the other.
     */
    public static void loadPrivacyPolicy(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        PrivacyAgreementRequest request = new PrivacyAgreementRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Identical in effect to loadPrivacyPolicy above.
     */
    public static void loadPrivacyAgreement(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        PrivacyAgreementRequest request = new PrivacyAgreementRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Builds SequestrateAgreementRequest with no fields.
     */
    public static void loadPayAgreement(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        SequestrateAgreementRequest request = new SequestrateAgreementRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * The id is sent under "productSubAccountId", not "productId" or "productAccountId".
     */
    public static void loadProductAgreement(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String id) {
        ProductAgreementRequest request = new ProductAgreementRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productSubAccountId", id));
    }

    /**
     * The id is sent under "productChannelId".
     */
    public static void openProductAccount(Context context, boolean showDialog, boolean cancelable,
                                      String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String id) {
        OpenProductAccountRequest request = new OpenProductAccountRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", id));
    }


    /**
     * Sends no fields.
     */
    public static void loadAccountInfo(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        AccountInfoRequest request = new AccountInfoRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Builds AboutRequest with no fields; loadServiceTel does the same.
     */
    public static void loadAboutInfo(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        AboutRequest request = new AboutRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Identical to loadAboutInfo. Which part of the reply is used is up to the callback, not this
     * method.
     */
    public static void loadServiceTel(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        AboutRequest request = new AboutRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Sends the id under "provinceCode".
     */
    public static void loadProvinceCities(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String id ) {
        CityListRequest request = new CityListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("provinceCode", id));
    }

    /**
     * Builds AddBankCardWithoutPrcptcdRequest. Its branch keys differ from bindBankCard's:
     * provinceCode goes as "branchProviceCode", cityCode as "branchCityCode" and bankBranch as
     * "branchName". The server matches these literals exactly as written. All six arguments are
     * Strings, so swapping two of them compiles.
     */
    public static void submitBankBranch(Context context, boolean showDialog, boolean cancelable,
                                          String loadingMessage, ApiTask.ApiCallback callback, int requestCode,String bankId, String bankNumber, String provinceCode, String cityCode, String bankBranch, String productChannelId) {
        AddBankCardWithoutPrcptcdRequest request = new AddBankCardWithoutPrcptcdRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("bankId", bankId),
                new PostParameter("bankCardNumber",bankNumber),
                new PostParameter("branchProviceCode", provinceCode),
                new PostParameter("branchCityCode", cityCode),
                new PostParameter("branchName", bankBranch),
                new PostParameter("productChannelId", productChannelId));
    }

    /**
     * The signature takes pageSize before pageNow, and the fields are sent in that order.
     */
    public static void loadRechargeRecords(Context context, boolean showDialog, boolean cancelable,
                                        String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productChannelId, Integer pageSize, Integer pageNow) {
        RechargeRecordListRequest request = new RechargeRecordListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // Here productChannelId is a String, while loadProductList takes it as an int. The
        // page values are turned into text the same way in both.
        request.execute(new PostParameter("productChannelId", productChannelId),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }




    /**
     * The amount is a String sent as typed, for example "12.50", with no numeric parse or range
     * check here. The three keys are productChannelId, userBankCardId and amount.
     */
    public static void requestPayOrder(Context context, boolean showDialog, boolean cancelable,
                                           String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                        String channelId, String cardId, String amount) {
        PayOrderRequest request = new PayOrderRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", channelId), new PostParameter("userBankCardId", cardId),
                new PostParameter("amount", amount));
    }


    /**
     * Forwards one String under "response" without changing or parsing it.
     */
    public static void submitRechargeResult(Context context, boolean showDialog, boolean cancelable,
                                        String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                     String response) {
        RechargeResultRequest request = new RechargeResultRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("response", response));
    }


    /**
     * The amount is a float here, while requestPayOrder takes it as a String. Callers must
     * convert before calling, and PostParameter decides how the float is written out.
     */
    public static void applyWithdrawal(Context context, boolean showDialog, boolean cancelable,
                                      String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                      String userCardId, String channelId, float amount, String password) {
        // A float has about seven significant digits, so a typed amount such as 123456.78 is held
        // as 123456.78125 before PostParameter ever sees it.
        WithdrawApplyRequest request = new WithdrawApplyRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // The fields are sent in the same order as the signature: card, channel, amount, password.
        request.execute(new PostParameter("userBankCardId", userCardId),
                new PostParameter("productChannelId", channelId),
                new PostParameter("amount", amount),
                new PostParameter("payPassword",password));
    }

    /**
     * The id is sent under "productChannelId". The signature takes pageSize before pageNow.
     */
    public static void loadWithdrawalRecords(Context context, boolean showDialog, boolean cancelable,
                                      String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String id, Integer pageSize, Integer pageNow) {
        ListWithdrawalRecordRequest request = new ListWithdrawalRecordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", id),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }

    /**
     * Takes pageSize first, the reverse of loadPrizeList, though both build PrizeListNewRequest.
     */
    public static void requestPrizeList(Context context, boolean showDialog, boolean cancelable,
                                         String loadingMessage, ApiTask.ApiCallback callback,
                                           int requestCode, Integer pageSize, Integer pageNow) {
        PrizeListNewRequest request = new PrizeListNewRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow+ ""));
    }


    /**
     * Sends no fields.
     */
    public static void loadAvailableBalance(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        AvailableRequest request = new AvailableRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Sends only "productId".
     */
    public static void loadAvailableAndDjqCount(Context context, boolean showDialog, boolean cancelable,
                                    String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId) {
        AvailableAndDjqCountRequest request = new AvailableAndDjqCountRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("productId", productId));
    }

    /**
     * The productAmount argument is sent under "amount" as an unparsed String, the same key and
     * type that requestPayOrder uses.
     */
    public static void countInterest(Context context, boolean showDialog, boolean cancelable,
                                    String loadingMessage, ApiTask.ApiCallback callback, int requestCode, String productId, String productAmount) {
        CountInterestRequest request = new CountInterestRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("productId", productId),
                new PostParameter("amount", productAmount));
    }



    /**
     * Builds ScoreRecordRequest with pageNow then pageSize, the same shape as loadPointHistory but
     * a different request class.
     */
    public static void loadScoreRecords(Context context, boolean showDialog, boolean cancelable,
                                           String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                           Integer pageNow, Integer pageSize) {
        ScoreRecordRequest request = new ScoreRecordRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageNow", pageNow + ""),
                new PostParameter("pageSize", pageSize + ""));
    }


    /**
     * Unlike loadPrizeList, this takes primitive ints, so a null
     * page value cannot occur. The ints go to PostParameter without being turned into text first.
     * The signature order is pageSize, then pageNow.
     */
    public static void loadActivityList(Context context, boolean showDialog, boolean cancelable,
                                           String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                           int pageSize, int pageNow) {
        ActivityListRequest request = new ActivityListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // These ints go through PostParameter's int form, as loadRecommend's fixed 2 does.
        request.execute(new PostParameter("pageSize", pageSize),
                new PostParameter("pageNow", pageNow));
    }


    /**
     * Builds MoreDotRequest with no fields.
     */
    public static void loadLatestUpdates(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        MoreDotRequest request = new MoreDotRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Builds PointHistoryRequest with pageNow then pageSize, each converted with + "".
     */
    public static void loadPointHistory(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                          Integer pageNow, Integer pageSize) {
        PointHistoryRequest request = new PointHistoryRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageNow", pageNow + ""),
                new PostParameter("pageSize", pageSize + ""));
    }


    /**
     * Builds AwardListRequest with no fields.
     */
    public static void loadAwardInfo(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        AwardListRequest request = new AwardListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Builds ListWeChatActivityRequest with no fields.
     */
    public static void loadExtraBanner(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ListWeChatActivityRequest request = new ListWeChatActivityRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Sends no product id, unlike loadUsableDjq.
     */
    public static void loadUsableTickets(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        UsableTicketListRequest request = new UsableTicketListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Builds ExpiredTicketListRequest with no fields, the same shape as loadUsableTickets.
     */
    public static void loadExpiredTickets(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ExpiredTicketListRequest request = new ExpiredTicketListRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    /**
     * Unlike loadUsableTickets, which sends nothing, this helper sends a product id.
     */
    public static void loadUsableDjq(Context context, boolean showDialog, boolean cancelable,
                                     String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                          String productId) {
        UsableDjqRequest request = new UsableDjqRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // This sends one field, "productId", just as loadProductDetail, loadProductRisk and
        // loadProductDesc do. What comes back is decided by the request class.
        request.execute(
                new PostParameter("productId", productId));
    }
    /**
     * The channel id is fixed at "2" and sent as text, while loadRecommend sends the same
     * number as an int. The caller supplies only the card id and the amount.
     */
    public static void submitUserCardAmount(Context context, boolean showDialog, boolean cancelable,
                                          String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                          String id,String amount) {
        RechargeRequest request = new RechargeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // Compare requestPayOrder, which sends the same three keys through PayOrderRequest but
        // takes the channel id from the caller. Here the channel is fixed, and the key is added
        // last.
        request.execute(
                new PostParameter("userBankCardId", id),
                new PostParameter("amount", amount),
                new PostParameter("productChannelId", "2"));
    }

    /**
     * Builds ExchangeCodeRequest with no fields. requestSmsCode does exactly the same.
     */
    public static void sendVerifyCode(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ExchangeCodeRequest request = new ExchangeCodeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Identical to sendVerifyCode. No mobile is sent, unlike submitPrize, which does send one.
     */
    public static void requestSmsCode(Context context, boolean showDialog, boolean cancelable,
                                 String loadingMessage, ApiTask.ApiCallback callback, int requestCode) {
        ExchangeCodeRequest request = new ExchangeCodeRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }



    /**
     * Eight String fields are sent under all-lowercase keys. name goes as "addressusername", town
     * as "countyid". As in bindBankCard, swapping two String arguments
     * compiles without any warning.
     */
    public static void submitAddressDetails(Context context, boolean showDialog, boolean cancelable,
                                        String loadingMessage, ApiTask.ApiCallback callback, int requestCode,
                                            String prizeId,String name, String address,String province, String city, String town,
                                            String mobile, String code) {
        ExchangeMessageRequest request = new ExchangeMessageRequest(context, showDialog, cancelable, loadingMessage, callback);
        request.setRequestCode(requestCode);
        // The keys for province, city and town end in "id", while the parameters carry no such
        // suffix. This method does not check what form those values take. The prizeId, mobile and
        // code keys match those sent by submitPrize.
        request.execute(          new PostParameter("prizeId", prizeId),
                new PostParameter("addressusername", name),
                new PostParameter("address", address),
                new PostParameter("provinceid", province),
                new PostParameter("cityid", city),
                new PostParameter("countyid", town),
                new PostParameter("mobile", mobile),
                new PostParameter("code", code));
    }

}
