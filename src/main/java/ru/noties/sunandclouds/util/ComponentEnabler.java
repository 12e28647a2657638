/*
 * Turns an app component on or off at runtime. It builds a ComponentName from the application
 * context and the given class, then gives PackageManager an explicit enabled or disabled state.
 */
package ru.noties.sunandclouds.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import ru.noties.sunandclouds.AppContext;

public class ComponentEnabler {

    private ComponentEnabler() {}

    public static void changeState(Class<?> componentClazz, boolean state) {

        final Context context = AppContext.get();

        final PackageManager pm = context.getPackageManager();
        final ComponentName cn = new ComponentName(context, componentClazz);

        // DONT_KILL_APP keeps the app's running process alive after the state change.
        pm.setComponentEnabledSetting(
                cn
                , state
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                , PackageManager.DONT_KILL_APP
        );
    }
}
