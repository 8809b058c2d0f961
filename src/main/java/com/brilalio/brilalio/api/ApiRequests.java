package com.brilalio.brilalio.api;

import android.content.Context;

import com.brilalio.brilalio.network.PostParameter;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.api2.ChannelByIdRequest;
import com.brilalio.brilalio.api2.ProductByIdRequest;
import com.brilalio.brilalio.api2.EmptyRequest;
import com.brilalio.brilalio.api2.PagedByNowSizeRequest;
import com.brilalio.brilalio.api2.AddressDetailsRequest;
import com.brilalio.brilalio.api2.PagedByPageRequest;
import com.brilalio.brilalio.api2.NoParamsGRequest;
import com.brilalio.brilalio.api2.PagedNowSizeERequest;
import com.brilalio.brilalio.api2.NoParamsPRequest;
import com.brilalio.brilalio.api2.NoParamsQRequest;
import com.brilalio.brilalio.api2.ChannelProductsRequest;
import com.brilalio.brilalio.api2.SubAccountRequest;
import com.brilalio.brilalio.api2.NoParamsJRequest;
import com.brilalio.brilalio.api2.UserCardAmountRequest;
import com.brilalio.brilalio.api2.NoParamsIRequest;
import com.brilalio.brilalio.api2.ProductAccountByIdRequest;
import com.brilalio.brilalio.api2.ChannelDetailRequest;
import com.brilalio.brilalio.api2.ProductRecordRequest;
import com.brilalio.brilalio.api2.ProductDefaultRequest;
import com.brilalio.brilalio.api2.ProductDetailRequest;
import com.brilalio.brilalio.api2.ProductAccountRequest;
import com.brilalio.brilalio.api2.ProductChannelPageRequest;
import com.brilalio.brilalio.api2.ProductOrderRequest;
import com.brilalio.brilalio.api2.NoParamsLRequest;
import com.brilalio.brilalio.api2.PagedChannelRequest;
import com.brilalio.brilalio.api2.WithdrawalRequest;
import com.brilalio.brilalio.api2.PagedDefaultRequest;
import com.brilalio.brilalio.api2.SubmitResponseRequest;
import com.brilalio.brilalio.api2.ProductChannelRequest;
import com.brilalio.brilalio.api2.SubmitAddressRequest;
import com.brilalio.brilalio.api2.NoParamsHRequest;
import com.brilalio.brilalio.api2.CheckMobileAvailableRequest;
import com.brilalio.brilalio.api2.NoParamsRequest;
import com.brilalio.brilalio.api2.CheckMobileRegisteredRequest;
import com.brilalio.brilalio.api2.RegisterRequest;
import com.brilalio.brilalio.api2.ResetPasswordRequest;
import com.brilalio.brilalio.api2.SetPayPasswordRequest;
import com.brilalio.brilalio.api2.BankByIdRequest;
import com.brilalio.brilalio.api2.ChangePasswordRequest;
import com.brilalio.brilalio.api2.ProductExtraRequest;
import com.brilalio.brilalio.api2.TransferRequest;
import com.brilalio.brilalio.api2.PagedByChannelIdRequest;
import com.brilalio.brilalio.api2.SubmitPrizeRequest;
import com.brilalio.brilalio.api2.VerifyRealNameRequest;
import com.brilalio.brilalio.api2.NoParamsMRequest;
import com.brilalio.brilalio.api2.SubmitBankBranchRequest;
import com.brilalio.brilalio.api2.BindBankCardRequest;
import com.brilalio.brilalio.api2.PurchaseProductRequest;
import com.brilalio.brilalio.api2.ProductSummaryRequest;
import com.brilalio.brilalio.api2.CheckVersionRequest;
import com.brilalio.brilalio.api2.ProvinceCitiesRequest;
import com.brilalio.brilalio.api2.ProductAmountRequest;
import com.brilalio.brilalio.api2.NoParamsFRequest;
import com.brilalio.brilalio.api2.PagedNowSizeRequest;
import com.brilalio.brilalio.api2.PagedReversedRequest;
import com.brilalio.brilalio.api2.PagedByPageSizeRequest;
import com.brilalio.brilalio.api2.SendSmsCodeRequest;
import com.brilalio.brilalio.api2.PagedListRequest;
import com.brilalio.brilalio.api2.LoginRequest;
import com.brilalio.brilalio.api2.DefaultRequest;
import com.brilalio.brilalio.api2.NoParamsKRequest;
import com.brilalio.brilalio.api2.PagedStringsRequest;
import com.brilalio.brilalio.api2.NoParamsNRequest;
import com.brilalio.brilalio.api2.PagedByPageNowRequest;
import com.brilalio.brilalio.api2.NoParamsORequest;

