/*
 * Builds the "more" settings page, whose rows open other pages, log analytics events, share the
 * app, open feedback, launch an external app or the store page, or log out. Each refresh() asks
 * the server for the newest activity and message timestamps, and onSuccess compares them with the
 * times stored by PrefsHelper to show or hide a dot on two rows. The version row sends a version
 * check. Its reply opens an up-to-date dialog, a forced-update dialog or an optional one. Either
 * update dialog downloads the package on a worker thread and posts the result to messageHandler,
 * which passes the file to installApk; the package is installed only when its signatures match the
 * running app's.
 */
package com.brilalio.brilalio.subview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.FileDownloader;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.util.SharedManager;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.CustomDialog;
import com.brilalio.brilalio.widge.SettingItemView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The view is its own click listener and API callback, so every button tap arrives in onClick and
 * every request reply arrives in onSuccess or one of the error and cancel callbacks.
 */
public class MoreSubView extends BaseSubview implements View.OnClickListener, ApiCallback {
    private SettingItemView activityItem;
    private SettingItemView messageItem;
    private SettingItemView versionItem;
    private Button logoutButton;

    /**
     * Ids sent with each request and handed back to the callbacks. onSuccess checks for
     * updateRequest and loadRequest only, so a logout reply falls through both branches and is
     * ignored.
     */
    private final int loadRequest = 0;
    private final int logoutRequest = 1;
    private final int updateRequest = 2;

