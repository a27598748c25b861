/*
 * Works out which activity an "up" navigation should go to and builds the Intent for it, using the
 * parent declared in the manifest. The parent is read from the activity's parentActivityName
 * attribute, or failing that from its "android.support.PARENT_ACTIVITY" meta-data entry. The
 * intent builders call getParentActivityName twice: once for the parent's name, then on the parent
 * to see whether it has a parent of its own. The nested wrappers forward to the platform Activity
 * methods used by getNavigateUpIntent, navigateUp and shouldUpRecreate.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class ActivityNavigation {
    /**
     * Returns null when the component declares no parent. A parent that has no parent of its own
     * gets a main-activity intent from Intent.makeMainActivity; any other parent gets a plain
     * explicit intent. A NameNotFoundException from either lookup reaches the caller.
     */
    public static Intent getParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentActivityName);
        return getParentActivityName(context, componentName2) == null ? Intent.makeMainActivity(componentName2) : new Intent().setComponent(componentName2);
    }

    public static Intent getNavigateUpIntent(AppCompatActivity appCompatActivity) {
        // The platform's own parent intent is tried first; the manifest lookup below runs only
        // when it returns null.
        Intent parentActivityIntent = ActivityCompatApis.getParentIntent(appCompatActivity);
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        String parentActivityName;
        try {
            parentActivityName = getParentActivityName(appCompatActivity, appCompatActivity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the calling activity's own component is rethrown unchecked. A
            // failure for the parent below is answered with null instead.
            throw new IllegalArgumentException(e);
        }
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName = new ComponentName(appCompatActivity, parentActivityName);
        try {
            return getParentActivityName(appCompatActivity, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        int i = Build.VERSION.SDK_INT;
        // The flags passed to getActivityInfo depend on the running SDK level.
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, i >= 29 ? 269222528 : i >= 24 ? 787072 : 640);
        // The manifest attribute takes priority over the meta-data entry.
        String str = activityInfo.parentActivityName;
        if (str != null) {
            return str;
        }
        BaseBundle bundle = activityInfo.metaData;
        if (bundle == null) {
            return null;
        }
        String string = bundle.getString("android.support.PARENT_ACTIVITY");
        if (string == null) {
            return null;
        }
        // A name starting with '.' is relative to the context's package, so ".Main" in package p
        // becomes p followed by ".Main"; any other name is returned as written.
        if (string.charAt(0) != '.') {
            return string;
        }
        return context.getPackageName() + string;
    }

    public static void navigateUp(AppCompatActivity appCompatActivity, Intent intent) {
        // The boolean returned by navigateUpTo is discarded.
        ActivityCompatApis.navigateUpTo(appCompatActivity, intent);
    }

    public static boolean shouldUpRecreate(AppCompatActivity appCompatActivity, Intent intent) {
        return ActivityCompatApis.shouldUpRecreateTask(appCompatActivity, intent);
    }

    @RequiresApi
    public static class ActivityCompatApis {
        @DoNotInline
        public static Intent getParentIntent(Activity activity) {
            return activity.getParentActivityIntent();
        }

        @DoNotInline
        public static boolean navigateUpTo(Activity activity, Intent intent) {
            return activity.navigateUpTo(intent);
        }

        @DoNotInline
        public static boolean shouldUpRecreateTask(Activity activity, Intent intent) {
            return activity.shouldUpRecreateTask(intent);
        }
    }
}
