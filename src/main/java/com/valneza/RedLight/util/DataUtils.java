package com.valneza.RedLight.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DataUtils {

    /**
     * Adds the app's language (fr on a French locale, else en) to a video link, keeping the
     * parameters it already has: "https://host/v?id=1" becomes "https://host/v?id=1&lang=en".
     */
    public static String appendVideoUrlParams(String url) {
        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("lang", LocationUtil.isFrenchLocale() ? "fr" : "en")
                .build()
                .toString();
    }

    /**
     * Hides the soft keyboard from whichever view of the activity has the focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
