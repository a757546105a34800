package com.dorvafen.xsanguo;

import android.content.Context;

public class ResourceHelper {

    /**
     * @param name a resource reference such as "R.string.login_fail"
     * @return its id in the app's resources, or 0 when there is none
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
