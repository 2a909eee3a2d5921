/*
 * Drives the app's red packet, invite and membership card screens under Robolectric, checking
 * screens, toasts, popups and the server's own answers. Most tests sign in through login or myTab,
 * walk to a screen by tapping rows and following the started activity with next, and read lists
 * through row and rowText, which offset by the list's header views. Work that another job would do
 * first, such as activating a card or paying an order, goes straight to the server through
 * activateCard and payByCard. The constants tie the flows together: PHONE activates an N card,
 * S_PHONE holds an S card, and CARD is what My Card shows after PHONE's activation.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.DB.CaCheManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.ActiveActivity;
import com.dorraria.r2customer_escort.activity.CardActivity;
import com.dorraria.r2customer_escort.activity.CardAuthActivity;
import com.dorraria.r2customer_escort.activity.CardRecordActivity;
import com.dorraria.r2customer_escort.activity.CardSetPhoneActivity;
import com.dorraria.r2customer_escort.activity.CardSetPwdActivity;
import com.dorraria.r2customer_escort.activity.CostDetailActivity;
import com.dorraria.r2customer_escort.activity.InvitePrizeActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.MineCardActivity;
import com.dorraria.r2customer_escort.activity.ModifyPayPwdActivity;
import com.dorraria.r2customer_escort.activity.MyRedPacketActivity;
import com.dorraria.r2customer_escort.activity.NewOrderActivity;
import com.dorraria.r2customer_escort.activity.RedPacketRuleActivity;
import com.dorraria.r2customer_escort.activity.UseRedPacketActivity;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Red packets, inviting friends and the membership card. */
public class CardJobsTest extends AppTestCase {

    /**
     * The keypad takes only digits, so PHONE activates with "100000000000001" and My Card then
     * shows CARD, which adds a leading N. S_PHONE is refused that number and accepted with
     * "100000000000002". PASSWORD is the login password for both users and is separate from the
     * six-digit pay password.
     */
    private static final String PHONE = "13800138000", PASSWORD = "abc12345", S_PHONE = "13900139000", CARD = "N100000000000001";

    @Test
    public void myRedPacketsListTheSignUpPacketsWithTheBannerAndTheRules() throws Exception {
        MainTabActivity main = myTab();
        myRow(main, R.id.red_layout);
        MyRedPacketActivity packets = next(main, MyRedPacketActivity.class);
        waitForAnswers();
        ListView list = list(packets, R.id.listview);
        // The list holds three packets: row 0 can be used with no minimum, while row 2 needs a
        // total of 1000.
        assertEquals(3, rows(list));
        assertEquals("￥100", rowText(list, 0, R.id.money_text1));
        assertEquals("无使用门槛", rowText(list, 0, R.id.money_text2));
        assertEquals("满1000可用", rowText(list, 2, R.id.money_text2));

        click(packets, R.id.banner_image);
        ActiveActivity active = next(packets, ActiveActivity.class);
        // The banner opens ActiveActivity on a page served by the test server, so the expected URL
        // is built from server.url().
        assertEquals(server.url() + "/files/page/redpack.html",
                shadowOf((WebView) active.findViewById(R.id.active_webview)).getLastLoadedUrl());
        click(packets, R.id.detail_layout);
        next(packets, RedPacketRuleActivity.class);
    }

