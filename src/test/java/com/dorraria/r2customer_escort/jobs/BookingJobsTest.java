package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.DB.CaCheManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.BookingDetailsActivity;
import com.dorraria.r2customer_escort.activity.DateChooseActivity;
import com.dorraria.r2customer_escort.activity.DateHomeFaBuActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.NewOrderActivity;
import com.dorraria.r2customer_escort.activity.OrderActivity;
import com.dorraria.r2customer_escort.activity.OrderSuccessActivity;
import com.dorraria.r2customer_escort.activity.SelectCityBigActiviy;
import com.dorraria.r2customer_escort.activity.TranslatorDetailActivity;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.activity.UseRedPacketActivity;
import com.dorraria.r2customer_escort.cardview.CardPagerAdapter;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class BookingJobsTest extends AppTestCase {

    /** Booking: two interpreters added on the detail cards, one removed, 101 booked in Shanghai for two days with a red packet. */
    @Test
    public void bookTheChosenInterpreterFromTheDetailBadge() throws Exception {
        final OrderActivity order = orderScreen(login("13800138000", "abc12345"), false, 0, 1);
        final GridView grid = (GridView) order.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.close_view).performClick();
        assertEquals("确定要删除1002吗?", ((TextView) shown(R.id.tip_content_textviews)).getText().toString());
        shown(R.id.tip_yes_btn).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        assertEquals("101", next(order, TranslatorPersonalDetailActivity.class).getIntent().getStringExtra("userId"));

        dates(order, 20, 21, "10:00", "19:00");
        pickCity(order);
        pickService(order);
        // 英语 in China, 生活陪同, 2 days of 9 hours: 900 x 2; the largest red packet (250 from 1000) is taken off at once
        assertEquals("-￥250", text(order, R.id.redpacket_text));
        assertEquals("￥1,550.00", text(order, R.id.price_text));
        // the rows: 100 without threshold, 150 and 250 from 1000; the second is taken instead, and stays when confirmed again
        packet(order, 1);
        packet(order, -1);
        assertEquals("-￥150", text(order, R.id.redpacket_text));
        assertEquals("￥1,650.00", text(order, R.id.price_text));

        type(order, R.id.detail_name, "张先生");
        type(order, R.id.detail_address, "人民广场1号");
        type(order, R.id.notebook_text, "懂汽车术语");
        OrderSuccessActivity success = submit(order, OrderSuccessActivity.class);
        assertTrue(order.isFinishing());
        assertEquals("预约成功", text(success, R.id.title_text));
        assertEquals("张先生", sp().getString("contextPerson", ""));

        click(success, R.id.check_order_text);
        final BookingDetailsActivity details = next(success, BookingDetailsActivity.class);
        assertTrue(success.isFinishing());
        waitFor(() -> text(details, R.id.tv_state).length() > 0);
        assertEquals("等待客服核对需求", text(details, R.id.tv_state));
        assertEquals("上海", text(details, R.id.tv_address));
        assertEquals("懂汽车术语", text(details, R.id.tv_note1));
        assertEquals("¥1,800.00", text(details, R.id.tv_yugu));
        assertEquals("-¥150.00", text(details, R.id.tv_redpackage));
    }

    /** Booking from the home badge: its checks in their order, the phone format among them, then a clash on 101's busy days ("301"). */
    @Test
    public void bookingChecksItsInputsInOrderAndRefusesABusyInterpreter() throws Exception {
        final OrderActivity order = orderScreen(login("13800138000", "abc12345"), true, 0, 1, 2, 4);
        assertSubmitSays(order, "支持最多选择3名译员，请调整后再提交");
        final GridView grid = (GridView) order.findViewById(R.id.gridview);
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.close_view).performClick();
        shown(R.id.tip_yes_btn).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertSubmitSays(order, "请选择服务类型");
        tapServiceAndClose(order);
        assertSubmitSays(order, "请选择服务类型");
        pickService(order);
        assertSubmitSays(order, "请选择开始时间");
        dates(order, 2, 3);
        assertSubmitSays(order, "请选择服务地点");
        pickCity(order);
        assertSubmitSays(order, "请输入联系人姓名");
        type(order, R.id.detail_name, "张先生");
        type(order, R.id.detail_phone, "");
        assertSubmitSays(order, "请输入联系人电话");
        type(order, R.id.detail_phone, "1380013800");
        assertSubmitSays(order, "请输入正确的手机号码");
        type(order, R.id.detail_phone, "13800138000");
        assertSubmitSays(order, "请输入项目详细地址");
        type(order, R.id.detail_address, "人民广场1号");
        tapSubmit(order);
        shown(R.id.bt_yes).performClick();
        waitForToast("该时间范围内已有其他日程");
        assertFalse(order.isFinishing());

        // each interpreter alone under 1000 (900 x 0.6 for 4 hours), the three over it: the chosen packet stays
        dates(order, 2, 2, "10:00", "14:00");
        packet(order, 1);
        dates(order, 2, 2, "10:00", "14:00");
        assertEquals("-￥150", text(order, R.id.redpacket_text));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /** Publishing and OrderSuccessActivity's way back: 2 English and 1 Japanese interpreters asked for from the order tab. */
    @Test
    public void publishARequestByLanguageAndHeadcountThenGoBackToTheTabs() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        final NewOrderActivity publish = newOrderScreen(main);
        pickLanguage(publish, 0, "英语");
        pickService(publish);
        dates(publish, 20, 20, "11:00", "20:00");
        pickCity(publish);
        // none chosen under 1000; past 1000 the largest packet is taken, with its amount
        packet(publish, -1);
        assertEquals("￥900.00", text(publish, R.id.price_text));
        row(publish, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("-￥250", text(publish, R.id.redpacket_text));
        assertEquals("￥1,550.00", text(publish, R.id.price_text));
        click(publish, R.id.add_layout);
        // the new row has no language yet and adds nothing
        dates(publish, 20, 20, "11:00", "20:00");
        assertEquals("￥1,550.00", text(publish, R.id.price_text));
        pickLanguage(publish, 1, "日语");
        dates(publish, 20, 21, "11:00", "20:00");
        // (2 + 1) x 900 x 2 days, less the 250 red packet; the 100 one taken instead stays when confirmed again
        assertEquals("￥5,150.00", text(publish, R.id.price_text));
        packet(publish, 0);
        packet(publish, -1);
        assertEquals("-￥100", text(publish, R.id.redpacket_text));
        assertEquals("￥5,300.00", text(publish, R.id.price_text));
        dates(publish, 20, 21, "11:00", "20:00");
        assertEquals("-￥100", text(publish, R.id.redpacket_text));
        // the first row alone under 1000 (1 x 900 for a day), the two over it: the chosen packet stays
        row(publish, 0).findViewById(R.id.iv_reduce).performClick();
        dates(publish, 20, 20, "11:00", "20:00");
        assertEquals("-￥100", text(publish, R.id.redpacket_text));
        assertEquals("￥1,700.00", text(publish, R.id.price_text));
        row(publish, 0).findViewById(R.id.iv_add).performClick();
        dates(publish, 20, 21, "11:00", "20:00");
        type(publish, R.id.detail_name, "张先生");
        type(publish, R.id.detail_address, "人民广场1号");
        OrderSuccessActivity success = submit(publish, OrderSuccessActivity.class);
        assertEquals("发布成功", text(success, R.id.title_text));
        assertEquals("查看发布", text(success, R.id.check_order_text));

        success.onBackPressed();
        assertTrue(success.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(OrderFragment.getInstance().isVisible());
        JSONObject saved = api("/R2houtai/workcompanion/getCompanionlist").getJSONObject("data").getJSONObject("result").getJSONArray("datas").getJSONObject(0);
        assertEquals("英语,2/日语,1", saved.getString("askinfo"));
        assertEquals("5", saved.getString("payflag"));
        assertEquals("上海", saved.getString("meetingcity"));
        assertEquals("旅游陪同", saved.getString("serviceType"));
        assertEquals(5400, saved.getInt("totalmoney"));
        assertEquals("100", saved.getString("redpackMoney"));
    }

    /** The publish form's rows: a language first, at least one person, no more rows than languages, a language picked only once. */
    @Test
    public void publishRowsNeedALanguageAndAtLeastOnePerson() throws Exception {
        NewOrderActivity publish = newOrderScreen(login("13800138000", "abc12345"));
        assertSubmitSays(publish, "请选择语种");
        click(publish, R.id.add_layout);
        assertEquals("请先填写当前语种", toast());
        row(publish, 0).findViewById(R.id.iv_reduce).performClick();
        assertEquals("人数必须不少于1", dialogText());

        assertEquals(10, pickLanguage(publish, 0, "英语").size());
        for (int i = 1; i < 10; i++) {
            click(publish, R.id.add_layout);
            // the picker offers only the languages no row has yet
            assertEquals(10 - i, pickLanguage(publish, i, null).size());
        }
        click(publish, R.id.add_layout);
        assertEquals("不能添加更多了", toast());
        row(publish, 9).findViewById(R.id.iv_reduce).performClick();
        confirm("删除该语种");
        assertEquals(9, ((ListView) publish.findViewById(R.id.listview)).getAdapter().getCount());
        assertSubmitSays(publish, "请选择服务类型");
        tapServiceAndClose(publish);
        assertSubmitSays(publish, "请选择服务类型");
    }

    /** Leaving either form with something in it asks first and logs the form through addSysLog (type 3 booking, 2 publishing). */
    @Test
    public void leavingAFilledFormLogsIt() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        OrderActivity order = orderScreen(main, false, 0);
        type(order, R.id.detail_name, "张先生");
        click(order, R.id.title_left_linearlayout);
        assertEquals("您还没有提交预约，确认要返回吗？", ((TextView) shown(R.id.tip_content_textviews)).getText().toString());
        shown(R.id.tip_yes_btn).performClick();
        assertTrue(order.isFinishing());

        NewOrderActivity publish = newOrderScreen(main);
        pickLanguage(publish, 0, "英语");
        publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您还没有提交发布，确认要返回吗？", ((TextView) shown(R.id.tip_content_textviews)).getText().toString());
        shown(R.id.tip_yes_btn).performClick();
        assertTrue(publish.isFinishing());

        waitFor(() -> sysLogs().length() == 2);
        JSONArray logs = sysLogs();
        assertEquals("3", logs.getJSONObject(0).getString("type"));
        assertTrue(logs.getJSONObject(0).getString("resultTxt").contains("项目联系人:\"张先生\""));
        assertTrue(logs.getJSONObject(0).getString("resultTxt").contains("预约译员:\"[101]\""));
        assertEquals("2", logs.getJSONObject(1).getString("type"));
        assertTrue(logs.getJSONObject(1).getString("resultTxt").contains("译员要求:\"英语"));
    }

    // ---- the app's own ways to the two order screens ----

    /** The first interpreter's detail screen from the home list, the given cards added; its badge or, back home, the home badge opens the booking screen. */
    private OrderActivity orderScreen(MainTabActivity main, boolean homeBadge, int... cards) throws Exception {
        final TranslatorDetailActivity detail = openDetail(main, 0);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        for (int i = 0; i < cards.length; i++) {
            pager.setCurrentItem(cards[i]);
            ShadowLooper.idleMainLooper();
            ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(cards[i]).findViewById(R.id.item_add_layout).performClick();
            final String count = "" + (i + 1);
            waitFor(() -> count.equals(text(detail, R.id.ball_text)));
        }
        Activity opener = detail;
        if (homeBadge) {
            click(detail, R.id.title_left_linearlayouts);
            final View badge = HomeFragment.getInstance().getView().findViewById(R.id.num_right_linearlayout);
            waitFor(() -> badge.isShown());
            badge.performClick();
            opener = main;
        } else {
            click(detail, R.id.title_right_linearlayoutss);
        }
        final OrderActivity order = next(opener, OrderActivity.class);
        final GridView grid = (GridView) order.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == cards.length);
        waitForAnswers();
        return order;
    }

    /** The order tab's empty list offers publishing; the languages MainTabActivity cached under "td" are there by then. */
    private NewOrderActivity newOrderScreen(MainTabActivity main) throws Exception {
        waitFor(() -> CaCheManager.isExists("td"));
        click(main, R.id.tab_order);
        OrderFragment.getInstance().getView().findViewById(R.id.btn_release).performClick();
        NewOrderActivity publish = next(main, NewOrderActivity.class);
        waitForAnswers();
        return publish;
    }

    // ---- the inputs both order screens share ----

    /** Taps today+from and today+to on the date screen the form opens, sets the hours given (else 09:00-18:00) and hands the range back. */
    private static void dates(Activity form, int from, int to, String... hours) {
        click(form, R.id.iv_starttime);
        boolean booking = form instanceof OrderActivity;
        Class<? extends Activity> screen = booking ? DateChooseActivity.class : DateHomeFaBuActivity.class;
        Activity dates = next(form, screen);
        pickDays(dates, from, to);
        if (hours.length == 2) {
            type(dates, booking ? R.id.tv_begintime : R.id.left_tv_time, hours[0]);
            type(dates, booking ? R.id.tv_endtime : R.id.right_tv_time, hours[1]);
        }
        click(dates, R.id.title_right_linearlayout);
        giveResult(form, dates);
    }

    /** 上海, the second of the domestic cities. */
    private static void pickCity(Activity form) {
        click(form, R.id.choose_address_layout);
        SelectCityBigActiviy cities = next(form, SelectCityBigActiviy.class);
        ((ListView) cities.findViewById(R.id.city_listview)).performItemClick(null, 1, 0);
        giveResult(form, cities);
    }

    /** 旅游陪同, the first of the 生活陪同 group, in the form's service popup. */
    private static void pickService(Activity form) throws Exception {
        click(form, R.id.choose_type_layout);
        GridView life = (GridView) shown(R.id.gridview1);
        life.getAdapter().getView(0, null, life).findViewById(R.id.tv_tag).performClick();
        shown(R.id.confirm_text).performClick();
    }

    /** Taps the second tag of the 生活陪同 group in the form's service popup and closes it without confirming. */
    private static void tapServiceAndClose(Activity form) throws Exception {
        click(form, R.id.choose_type_layout);
        GridView life = (GridView) shown(R.id.gridview1);
        life.getAdapter().getView(1, null, life).findViewById(R.id.tv_tag).performClick();
        shown(R.id.select_close_layout).performClick();
    }

    /** Opens the form's red packet screen, taps the row given (-1: none) and confirms; the form gets the choice back. */
    private static void packet(Activity form, int row) throws Exception {
        click(form, R.id.rl_redpackage);
        UseRedPacketActivity packets = next(form, UseRedPacketActivity.class);
        ListView list = ((PullToRefreshListView) packets.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(list) == 3);
        if (row >= 0) {
            list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.select_image).performClick();
        }
        click(packets, R.id.confirm_text);
        giveResult(form, packets);
    }

    private static View row(Activity publish, int index) {
        ListView rows = (ListView) publish.findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        return rows.getAdapter().getView(index, rows.getChildAt(index), rows);
    }

    /** Picks the language (null: the first offered) for a row; returns the languages the picker offered. */
    private static List<String> pickLanguage(Activity publish, int index, String language) throws Exception {
        row(publish, index).findViewById(R.id.select_language_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
        List<String> offered = Arrays.asList(picker.getDisplayedValues());
        picker.setValue(language == null ? 0 : offered.indexOf(language));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(offered.get(picker.getValue()), ((TextView) row(publish, index).findViewById(R.id.language_text)).getText().toString());
        return offered;
    }

    private static void assertSubmitSays(Activity form, String message) throws Exception {
        ShadowToast.reset();
        tapSubmit(form);
        assertEquals(message, toast());
    }

    private static void tapSubmit(Activity form) throws Exception {
        // the submit button takes one tap a second (of real time)
        Thread.sleep(1100);
        click(form, form instanceof OrderActivity ? R.id.submit_text : R.id.order_submit_text);
    }

    /** Submits the form, confirms in its prompt and waits for the screen the server's answer opens. */
    private static <T extends Activity> T submit(final Activity form, Class<T> expected) throws Exception {
        tapSubmit(form);
        shown(R.id.bt_yes).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form, expected);
    }

    /** The view in the topmost window (popup or dialog) that holds one; guides may open over the screens at any time. */
    private static View shown(int id) throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i).findViewById(id);
            }
        }
        throw new AssertionError("not shown");
    }

    private JSONArray sysLogs() throws Exception {
        return api("/stub/syslogs").getJSONObject("data").getJSONArray("result");
    }
}
