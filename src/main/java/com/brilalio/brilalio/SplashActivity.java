/*
 * Gates app start on the CALL_PHONE permission. When it is already granted the splash picture is
 * shown and WelComeActivity opens after one second; otherwise an explanatory dialog appears and
 * its button starts the system permission request. onRequestPermissionsResult either resumes the
 * same splash-and-redirect path or shows a dialog whose two buttons both finish this activity, one
 * after opening the app's settings page. redirectHandler is the single route to the next screen.
 */
package com.brilalio.brilalio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ImageView;

public class SplashActivity extends Activity {
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult; results with any
     * other code go to the superclass.
     */
    private final int permissionRequestCode = 1323;
    private ImageView splashImage;
    private Context context = this;
    /**
     * Every message, whatever its what value, starts WelComeActivity and finishes the splash.
     */
    private Handler redirectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                startActivity(new Intent(SplashActivity.this,WelComeActivity.class));
                finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_layout);

        // On this path the request is not made until the dialog's positive button is pressed, and
        // the splash image stays unset until a grant arrives.
        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("提示");
            builder.setMessage("请允许电话权限，否则App将无法运行");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
                }
            });
            builder.show();

        } else {
            //被授予了权限
            splashImage = (ImageView) findViewById(R.id.iv_uploadpage);
            Drawable background = getResources().getDrawable(R.drawable.splash_pic);
            splashImage.setBackgroundDrawable(background);
            // Redirect after 1000 ms; the what value 1 is not inspected by the handler.
            redirectHandler.sendEmptyMessageDelayed(1,1000);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, which the system returns when the request is
            // interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //点击了允许
                splashImage = (ImageView) findViewById(R.id.iv_uploadpage);
                Drawable background = getResources().getDrawable(R.drawable.splash_pic);
                splashImage.setBackgroundDrawable(background);

                redirectHandler.sendEmptyMessageDelayed(1,1000);


            } else {
                //点击了禁止
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("权限申请");
                builder.setMessage("在设置-应用程序-福满仓-权限中起开电话权限,否则App将无法正常运行！");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用详情界面
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and above open the app details screen through a package: URI; API
                        // 8 and below name the settings class directly and pass the package as an
                        // extra. The two conditions cover every API level, so the intent always
                        // gets a target.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(localIntent);
                        // The splash finishes right after opening settings, so coming back does
                        // not re-check the permission on this screen.
                        finish();
                    }
                });
                builder.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