    /** The order's red packet rules; choosing one packet and handing it back to the order screen runs in BookingJobsTest. */
    @Test
    public void orderRedPacketsAreDimmedBelow1000AndTappingTheChosenOneAgainHandsBackNone() throws Exception {
        MainTabActivity main = login(PHONE, PASSWORD);
        // The test waits until the cache holds the "td" key before it taps, since the tap goes to
        // the HomeFragment singleton's view.
        waitFor(() -> CaCheManager.isExists("td"));
        HomeFragment.getInstance().getView().findViewById(R.id.im_find_top).performClick();
        NewOrderActivity order = next(main, NewOrderActivity.class);
        click(order, R.id.rl_redpackage);
        // The order screen starts the packet picker for a result. Its intent is taken from the
        // shadow and used to build pickers by hand, so the picker can be driven without the order
        // screen.
        Intent request = shadowOf(order).getNextStartedActivityForResult().intent;
        UseRedPacketActivity dimmed = Robolectric.buildActivity(UseRedPacketActivity.class, request).setup().get();
        ListView list = list(dimmed, R.id.listview);
        waitFor(() -> rows(list) == 3);
        // With the order screen's unchanged intent, row 0's selector is disabled, which is the
        // dimmed case in the test's name.
        assertFalse(row(list, 0).findViewById(R.id.select_image).isEnabled());

        // From a total of 1000 the order screen passes flag 1 with the largest packet, which it took off at once.
        JSONArray mine = api("/R2houtai/redpack/getRedpackList").getJSONObject("data").getJSONArray("result");
        // The same intent gets the extras the order screen sets from a total of 1000: flag 1, the
        // third packet's id as the current choice, and moneys "250".
        request.putExtra("flag", 1).putExtra("selectId", mine.getJSONObject(2).getString("redpackId")).putExtra("moneys", "250");
        UseRedPacketActivity choose = Robolectric.buildActivity(UseRedPacketActivity.class, request).setup().get();
        ListView choices = list(choose, R.id.listview);
        waitFor(() -> rows(choices) == 3);
        // Now row 0 can be chosen, and row 2, the packet named by selectId, starts checked.
        assertTrue(row(choices, 0).findViewById(R.id.select_image).isEnabled());
        assertTrue(((CompoundButton) row(choices, 2).findViewById(R.id.select_image)).isChecked());
        // Each row() call inflates a fresh view, so the unchecked state read on the next line must
        // come from the adapter's data and not from the tapped view.
        row(choices, 2).findViewById(R.id.select_image).performClick();
        assertFalse(((CompoundButton) row(choices, 2).findViewById(R.id.select_image)).isChecked());
        click(choose, R.id.confirm_text);
        Intent result = shadowOf(choose).getResultIntent();
        // The concatenation gives "" only when both extras are present and empty, because a
        // missing one would add "null". So confirming with nothing chosen must hand back empty
        // strings for both money and id.
        assertEquals("", result.getStringExtra("money") + result.getStringExtra("id"));
    }

