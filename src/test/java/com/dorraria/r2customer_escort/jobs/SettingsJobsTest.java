/*
 * Drives the settings, feedback, certification and customer-service screens end to end under
 * Robolectric, against the server that AppTestCase exposes through api(), server and sp(). Each
 * test signs in the seeded account with login, moves between screens with click, type and next,
 * and checks two things: what the user sees (toasts, popups, view text) and what the server kept,
 * read back through api or account. The QQ and WeChat sign-in hooks on Tencent and WXAPIFactory
 * are static, so resetSignInHooks clears them after every test. The private helpers bundle
 * repeated steps: enterprise opens the certification form once a qiNiuToken is stored, pick
 * answers a gallery request with a fresh media-store image, and opensService and assertCalls check
 * the customer-service toast and the dial intent.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.DB.CompanyAuthManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.AboutActivity;
import com.dorraria.r2customer_escort.activity.BookingDetailsActivity;
import com.dorraria.r2customer_escort.activity.EnterpriseAuthActivity;
import com.dorraria.r2customer_escort.activity.EnterprisePicActivity;
import com.dorraria.r2customer_escort.activity.FeedBackActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.NewOrderActivity;
import com.dorraria.r2customer_escort.activity.OrderActivity;
import com.dorraria.r2customer_escort.activity.SettingActivity;
import com.dorraria.r2customer_escort.bean.CompanyInfo;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.dorraria.r2customer_escort.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Feedback, settings and logout, binding WeChat/QQ, about, company certification, customer service. */
public class SettingsJobsTest extends AppTestCase {

    /**
     * Toast expected from each customer-service entry point; opensService compares against it, so
     * a change of wording in the app only needs this constant changed.
     */
    private static final String SERVICE_UNAVAILABLE = "在线客服暂不可用";

    /**
     * Runs after each test. The hooks are static, so a QQ user or WeChat auth code set by one test
     * would otherwise let a later test's QQ or WeChat tap succeed.
     */
    @After
    public void resetSignInHooks() {
        Tencent.setSignedInUserForTests(null, null);
        WXAPIFactory.setAuthCodeForTests(null);
    }

    @Test
    public void feedbackFromTheMyTabIsKeptByTheServerAndBlankTextIsRefused() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        myRow(main, R.id.feedback_layout);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        // Input made only of spaces must be refused before anything is sent, so the first submit
        // expects the empty-content toast and leaves no server record.
        type(feedback, R.id.feed_back_text, "   ");
        click(feedback, R.id.subbmit_btn);
        assertEquals("反馈内容不能为空", toast());

