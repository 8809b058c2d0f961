/*
 * Maps a PageId to a newly built subview bound to the main activity, using two separate tables:
 * createPage for pages pushed above a root, and createRootPage for the four bottom-tab roots.
 * Neither method caches anything; PageNavigator keeps the built view per id and calls createPage
 * from showPage and createRootPage from resetToPage. An id that has no case in the table being
 * consulted yields null rather than an error. So a root id passed to createPage, or a pushed id
 * passed to createRootPage, produces no view.
 */
package com.brilalio.brilalio.page;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.subview.AboutSubview;
import com.brilalio.brilalio.subview.AccountBalanceSubview;
import com.brilalio.brilalio.subview.AccountCenterSubview;
import com.brilalio.brilalio.subview.ActivityCenterSubview;
import com.brilalio.brilalio.subview.AssetsSubview;
import com.brilalio.brilalio.subview.AwardListSubview;
import com.brilalio.brilalio.subview.BankCardChoiceSubView;
import com.brilalio.brilalio.subview.BankChoiceSubView;
import com.brilalio.brilalio.subview.BaseSubview;
import com.brilalio.brilalio.subview.BindBankCardSubview;
import com.brilalio.brilalio.subview.BuyFailedSubview;
import com.brilalio.brilalio.subview.BuySuccessSubview;
import com.brilalio.brilalio.subview.ChangePasswordSubview;
import com.brilalio.brilalio.subview.CoinDetailSubview;
import com.brilalio.brilalio.subview.DeductionAgreementSubView;
import com.brilalio.brilalio.subview.DealRecordSubView;
import com.brilalio.brilalio.subview.ExchangeDetailSubview;
import com.brilalio.brilalio.subview.ExchangeListPage;
import com.brilalio.brilalio.subview.ForgetPasswordPage;
import com.brilalio.brilalio.subview.HelpCenterPage;
import com.brilalio.brilalio.subview.IntegralExchangeSubview;
import com.brilalio.brilalio.subview.InvestListSubview;
import com.brilalio.brilalio.subview.InvestRecordSubView;
import com.brilalio.brilalio.subview.LoginSubview;
import com.brilalio.brilalio.subview.MessageCenterSubview;
import com.brilalio.brilalio.subview.MessageDetailSubview;
import com.brilalio.brilalio.subview.MoreSubView;
import com.brilalio.brilalio.subview.MyAddressSubView;
import com.brilalio.brilalio.subview.MyAwardSubview;
import com.brilalio.brilalio.subview.OnlineServiceSubview;
import com.brilalio.brilalio.subview.OpenChannelSubview;
import com.brilalio.brilalio.subview.PayPasswordSubview;
import com.brilalio.brilalio.subview.InputPayPasswordSubview;
import com.brilalio.brilalio.subview.PhoneRegisterSubview;
import com.brilalio.brilalio.subview.ProDetailSubview;
import com.brilalio.brilalio.subview.ProductAssetsSubview;
import com.brilalio.brilalio.subview.ProductDetailView;
import com.brilalio.brilalio.subview.ProductListSubview;
import com.brilalio.brilalio.subview.ProjectDescSubview;
import com.brilalio.brilalio.subview.ProjectDetailWebSubview;
import com.brilalio.brilalio.subview.ProjectRiskSubview;
import com.brilalio.brilalio.subview.RealNameSubview;
import com.brilalio.brilalio.subview.RechargeRecordSubView;
import com.brilalio.brilalio.subview.RechargeRecordsSubview;
import com.brilalio.brilalio.subview.RechargeSubView;
import com.brilalio.brilalio.subview.RecommendFriendSubView;
import com.brilalio.brilalio.subview.RecommendSubView;
import com.brilalio.brilalio.subview.RedPacketSubview;
import com.brilalio.brilalio.subview.ResetPasswordSubView;
import com.brilalio.brilalio.subview.ResetPayPwdSubview;
import com.brilalio.brilalio.subview.SetLoginPwdSubview;
import com.brilalio.brilalio.subview.SetPasswordPage;
import com.brilalio.brilalio.subview.TenderRecordSubview;
import com.brilalio.brilalio.subview.TenderSubview;
import com.brilalio.brilalio.subview.TestSubview;
import com.brilalio.brilalio.subview.VoucherSelectSubview;
import com.brilalio.brilalio.subview.VoucherSubview;
import com.brilalio.brilalio.subview.WebViewSubview;
import com.brilalio.brilalio.subview.WithdrawSubview;

/**
 * Holds only static methods and no state, so every call builds a fresh subview.
 */
public class PageFactory {

