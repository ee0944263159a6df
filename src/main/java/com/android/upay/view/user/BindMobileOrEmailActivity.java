/*
 * Shows a title bar above a WebView and POSTs the signed-in user's stored token, client
 * credentials, app identifiers, language, region and role as a form body to the URL passed in the
 * launching intent. Pages report actions by navigating to URLs that contain a method= marker; the
 * WebViewClient intercepts every navigation and either logs out and reopens login, revokes a
 * third-party login, closes, opens an email link outside the app, or saves a new token and user
 * name before loading the URL. The extras read in init() (url, flag, title) are kept in fields
 * because the client reads urlSource later. A JavaScript bridge named "callback" lets the page
 * make the activity call its wave() function on the UI thread.
 */
package com.android.upay.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.upay.bean.ChannelBean;
import com.android.upay.db.DbTool;
import com.android.upay.db.UserData;
import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.util.AutoLanguage;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.Logger;
import com.android.upay.util.ThirdLoginTools;
import com.android.upay.util.UQUtils;
import com.google.gson.Gson;

import org.apache.http.util.EncodingUtils;

/**
 * 绑定手机或邮箱 登录界面
 */
public class BindMobileOrEmailActivity extends Activity implements View.OnClickListener {

    private LayoutInflater inflater;
    private WebView webView;

    /**
     * Filled from the launch intent in init(); urlSource picks whether exit/switch-account links
     * log the user out.
     */
    private String url = "";
    private String urlSource = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @SuppressLint("JavascriptInterface")
    private void init() {
        // getExtras() must not be null, so the launcher has to supply the "url", "flag" and
        // "extra01" extras.
        url = getIntent().getExtras().getString("url");
        urlSource = getIntent().getExtras().getString("flag");
        title = getIntent().getExtras().getString("extra01");

        Logger.d("请求url: " + url + " 请求来源: " + urlSource);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        inflater = getLayoutInflater();

        int id = CusRes.getInstance(this).getResLayoutId("upay_sdk_navigation_title");
        RelativeLayout layoutTitle = (RelativeLayout) inflater.inflate(id, null, false);
        RelativeLayout btn = (RelativeLayout) CusRes.getIns().getResView(layoutTitle, "upay_sdk_back_to_game");
        btn.setOnClickListener(this);

        // The "extra01" extra is a resource name, not display text; CusRes turns it into the
        // localized string shown in the title bar.
        title = CusRes.getIns().getResString(title);
        TextView txt = (TextView) CusRes.getIns().getResView(layoutTitle, "uq_navigation_title");
        txt.setText(title);
        LinearLayout.LayoutParams params_head = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params_content = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webView = new WebView(this);
        layout.addView(layoutTitle, params_head);
        layout.addView(webView, params_content);
        this.setContentView(layout);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(choromeClient);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript
        webView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置是否自动加载图片为false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        Callback back = new Callback();
        // Registers the bridge as window.callback, so page script can call
        // callback.callBackMsg(...).
        webView.addJavascriptInterface(back, "callback");
        // The array is read by position: index 0 is used as the channel id, 1 as the app id and 2
        // as the cp id.
        String[] appInfor = UQUtils.getAppInfor(getApplicationContext());
        String appId = appInfor[1];
        String cpId = appInfor[2];
        String channelId = appInfor[0];

        String clientId = UQUtils.getUserInfoForLogin("clientId",
                BindMobileOrEmailActivity.this);
        String clientSecret = UQUtils.getUserInfoForLogin("clientSecret",
                BindMobileOrEmailActivity.this);
        String token = UQUtils.getUserInfoForLogin("accessToken", getApplicationContext());
        String userId = UQUtils.getUserInfoForLogin(Constants.HTTP_USER_ID, getApplicationContext());
        String userName = UQUtils.getUserInfoForLogin(Constants.HTTP_USER_NAME, getApplicationContext());
        String serRegion = UQUtils.getUserInfoForLogin(Constants.HTTP_SEVIECREGION, getApplicationContext());
        // Stays null when the stored extra JSON cannot be parsed or holds no bean.
        String roleId = null;
        try {
            String extra = UQUtils.getUserInfoForLogin(Constants.HTTP_EXTRA, getApplicationContext());
            Gson gson = new Gson();
            ChannelBean channelBean = gson.fromJson(extra, ChannelBean.class);
            roleId = channelBean.getRoleId();
        } catch (Exception e1) {
            // bad json, or no role data submitted yet (the bean is null): no roleId
            e1.printStackTrace();

        }
        String language = AutoLanguage.getInstance(BindMobileOrEmailActivity.this).getLanguage();
        String region = UQUtils.getCountryName(getApplicationContext());
        StringBuffer buffer = new StringBuffer();
        // Each value except the two fixed "AND" entries goes through Uri.encode, so characters
        // such as & or = in a token cannot split the form body into extra fields.
        buffer.append("accessToken").append("=").append(Uri.encode(token))
                .append("&").append("cpId").append("=").append(Uri.encode(cpId))
                .append("&").append("appId").append("=").append(Uri.encode(appId))
                .append("&").append("clientId").append("=").append(Uri.encode(clientId))
                .append("&").append("clientSecret").append("=").append(Uri.encode(clientSecret))
                .append("&").append("channelId").append("=").append(Uri.encode(channelId))
                .append("&").append(Constants.HTTP_EXTRA).append("=").append("AND")
                .append("&").append(Constants.HTTP_USER_ID).append("=").append(Uri.encode(userId))
                .append("&").append(Constants.HTTP_USER_NAME).append("=").append(Uri.encode(userName))
                .append("&").append(Constants.HTTP_SEVIECREGION).append("=").append(Uri.encode(serRegion))
                .append("&").append(Constants.HTTP_CLIENTTYPE).append("=").append("AND")
                .append("&").append("acceptLanguage").append("=").append(Uri.encode(language))
                .append("&").append(Constants.HTTP_REGION).append("=").append(Uri.encode(region))
                .append("&").append(Constants.HTTP_ROLEID).append("=").append(Uri.encode(roleId));

        String requestData = buffer.toString().trim();
        // the request body carries the access token and client secret, so only its size is logged
        Logger.d("requestData length: " + requestData.length());
        // Sent as a form POST, not a GET query string, so the credentials are not part of the
        // loaded URL.
        webView.postUrl(url, EncodingUtils.getBytes(requestData, "UTF-8"));
    }