    public MoreSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.more_subview, null);

        logoutButton = (Button) rootView.findViewById(R.id.login_out);
        logoutButton.setOnClickListener(this);

        versionItem = (SettingItemView) rootView.findViewById(R.id.item_version);
        // The version row shows a fixed prefix plus the installed version name; the click
        // registration below on the same id makes this row start the update check.
        versionItem.setValueText("当前版本" + CommonUtils.getVersionName(activity));

        activityItem = (SettingItemView) rootView.findViewById(R.id.item_activity);
        activityItem.setOnClickListener(this);

        messageItem = (SettingItemView) rootView.findViewById(R.id.item_message);
        messageItem.setOnClickListener(this);

        rootView.findViewById(R.id.item_help).setOnClickListener(this);
        rootView.findViewById(R.id.item_forward_friend).setOnClickListener(this);
        rootView.findViewById(R.id.item_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.item_attention).setOnClickListener(this);
        rootView.findViewById(R.id.item_encourage).setOnClickListener(this);
        // This finds the same view as versionItem; registering it here is what routes its taps to
        // the version-check case in onClick.
        rootView.findViewById(R.id.item_version).setOnClickListener(this);
        rootView.findViewById(R.id.item_about_qmm).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // The logout button is only hidden here, never shown, so it stays visible only while
        // loggedIn is still true from earlier.
        if (!AppSettings.loggedIn) {
            logoutButton.setVisibility(View.GONE);
        }

        super.refresh();

        activity.showTitleBar();

        // Runs on every refresh with no progress text; the reply, tagged loadRequest, drives the
        // activity and message dots in onSuccess.
        ApiRequests.loadLatestUpdates(activity, false, true, "", this, loadRequest);
    }

    @Override
    public String getTitle() {
        return "更多";
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Most cases log an analytics event and push a page through the controller; the rest act
        // directly. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.item_activity:
                MobclickAgent.onEvent(activity, "showActivity");
                getController().showPage(PageId.ACTIVITYCENTER);
                break;
            case R.id.item_message:
                MobclickAgent.onEvent(activity, "showMSG");
                getController().showPage(PageId.MESSAGECENTER);
                break;
            case R.id.item_help:
                MobclickAgent.onEvent(activity, "showHelp");
                getController().showPage(PageId.HELPCENTER);
                break;
            case R.id.item_forward_friend:
                shareApp();
                break;
            case R.id.item_feedback:
                new FeedbackAgent(activity).startFeedbackActivity();
                break;
            case R.id.item_attention:  //关注
                showFollowWechatDialog();
                break;
            case R.id.item_encourage://鼓励
                try {
                    // Opens this package's details page in whichever store app handles market:
                    // links. If none is installed, startActivity throws, and the catch turns that
                    // into a toast.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brilalio.brilalio"));
                    activity.startActivity(marketIntent);
                } catch (Exception e) {
                    CommonUtils.logException(MoreSubView.class.getSimpleName(), e);
                    CommonUtils.showToast(activity, "未安装手机助手");
                }
                break;
            case R.id.item_version:
                MobclickAgent.onEvent(activity, "checkUpdate");
                // Sends the installed version code with a progress message; the reply comes back
                // as updateRequest and decides which dialog onSuccess shows.
                ApiRequests.checkVersion(activity, true, false, "正在加载数据", this, updateRequest, CommonUtils.getVersionCode(activity));
                break;
            case R.id.item_about_qmm:
                getController().showPage(PageId.ABOUT);
                break;
            case R.id.login_out:
                // Local state is cleared right after the logout request is queued, without waiting
                // for its result. loggedIn is reset last, so later refresh() calls keep the
                // button hidden.
                if (AppSettings.loggedIn) {
                    MobclickAgent.onEvent(activity, "logout");
                    ApiRequests.logout(activity, true, false, "正在退出", this, logoutRequest);
                    CommonUtils.showToast(activity, "退出成功！");
                    // Clears the stored pattern password and turns off pattern and fingerprint
                    // unlock, so no quick-unlock setting survives the logout.
                    PrefsHelper.setPatternLoginPwd(activity, "");
                    PrefsHelper.setPatternPwdEnabled(activity, false);
                    PrefsHelper.setFingerprintEnabled(activity, false);
                    logoutButton.setVisibility(View.GONE);
                    AppSettings.loggedIn = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 关注信息
     */
    private void showFollowWechatDialog() {
        // Shows text on where to find the public account. The positive button opens the launcher
        // activity of a fixed external app by explicit component, and the negative button only
        // closes the dialog. Touches outside the dialog do not close it.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("您可在微信-通讯录-添加朋友-查找公众号中搜索'sample_wx'，点击关注，可更方便的获取我们的最新信息。")
                .setPositiveButton("去关注",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName(
                                            "com.tencent.mm",
                                            "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    // If the named component is not installed, startActivity
                                    // throws, and the catch below reports that as a toast.
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtils.showToast(activity, "打开微信失败，请检查您是否安装微信！");
                                }
                            }
                        }
                )
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Passes fixed arguments, including the share target URL, to the shared SharedManager
     * instance.
     */
    private void shareApp() {
        // 分享
        SharedManager.getInstance(activity).share("", "", 5, "", "http://share.example/mobile/rest/share/target");
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates this object. It
     * takes the worker threads' download results: what 7 carries the File in obj and goes to
     * installApk, and what 6 means downloadFile returned null and shows a toast. Any other code is
     * ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7: // download finished
                    File file = (File) msg.obj;
                    installApk(file);
                    break;
                case 6: // download failed
                    CommonUtils.showToast(activity, "文件下载失败");
                    break;
            }
        }
    };


    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int id) {
        // Version-check reply. If needUpdate is false, a simple dialog shows the current version
        // name. Otherwise a non-blank updateURL opens the forced dialog when forceUpdate is set,
        // or the optional dialog when it is not. With needUpdate true and a blank URL, nothing is
        // shown.
        if (id == updateRequest) {
            ApiResult apiResult = (ApiResult) result;
            JSONObject jsonObject = apiResult.json.getJSONObject("data");
            boolean needUpdate = jsonObject.getBoolean("needUpdate");
            boolean forceUpdate = jsonObject.getBoolean("forceUpdate");
            String updateURL = jsonObject.getString("updateURL");
            if (!needUpdate) {
                View updateView = View.inflate(activity, R.layout.update_dialog, null);
                TextView textView = (TextView) updateView.findViewById(R.id.vresion);
                textView.setText("当前版本号：" + CommonUtils.getVersionName(activity));
                Button btn = (Button) updateView.findViewById(R.id.comrirm);
                final Dialog dialog = new AlertDialog.Builder(activity).setView(updateView).create();
                dialog.show();
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The isShowing guard makes a tap after dismissal do nothing.
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });
            } else {
                if (forceUpdate && !StringUtils.isBlank(updateURL)) {
                    // The target file is deleted and recreated empty before the dialog opens, so a
                    // package left from an earlier download is not reused. A failed createNewFile
                    // is only logged, and the dialog is still shown with the same path.
                    String filePath = activity.getFilesDir().toString() + File.separator + "jinqianguupdate.apk";
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showForceUpdateDialog("是否更新到可用版本？", updateURL, filePath);
                } else if (needUpdate && !StringUtils.isBlank(updateURL)) {
                    // File preparation is the same as in the forced branch, but this dialog also
                    // offers a button that closes it without downloading.
                    String filePath = activity.getFilesDir().toString() + File.separator + "jinqianguupdate.apk";
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    showUpdateDialog("是否下载新版本？", updateURL, filePath);
                }
            }

        } else if (id == loadRequest) {
            ApiResult apiResult = (ApiResult) result;
            JSONObject jsonObject = apiResult.json.getJSONObject("data");
            long remoteActivity = jsonObject
                    .getLong("lastActivity");
            long remoteMessage = jsonObject
                    .getLong("lastMessage");

            // A dot shows only when the server timestamp is strictly newer than the stored one.
            // For example, remote 1500 against stored 1500 keeps the dot hidden, while 1501 shows
            // it.
            activityItem.setDotVisible(remoteActivity > PrefsHelper
                    .getActivityTime(activity));

            messageItem.setDotVisible(remoteMessage > PrefsHelper
                    .getMessageTime(activity));
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException exception, int id) {
        // Server-side errors show their message for every request id; plain errors and
        // cancellations are silent.
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onError(ApiTask task, RequestException exception, int id) {
    }

    @Override
    public void onCancel(ApiTask task, int id) {

    }

    protected void showUpdateDialog(String msg, final String downloadUrl,
                                    final String filePath) {

        // msg is rendered as HTML in a WebView with no base URL. Back cannot cancel the dialog,
        // and the negative button closes it without acting. Confirm shows a non-cancelable
        // horizontal progress dialog and hands it to FileDownloader, which runs on a new thread.
        RelativeLayout updateLayout = (RelativeLayout) View.inflate(activity,
                R.layout.dialog_update, null);

        WebView messageView = (WebView) updateLayout.findViewById(R.id.wv_update_msg);
        messageView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        messageView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setView(updateLayout);
        builder.setCancelable(false);
        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Downloads only while external storage is mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 文件下载线程类
                    downloadDialog = new ProgressDialog(activity);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.setTitle("下载");
                    // 设置下载框样式
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setMessage("正在下载新的版本");
                    downloadDialog.show();
                    // downloadFile returns only once it has a result, so it runs off the calling
                    // thread. The result is posted to messageHandler as what 7 with the File, or
                    // as what 6 when downloadFile returns null.
                    new Thread() {
                        public void run() {
                            File file = FileDownloader.downloadFile(downloadUrl,
                                    filePath, downloadDialog);
                            Message message = Message.obtain();
                            if (file == null) {
                                message.what = 6;
                            } else {
                                message.what = 7;
                                message.obj = file;
                            }
                            messageHandler.sendMessage(message);
                            downloadDialog.dismiss();
                        }
                    }.start();
                } else {
                    CommonUtils.showToast(activity, "检查sd卡状态");
                }
            }
        });

        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * 安装新版本
     */
    protected void installApk(File file) {
        // Rejects any file whose signatures differ from the installed app's, and reports it with
        // the same toast as a failed download.
        if (!hasMatchingSignature(file)) {
            CommonUtils.showToast(activity, "文件下载失败");
            return;
        }
        // 安装应用程序
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Hands the file, as a file URI, to the activity registered for the package-archive MIME
        // type.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Reads the archive's package name and signatures through PackageManager. The archive is
     * accepted only when its package name equals this app's and its signature array equals the
     * installed one element by element, so count and order must match too. A null file, an archive
     * that cannot be parsed, an empty signature list or a missing installed package all give
     * false.
     */
    private boolean hasMatchingSignature(File file) {
        if (file == null) {
            return false;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shared by both update dialogs and read from the field by the download thread; each confirm
     * tap assigns a fresh progress dialog to it.
     */
    private ProgressDialog downloadDialog;

    /**
     * 强制更新的dialog
     */
    protected void showForceUpdateDialog(String msg, final String downloadUrl,
                                         final String filePath) {

        // Runs the same download flow as showUpdateDialog, but with no negative button and with
        // cancel disabled, so confirm is the only way to close this dialog.
        RelativeLayout updateLayout = (RelativeLayout) View.inflate(activity,
                R.layout.dialog_update, null);

        WebView messageView = (WebView) updateLayout.findViewById(R.id.wv_update_msg);
        messageView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        messageView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("当前版本需要升级才能使用");
        builder.setView(updateLayout);
        builder.setCancelable(false);
        builder.setPositiveButton("确认升级", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downloadDialog = new ProgressDialog(activity);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.setTitle("下载");
                    // 设置下载的进度框为水平
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setMessage("正在下载新的版本");
                    downloadDialog.show();
                    new Thread() {
                        public void run() {
                            File file = FileDownloader.downloadFile(downloadUrl,
                                    filePath, downloadDialog);
                            Message message = Message.obtain();
                            if (file == null) {
                                message.what = 6;
                            } else {
                                message.what = 7;
                                message.obj = file;
                            }
                            messageHandler.sendMessage(message);
                            downloadDialog.dismiss();
                        }
                    }.start();
                } else {
                    CommonUtils.showToast(activity, "检查sd卡状态");
                }
            }
        });
        builder.show();
    }
}