    /**
     * Picks the subview class with a switch over pageId, and each branch hands the same activity
     * to the constructor and breaks, so at most one object is built per call. Switching on a null
     * enum throws NullPointerException before any branch runs.
     */
    public static BaseSubview createPage(CMMMainActivity activity, PageId pageId) {
        // Stays null when no case matches, which is what unknown ids and the root ids HOME_PAGE,
        // PRO_LIST, MYASSETS and MOER return from this method.
        BaseSubview pv = null;

        switch (pageId) {
            // PRODUCTDETAIL and PRODUCTDETAIL2 both carry the project detail comment but build
            // different classes, ProductDetailView here and ProDetailSubview further down.
            case PRODUCTDETAIL:
                pv = new ProductDetailView(activity);//项目详情页
                break;
            case TENDERINPUTMONEY:
                pv = new TenderSubview(activity);  //购买界面
                break;
            case ADDBANKCARD:
                pv = new BindBankCardSubview(activity); //绑定银行卡页面
                break;
            // CHOICELIST builds BankChoiceSubView, the bank list, while CHOOSEBANKCARD further
            // down builds the similarly named BankCardChoiceSubView for the user's own cards.
            case CHOICELIST:
                pv = new BankChoiceSubView(activity);  //  银行卡列表
                break;
            // CONFIRMTENDER opens the agreement page DeductionAgreementSubView rather than a
            // confirmation screen of its own.
            case CONFIRMTENDER:
                pv = new DeductionAgreementSubView(activity);//  协议
                break;
            case SETPASSWORD:
                pv = new SetLoginPwdSubview(activity); //设置登陆密码
                break;
            case INPUTPHONEREGISTER:
                pv = new PhoneRegisterSubview(activity); //手机号码注册
                break;
            // TRANSATIONRECORDS builds the project assets view ProductAssetsSubview, and the trade
            // record list comes from DEALRECORD instead.
            case TRANSATIONRECORDS:
                pv = new ProductAssetsSubview(activity); //项目资产
                break;
            case PRODUCTDETAIL2:
                pv = new ProDetailSubview(activity); //项目详情页
                break;
            case IDENTITYCONFIRM:
                pv = new RealNameSubview(activity);   //实名认证界面
                break;
            case SUGUESS:
                pv = new OnlineServiceSubview(activity);  //在线客服
                break;
            // PROJECTDESOR shows the project description attachment in ProjectDetailWebSubview,
            // which is separate from the PROJECTDES and PROJECTCONTROL pages below.
            case PROJECTDESOR:
                pv = new ProjectDetailWebSubview(activity);  //项目描述附件
                break;
            case MESSAGECENTER:
                pv = new MessageCenterSubview(activity);  //消息中心
                break;
            case MESSAGEDETAIL:
                pv = new MessageDetailSubview(activity);  //消息详细
                break;
            case ABOUT:
                pv = new AboutSubview(activity);  //关于
                break;
            case LOGIN:
                pv = new LoginSubview(activity);  //登录
                break;
            case ACOUNTCENTER:
                pv = new AccountCenterSubview(activity); //账户中心
                break;
            // One ChangePasswordSubview serves both changing and recovering the login password,
            // and RESETLOGINPASSWORD then builds the separate reset form.
            case CHANGELOGINPASSWORDGETCODE:
                pv = new ChangePasswordSubview(activity);  //修改/忘记登录密码
                break;
            case RESETLOGINPASSWORD:
                pv = new ResetPasswordSubView(activity);  //重置登录密码
                break;
            case ACTIVITYCENTER:
                pv = new ActivityCenterSubview(activity);  //活动中心
                break;
            // Pay password ids are split across three classes: PAYPASSWORD builds
            // PayPasswordSubview for resetting, INPUTPAYPASSWORD builds InputPayPasswordSubview
            // for setting a new one, and RESETPAYPASSWORD builds ResetPayPwdSubview for changing
            // it.
            case PAYPASSWORD:
                pv = new PayPasswordSubview(activity);  //重置交易密码
                break;
            case INPUTPAYPASSWORD:
                pv = new InputPayPasswordSubview(activity);  //新设置交易密码
                break;
            case HELPCENTER:
                pv = new HelpCenterPage(activity);  //帮助中心
                break;
            case WEBVIEW:
                pv = new WebViewSubview(activity);  //网页
                break;
            // FORGOTPASSWORD and FORGETPWDANDSETPWD carry the same comment but build different
            // pages, ForgetPasswordPage and SetPasswordPage.
            case FORGOTPASSWORD:
                pv = new ForgetPasswordPage(activity); //忘记密码
                break;
            case FORGETPWDANDSETPWD:
                pv = new SetPasswordPage(activity); //忘记密码
                break;
            case TENDERRECODERLIST:
                pv = new TenderRecordSubview(activity); //投标记录列表
                break;
            case CHOOSEBANKCARD:
                pv = new BankCardChoiceSubView(activity); //我的银行卡
                break;
            case BUYFAILED:
                pv = new BuyFailedSubview(activity); //购买失败界面
                break;
            case RESETPAYPASSWORD:
                pv = new ResetPayPwdSubview(activity); //修改交易密码
                break;
            // GOODSLIST, BUYSUCCESS, MYINTEGRALEXCHANGELIST and PRODECTEXCHENG belong to the
            // points exchange area. BUYSUCCESS is the exchange success page and is unrelated to
            // BUYFAILED above.
            case GOODSLIST:
                pv = new ExchangeListPage(activity);  //积分商城代码  积分列表页
                break;
            case BUYSUCCESS:
                pv = new BuySuccessSubview(activity);  //积分兑换成功代码
                break;
            case MYINTEGRALEXCHANGELIST:
                pv = new IntegralExchangeSubview(activity);//积分兑换记录
                break;
            // The names cross here: PROJECTDES builds the risk notice ProjectRiskSubview, and
            // PROJECTCONTROL builds ProjectDescSubview, the risk control measures.
            case PROJECTDES:
                pv = new ProjectRiskSubview(activity);       //项目风险提示
                break;
            case PROJECTCONTROL:
                pv = new ProjectDescSubview(activity);       //项目风险控制措施
                break;
            case OPENCHANNELACCOUNT:
                pv = new OpenChannelSubview(activity);  //开通渠道账户
                break;
            case RECHARGE:
                pv = new RechargeSubView(activity);  //充值
                break;
            // RECHARGE_LIST and WITHDRAW_LIST use two near-identical class names:
            // RechargeRecordSubView lists top-ups and RechargeRecordsSubview lists withdrawals.
            case RECHARGE_LIST:
                pv = new RechargeRecordSubView(activity); //充值记录列表
                break;
            case WITHDRAW:
                pv = new WithdrawSubview(activity); //提现
                break;
            case WITHDRAW_LIST:
                pv = new RechargeRecordsSubview(activity); //提现记录列表
                break;
            case INVEST_LIST:
                pv = new InvestListSubview(activity); //我的投资
                break;
            case AVAILABLE_AMOUNT:
                pv = new AccountBalanceSubview(activity); //可用金额
                break;
            // MYGOOD builds MyAwardSubview for lottery coins and GOODDETAIL builds
            // CoinDetailSubview for coin details. MYAWARD below builds AwardListSubview for
            // prizes.
            case MYGOOD:
                pv = new MyAwardSubview(activity); //我的抽奖金币
                break;
            case GOODDETAIL:
                pv = new CoinDetailSubview(activity); //金币明细
                break;
            case INVEST_RECORD:
                pv = new InvestRecordSubView(activity); //投资记录
                break;
            case DEALRECORD:
                pv = new DealRecordSubView(activity); //交易记录
                break;
            case MYREDPACKGE:
                pv = new RedPacketSubview(activity); //我的红包
                break;
            case MYAWARD:
                pv = new AwardListSubview(activity); //我的奖品
                break;
            // MYVOUCHER lists the user's investment vouchers, while CANVOUCHER builds
            // VoucherSelectSubview for the usable ones.
            case MYVOUCHER:
                pv = new VoucherSubview(activity); //我的投资券
                break;
            case CANVOUCHER:
                pv = new VoucherSelectSubview(activity); //可用投资券
                break;
            case MYRECOMMENDFRIDEND:
                pv = new RecommendFriendSubView(activity); //我的好友
                break;
            case CESHI:
                pv = new TestSubview(activity); //测试
                break;
            case MYADDRESS:
                pv = new MyAddressSubView(activity); //我的地址
                break;
            case PRODECTEXCHENG:
                pv = new ExchangeDetailSubview(activity); //兑换详情

                break;

        }

        // Returns the new view, or null when pageId had no case, so callers must tolerate null the
        // way PageNavigator.showTopPage does.
        return pv;
    }

    /**
     * Builds the view for one of the four root pages behind the bottom tabs.
     * PageNavigator.resetToPage calls it after clearing the stack, so the result becomes the only
     * entry there.
     */
    public static  BaseSubview createRootPage(CMMMainActivity activity, PageId pageId){

        // Null for any id other than the four below, including every id that createPage handles.
        BaseSubview pv  = null;

        switch (pageId){
            case HOME_PAGE:
                pv = new RecommendSubView(activity);  //推荐
                break;
            case PRO_LIST:
                pv = new ProductListSubview(activity);  //项目列表
                break;
            case MYASSETS:
                pv = new AssetsSubview(activity);   //我的资产
                break;
            // MOER is the last case and has no break, so it runs on to the closing brace. A case
            // added after it would need a break here first, or MOER would fall through into it.
            case MOER:
                pv = new MoreSubView(activity); //更多
        }

        return pv;
    }

}