    @Test
    public void inviteFriendsShowsTheCodeCopiesItDrawsItsQrCodeAndCannotShare() throws Exception {
        MainTabActivity main = myTab();
        String code = LoginManager.getUserInfo().getInvitationCode();
        myRow(main, R.id.gift_layout);
        InvitePrizeActivity invite = next(main, InvitePrizeActivity.class);
        WebView page = (WebView) invite.findViewById(R.id.webview);
        // The page URL must end with the signed-in user's invitation code, which is read from
        // LoginManager before the screen opens.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/share.html?invitationCode=" + code));
        WebViewClient links = shadowOf(page).getWebViewClient();

        // Each call to the page's WebViewClient stands for the page following one link, and the
        // test then reads the client's reaction.
        links.shouldOverrideUrlLoading(page, "http://www.escort-app.example/copy");
        assertEquals("邀请码已成功复制到剪贴板", toast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy link puts the code itself, not the URL, into the clipboard's first item.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        links.shouldOverrideUrlLoading(page, "http://www.escort-app.example/wechat");
        assertEquals("分享不可用", toast());

        links.shouldOverrideUrlLoading(page, "http://www.escort-app.example/erweima");
        ImageView qr = (ImageView) popup().findViewById(R.id.iv_er_cord);
        // The QR bitmap is read as a 400 by 400 ARGB array with stride 400, which requires a
        // bitmap at least that large. ZXing then decodes it back to its text.
        int[] pixels = new int[400 * 400];
        ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixels(pixels, 0, 400, 0, 0, 400, 400);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(400, 400, pixels)))).getText();
        // The QR code points to reward.html, not the share.html shown on screen, with the same
        // invitation code.
        assertTrue(read.endsWith("/reward.html?invitationCode=" + code));
    }

    @Test
    public void theNCardIsActivatedWithItsNumberTheSmsCodeAndAPayPasswordThenMyCardShowsIt() throws Exception {
        MainTabActivity main = myTab();
        // The card row is visible on the my tab before any card is bound.
        assertEquals(View.VISIBLE, my(R.id.card_layout).getVisibility());
        CardSetPhoneActivity phone = cardNumberAccepted(main, PHONE, "100000000000001");
        // The SMS code comes from the test server's record, so the test waits until one has been
        // sent to PHONE.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        type(phone, R.id.phone_text, server.lastSmsCode(PHONE));
        click(phone, R.id.next_btn);
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        CardSetPwdActivity password = next(phone, CardSetPwdActivity.class);
        type(password, R.id.pwd_text, "123456");
        type(password, R.id.confirm_pwd_text, "123456");
        click(password, R.id.next_btn);
        // The bind flag on the stored user must turn "true" before the success popup is read.
        waitFor(() -> "true".equals(LoginManager.getUserInfo().getBind()));
        assertEquals("恭喜，N卡激活成功！", popupText(R.id.tips_text));
        popup().findViewById(R.id.confirm_text).performClick();
        // Confirming the popup closes both activation screens while the main tab stays open.
        assertTrue(password.isFinishing() && phone.isFinishing());
        assertFalse(main.isFinishing());
        // A fresh login through the API shows the server also reports bind "true", not only the
        // local copy.
        assertEquals("true", api("/R2Customer/customer/userLogin", "phonenumber", PHONE, "passwd", PASSWORD)
                .getJSONObject("data").getJSONObject("result").getString("bind"));

        MineCardActivity mine = mineCard(main);
        assertTrue(text(mine, R.id.mine_card_number_text).contains(CARD));
    }

    @Test
    public void sCardActivationRefusesAWrongNumberAWrongCodeAndAShortOrUnequalPassword() throws Exception {
        MainTabActivity main = myTab(S_PHONE);
        // For S_PHONE the card row reads as an S card, and the card screen is titled and badged to
        // match.
        assertEquals("我的S卡", ((TextView) my(R.id.type_card_text)).getText().toString());
        my(R.id.card_layout).performClick();
        CardActivity card = next(main, CardActivity.class);
        assertEquals("S卡激活", text(card, R.id.title_center_textview));
        assertEquals("S", text(card, R.id.card_type_text));
        keys(card, "100000000000001");
        click(card, R.id.next_btn);
        // A refused number only shows the error tip; no SMS question opens.
        assertEquals(View.VISIBLE, card.findViewById(R.id.error_tips_text).getVisibility());
        assertNull(popup());

        CardSetPhoneActivity phone = cardNumberAccepted(main, S_PHONE, "100000000000002");
        waitFor(() -> server.lastSmsCode(S_PHONE) != null);
        // "0000" is not the sent code, so a toast appears and no next screen starts.
        type(phone, R.id.phone_text, "0000");
        click(phone, R.id.next_btn);
        waitForToast("验证码错误");
        assertNull(shadowOf(phone).getNextStartedActivity());

        // Entering the real code afterwards still advances, so a wrong code leaves the screen
        // usable for a retry.
        type(phone, R.id.phone_text, server.lastSmsCode(S_PHONE));
        click(phone, R.id.next_btn);
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        CardSetPwdActivity password = next(phone, CardSetPwdActivity.class);
        // Five digits fail on length before equality is checked.
        type(password, R.id.pwd_text, "12345");
        type(password, R.id.confirm_pwd_text, "12345");
        click(password, R.id.next_btn);
        assertEquals("密码必须为6位哦", toast());
        // Both fields now hold six digits but differ, so the length check passes and the equality
        // check refuses.
        type(password, R.id.confirm_pwd_text, "123456");
        type(password, R.id.pwd_text, "654321");
        click(password, R.id.next_btn);
        assertEquals("两次密码不一致", toast());
        // After both refusals the stored user is still unbound.
        assertEquals("false", LoginManager.getUserInfo().getBind());
    }

    @Test
    public void theCardHolderAddsAnAuthorisedUserAndSwitchesHimOff() throws Exception {
        // activateCard binds the card through the server, so the screen opens on an active card
        // with no authorised users yet.
        activateCard(PHONE, CARD, "123456");
        MineCardActivity mine = mineCard(myTab());
        click(mine, R.id.mine_card_auth_text);
        CardAuthActivity auth = next(mine, CardAuthActivity.class);
        waitForAnswers();
        ListView list = list(auth, R.id.auth_listview);
        assertEquals(0, rows(list));

        click(auth, R.id.right_imageview);
        View form = popup();
        // An empty form is refused on the name first. A ten-digit phone then fails the number
        // check, and only the eleven-digit one is accepted.
        form.findViewById(R.id.confirm_text).performClick();
        assertEquals("名字不能为空", toast());
        ((TextView) form.findViewById(R.id.name_edit)).setText("王五");
        ((TextView) form.findViewById(R.id.phone_edit)).setText("1370013700");
        form.findViewById(R.id.confirm_text).performClick();
        assertEquals("请输入正确的手机号码", toast());
        ((TextView) form.findViewById(R.id.phone_edit)).setText("13700137000");
        form.findViewById(R.id.confirm_text).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("添加成功", toast());
        assertEquals("王五", rowText(list, 0, R.id.name_text));
        assertEquals("已启用", rowText(list, 0, R.id.text_switch));

        // Tapping the switch icon of an enabled user flips the row to disabled once the server has
        // answered.
        row(list, 0).findViewById(R.id.icon_switch).performClick();
        waitFor(() -> "已禁用".equals(rowText(list, 0, R.id.text_switch)));
        assertEquals("设置成功", toast());
    }

    @Test
    public void aCardPaymentShowsInTheRecordsWithItsDetailBesideTheTopUp() throws Exception {
        activateCard(PHONE, CARD, "123456");
        MainTabActivity main = myTab();
        // On success payByCard returns the order detail, and its order id is kept to match against
        // the cost detail.
        String orderNumber = payByCard("123456").getJSONObject("data").getJSONObject("result").getString("orderid");
        MineCardActivity mine = mineCard(main);
        click(mine, R.id.mine_card_record_text);
        CardRecordActivity records = next(mine, CardRecordActivity.class);
        ListView list = list(records, R.id.record_listview);
        // Two records follow: the 900 payment on top and the 8000 top-up below it. The billed
        // total equals that one payment.
        waitFor(() -> rows(list) == 2);
        assertEquals("N卡消费记录", text(records, R.id.title_center_textview));
        assertEquals("已出账单：￥900.00元", text(records, R.id.text_money));
        assertEquals("￥-900.00", rowText(list, 0, R.id.money_text));
        assertEquals("充值", rowText(list, 1, R.id.content_text));
        assertEquals("￥+8,000.00", rowText(list, 1, R.id.money_text));

        // The click position adds the header count, because the list's positions include its
        // header views.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        CostDetailActivity detail = next(records, CostDetailActivity.class);
        ListView values = (ListView) detail.findViewById(R.id.value_listview);
        waitFor(() -> values.getAdapter() != null);
        assertEquals("￥900.00", text(detail, R.id.money_text));
        // The first row of the detail's value list carries the order number as its key text.
        assertEquals(orderNumber, ((TextView) values.getAdapter().getView(0, null, values).findViewById(R.id.key_text)).getText().toString());
    }

    @Test
    public void thePayPasswordIsChangedWithAnSmsCodeAndOnlyTheNewOnePays() throws Exception {
        activateCard(PHONE, CARD, "123456");
        MineCardActivity mine = mineCard(myTab());
        click(mine, R.id.mine_card_pay_pwd_text);
        ModifyPayPwdActivity change = next(mine, ModifyPayPwdActivity.class);
        assertEquals(PHONE, text(change, R.id.phone_edit));
        click(change, R.id.send_code_text);
        // The send button's text becomes a countdown such as "59s" once the code request goes
        // through, and only then is the server's last code read.
        waitFor(() -> text(change, R.id.send_code_text).matches("\\d+s"));
        type(change, R.id.code_edit, server.lastSmsCode(PHONE));
        // Five digits fail on length. Then a six-digit new password against the old five-digit
        // confirmation fails on equality, and only matching values submit and close the screen.
        type(change, R.id.new_pwd_edit, "65432");
        type(change, R.id.double_new_pwd_edit, "65432");
        click(change, R.id.subbmit_btn);
        assertEquals("密码必须为6位哦", toast());
        type(change, R.id.new_pwd_edit, "654321");
        click(change, R.id.subbmit_btn);
        assertEquals("两次密码不一致", toast());
        type(change, R.id.double_new_pwd_edit, "654321");
        click(change, R.id.subbmit_btn);
        waitFor(change::isFinishing);
        assertEquals("设置成功", toast());

        // Each payByCard call creates and pays a new order, so the old password's refusal and the
        // new one's success are checked on separate orders.
        assertEquals("支付密码错误", payByCard("123456").getString("msg"));
        assertEquals("200", payByCard("654321").getString("status"));
    }

    // ---- the app's ways in ----

    private MainTabActivity myTab() throws Exception {
        return myTab(PHONE);
    }

    /**
     * Signs in through the UI and opens the my tab, which holds the packet, invite and card rows.
     */
    private MainTabActivity myTab(String phone) throws Exception {
        MainTabActivity main = login(phone, PASSWORD);
        click(main, R.id.tab_my);
        return main;
    }

    private static MineCardActivity mineCard(MainTabActivity main) {
        // For a user with a bound card, the card row leads to MineCardActivity.
        myRow(main, R.id.card_layout);
        return next(main, MineCardActivity.class);
    }

    /** The card row, the number typed on the card screen's keypad, and yes to the SMS question. */
    private static CardSetPhoneActivity cardNumberAccepted(MainTabActivity main, String phone, String digits) {
        myRow(main, R.id.card_layout);
        CardActivity card = next(main, CardActivity.class);
        keys(card, digits);
        click(card, R.id.next_btn);
        // The SMS question quotes the user's phone after a newline, tying the accepted card to
        // that number.
        assertEquals("我们将发送验证码短信到这个号码:\n" + phone, popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        return next(card, CardSetPhoneActivity.class);
    }

    /** Keys 0-8 are 1-9 and key 10 is 0 on the VirtualKeyboardView. */
    private static void keys(Activity activity, String digits) {
        GridView keypad = (GridView) activity.findViewById(R.id.virtual_keyboard_grid);
        for (char digit : digits.toCharArray()) {
            // '1' maps to position 0 and '9' to 8, while '0' maps to 10, so position 9 is never
            // pressed. For example, "105" presses 0, 10 and 4.
            int position = digit == '0' ? 10 : digit - '1';
            // Each key view is built fresh from the adapter and clicked with its position as both
            // position and id.
            keypad.performItemClick(keypad.getAdapter().getView(position, null, keypad), position, position);
        }
    }

    private static ListView list(Activity activity, int id) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter counts the header
        // rows.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static View row(ListView list, int row) {
        // Data row n comes after the header views, so with one header, row 0 is adapter position
        // 1. Passing no convertView makes getView inflate a new view on each call.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    // ---- the server, called directly, for what another job does first ----

    /**
     * A published request for one English interpreter in China for a day (900), through the back office's step
     * and the customer's confirmation to 待付款, paid by N card (the pay job's payworkorder); answers the order.
     */
    private JSONObject payByCard(String payPassword) throws Exception {
        // Flooring the time to a whole number of days gives midnight UTC, and two days plus one
        // hour are then added. At 36 hours past some UTC midnight, the floor falls to 24 hours
        // past it and start lands at 73 hours, 37 hours from now.
        long start = System.currentTimeMillis() / 86400000L * 86400000L + 2 * 86400000L + 3600000L;
        // The service runs eight hours from start, sent as a JSON array of two millisecond times.
        String id = api("/R2houtai/transnworkcompanion/saveDorrariaCompanion", "askinfo", "英语,1", "isDomestic", "1",
                "datelist", "[" + start + "," + (start + 8 * 3600000L) + "]", "categoryType", "生活陪同",
                "serviceType", "生活陪同", "meetingcity", "上海").getJSONObject("data").getJSONObject("result").getString("id");
        // The back office step and updateservicepayflag move the saved request on to awaiting
        // payment, so it can be paid.
        server.backOffice(id);
        api("/R2houtai/transnworkcompanion/updateservicepayflag", "serviceid", id);
        // payType "2" pays with CARD, and the pay password is sent hashed with the app's
        // CommonUtil.md5.
        JSONObject paid = api("/R2houtai/workcompanion/payworkorder", "orderid", id, "payType", "2", "cardNumber", CARD,
                "passwd", CommonUtil.md5(payPassword));
        // A refused payment returns the payment answer itself, whose msg the caller reads; only a
        // paid order is fetched back by id.
        if (!"200".equals(paid.getString("status"))) {
            return paid;
        }
        return api("/R2houtai/transnworkcompanion/getDorrariaCompanionById", "id", id);
    }
}