    WebViewClient client = new WebViewClient() {
        /**
         * 返回false是采用网页自身重定向，true为由拦截器接管
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("访问的 url-->: " + url);
            // Logout and reopening login happen only when the activity was opened with flag
            // "persion_center"; from any other source these links fall through to the final branch
            // and are just loaded.
            if ((url.contains("method=exitAccount")
                    || url.contains("method=switchAccount")) && urlSource.equals("persion_center")) {
                UserPlugin.getInstance().loginOut(BindMobileOrEmailActivity.this);
                UserPlugin.getInstance().openLogin(BindMobileOrEmailActivity.this,
                        CallbackCpUser.getCallbackForExitGame());
                finish();
            } else if (url.contains("method=accessRevoked")) {
                Logger.d("取消google 授权登录");
                ThirdLoginTools.getInstance(BindMobileOrEmailActivity.this)
                        .onAccessRevoked(BindMobileOrEmailActivity.this);
            } else if (url.contains("method=close")) {
                finish();
            } else if (url.contains("method=goEmai")) {
                try {
                    int index = url.indexOf("&emailUrl=");

                    String final_url = url.substring(index).replace("&emailUrl=", "");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(final_url.trim());
                    intent.setData(content_url);

                    BindMobileOrEmailActivity.this.startActivity(intent);
                } catch (Exception e) {
                }

            } else {

                // The two update checks are separate ifs, so a URL that holds both runs both
                // updates, and the page is still loaded afterwards.
                if (url.contains("method=updateAccount")) {
                    String userName = getUrlParamerValue(url, "username");
                    String token = getUrlParamerValue(url, "accessToken");
                    String userId = getUrlParamerValue(url, "userId");
                    updateUserInfor(userName, token, userId);
                }

                if (url.contains("method=updatePassword")) {
                    String token = getUrlParamerValue(url, "accessToken");
                    String userId = getUrlParamerValue(url, "userId");
                    updateUserInfor(null, token, userId);
                }

                if (url.contains("method=goCService")) {
                    UQUtils.setPageTitle("uq_txt_customer_certer", BindMobileOrEmailActivity.this);
                }

                // Loads the page as a plain GET, so the POST body from init() is not sent again.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("加载页面完成 url: " + url);
            // Turns image loading back on after the first page finishes, undoing the switch made
            // in init(); later pages keep it on.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("开始加载页面");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every TLS certificate error cancels the load, so pages with a bad certificate never
            // show.
            handler.cancel();
        }
    };

    WebChromeClient choromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("Twitter", "result: " + url);
            result.confirm();

            return false;
        }

    };


    public String getUrlParamerValue(String url, String parameter) {
        String[] urlTemp = url.split("\\?");
        if (urlTemp.length > 1) {
            urlTemp = urlTemp[1].split("&");
            int length = urlTemp.length;
            for (int i = 0; i < length; i++) {
                String[] temp = urlTemp[i].split("=");
                if (temp.length > 1) {
                    if (temp[0].equals(parameter)) {
                        // values may be access tokens, so only the parameter name is printed
                        System.out.println("result: " + parameter);
                        return temp[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called from shouldOverrideUrlLoading on the UI thread. The token is always written, even
     * when null. The user name is written only when it is non-empty, which is how the
     * updatePassword path keeps the stored name unchanged.
     */
    public void updateUserInfor(String userName, String token, final String userId) {
        final String where = UserData.COL_USERID + "=?";
        final String[] args = new String[]{userId};
        final ContentValues values = new ContentValues();

        values.put(UserData.COL_TOKEN, token);
        if (!TextUtils.isEmpty(userName)) {
            values.put(UserData.COL_USERNAME, userName);
            // Preferences are updated on the calling thread right away, while the database row for
            // userId is updated later on a background thread. Because of this, the two stores can
            // differ for a short time.
            UQUtils.setInfor(new String[]{"accessToken",
                            Constants.HTTP_USER_NAME},
                    new String[]{token, userName}, BindMobileOrEmailActivity.this);
        } else {
            UQUtils.setInfor(new String[]{"accessToken"},
                    new String[]{token}, BindMobileOrEmailActivity.this);
        }

        // The database write is moved off the UI thread. The where clause and args are final
        // locals captured by the thread.
        new Thread() {
            public void run() {
                DbTool.udateUserInfo(getApplicationContext(), where, args, values);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The only click listener here is the title bar's back button, so it behaves like the
        // system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, so the history is cleared as the screen
        // closes.
        super.onBackPressed();
        webView.clearHistory();
    }

    final class Callback {
        public Callback() {
        }

        @JavascriptInterface
        public void callBackMsg(String message) {
            System.out.println("返回信息" + message + " currentThread: " + Thread.currentThread());
            BindMobileOrEmailActivity.this.runOnUiThread(myRunable);
        }

    }

    /**
     * Runs on the UI thread and calls the page's global wave() function, which the loaded page
     * must define.
     */
    Runnable myRunable = new Runnable() {
        @Override
        public void run() {
            webView.loadUrl("javascript:wave()");
        }
    };

}
