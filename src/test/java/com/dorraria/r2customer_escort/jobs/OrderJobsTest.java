/*
 * Robolectric tests for the order tab and the screens reached from it: an order's detail, the
 * sign-up list, payment and feedback. Each test first creates orders straight through the server
 * API, in the form the booking or publishing screens send them, and moves them on with back-office
 * calls. It then drives the UI and checks both what is shown and the order's stored fields, read
 * back through getDorrariaCompanionById. payflag is "2" once the customer confirms and "3" once
 * paid. Alipay's answer is staged through PayTask, and the staged result is cleared after each
 * test. A click that follows another soon after first sleeps past NoDoubleClickListener's minimum
 * delay.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.BookingDetailsActivity;
import com.dorraria.r2customer_escort.activity.FeedBackMessageActivity;
import com.dorraria.r2customer_escort.activity.JoinListActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.OrderPayActivity;
import com.dorraria.r2customer_escort.activity.PayAgreementActivity;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.view.TimerTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

/** The order list, an order's detail, the sign-up list, paying, and feedback on an order. */
public class OrderJobsTest extends AppTestCase {

    /**
     * Path prefix shared by the order endpoints called through api.
     */
    private static final String T = "/R2houtai/transnworkcompanion/";
    /**
     * Staged as PayTask's next result for an Alipay payment that goes through. With nothing staged
     * the payment ends in the failure toast, as in the Alipay test.
     */
    private static final String PAID = "resultStatus={9000};memo={};result={}";

    @After
    public void resetAlipay() {
        // Clears the staged result so one test's paid answer cannot carry over into the next.
        PayTask.setNextResultForTests(null);
    }

    // ---- the order list ----

    @Test
    public void orderListFiltersCancelsDeletesAndOffersPayment() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String submitted = book("101", 5, 1);
        String published = publish("英语,2");
        String payable = payable(book("102", 8, 1));

        click(main, R.id.tab_order);
        // Rows come newest first. The payable booking, created last, is on top with a pay button
        // and its 2000 price. Next comes the published request, then the first booking.
        waitFor(() -> rows(orderList()) == 3);
        assertEquals("付款", rowText(0, R.id.bt_yes));
        assertEquals("￥2000", ((TextView) row(0).findViewById(R.id.money_layout).findViewById(R.id.money_text)).getText().toString());
        assertEquals("取消发布", rowText(1, R.id.bt_cancel));
        assertEquals("取消预约", rowText(2, R.id.bt_cancel));

        // The published filter leaves only the request.
        filter(R.id.release_layouts);
        waitFor(() -> rows(orderList()) == 1);
        // the published row takes the pay row's view: its countdown stops, not ticking on here
        later(1000);
        assertEquals("", rowText(0, R.id.tv_daojishi));
        // Cancelling the request sets its deleteflag and leaves the filter's empty text.
        row(0).findViewById(R.id.bt_cancel).performClick();
        confirm("您确定要取消发布吗?");
        waitFor(() -> rows(orderList()) == 0);
        assertEquals("1", order(published).getString("deleteflag"));
        assertEquals("目前没有发布，可以", ((TextView) OrderFragment.getInstance().getView().findViewById(R.id.tv_empty)).getText().toString());

        // Under the cancelled filter the request comes back with a delete button; deleting it sets
        // isshow.
        filter(R.id.cancel_layout);
        waitFor(() -> rows(orderList()) == 1);
        assertEquals("删除发布", rowText(0, R.id.bt_cancel));
        row(0).findViewById(R.id.bt_cancel).performClick();
        confirm("您确定要删除发布吗?");
        waitFor(() -> rows(orderList()) == 0);
        assertEquals("1", order(published).getString("isshow"));

