/*
 * Drives a permission request that sits in front of login. The activity reads its launch intent's
 * flags to pick which login to resume and keeps the choice in tag. It passes the request to
 * UsdkUtils.requestFloatPermission. On the result, it either runs that login on the static objects
 * in UPayGameGloableParams and finishes, or offers a retry-or-quit dialog. Overlay and
 * write-settings screens come back through onActivityResult, which reopens them until the
 * permission is granted and then requests again.
 */
package com.dalritra.sdk.upay_inland.base.core.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.util.UsdkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionFloatViewActivity extends AppCompatActivity {

    /**
     * onActivityResult compares incoming request codes with these two values: 1 for the overlay
     * screen, 2 for the write-settings screen.
     */
    public static final int REQUEST_CODE_WRITE_SETTINGS = 2;
    public static final int REQUEST_CODE = 1;

    /**
     * Set by requestNextPermission and read by every later request and by the result handler. If
     * the flags match neither value it stays empty, so a full grant then starts no login but still
     * finishes.
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts at once on creation, with no layout set.
        requestNextPermission();


    }

    /**
     * Looks up four string resources by name at runtime. A missing name gives id 0, and getString
     * then throws Resources.NotFoundException.
     */
    private void showNoticeDialog() {
        Resources re = this.getResources();
        int id = re.getIdentifier("usdk_permission_note_title", "string", this.getPackageName());
        String title = re.getString(id);
        id = re.getIdentifier("usdk_permission_note_info", "string", this.getPackageName());
        String info = re.getString(id);
        id = re.getIdentifier("usdk_permission_note_yes", "string", this.getPackageName());
        String YES_TEXT = re.getString(id);
        id = re.getIdentifier("usdk_permission_note_no", "string", this.getPackageName());
        String NO_TEXT = re.getString(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(info);
        builder.setPositiveButton(YES_TEXT, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Only the positive button stores this preference, but both buttons go on to
                // requestNextPermission.
                UsdkUtils.setValueforSP(PermissionFloatViewActivity.this, "PermissionFloatView", "notice", "no");

                requestNextPermission();
            }
        });

        builder.setNegativeButton(NO_TEXT, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestNextPermission();
            }
        });
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    private void requestNextPermission() {
        System.out.println("启动权限授予");

        Intent intent = this.getIntent();
        int flags = intent.getFlags();
        System.out.println("PermissionFloatViewActivity intent flags == " + flags);

        // Compares the whole flags int. For example, flags equal to 456 give "loginByGoogle" and
        // 789 gives "login". Any other value, including one of these with extra bits set, leaves
        // tag unchanged.
        if(flags == 456){
            tag = "loginByGoogle";
        }else if(flags == 789){
            tag = "login";
        }

        // A new empty list is passed on every call, and so is the current tag.
        UsdkUtils.requestFloatPermission(this, new ArrayList<String>(), tag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the permission request code is handled. Results for any other code are ignored here.
        if (requestCode == UsdkUtils.REQUEST_CODE_PERMISSIONS) {
            // An empty map means no returned permission was denied, and the chosen login can
            // proceed.
            HashMap<String, Integer> deniedPermission = UsdkUtils.getMapForDeniedPermission(permissions, grantResults);
            if (deniedPermission.size() == 0) {
                System.out.println("权限授予完毕");
                if("loginByGoogle".equals(tag) ){
                    // Relies on newInstance, loginActivity and login in UPayGameGloableParams
                    // being set before this activity starts. The activity finishes right after
                    // starting the login.
                    UPayGameGloableParams.newInstance.loginByGooglePlus(UPayGameGloableParams.loginActivity,
                            UPayGameGloableParams.login);
                }else if("login".equals(tag)){
                    UPayGameGloableParams.newInstance.Login(UPayGameGloableParams.loginActivity,
                            UPayGameGloableParams.login);
                }
                finish();
            } else {
                // Resolved the same way as in showNoticeDialog, with the same NotFoundException if
                // a name is missing.
                Resources re = this.getResources();
                int id = re.getIdentifier("usdk_permission_request_title", "string", this.getPackageName());
                String title = re.getString(id);
                id = re.getIdentifier("usdk_permission_info", "string", this.getPackageName());
                String info = re.getString(id);
                id = re.getIdentifier("usdk_permission_request_allow", "string", this.getPackageName());
                String YES_TEXT = re.getString(id);
                id = re.getIdentifier("usdk_permission_request_deny", "string", this.getPackageName());
                String NO_TEXT = re.getString(id);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(info);
                builder.setPositiveButton(YES_TEXT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("继续请求用户权限");
                        // Retrying requests again with the same tag, so the result comes back to
                        // this method and can loop until everything is granted or the user quits.
                        UsdkUtils.requestFloatPermission(PermissionFloatViewActivity.this, new ArrayList<String>(),tag);
                    }
                });
                builder.setNegativeButton(NO_TEXT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Quitting closes this activity and also the game activity held in
                        // UPayGameGloableParams.gameActivity.
                        finish();
                        UPayGameGloableParams.gameActivity.finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {//alertwindow 请求返回
            System.out.println("alertwindow：boolean:fankui" + Settings.canDrawOverlays(PermissionFloatViewActivity.this));
            // While the overlay permission is still off, the settings screen reopens with the same
            // code. The user keeps returning here until it is granted, and then the request goes
            // on.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The "package:" URI aims the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                UsdkUtils.requestFloatPermission(this, new ArrayList<String>(), tag);
            }
        }

        // This is a separate check from the one above, but a request code equals at most one of
        // the two constants, so only one branch runs. The write-settings screen follows the same
        // reopen-until-granted pattern.
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {//writeSetting 权限请求返回
            System.out.println("writeSetting：boolean:fanhui" + Settings.System.canWrite(PermissionFloatViewActivity.this));
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            } else {
                UsdkUtils.requestFloatPermission(this, new ArrayList<String>(),tag);
            }

        }
    }
}
