/*
 * Shows an invitation page in a WebView and turns the page's link clicks into native actions:
 * copying the user's invitation code, opening a share dialog for one platform, or showing a QR
 * code popup. The page URL, the shared link and the QR code all carry the invitation code from
 * LoginManager's user info. The WebViewClient matches each clicked URL by substring and always
 * returns true, so the WebView stays on the invitation page. ShareSDK is initialised on every
 * share in showShare and stopped once in onDestroy.
 */
package com.dorraria.r2customer_escort.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.StringUtils;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;

/**
 * 邀请有奖界面
 */
public class InvitePrizeActivity extends BaseActivity {
    /**
     * Assigned in initView; the WebViewClient set there handles all link clicks on this page.
     */
    private WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviteprize);

        actionBar();
        mTextView.setText("邀请有奖");
        // Must run after setContentView, because initView looks up the WebView from that layout.
        initView();
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    public void initView() {
        wb = (WebView) findViewById(R.id.webview);
        // The invitation code is read when the page loads and sent as the invitationCode query
        // parameter.
        wb.loadUrl("http://www.escort-app.example/oss/resources/files/share.html?invitationCode=" + LoginManager.getUserInfo().getInvitationCode());
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setUseWideViewPort(true);
        // Together with wide viewport support, overview mode zooms the page out to fit the screen
        // width.
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setDefaultFontSize(40);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Branches are tested in order and the first substring match wins; for example, a
                // URL containing both "wechat" and "friends" opens the Wechat share, not Moments.
                if (url.contains("copy")) {
                    // Copying happens only for a non-null, non-empty code; otherwise the click
                    // does nothing and shows no toast.
                    if (LoginManager.getUserInfo().getInvitationCode() != null && !LoginManager.getUserInfo().getInvitationCode().equals("")) {
                        StringUtils.copy(LoginManager.getUserInfo().getInvitationCode(), InvitePrizeActivity.this);
                        ToastUtil.showShort("邀请码已成功复制到剪贴板");
                    }
                } else if (url.contains("wechat")) {
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    // Only the Wechat branch attaches a listener, and it only logs errors under
                    // the tag "watch".
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        }

                        public void onError(Platform plat, int action, Throwable t) {
                            Log.d("watch", t.toString());
                        }

                        public void onCancel(Platform plat, int action) {
                        }
                    });
                    // Only the platform name is passed on; showShare builds its own OnekeyShare
                    // for that name.
                    showShare(plat.getName());
                } else if (url.contains("friends")) {
                    Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                    showShare(plat.getName());
                } else if (url.contains("weibo")) {
                    Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                    showShare(plat.getName());
                } else if (url.contains("qq")) {
                    Platform plat = ShareSDK.getPlatform(QQ.NAME);
                    showShare(plat.getName());
                } else if (url.contains("erweima")) {
                    showFaceToFace();
                }
                // Returning true cancels navigation for every clicked URL, including ones that
                // match no branch.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Builds a one-key share of the reward link with a fixed title, text and image. A non-null
     * name fixes the share to that platform.
     */
    private void showShare(String name) {
        String url = "http://www.escort-app.example/oss/resources/files/reward.html?invitationCode=" + LoginManager.getUserInfo().getInvitationCode();
        // Initialised before each share, paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台
        if (name != null) {
            oks.setPlatform(name);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("那啥,送你500元新人红包，靠谱翻译等你来约!");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("上那啥陪同版APP,随时随地预约靠谱翻译!");
        oks.setImageUrl("http://cdn.escort-app.example/logo.jpg");
        // 分享链接
        oks.setUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 面对面邀请有奖
     */
    private void showFaceToFace() {
        // Dims the activity while the popup is shown; the dismiss listener below restores full
        // opacity.
        backgroundAlpha(0.5f);
        View view = View.inflate(this, R.layout.popwindow_face_to_face, null);
        // A width and height of -1 (MATCH_PARENT) make the popup cover the whole window; false
        // leaves it unfocusable.
        final PopupWindow mpopwindow = new PopupWindow(view, -1, -1, false);
        mpopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Returning false lets every touch pass on to the popup's normal handling.
        mpopwindow
                .setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
        mpopwindow.setOutsideTouchable(true);
        mpopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ImageView iv_er_cord = (ImageView) view.findViewById(R.id.iv_er_cord);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopwindow.dismiss();
            }
        });
        // Encodes the same reward link as showShare into a 400x400 QR bitmap, with
        // R.drawable.group passed as the logo.
        Bitmap mBitmap = CodeUtils.createImage("http://www.escort-app.example/oss/resources/files/reward.html?invitationCode=" + LoginManager.getUserInfo().getInvitationCode(), 400, 400, BitmapFactory.decodeResource(getResources(), R.drawable.group));
        iv_er_cord.setImageBitmap(mBitmap);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SDK that showShare initialised.
        ShareSDK.stopSDK(this);
    }
}
