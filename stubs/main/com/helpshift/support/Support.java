// Stand-in for HelpShift's Support screens (support service, not served here): nothing is shown;
// each request is logged (tag "HelpShift") with the config's flags and the language last set.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

public final class Support {

    private static String language;

    private Support() {
    }

    public static void setSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
        Log.i("HelpShift", "setSDKLanguage " + sdkLanguage);
    }

    public static void showConversation(Activity activity, ApiConfig config) {
        Log.i("HelpShift", "showConversation requireEmail=" + config.requireEmail + " fullPrivacy="
                + config.enableFullPrivacy + " language=" + language);
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        Log.i("HelpShift", "showFAQs requireEmail=" + config.requireEmail + " fullPrivacy="
                + config.enableFullPrivacy + " language=" + language);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId) {
        Log.i("HelpShift", "showFAQSection " + sectionPublishId + " language=" + language);
    }

    public static void showSingleFAQ(Activity activity, String questionPublishId) {
        Log.i("HelpShift", "showSingleFAQ " + questionPublishId + " language=" + language);
    }
}
