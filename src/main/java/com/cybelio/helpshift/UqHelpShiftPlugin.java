/*
 * Sets up an in-app help desk through the Helpshift SDK and opens its FAQ and conversation
 * screens. initUqHelpShiftPlugin must run first: it reads the API key, domain and app id through
 * UQUtils.getMeta, installs the SDK, and only when install succeeds creates the shared
 * configBuilder and sets the language. Every show method checks that configBuilder is non-null, so
 * calls made before a successful init do nothing and give no error.
 */
package com.cybelio.helpshift;

import android.app.Activity;

import com.android.upay.util.Logger;
import com.android.upay.util.UQUtils;
import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Support;

public class UqHelpShiftPlugin {

    private static Activity mActivity;

    private static ApiConfig.Builder configBuilder;

    public static void initUqHelpShiftPlugin(Activity activity, String sdkLanguage)
    {
        mActivity = activity;

        Core.init(All.getInstance());

        InstallConfig install_config = new InstallConfig.Builder()
                .setEnableInAppNotification(true)
                .build();

        try
        {
            String UqHelpShiftPluginApiKey = UQUtils.getMeta(activity, "UQHELPSHIFTPLUGIN_APIKEY");
            String UqHelpShiftPluginDomain = UQUtils.getMeta(activity, "UQHELPSHIFTPLUGIN_DOMAIN");
            String UqHelpShiftPluginAppId = UQUtils.getMeta(activity, "UQHELPSHIFTPLUGIN_APPID");
            // Logs only whether the key is present, so the key itself never reaches the log.
            Logger.d("UqHelpShiftPlugin  UqHelpShiftPluginApiKey loaded == "+(UqHelpShiftPluginApiKey != null));
            Logger.d("UqHelpShiftPlugin  UqHelpShiftPluginDomain == "+UqHelpShiftPluginDomain);
            Logger.d("UqHelpShiftPlugin  UqHelpShiftPluginAppId == "+UqHelpShiftPluginAppId);
            Core.install(
                    activity.getApplication(),
                    UqHelpShiftPluginApiKey,
                    UqHelpShiftPluginDomain,
                    UqHelpShiftPluginAppId,
                    install_config);

            // One builder is shared by all show calls, so each show call sets both flags.
            configBuilder = new ApiConfig.Builder();
            // Reached only when install does not throw, so a failed install also leaves the
            // language unset.
            Support.setSDKLanguage(sdkLanguage);
            Logger.d("UqHelpShiftPlugin  language == "+sdkLanguage);
        }
        catch (InstallException e)
        {
            // If the first init fails here, configBuilder stays null and every show method does
            // nothing.
            Logger.d("UqHelpShiftPlugin  install failed == "+e.getMessage());
        }

    }

    public static void showUqHelpShiftFAQs(Activity activity)
    {
        if(configBuilder != null)
        {
            // FAQs ask for an email and turn full privacy off.
            configBuilder.setRequireEmail(true).setEnableFullPrivacy(false);
            Support.showFAQs(activity,configBuilder.build());
            Logger.d("UqHelpShiftPlugin  showUqHelpShiftFAQs 触发 ");
        }
    }

    public static void showUqHelpShiftConversation(Activity activity)
    {
        if(configBuilder != null)
        {
            // The conversation uses the opposite flags from the FAQs: full privacy on and no email
            // asked.
            configBuilder.setEnableFullPrivacy(true).setRequireEmail(false);
            Support.showConversation(activity,configBuilder.build());
            Logger.d("UqHelpShiftPlugin  showUqHelpShiftConversation 触发 ");
        }
    }

    public static void showUqHelpShiftFAQSection(Activity activity,String section_publish_id)
    {
        if(configBuilder != null)
        {
            // configBuilder is not passed here; the null check only confirms that init succeeded.
            Support.showFAQSection(activity,section_publish_id);
            Logger.d("UqHelpShiftPlugin  showUqHelpShiftFAQSection 触发 ");
        }
    }

    public static void showUqHelpShiftSingleFAQ(Activity activity,String singlefaq_publish_id)
    {
       if(configBuilder != null)
       {
           // Like the section view, this view gets no ApiConfig from the builder.
           Support.showSingleFAQ(activity,singlefaq_publish_id);
           Logger.d("UqHelpShiftPlugin  showUqHelpShiftSingleFAQ 触发 ");
       }
    }
}
