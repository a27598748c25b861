package core;

import android.content.Context;

/**
 * 运行环境检查器，SecurityFramework 持有并经 getEnvironmentChecker 提供
 */
public class EnvironmentChecker {
    public final Context context;

    public EnvironmentChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
