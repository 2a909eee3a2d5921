/*
 * Stands in for Mob's ShareSDK (cn.sharesdk.framework), which Maven Central does not serve. Plain
 * stand-in: no share service is reachable; platforms are kept by name so a listener set on one
 * hears the outcome of sharing to it (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
