// Stand-in for Google's AdWords conversion tracking (not served here): a conversion report is
// only logged (tag "AdWords") with its id, label and value; nothing is sent.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWords", "reportWithConversionId id=" + conversionId + " label=" + label + " value=" + value
                + " repeatable=" + isRepeatable);
    }
}