        // The deleted request is gone from the full list, leaving the two bookings.
        filter(R.id.all_text);
        waitFor(() -> rows(orderList()) == 2);
        // an overdue order's countdown (no time left) starts no run, whose end would reload the list again at once
        TimerTextView countdown = (TimerTextView) row(0).findViewById(R.id.tv_daojishi);
        countdown.stopRun();
        countdown.setTimes(new long[]{0, 0, 0}, true, null);
        countdown.beginRun();
        assertFalse(countdown.isRun());
        // Paying from the top row opens the pay screen at 2000. The other booking, never
        // confirmed, keeps payflag "0".
        row(0).findViewById(R.id.bt_yes).performClick();
        OrderPayActivity pay = next(main, OrderPayActivity.class);
        assertEquals("￥2000", text(pay, R.id.tv_order_price));
        assertEquals("0", order(submitted).getString("payflag"));
        assertEquals("2", order(payable).getString("payflag"));
    }

    @Test
    public void orderListLoadsTenOrdersAPageAndSaysWhenThereAreNoMore() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        for (int i = 0; i < 11; i++) {
            // Eleven published requests, one more than a page of ten.
            publish("日语,1");
        }
        click(main, R.id.tab_order);
        waitFor(() -> rows(orderList()) == 10);
        OrderFragment.getInstance().onPullUpToRefresh(OrderFragment.getInstance().mListView);
        waitFor(() -> rows(orderList()) == 11);
        // With all eleven loaded, another pull-up toasts instead of loading.
        OrderFragment.getInstance().onPullUpToRefresh(OrderFragment.getInstance().mListView);
        assertEquals("没有更多了", toast());
        // an order changed elsewhere ("DOGETORDER", as the detail screen posts it) reloads the first page
        EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
        // The reload drops back to the first ten rows.
        waitFor(() -> rows(orderList()) == 10);
    }

    // ---- an order's detail ----

    @Test
    public void orderDetailConfirmsTheBookingCopiesItsNumberLeadsOnToPaymentAndCancels() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String id = book("101", 5, 1);
        // Back-office processing puts the booking in the state where the detail screen shows the
        // confirmation countdown label.
        server.backOffice(id);
        BookingDetailsActivity detail = openOrder(main);
        assertEquals("剩余确认预约时间:", text(detail, R.id.tv_daowenan));
        assertEquals("1001", text(detail, R.id.tv_no0));
        // The order number shown is the stored orderid.
        assertEquals("订单编号:" + order(id).getString("orderid"), text(detail, R.id.tv_number));

        click(detail, R.id.btn_copy);
        assertEquals("订单编号已成功复制到剪贴板", toast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare orderid, without the label.
        assertEquals(order(id).getString("orderid"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Confirming sets payflag to "2" and opens the pay screen. The detail screen stays
        // underneath, so its cancel button is still tapped below.
        click(detail, R.id.btn_sumit);
        confirm("您已完成预约确认,请尽快完成支付。");
        assertEquals("2", order(id).getString("payflag"));
        OrderPayActivity pay = next(detail, OrderPayActivity.class);
        assertEquals("￥2000", text(pay, R.id.tv_order_price));

        click(detail, R.id.btn_cancel);
        confirm("您确定要取消预约吗");
        // Cancelling finishes the detail screen and sets the order's deleteflag.
        waitFor(detail::isFinishing);
        assertEquals("操作成功", toast());
        assertEquals("1", order(id).getString("deleteflag"));
    }

    // ---- choosing among the interpreters who signed up ----

    @Test
    public void joinListChoosesAndRemovesSignedUpInterpretersAndSubmitsTheChoice() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        // A booking of 104 on day +6, the same day as the published request, keeps 104 busy so
        // that it cannot sign up yet.
        String holding104 = book("104", 6, 1);
        String id = publish("英语,2");
        server.backOffice(id);
        // Deleting that booking frees 104 again.
        api(T + "deleteDorrariaCompanion", "serviceid", holding104);
        BookingDetailsActivity detail = openOrder(main);
        ExpandableListView chosen = (ExpandableListView) detail.findViewById(R.id.expandlist);
        // After back-office processing the order shows one group holding two chosen interpreters.
        waitFor(() -> chosen.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, chosen.getExpandableListAdapter().getChildrenCount(0));
        click(detail, R.id.btn_join);
        JoinListActivity join = next(detail, JoinListActivity.class);
        ExpandableListView list = (ExpandableListView) join.findViewById(R.id.expandable_listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Two interpreters at 2000 each make 4,000.00.
        assertEquals("￥4,000.00", text(join, R.id.price_text));

        // Position 0 is the group header, so position 1 is its first child. Toggling it goes 4,000
        // to 2,000, back to 4,000, then leaves it unselected on the third tap.
        item(list, 1).findViewById(R.id.select_image).performClick();
        assertEquals("￥2,000.00", text(join, R.id.price_text));
        item(list, 1).findViewById(R.id.select_image).performClick();
        assertEquals("￥4,000.00", text(join, R.id.price_text));
        item(list, 1).findViewById(R.id.select_image).performClick();

        // A long press on that same child deletes it after confirmation, leaving one child.
        list.getOnItemLongClickListener().onItemLongClick(list, item(list, 1), 1, 0);
        assertEquals("确定要删除此译员吗？", popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // one of two asked is left, so recruiting reopens: 104, free again, signs up
        waitFor(() -> signedUp(id, "0").contains(",104,"));

        // With one selected, submitting finishes the screen. Afterwards the sign-ups are 102 and
        // 104, the chosen is only 102, and the total is 2000 for one interpreter.
        click(join, R.id.submit_text);
        waitFor(join::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(",102,104,", signedUp(id, "0"));
        assertEquals(",102,", signedUp(id, "1"));
        assertEquals(2000, order(id).getInt("totalmoney"));
    }

    @Test
    public void fewerInterpretersThanAskedCannotBeConfirmedAndNoneCannotBeSubmitted() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String id = publish("英语,2");
        server.backOffice(id);
        // Removing 101's resume leaves one chosen interpreter where two were asked.
        api(T + "deleteResumes", "serviceid", id, "userid", "101");
        BookingDetailsActivity detail = openOrder(main);
        ExpandableListView chosen = (ExpandableListView) detail.findViewById(R.id.expandlist);
        waitFor(() -> chosen.getExpandableListAdapter().getGroupCount() == 1);
        click(detail, R.id.btn_sumit);
        assertEquals("所选译员人数少于需求人数，请修改后重新提交确认。", toast());
        // The refused confirmation leaves payflag at "1".
        assertEquals("1", order(id).getString("payflag"));

        click(detail, R.id.btn_join);
        JoinListActivity join = next(detail, JoinListActivity.class);
        ExpandableListView list = (ExpandableListView) join.findViewById(R.id.expandable_listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // This tap unselects the only interpreter, so nothing is selected when submitting.
        item(list, 1).findViewById(R.id.select_image).performClick();
        click(join, R.id.submit_text);
        assertEquals("请选择译员", toast());
        assertFalse(join.isFinishing());
    }

    // ---- paying an order ----

    @Test
    public void payingByCardWithThePayPasswordDebitsTheCardAndMarksTheOrderPaid() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        // Activates an N card for this user with its pay password before the pay screen opens.
        activateCard("13800138000", "N100000000000001", "123456");
        String id = payable(book("101", 5, 1));
        OrderPayActivity pay = openPay(main);
        click(pay, R.id.rl_nka);
        // Choosing the N card shows the card number field, filled in with the activated card.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_number).getVisibility());
        assertEquals("N100000000000001", text(pay, R.id.ed_cardnumber));
        type(pay, R.id.ed_password, "123456");
        click(pay, R.id.button_next);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());

        JSONObject order = order(id);
        // payType "2" records a card payment.
        assertEquals("3", order.getString("payflag"));
        assertEquals("2", order.getString("payType"));
        // The card's first consumption record on page 1, 10 per page, debits the full 2000 against
        // this order.
        JSONObject record = api("/R2houtai/card/getConsumeList", "cardNumber", "N100000000000001", "n", "1", "s", "10")
                .getJSONObject("data").getJSONObject("result").getJSONObject("page").getJSONArray("datas").getJSONObject(0);
        assertEquals("2000", record.getString("cardMoney"));
        assertEquals(order.getString("orderid"), record.getString("orderid"));
        // Once paid, the row has no cancel button. Its bt_yes now opens the order's detail instead
        // of the pay screen.
        waitFor(() -> rows(orderList()) == 1 && row(0).findViewById(R.id.bt_cancel).getVisibility() == View.GONE);
        row(0).findViewById(R.id.bt_yes).performClick();
        BookingDetailsActivity detail = next(main, BookingDetailsActivity.class);
        waitFor(() -> "N卡: ¥2,000.00".equals(text(detail, R.id.tv_pay1)));
        assertEquals("预约已完成", text(detail, R.id.tv_state));
    }

    @Test
    public void alipayPaysOnlyWhenItAnswersPaidAndThenTheServerIsNotified() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String id = payable(book("101", 5, 1));
        OrderPayActivity pay = openPay(main);
        // With nothing staged, Alipay fails and the order stays payable at payflag "2".
        click(pay, R.id.button_next);
        waitForToast("支付失败");
        assertEquals("2", order(id).getString("payflag"));

        PayTask.setNextResultForTests(PAID);
        // Sleeps so the listener does not ignore the second click as a double click.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        click(pay, R.id.button_next);
        waitFor(() -> "3".equals(order(id).getString("payflag")));
        assertEquals("支付成功", toast());
        // payType "1" records an Alipay payment of the full 2000.
        assertEquals("1", order(id).getString("payType"));
        assertEquals("2000", order(id).getString("payMoney"));
    }

    @Test
    public void aCardShortOfTheAmountPaysItsBalanceAndAlipayTheRest() throws Exception {
        MainTabActivity main = login("13900139000", "abc12345");
        activateCard("13900139000", "S100000000000002", "654321");
        // Two days of 102 at 2000 a day make 4000, and the ￥100 packet leaves 3900 due. The S card
        // holds 3000, which leaves 900 for Alipay.
        String id = payable(book("102", 8, 2, "redpackId", packet()));
        OrderPayActivity pay = openPay(main);
        click(pay, R.id.rl_ska);
        type(pay, R.id.ed_password, "654321");
        click(pay, R.id.button_next);
        waitFor(() -> popup() != null);
        assertEquals("N卡余额不足，您仍需支付900元", popupText(R.id.tv_nsmoney));
        // the card pays the 3000 it holds of the 3900 due after the ￥100 packet
        assertEquals("N卡支付: 3000元", popupText(R.id.tv_nmoney));

        // closed by a tap outside it, the popup comes again on the next tap
        View outside = popup();
        // A touch outside the popup, at the origin, dismisses it.
        outside.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertNull(popup());
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        click(pay, R.id.button_next);
        waitFor(() -> popup() != null && popup() != outside);

        // Alipay answers unpaid: the card part stays paid, and paying again asks only for the rest of the same total
        View first = popup();
        first.findViewById(R.id.iv_yes).performClick();
        waitForToast("支付失败");
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        click(pay, R.id.button_next);
        waitFor(() -> popup() != null && popup() != first);
        // After the failed Alipay step the total is still 4000 and the remainder still 900, so the
        // card part is not charged again.
        assertEquals("订单总计: 4000元", popupText(R.id.tv_totalmoney));
        assertEquals("N卡余额不足，您仍需支付900元", popupText(R.id.tv_nsmoney));

        PayTask.setNextResultForTests(PAID);
        popup().findViewById(R.id.iv_yes).performClick();
        waitFor(() -> "3".equals(order(id).getString("payflag")));
        JSONObject order = order(id);
        // payType "4" records the split between card and Alipay, with 3000 and 900 stored apart.
        assertEquals("4", order.getString("payType"));
        assertEquals("3000", order.getString("cardMoney"));
        assertEquals("900", order.getString("payMoney"));
    }

    @Test
    public void payScreenShowsTheRedPacketAndRefusesAWrongOrMissingPayPassword() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String id = payable(book("101", 5, 1, "redpackId", packet()));
        OrderPayActivity pay = openPay(main);
        // The packet's 100 is shown as a deduction, and 1900 is due from 2000.
        assertEquals("-￥100", text(pay, R.id.red_maney));
        assertEquals("￥1900", text(pay, R.id.tv_shipay));
        click(pay, R.id.tv_zhifu);
        next(pay, PayAgreementActivity.class);
        // Unticking the agreement disables the pay button; the second tick enables it again.
        click(pay, R.id.iv_select);
        assertFalse(pay.findViewById(R.id.button_next).isEnabled());
        click(pay, R.id.iv_select);

        activateCard("13800138000", "N100000000000001", "123456");
        click(pay, R.id.rl_nka);
        // With no pay password entered, the tap leaves no dialog showing.
        click(pay, R.id.button_next);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(pay, R.id.ed_password, "111111");
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        click(pay, R.id.button_next);
        // A wrong password toasts, keeps payflag at "2" and leaves the pay screen open.
        waitForToast("支付密码错误");
        assertEquals("2", order(id).getString("payflag"));
        assertFalse(pay.isFinishing());
    }

    // ---- feedback on an order ----

    @Test
    public void aFeedbackMessageSentShowsInTheListAndIsKeptByTheServer() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        String id = book("101", 5, 1);
        BookingDetailsActivity detail = openOrder(main);
        click(detail, R.id.iv_feedback);
        FeedBackMessageActivity chat = next(detail, FeedBackMessageActivity.class);
        // Waits for the server's answers before typing, so the message list is loaded first.
        waitForAnswers();
        type(chat, R.id.et_message, "请译员提前十分钟到");
        // Text in the field enables send. After sending, the field is cleared and send is disabled
        // again.
        assertTrue(chat.findViewById(R.id.ll_send).isEnabled());
        click(chat, R.id.ll_send);
        ListView messages = (ListView) chat.findViewById(R.id.lv_message);
        assertEquals("请译员提前十分钟到", ((TextView) item(messages, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("", text(chat, R.id.et_message));
        assertFalse(chat.findViewById(R.id.ll_send).isEnabled());
        // The server's feedback list for this order holds the one message.
        waitFor(() -> api("/R2houtai/feedbackOrder/feedbackOrderList", "orderId", id, "source", "1")
                .getJSONObject("data").getJSONObject("result").getJSONArray("list").length() == 1);

        // A new screen built from the same intent loads from the server and shows the sent message
        // first.
        FeedBackMessageActivity again = Robolectric.buildActivity(FeedBackMessageActivity.class, chat.getIntent()).setup().get();
        ListView reloaded = (ListView) again.findViewById(R.id.lv_message);
        waitFor(() -> reloaded.getAdapter().getCount() == 2);
        assertEquals("请译员提前十分钟到", ((TextView) item(reloaded, 0).findViewById(R.id.tv_message)).getText().toString());
    }

    // ---- helpers ----

    /** Saves an order as the booking screen (userbaominglist) or the publishing screen (askinfo) sends it; answers its id. */
    private String save(int day, int days, String... more) throws Exception {
        // Day +5 for one day runs from 09:00 to 18:00 on day +5. Day +8 for two days runs from
        // 09:00 on day +8 to 18:00 on day +9, in local time as epoch milliseconds.
        long start = LocalDate.now().plusDays(day).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = LocalDate.now().plusDays(day + days - 1).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String[] common = {"datelist", "[" + start + "," + end + "]", "serviceType", "商务谈判", "categoryType", "商务陪同",
                "meetingcity", "上海", "meetinguser", "王先生", "meetinguserphone", "13700137000", "meetingaddress", "人民广场1号",
                "isDomestic", "1"};
        // api takes alternating names and values. The extra pairs in more follow the common ones,
        // and the new order's id is read from data.result.id.
        return api(T + "saveDorrariaCompanion", Stream.concat(Stream.of(common), Stream.of(more)).toArray(String[]::new))
                .getJSONObject("data").getJSONObject("result").getString("id");
    }

    private String book(String interpreter, int day, int days, String... more) throws Exception {
        // The interpreter id goes in as a one-element list; extra pairs such as redpackId follow.
        return save(day, days, Stream.concat(Stream.of("userbaominglist", "[" + interpreter + "]", "language", "中文-英语"),
                Stream.of(more)).toArray(String[]::new));
    }

    private String publish(String askinfo) throws Exception {
        // Every published request is for one day at day +6.
        return save(6, 1, "askinfo", askinfo);
    }

    /** The back office prices the booking and the customer confirms it: it waits for payment. */
    private String payable(String id) throws Exception {
        server.backOffice(id);
        // Setting payflag to "2" is the customer's confirmation.
        api(T + "updateservicepayflag", "serviceid", id, "payflag", "2");
        return id;
    }

    /** The userids of the order's sign-ups (customerStatus "0") or of the chosen ones ("1"), as ",a,b,". */
    private String signedUp(String id, String customerStatus) throws Exception {
        JSONArray all = api(T + "getOrderRecommendList", "serviceid", id, "customerStatus", customerStatus)
                .getJSONObject("data").getJSONArray("result").getJSONObject(0).getJSONArray("allResumeList");
        // The leading and trailing commas let contains(",104,") match whole ids only. No sign-ups
        // give ",".
        StringBuilder userids = new StringBuilder(",");
        for (int i = 0; i < all.length(); i++) {
            userids.append(all.getJSONObject(i).getInt("userid")).append(',');
        }
        return userids.toString();
    }

    /** The signed-in user's first usable red packet, the ￥100 one without threshold. */
    private String packet() throws Exception {
        // Reads only the first entry of the packets listed with redpackState "1".
        return api("/R2houtai/redpack/getRedpackList", "redpackState", "1").getJSONObject("data").getJSONArray("result")
                .getJSONObject(0).getString("redpackId");
    }

    private JSONObject order(String id) throws Exception {
        return api(T + "getDorrariaCompanionById", "id", id).getJSONObject("data").getJSONObject("result");
    }

    private static ListView orderList() {
        // The order list is the ListView inside the fragment's pull-to-refresh view.
        return OrderFragment.getInstance().mListView.getRefreshableView();
    }

    private static View row(int index) {
        // Row indexes count from the first order, after the list's header views.
        return item(orderList(), orderList().getHeaderViewsCount() + index);
    }

    private static String rowText(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    /** The view the list shows at a position, laid out as on a phone screen. */
    private static View item(ListView list, int position) {
        // A height of 20000 lays out every row at once, so getChildAt can reach any of them. The
        // position is made relative to the first visible row to get a child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the order list's status menu and picks a status. */
    private static void filter(int statusId) {
        View root = OrderFragment.getInstance().getView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(0).performClick();
        root.findViewById(statusId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The order tab's first (newest) order, tapped. */
    private static BookingDetailsActivity openOrder(MainTabActivity main) throws Exception {
        click(main, R.id.tab_order);
        waitFor(() -> rows(orderList()) > 0);
        ListView list = orderList();
        // The first order sits right after the header views; its position is also passed as the
        // item id.
        int position = list.getHeaderViewsCount();
        list.performItemClick(item(list, position), position, position);
        BookingDetailsActivity detail = next(main, BookingDetailsActivity.class);
        waitForAnswers();
        return detail;
    }

    private static OrderPayActivity openPay(MainTabActivity main) throws Exception {
        click(main, R.id.tab_order);
        waitFor(() -> rows(orderList()) > 0);
        // The top row's bt_yes opens the pay screen while the order awaits payment.
        row(0).findViewById(R.id.bt_yes).performClick();
        return next(main, OrderPayActivity.class);
    }
}