/**
 * API Request Helper
 */
public class ApiRequests {

    /**
     * Every helper here follows one pattern. It creates a new request object from the shared
     * arguments, sets the request code on it, and calls execute() with named POST fields. The
     * order of the fields inside execute() does not have to match the parameter order, because
     * each field carries its own key. This one sends the mobile number as the single field
     * "mobile", passed through unchanged with no trimming or format check.
     */
    public static void sendSmsCode(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode, final String mobile) {
        SendSmsCodeRequest request = new SendSmsCodeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        // The request code is set before execute(), so it is already on the request when the task
        // starts. Any later setter call would come after the work began.
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    public static void checkMobileRegistered(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode,
        final String mobile) {
        CheckMobileRegisteredRequest request = new CheckMobileRegisteredRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    public static void login(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode, final String mobile,
        final String password) {
        LoginRequest request = new LoginRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // Both values go out as plain POST fields. Nothing is hashed or encoded in this method.
        request.execute(new PostParameter("mobile", mobile), new PostParameter("password", password));
    }

    public static void checkMobileAvailable(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode,
        final String mobile) {
        CheckMobileAvailableRequest request = new CheckMobileAvailableRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("mobile", mobile));
    }

    public static void register(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode, final String mobile,
        final String password, final String code) {
        RegisterRequest request = new RegisterRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // "passwordAgain" is filled from the same password argument, so the two values sent always
        // match. Any check that the user typed the password twice has to happen before this call.
        request.execute(new PostParameter("mobile", mobile), new PostParameter("password", password),
            new PostParameter("code", code), new PostParameter("passwordAgain", password) );
    }

    public static void verifyRealName(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode,
        final String realName, final String cardNumber) {
        VerifyRealNameRequest request = new VerifyRealNameRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // cardNumber is sent under the key "idCardNumber", not under a key matching its parameter
        // name.
        request.execute(new PostParameter("realName", realName),
            new PostParameter("idCardNumber", cardNumber));
    }

    public static void setPayPassword(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode,
        String password) {
        SetPayPasswordRequest request = new SetPayPasswordRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The same rule applies as in register: the confirmation field copies password, so the two
        // values sent can never differ.
        request.execute(new PostParameter("password", password),
            new PostParameter("passwordAgain", password));
    }

    public static void loadNoParams(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsRequest request = new NoParamsRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // execute() with no arguments sends no fields, so the request class alone decides what is
        // fetched. All of the loadNoParams helpers below, and loadDefault and loadEmpty, follow
        // this rule.
        request.execute();
    }

    public static void resetPassword(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode, String password, String passwordAgain, String code) {
        ResetPasswordRequest request = new ResetPasswordRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute( new PostParameter("password", password),
                new PostParameter("passwordAgain", password),
                new PostParameter("code", passwordAgain),
                new PostParameter("idCardNumber", code));
    }


    /**
     * The channel id is fixed at the int 2 and cannot be chosen by the caller.
     */
    public static void loadProductChannel(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        ProductChannelRequest request = new ProductChannelRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", 2));
    }


    /**
     * This always asks for page 1 with a page size of 1, and both values go as ints rather than
     * text. Callers cannot page through results with this helper.
     */
    public static void loadPagedList(Context context, boolean loadBeforeExecute, boolean cancellable,
                                         String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        PagedListRequest request = new PagedListRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", 1),new PostParameter("pageNow",1));
    }

    public static void loadProductChannelPage(Context context, boolean loadBeforeExecute, boolean cancellable,
            String cancelTag, ApiTask.ApiCallback callback, int requestCode, int productChannelId, Integer pageSize, Integer pageNow) {
        ProductChannelPageRequest request = new ProductChannelPageRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // productChannelId is sent as an int, while the two page values are turned into text with
        // + "". A null Integer becomes the four-letter text "null". For example, pageSize null and
        // pageNow 3 send pageSize="null" and pageNow="3".
        request.execute(
                new PostParameter("productChannelId", productChannelId),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow +"")
        );
    }

