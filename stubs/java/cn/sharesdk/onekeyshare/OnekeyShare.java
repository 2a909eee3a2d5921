/*
 * Stands in for Mob's OnekeyShare (cn.sharesdk.onekeyshare), which Maven Central does not serve. Plain
 * stand-in: show() shares nothing. It toasts that sharing is unavailable and reports onError to the
 * chosen platform's listener; nothing leaves the device.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享不可用", Toast.LENGTH_SHORT).show();
        if (platform != null) {
            Platform target = ShareSDK.getPlatform(platform);
            PlatformActionListener listener = target.getPlatformActionListener();
            if (listener != null) {
                listener.onError(target, Platform.ACTION_SHARE,
                        new UnsupportedOperationException("sharing is not available"));
            }
        }
    }
}