        // The spaces around the text are typed on purpose, so the stored message later shows that
        // the screen trims before sending.
        type(feedback, R.id.feed_back_text, "  希望增加德语译员  ");
        click(feedback, R.id.subbmit_btn);
        // Waiting for the screen to finish lets the asynchronous submission complete before the
        // toast and the server are read.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        JSONArray kept = api("/stub/feedbacks").getJSONObject("data").getJSONArray("result");
        // Exactly one record means the blank attempt never reached the server.
        assertEquals(1, kept.length());
        JSONObject one = kept.getJSONObject(0);
        // Joining the five fields gives one readable failure message: the trimmed text, the
        // signed-in phone as username, then the type, source and version the app sends.
        assertEquals("希望增加德语译员 13800138000 android 陪同端 25", one.getString("message") + " " + one.getString("username")
                + " " + one.getString("type") + " " + one.getString("source") + " " + one.getString("version"));
    }

    @Test
    public void settingsShowTheAccountAboutShowsTheVersionAndLogoutClosesTheTabs() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        SettingActivity settings = settings(main);
        // The bound phone is masked to its first three and last four digits, so 13800138000
        // becomes 138****8000.
        assertEquals("138****8000", text(settings, R.id.bound_num_text));
        assertEquals("当前版本 v 1.3.0", text(settings, R.id.version_text));
        assertEquals("未绑定", text(settings, R.id.bound_num_text_weixin));
        assertEquals("未绑定", text(settings, R.id.bound_num_text_qq));
        assertEquals("修改", text(settings, R.id.modify_pwd));
        click(settings, R.id.about_layout);
        assertEquals("那啥陪同版 v1.3.0", text(next(settings, AboutActivity.class), R.id.version_text));

        // The token is read before logout, because logout empties it, and the old value is needed
        // for the server check at the end.
        String token = sp().getString("token", "");
        click(settings, R.id.quit_login_btn);
        waitFor(settings::isFinishing);
        next(settings, LoginNewActivity.class);
        assertTrue(main.isFinishing());
        // A null default tells a key reset to the empty string apart from a key removed entirely.
        assertEquals("", sp().getString("token", null));
        // The pre-logout token is sent to the server again, and the test expects status 801 for it
        // instead of a normal answer.
        assertEquals("801", api("/R2houtai/redpack/getRedpackList", "token", token).getString("status"));
    }

    @Test
    public void weChatAndQqAreBoundAndUnboundFromSettings() throws Exception {
        final SettingActivity settings = settings(login("13800138000", "abc12345"));
        // Sets the QQ identity the Tencent hook reports when the QQ row is tapped, so the bind has
        // an openid to send.
        Tencent.setSignedInUserForTests("qq-openid-1", "QQ用户");
        click(settings, R.id.bound_layout_qq);
        waitFor(() -> "已绑定".equals(text(settings, R.id.bound_num_text_qq)));
        assertEquals("绑定成功", toast());

        // WeChat binding passes through WXEntryActivity, so the test must follow that screen
        // before the WeChat row changes.
        WXAPIFactory.setAuthCodeForTests("w1");
        click(settings, R.id.weixin_layout);
        next(settings, WXEntryActivity.class);
        waitFor(() -> "已绑定".equals(text(settings, R.id.bound_num_text_weixin)));

        // Tapping a QQ row that is already bound asks for confirmation instead of binding again,
        // and only the yes button unbinds.
        click(settings, R.id.bound_layout_qq);
        assertEquals("确定要解绑QQ?", popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        waitFor(() -> "未绑定".equals(text(settings, R.id.bound_num_text_qq)));
        // Both the cached user and the server account are checked, so a screen that only updates
        // its label would fail; WeChat must stay bound after the QQ unbind.
        assertEquals("0", LoginManager.getUserInfo().getHaveQq());
        JSONObject account = account();
        assertEquals("1", account.getString("haveWx"));
        assertEquals("0", account.getString("haveQq"));
    }

    @Test
    public void companyCertificationUploadsLicenceAndLogoAndIsShownReadOnlyOnceSubmitted() throws Exception {
        SettingActivity settings = settings(login("13800138000", "abc12345"));
        EnterpriseAuthActivity auth = enterprise(settings);
        // A new account opens the form with a prompt to complete it, which must be dismissed
        // before typing.
        assertEquals("请完善企业认证信息", popupText(R.id.tip_content_textview));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        type(auth, R.id.enterprise_name, "上海某某会展有限公司");
        type(auth, R.id.enterprise_called, "某某会展");
        type(auth, R.id.enterprise_context_name, "张三");
        type(auth, R.id.enterprise_context_phone, "13800138000");
        type(auth, R.id.enterprise_phone, "021-12345678");
        type(auth, R.id.enterprise_mail, "info@example.com");
        File licence = pick(auth, R.id.enterprise_pic_layout, R.id.btn_pick_photo, "licence.png");
        // The logo is picked only after the licence's success flag reads true, so the two uploads
        // do not overlap.
        waitFor(() -> "true".equals(sp().getString(EnterpriseAuthActivity.ISPICSUCCESS, "")));
        File logo = pick(auth, R.id.enterprise_logo_layout, R.id.btn_pick_logo_photo, "logo.png");
        waitFor(() -> "true".equals(sp().getString(EnterpriseAuthActivity.ISLOGOSUCCESS, "")));
        // The popups' camera button hands the camera a file Uri, which devices refuse from target SDK 24 on.
        assertTrue(auth.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);

        // The licence, once chosen, opens on its own screen, where it is replaced.
        click(auth, R.id.enterprise_pic_layout);
        // Once a licence exists, tapping its row opens the picture screen instead of the picker
        // popup.
        EnterprisePicActivity pic = next(auth, EnterprisePicActivity.class);
        File replaced = pick(pic, R.id.title_right_imageview, R.id.btn_pick_photo, "licence2.png");
        // The picture screen stores 1 under pic once the replacement is uploaded, and the test
        // waits on that.
        waitFor(() -> "1".equals(sp().getString("pic", "")));
        click(pic, R.id.title_left_linearlayout);
        // giveResult passes the picture screen's result back to the form. assertSame then requires
        // the form to show the very Bitmap object held in the static picbitmp, not a copy.
        giveResult(auth, pic);
        ImageView shown = (ImageView) auth.findViewById(R.id.enterprise_pic_image);
        assertSame(EnterprisePicActivity.picbitmp, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        click(auth, R.id.title_enterprise_submit);
        // The test waits until the cached company flag reads 3, the same value the server account
        // later reports under certification.
        waitFor(() -> "3".equals(CompanyAuthManager.getCompanyInfo().getFlag()));
        assertEquals("提交成功，请等待审核", popupText(R.id.tip_content_textview));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        assertTrue(auth.isFinishing());
        CompanyInfo kept = CompanyAuthManager.getCompanyInfo();
        // The licence URL must be built from the replacement file, not the first pick, and licence
        // and logo use different host prefixes.
        assertEquals("http://images.example/" + replaced.getPath(), kept.getCompanyimage());
        assertEquals("http://cdn.example/" + logo.getPath(), kept.getLogo());
        // All three picks, including the replaced licence, must download from the server byte for
        // byte, so each upload really arrived.
        for (File uploaded : new File[]{licence, replaced, logo}) {
            assertArrayEquals(Files.readAllBytes(uploaded.toPath()), download(uploaded.getPath()));
        }
        JSONObject account = account();
        assertEquals("3", account.getString("certification"));
        assertEquals("某某会展", account.getString("companynameslim"));

        // Reopening after submission shows the pending layout with read-only fields, and the
        // picture screen hides its replace button.
        EnterpriseAuthActivity again = enterprise(settings);
        assertEquals(View.VISIBLE, again.findViewById(R.id.authing_layout).getVisibility());
        assertEquals("上海某某会展有限公司", text(again, R.id.enterprise_name));
        assertFalse(again.findViewById(R.id.enterprise_name).isFocusable());
        click(again, R.id.enterprise_pic_layout);
        EnterprisePicActivity view = next(again, EnterprisePicActivity.class);
        assertEquals(View.GONE, view.findViewById(R.id.title_right_imageview).getVisibility());
    }

    @Test
    public void theCompanyFormIsCheckedFieldByFieldAndNothingIsSentUntilItPasses() throws Exception {
        EnterpriseAuthActivity auth = enterprise(settings(login("13800138000", "abc12345")));
        // Each row pairs a typed value with the toast expected after submitting. The value clears
        // the previous complaint and brings up the next one. For example, row 4 puts the ten-digit
        // 1380013800 into the contact phone and gets the wrong-number toast, and row 5 types
        // eleven digits, so the check moves on to the office phone.
        String[][] steps = {{"", "请填写企业名称"}, {"上海某某会展有限公司", "请填写企业简称"}, {"某某会展", "请填写企业联系人姓名"},
                {"张三", "请填写联系人手机号"}, {"1380013800", "请输入正确的手机号码"}, {"13800138000", "请输入正确的电话"},
                {"12-34", "请输入正确的电话"}, {"021-12345678", "请输入正确的邮箱"}, {"info@example", "请输入正确的邮箱"},
                {"info@example.com", "请上传企业营业执照"}};
        // Runs parallel to steps: fields[i] receives steps[i][0], and 0 means nothing is typed, so
        // the first submit sees the empty form. The phone, office phone and mail ids appear twice,
        // once for a bad value and once for a good one.
        int[] fields = {0, R.id.enterprise_name, R.id.enterprise_called, R.id.enterprise_context_name,
                R.id.enterprise_context_phone, R.id.enterprise_context_phone, R.id.enterprise_phone, R.id.enterprise_phone,
                R.id.enterprise_mail, R.id.enterprise_mail};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                type(auth, fields[i], steps[i][0]);
            }
            click(auth, R.id.title_enterprise_submit);
            // The typed value serves as the assertion message, so a failure names its step.
            assertEquals(steps[i][0], steps[i][1], toast());
        }
        // An empty certification on the server shows that none of the ten submits got through.
        assertEquals("", account().getString("certification"));
    }

    @Test
    public void customerServiceOpensFromHomeMyTabOrderScreensAndOrderDetailAndThePhoneButtonCalls() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        // An order placed earlier (the booking screens' own job), here sent straight to the server.
        long tomorrow = (System.currentTimeMillis() / 86400000L + 1) * 86400000L;
        api("/R2houtai/transnworkcompanion/saveDorrariaCompanion", "askinfo", "英语,1", "datelist",
                "[" + (tomorrow + 3600000L) + "," + (tomorrow + 8 * 3600000L) + "]", "serviceType", "商务陪同", "categoryType", "商务谈判");
        // CALL_PHONE is granted before any call button is tapped, since assertCalls expects a
        // direct ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        opensService(() -> HomeFragment.getInstance().getView().findViewById(R.id.title_content_textview).performClick());
        click(main, R.id.tab_my);
        // On the My tab ball_layout must be hidden, and the service entry used there is the number
        // row.
        assertEquals(View.GONE, my(R.id.ball_layout).getVisibility());
        opensService(() -> my(R.id.num_right_linearlayout).performClick());

        click(main, R.id.tab_home);
        HomeFragment.getInstance().getView().findViewById(R.id.num_right_linearlayout).performClick();
        OrderActivity booking = next(main, OrderActivity.class);
        opensService(() -> click(booking, R.id.online));
        assertCalls(booking, R.id.order_contact_layout);
        HomeFragment.getInstance().getView().findViewById(R.id.iv_release).performClick();
        NewOrderActivity publish = next(main, NewOrderActivity.class);
        opensService(() -> click(publish, R.id.online));
        assertCalls(publish, R.id.order_contact_layout);

        click(main, R.id.tab_order);
        ListView list = OrderFragment.getInstance().mListView.getRefreshableView();
        // The order list fills asynchronously, so the test waits for a row. The position adds the
        // header count because ListView item positions include header views.
        waitFor(() -> rows(list) > 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        BookingDetailsActivity detail = next(main, BookingDetailsActivity.class);
        opensService(() -> click(detail, R.id.online_btn));
        assertCalls(detail, R.id.iv_callkefu);
    }

    /**
     * Resets the recorded toasts first, so a toast left from an earlier step cannot satisfy the
     * check.
     */
    private static void opensService(Runnable tap) {
        ShadowToast.reset();
        tap.run();
        assertEquals(SERVICE_UNAVAILABLE, toast());
    }

    /**
     * The next started activity must be ACTION_CALL to tel:4000000000; a dial screen or any other
     * number fails.
     */
    private static void assertCalls(Activity activity, int button) {
        click(activity, button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * Returns only once qiNiuToken is non-empty in the preferences, so callers can pick pictures
     * right away.
     */
    private EnterpriseAuthActivity enterprise(SettingActivity settings) throws Exception {
        click(settings, R.id.enterprise_info_layout);
        EnterpriseAuthActivity auth = next(settings, EnterpriseAuthActivity.class);
        waitFor(() -> !sp().getString("qiNiuToken", "").isEmpty());
        return auth;
    }

    /**
     * Taps a picture row, then "choose from the album" in its popup, and answers as the gallery does: with the content Uri
     * of a small PNG the test saved into the media store, whose DATA column the screen reads for the file's path.
     */
    private static File pick(Activity activity, int row, int pickButton, String name) throws Exception {
        click(activity, row);
        popup().findViewById(pickButton).performClick();
        // The popup's album button must have started a result-expecting ACTION_PICK, and that same
        // request is answered below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // One pixel takes its colour from the name's hash masked to 24 RGB bits, so files picked
        // under different names usually differ and the byte-for-byte download check can tell them
        // apart.
        image.setRGB(0, 0, name.hashCode() & 0xffffff);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            ImageIO.write(image, "png", out);
        }
        // The DATA column gives the file path the media store assigned, which is returned so
        // callers can match it against stored URLs and downloaded bytes.
        Cursor stored = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        stored.moveToFirst();
        File file = new File(stored.getString(0));
        stored.close();
        // The result answers the same request intent, so the activity receives it under its own
        // request code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return file;
    }

    /** The seeded user's account as the server now answers a sign-in with it. */
    private JSONObject account() throws Exception {
        // A fresh sign-in returns fields such as haveWx and certification under data.result, so
        // this reads the server's state rather than the app's cache.
        return api("/R2Customer/customer/userLogin", "phonenumber", "13800138000", "passwd", "abc12345")
                .getJSONObject("data").getJSONObject("result");
    }

    /**
     * Fetches a stored file from the test server by the same path the kept URLs end with;
     * try-with-resources closes the stream.
     */
    private byte[] download(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