    public static void loadProductDetail(Context context, boolean loadBeforeExecute, boolean cancellable,
        String cancelTag, ApiTask.ApiCallback callback, int requestCode, final String productId) {
        ProductDetailRequest request = new ProductDetailRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // productId is sent as a String, unchanged.
        request.execute(new PostParameter("productId", productId));
    }


    public static void loadChannelDetail(Context context, boolean loadBeforeExecute, boolean cancellable,
                                         String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                         final String channelId) {
        ChannelDetailRequest request = new ChannelDetailRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // channelId is sent as a String under "productChannelId". loadChannelById sends the same
        // key.
        request.execute(new PostParameter("productChannelId", channelId));
    }

    public static void loadPagedStrings(Context context, boolean loadBeforeExecute, boolean cancellable,
                                         String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                         final String pageSize,final String pageNo) {
        PagedStringsRequest request = new PagedStringsRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // Both page values arrive as Strings and are sent without any conversion. The parameter
        // pageNo goes out under the key "pageNow".
        request.execute(new PostParameter("pageSize", pageSize),
                new PostParameter("pageNow", pageNo));
    }


    public static void checkVersion(Context context, boolean loadBeforeExecute,
                                         boolean cancellable, String cancelTag, ApiTask.ApiCallback callback,
                                         int requestCode,
                                         String versionNumber) {
        CheckVersionRequest request = new CheckVersionRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // osType is always the fixed text "OS_ANDROID". Only versionNumber comes from the caller.
        request.execute(new PostParameter("versionNumber", versionNumber),
                new PostParameter("osType", "OS_ANDROID"));
    }



