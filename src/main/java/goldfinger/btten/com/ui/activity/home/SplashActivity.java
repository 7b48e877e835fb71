/*
 * Decides what the user sees at launch. Until the user has agreed in the personal-information
 * dialog, which is stored as "IS_AGREE", only the dialog is shown: agreeing saves the flag and
 * continues, and disagreeing finishes. Next it requests location, phone-state and storage
 * permissions. Whether they are granted or denied, startNext initializes the SDKs and opens
 * GuideActivity when "IS_OPENED" is not set, or HomeActivity otherwise. Back presses are ignored
 * throughout.
 */
package goldfinger.btten.com.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.home.dialog.PersonalInformationProtectionTipsDialog;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.SPUtils;

import java.util.List;

/**
 * 入口Ac
 */
public class SplashActivity extends Activity implements PersonalInformationProtectionTipsDialog.OnTipsDialogButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // While IS_AGREE is not true, nothing further runs until a dialog button calls back into
        // this activity.
        if (!SPUtils.getBoolean(SplashActivity.this,"IS_AGREE")){
            PersonalInformationProtectionTipsDialog tipsDialog = new PersonalInformationProtectionTipsDialog(this);
            tipsDialog.setListener(this);
            tipsDialog.show();
        } else {
            startCheckPermission();
        }
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void startCheckPermission() {
        // Both callbacks end in startNext, so a denial only adds a toast and never stops the
        // launch.
        AndPermission.with(this)
                .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startNext();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance, "部分权限未授予，可能会影响部分功能正常使用");
                        startNext();
                    }
                })
                .start();
    }

    private void startNext(){
        // SDK setup happens only here, after agreement and the permission request.
        GoldfingerApplication.applicationInstance.initSDK();
        // GuideActivity sets IS_OPENED when it is created, so the guide appears on launches until
        // the guide has been opened once.
        if (!SPUtils.getBoolean(LibaryApplication.libaryApplication,"IS_OPENED")){
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onAgreeClickListener() {
        // Saved before the permission request, so later launches skip the dialog even if the app
        // is closed during that request.
        SPUtils.put(SplashActivity.this, "IS_AGREE", true);
        startCheckPermission();
    }

    @Override
    public void onDisagreeClickListener() {
        finish();
    }

    /**
     * Empty so Back cannot leave the splash while the dialog or the permission request is pending.
     */
    @Override
    public void onBackPressed() {
    }
}
