/*
 * Holds a static Activity reference and writes error messages to the log under the tag "XSanguo".
 */
package com.dorvafen.xsanguo;

import android.app.Activity;
import android.util.Log;

public class XSanguoUtils {

    public static Activity activity;

    public static void error(String msg) {
        Log.e("XSanguo", msg);
    }
}