    public static void loadDefault(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        DefaultRequest request = new DefaultRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    /**
     * Unlike every other helper, id comes before requestCode in this signature. Callers must pass
     * the arguments in this order.
     */
    public static void loadProductById(Context context, boolean loadBeforeExecute, boolean cancellable,
                                       String cancelTag, ApiTask.ApiCallback callback, String id, int requestCode) {
        ProductByIdRequest request = new ProductByIdRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", id));
    }

    public static void loadChannelById(Context context, boolean loadBeforeExecute, boolean cancellable,
                                       String cancelTag, ApiTask.ApiCallback callback, int requestCode, String id) {
        ChannelByIdRequest request = new ChannelByIdRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", id));
    }

    /**
     * All seven business parameters are plain Strings, so passing two of them in the wrong order
     * still compiles and sends the values under the wrong keys. productChannelId comes second in
     * the signature but is added last to the request.
     */
    public static void bindBankCard(Context context, boolean loadBeforeExecute, boolean cancellable,
                                    String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                             String bankId,
                             String productChannelId,
                             String bankCardNumber,
                             String reservePhoneNumber,
                             String bankCardProvince,
                             String bankCardCity,
                             String bankBranchName) {
        BindBankCardRequest request = new BindBankCardRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(  new PostParameter("bankId", bankId),
                new PostParameter("bankCardNumber", bankCardNumber),
                new PostParameter("reservePhoneNumber", reservePhoneNumber),
                new PostParameter("bankCardProvince", bankCardProvince),
                new PostParameter("bankCardCity", bankCardCity),
                new PostParameter("bankBranchName", bankBranchName),
                new PostParameter("productChannelId", productChannelId));
    }


    public static void loadBankById(Context context, boolean loadBeforeExecute,
        boolean cancellable, String cancelTag, ApiTask.ApiCallback callback, int requestCode,
        String bankId) {
        BankByIdRequest request = new BankByIdRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // bankId is the only field, sent as given.
        request.execute(new PostParameter("bankId", bankId));
    }

    public static void purchaseProduct(Context context, boolean loadBeforeExecute, boolean cancellable,
                                   String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                   String productId, String share, String ticketCode, String payPassword) {
        PurchaseProductRequest request = new PurchaseProductRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // All four values are sent as given, including payPassword as a plain field. ticketCode is
        // passed even when the caller has none, so a null goes to PostParameter as it is.
        request.execute(new PostParameter("productId", productId),
                new PostParameter("share", share),
                new PostParameter("ticketCode", ticketCode),
                new PostParameter("payPassword", payPassword));
    }

    public static void loadPagedDefault(Context context, boolean loadBeforeExecute, boolean cancellable,
                                   String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                       Integer pageNow, Integer pageSize) {
        PagedDefaultRequest request = new PagedDefaultRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("pageSize", pageNow + ""),
                new PostParameter("pageNow", pageSize + ""));
    }

