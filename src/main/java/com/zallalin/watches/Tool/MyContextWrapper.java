package com.zallalin.watches.Tool;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps an activity's base context so its resources follow the default locale, the same locale the
 * screens test with Locale.getDefault().
 */
public class MyContextWrapper {

    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