    public static void loadPagedReversed(Context context, boolean loadBeforeExecute, boolean cancellable,
                                   String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                         Integer pageNow, Integer pageSize) {
        PagedReversedRequest request = new PagedReversedRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // Each value goes out under its own parameter's name, with pageSize added first. A null
        // Integer is sent as the text "null".
        request.execute(new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }


    public static void loadEmpty(Context context, boolean loadBeforeExecute, boolean cancellable,
                                   String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        EmptyRequest request = new EmptyRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    public static void loadPagedNowSize(Context context, boolean loadBeforeExecute, boolean cancellable,
                                         String cancelTag, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        PagedNowSizeRequest request = new PagedNowSizeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // pageNow is added before pageSize. As with the other Integer pages, a null becomes the
        // text "null".
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }


    public static void submitAddress(Context context, boolean loadBeforeExecute, boolean cancellable,
                                        String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                     String mobile, String password, String code, String channelId, String imei) {
        SubmitAddressRequest request = new SubmitAddressRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // password is sent twice, under "password" and under "passwordAgain", so the confirmation
        // always matches. imei and channelId are forwarded as given, and this method does not read
        // them from the device.
        request.execute(new PostParameter("mobile", mobile),
                new PostParameter("password", password),
                new PostParameter("passwordAgain", password),
                new PostParameter("code", code),
                new PostParameter("channelId", channelId),
                new PostParameter("imei", imei));
    }


    public static void changePassword(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                      String oldP, String newP) {
        ChangePasswordRequest request = new ChangePasswordRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // oldP is sent under "password" and newP under "newPassword". Unlike register, no
        // confirmation field is added.
        request.execute(new PostParameter("password", oldP),
                new PostParameter("newPassword", newP));
    }


    public static void submitPrize(Context context, boolean loadBeforeExecute, boolean cancellable,
                                       String cancelTag, ApiTask.ApiCallback callback, int requestCode, String prizeId, String mo, String code) {
        SubmitPrizeRequest request = new SubmitPrizeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // mo is sent under the key "mobile". The three fields are added in the order prizeId,
        // code, mobile.
        request.execute(
                new PostParameter("prizeId", prizeId),
                new PostParameter("code", code),
                new PostParameter("mobile", mo));
    }


    public static void loadNoParamsF(Context context, boolean loadBeforeExecute, boolean cancellable,
                                   String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsFRequest request = new NoParamsFRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadPagedByPage(Context context, boolean loadBeforeExecute, boolean cancellable,
                                       String cancelTag, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        PagedByPageRequest request = new PagedByPageRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The same conversion as loadPagedNowSize is used here: each Integer is turned into text,
        // and a null becomes "null".
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }


    public static void loadNoParamsG(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsGRequest request = new NoParamsGRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadPagedNowSizeE(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode, Integer pageNow, Integer pageSize) {
        PagedNowSizeERequest request = new PagedNowSizeERequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // pageNow is sent first, then pageSize, both turned into text with + "".
        request.execute(new PostParameter("pageNow", pageNow + ""), new PostParameter("pageSize", pageSize + ""));
    }

    public static void loadProductOrder(Context context, boolean loadBeforeExecute, boolean cancellable,
                                       String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductOrderRequest request = new ProductOrderRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    public static void loadProductAccount(Context context, boolean loadBeforeExecute, boolean cancellable,
                                        String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductAccountRequest request = new ProductAccountRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    public static void loadProductDefault(Context context, boolean loadBeforeExecute, boolean cancellable,
                                          String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productId) {
        ProductDefaultRequest request = new ProductDefaultRequest(context, loadBeforeExecute, cancellable, "", callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    public static void loadProductInfo(Context context, boolean loadBeforeExecute, boolean cancellable,
                                          String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productId) {
        com.brilalio.brilalio.api2.ProductInfoRequest request = new com.brilalio.brilalio.api2.ProductInfoRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productId", productId));
    }

    public static void loadProductAccountById(Context context, boolean loadBeforeExecute, boolean cancellable,
                                          String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productAccountId) {
        ProductAccountByIdRequest request = new ProductAccountByIdRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The id goes under "productAccountId". The other product helpers use "productId" instead.
        request.execute(new PostParameter("productAccountId", productAccountId));
    }

    public static void loadProductRecord(Context context, boolean loadBeforeExecute, boolean cancellable,
                                            String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productAccountId) {
        ProductRecordRequest request = new ProductRecordRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(  new PostParameter("productId", productAccountId));
    }


    public static void loadNoParamsH(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsHRequest request = new NoParamsHRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadNoParamsI(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsIRequest request = new NoParamsIRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadNoParamsJ(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsJRequest request = new NoParamsJRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadSubAccount(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode, String id) {
        SubAccountRequest request = new SubAccountRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The id is sent as "productSubAccountId".
        request.execute(new PostParameter("productSubAccountId", id));
    }

    public static void loadChannelProducts(Context context, boolean loadBeforeExecute, boolean cancellable,
                                      String cancelTag, ApiTask.ApiCallback callback, int requestCode, String id) {
        ChannelProductsRequest request = new ChannelProductsRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The id is sent as "productChannelId".
        request.execute(new PostParameter("productChannelId", id));
    }


    public static void loadNoParamsK(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsKRequest request = new NoParamsKRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadNoParamsL(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsLRequest request = new NoParamsLRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadProvinceCities(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode, String id ) {
        ProvinceCitiesRequest request = new ProvinceCitiesRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The id is sent under the key "provinceCode".
        request.execute(new PostParameter("provinceCode", id));
    }

    /**
     * The keys here differ from the ones bindBankCard uses for the same kind of data:
     * "branchProviceCode", "branchCityCode" and "branchName". They must stay letter for letter as
     * written, because the receiving side matches on the exact key.
     */
    public static void submitBankBranch(Context context, boolean loadBeforeExecute, boolean cancellable,
                                          String cancelTag, ApiTask.ApiCallback callback, int requestCode,String bankId, String bankNumber, String provinceCode, String cityCode, String bankBranch, String productChannelId) {
        SubmitBankBranchRequest request = new SubmitBankBranchRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("bankId", bankId),
                new PostParameter("bankCardNumber",bankNumber),
                new PostParameter("branchProviceCode", provinceCode),
                new PostParameter("branchCityCode", cityCode),
                new PostParameter("branchName", bankBranch),
                new PostParameter("productChannelId", productChannelId));
    }

    public static void loadPagedChannel(Context context, boolean loadBeforeExecute, boolean cancellable,
                                        String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productChannelId, Integer pageSize, Integer pageNow) {
        PagedChannelRequest request = new PagedChannelRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // Here productChannelId is a String, while loadProductChannelPage takes it as an int. The
        // page values are turned into text the same way in both.
        request.execute(new PostParameter("productChannelId", productChannelId),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }




    /**
     * The amount goes out exactly as the caller wrote it, with no parsing, rounding or range check
     * in this method. cardId is sent as "userBankCardId".
     */
    public static void submitWithdrawal(Context context, boolean loadBeforeExecute, boolean cancellable,
                                           String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                        String channelId, String cardId, String cash) {
        WithdrawalRequest request = new WithdrawalRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("productChannelId", channelId), new PostParameter("userBankCardId", cardId),
                new PostParameter("amount", cash));
    }


    public static void submitResponse(Context context, boolean loadBeforeExecute, boolean cancellable,
                                        String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                     String response) {
        SubmitResponseRequest request = new SubmitResponseRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The response text is sent as a single field, unchanged.
        request.execute(new PostParameter("response", response));
    }


    /**
     * The amount is a float here, while submitWithdrawal takes it as a String. Callers must
     * convert before calling, and PostParameter decides how the float is written out. chainId is
     * sent under the key "productChannelId".
     */
    public static void submitTransfer(Context context, boolean loadBeforeExecute, boolean cancellable,
                                      String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                      String userCardId, String chainId, float amount, String password) {
        TransferRequest request = new TransferRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("userBankCardId", userCardId),
                new PostParameter("productChannelId", chainId),
                new PostParameter("amount", amount),
                new PostParameter("payPassword",password));
    }

    public static void loadPagedByChannelId(Context context, boolean loadBeforeExecute, boolean cancellable,
                                      String cancelTag, ApiTask.ApiCallback callback, int requestCode, String id, Integer pageSize, Integer pageNow) {
        PagedByChannelIdRequest request = new PagedByChannelIdRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // The id is sent under "productChannelId". The page values become text, so a null Integer
        // is sent as "null".
        request.execute(new PostParameter("productChannelId", id),
                new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow + ""));
    }

    public static void loadPagedByPageSize(Context context, boolean loadBeforeExecute, boolean cancellable,
                                         String cancelTag, ApiTask.ApiCallback callback,
                                           int requestCode, Integer pageSize, Integer pageNow) {
        PagedByPageSizeRequest request = new PagedByPageSizeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // pageSize is sent before pageNow, matching the order of the parameters.
        request.execute(new PostParameter("pageSize", pageSize + ""),
                new PostParameter("pageNow", pageNow+ ""));
    }


    public static void loadNoParamsM(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsMRequest request = new NoParamsMRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    public static void loadProductExtra(Context context, boolean loadBeforeExecute, boolean cancellable,
                                    String cancelTag, ApiTask.ApiCallback callback, int requestCode, String requirementId) {
        ProductExtraRequest request = new ProductExtraRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // requirementId is sent under the key "productId".
        request.execute(
                new PostParameter("productId", requirementId));
    }

    public static void submitProductAmount(Context context, boolean loadBeforeExecute, boolean cancellable,
                                    String cancelTag, ApiTask.ApiCallback callback, int requestCode, String productId, String productAmount) {
        ProductAmountRequest request = new ProductAmountRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // productAmount is sent as text under "amount", with no numeric check in this method.
        request.execute(
                new PostParameter("productId", productId),
                new PostParameter("amount", productAmount));
    }



    public static void loadPagedByPageNow(Context context, boolean loadBeforeExecute, boolean cancellable,
                                           String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                           Integer pageNow, Integer pageSize) {
        PagedByPageNowRequest request = new PagedByPageNowRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // pageNow is sent before pageSize, matching the order of the parameters.
        request.execute(new PostParameter("pageNow", pageNow + ""),
                new PostParameter("pageSize", pageSize + ""));
    }


    /**
     * This uses the same request class as loadPagedNowSize, but it takes primitive ints, so a null
     * page value cannot occur. The ints go to PostParameter without being turned into text first.
     * The signature order is pageSize, then pageNow.
     */
    public static void loadPagedInts(Context context, boolean loadBeforeExecute, boolean cancellable,
                                           String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                           int pageSize, int pageNow) {
        PagedNowSizeRequest request = new PagedNowSizeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(new PostParameter("pageSize", pageSize),
                new PostParameter("pageNow", pageNow));
    }


    public static void loadNoParamsN(Context context, boolean loadBeforeExecute, boolean cancellable,
                                 String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsNRequest request = new NoParamsNRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadPagedByNowSize(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                          Integer pageNow, Integer pageSize) {
        PagedByNowSizeRequest request = new PagedByNowSizeRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // pageNow is sent before pageSize, and each is turned into text with + "".
        request.execute(new PostParameter("pageNow", pageNow + ""),
                new PostParameter("pageSize", pageSize + ""));
    }


    public static void loadNoParamsO(Context context, boolean loadBeforeExecute, boolean cancellable,
                                 String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsORequest request = new NoParamsORequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadNoParamsP(Context context, boolean loadBeforeExecute, boolean cancellable,
                                 String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsPRequest request = new NoParamsPRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }

    public static void loadNoParamsQ(Context context, boolean loadBeforeExecute, boolean cancellable,
                                 String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        NoParamsQRequest request = new NoParamsQRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }


    public static void loadProductSummary(Context context, boolean loadBeforeExecute, boolean cancellable,
                                     String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                          String productId) {
        ProductSummaryRequest request = new ProductSummaryRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        // This sends one field, "productId", just as loadProductDetail, loadProductOrder and
        // loadProductAccount do. What comes back is decided by the request class.
        request.execute(
                new PostParameter("productId", productId));
    }
    /**
     * The channel id is fixed at "2" and sent as text, while loadProductChannel sends the same
     * number as an int. The caller supplies only the card id and the amount.
     */
    public static void submitUserCardAmount(Context context, boolean loadBeforeExecute, boolean cancellable,
                                          String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                          String id,String amount) {
        UserCardAmountRequest request = new UserCardAmountRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(
                new PostParameter("userBankCardId", id),
                new PostParameter("amount", amount),
                new PostParameter("productChannelId", "2"));
    }

    public static void loadNoParamsR(Context context, boolean loadBeforeExecute, boolean cancellable,
                                 String cancelTag, ApiTask.ApiCallback callback, int requestCode) {
        com.brilalio.brilalio.api2.NoParamsRRequest request = new com.brilalio.brilalio.api2.NoParamsRRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute();
    }



    /**
     * Eight String fields are sent under all-lowercase keys. name goes as "addressusername", town
     * as "countyid", and mo as "mobile". As in bindBankCard, swapping two String arguments
     * compiles without any warning.
     */
    public static void submitAddressDetails(Context context, boolean loadBeforeExecute, boolean cancellable,
                                        String cancelTag, ApiTask.ApiCallback callback, int requestCode,
                                            String prizeId,String name, String address,String province, String city, String town,
                                            String mo, String code) {
        AddressDetailsRequest request = new AddressDetailsRequest(context, loadBeforeExecute, cancellable, cancelTag, callback);
        request.setRequestCode(requestCode);
        request.execute(          new PostParameter("prizeId", prizeId),
                new PostParameter("addressusername", name),
                new PostParameter("address", address),
                new PostParameter("provinceid", province),
                new PostParameter("cityid", city),
                new PostParameter("countyid", town),
                new PostParameter("mobile", mo),
                new PostParameter("code", code));
    }

}
