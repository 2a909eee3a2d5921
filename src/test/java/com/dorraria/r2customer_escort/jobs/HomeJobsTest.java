package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.DB.CaCheManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.*;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.calendarlistscreeningview.SimpleMonthAdapter;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.MyFragment;
import com.dorraria.r2customer_escort.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 11, 12, 36, 37, 38: the home list and its filters, the home prompts, the "My" tab, the date and city pickers. */
public class HomeJobsTest extends AppTestCase {

    @Test
    public void browseNarrowsSortsAndPagesTheInterpretersAndARowIsChosenForBooking() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");

        tapTab(main, "语言方向");
        tap(main, "日语");
        expectRows("[103, 104]");
        tapTab(main, "日语");
        tap(main, "所有语言");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
        tapTab(main, "智能排序");
        tap(main, "按服务次数");
        expectRows("[106, 102, 107, 104, 101, 108, 103, 105]");
        home().onPullUpToRefresh(home().homeListview);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        chooseFirstRow(main, "106");
        expectRows("[106, 102, 107, 104, 101, 108, 103, 105]");
        click(main, R.id.num_right_linearlayout);
        next(main, OrderActivity.class);
        tapFloatingButton(main);
        next(main, NewOrderActivity.class);
    }

    @Test
    public void locationAndMoreFiltersNarrowTheListUntilCleared() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
        click(main, R.id.no_num_layout);
        assertEquals("暂无预约译员哦", ShadowToast.getTextOfLatestToast());

        tapTab(main, "位置区域");
        tap(main, "上海");
        expectRows("[101, 107]");
        tapTab(main, "上海");
        click(main, R.id.rb_foreign);
        tap(main, "东京");
        expectRows("[103]");
        tapTab(main, "东京");
        click(main, R.id.tv_city_clear);
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");

        // Dates: the picker refuses an empty range, then 101 (busy on days +2 and +3) drops out.
        tapTab(main, "更多筛选");
        Intent started = openedBy(main, R.id.iv_starttime);
        DateSeletionActivity dates = next(main, DateSeletionActivity.class);
        click(dates, R.id.title_right_linearlayout);
        assertEquals("请选择预约日期", dialogText());
        pickDays(dates, 3, 2);
        click(dates, R.id.title_right_linearlayout);
        returnResult(main, started, dates, 10086);
        assertEquals(day(2).toString(), text(main, R.id.tv_beginyearandmonth));
        click(main, R.id.iv_save);
        expectRows("[102, 103, 104, 105, 106, 107, 108]");

        tapTab(main, "更多筛选");
        click(main, R.id.ll_male);
        tap(main, "机械制造");
        click(main, R.id.iv_save);
        expectRows("[102, 107]");
        tapTab(main, "更多筛选");
        click(main, R.id.iv_clear);
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
    }

    @Test
    public void homePromptsTheGuideThenTheNewRedPacketsThenCardActivation() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        later(2000);
        assertFalse(BaseApplication.getInstance().getSp().getBoolean("isFirstGuide", true));
        popup().findViewById(R.id.pop_layout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.im_find_top).getVisibility());
        popup().findViewById(R.id.close_layout).performClick();
        later(500);
        assertEquals(3, ((ListView) popup().findViewById(R.id.mylist)).getAdapter().getCount());
        assertEquals("", LoginManager.getUserInfo().getRedPacket());
        popup().findViewById(R.id.iv_close).performClick();
        later(2000);
        assertEquals("您有未激活的N卡，现在就去激活吗？", text(popup(), R.id.tips_text));
        popup().findViewById(R.id.confirm_text).performClick();
        next(main, CardActivity.class);
    }

    @Test
    public void aDeclinedCardPromptPointsToMyTabAndRedPacketsShowOnlyOnce() throws Exception {
        loginPastGuide("13900139000");
        later(500);
        popup().findViewById(R.id.iv_close).performClick();
        later(2000);
        assertEquals("您有未激活的S卡，现在就去激活吗？", text(popup(), R.id.tips_text));
        popup().findViewById(R.id.cancel_text).performClick();
        assertEquals("您可以随时到“我的”中激活S卡 ", text(popup(), R.id.tip_content_textviews));

        clearSingletons();
        launch();
        later(2000);
        assertNull(popup().findViewById(R.id.mylist));
        assertEquals("您有未激活的S卡，现在就去激活吗？", text(popup(), R.id.tips_text));
    }

    @Test
    public void myTabRowsOpenTheirScreensAndTheAdIconItsPage() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        click(main, R.id.tab_my);
        View my = MyFragment.getInstance().getView();
        waitFor(() -> my.findViewById(R.id.ncard_icon).getVisibility() == View.VISIBLE);
        my.findViewById(R.id.ncard_icon).performClick();
        assertEquals(server.url() + "/files/page/ad.html", next(main, ActiveActivity.class).getIntent().getStringExtra("url"));
        assertEquals("我的N卡", ((TextView) my.findViewById(R.id.type_card_text)).getText().toString());
        my.findViewById(R.id.card_layout).performClick();
        next(main, CardActivity.class);
        // Once activated (CardSetPwdActivity stores bind "true"), the row shows the card itself.
        MyUserInfo user = LoginManager.getUserInfo();
        user.setBind("true");
        LoginManager.modifyUserInfo(user);
        my.findViewById(R.id.card_layout).performClick();
        next(main, MineCardActivity.class);

        my.findViewById(R.id.feedback_layout).performClick();
        next(main, FeedBackActivity.class);
        my.findViewById(R.id.red_layout).performClick();
        next(main, MyRedPacketActivity.class);
        my.findViewById(R.id.gift_layout).performClick();
        next(main, InvitePrizeActivity.class);
        my.findViewById(R.id.set_layout).performClick();
        next(main, SettingActivity.class);
        my.findViewById(R.id.num_right_linearlayout).performClick();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABoundPhoneTheGatedEntriesAskToBindOne() throws Exception {
        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstIn", false).putBoolean("isFirstGuide", false).commit();
        LoginNewActivity login = next(launch(), LoginNewActivity.class);
        MainTabActivity main;
        WXAPIFactory.setAuthCodeForTests("home");
        try {
            click(login, R.id.wechat_login);
            WXEntryActivity weChat = next(login, WXEntryActivity.class);
            waitFor(() -> shadowOf(weChat).peekNextStartedActivity() != null);
            main = next(weChat, MainTabActivity.class);
        } finally {
            WXAPIFactory.setAuthCodeForTests(null);
        }
        tapFloatingButton(main);
        assertEquals("使用此功能需先绑定手机。^__^", text(popup(), R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        next(main, ChangeBoundPhoneActivity.class);
        tapTab(main, "语言方向");
        tap(main, "意大利语");
        expectRows("[]");
        assertTrue(main.findViewById(R.id.iv_release).isShown());
        click(main, R.id.iv_release);
        next(main, NewOrderActivity.class);

        click(main, R.id.tab_my);
        View my = MyFragment.getInstance().getView();
        assertEquals(View.GONE, my.findViewById(R.id.card_layout).getVisibility());
        my.findViewById(R.id.red_layout).performClick();
        assertEquals("使用此功能需先绑定手机。^__^", text(popup(), R.id.tip_content_textviews));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void datePickersCheckTheRangeAndCityPickerTellsChinaFromAbroad() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        waitFor(() -> CaCheManager.isExists("td"));
        tapFloatingButton(main);
        NewOrderActivity publish = next(main, NewOrderActivity.class);
        Intent started = openedBy(publish, R.id.iv_starttime);
        DateHomeFaBuActivity range = next(publish, DateHomeFaBuActivity.class);
        pickDays(range, 4, 5);
        type(range, R.id.right_tv_time, "08:30");
        click(range, R.id.title_right_linearlayout);
        assertEquals("结束时间必须大于开始时间", dialogText());
        type(range, R.id.right_tv_time, "18:00");
        click(range, R.id.title_right_linearlayout);
        returnResult(publish, started, range, 10011);
        assertEquals(day(4) + " 09:00", text(publish, R.id.tv_beginyearandmonth));

        for (String[] pick : new String[][]{{"上海", "china"}, {"东京", "foreign"}}) {
            started = openedBy(publish, R.id.choose_address_layout);
            SelectCityBigActiviy city = next(publish, SelectCityBigActiviy.class);
            if (pick[1].equals("foreign")) {
                click(city, R.id.rb_foreign);
            }
            tap(city, pick[0]);
            assertEquals(pick[1], shadowOf(city).getResultIntent().getStringExtra("cityFlag"));
            returnResult(publish, started, city, 10012);
            assertEquals(pick[0], text(publish, R.id.choose_address_text));
        }

        // Booking: the chosen interpreters' date picker answers OrderActivity the same way.
        chooseFirstRow(main, "101");
        click(main, R.id.num_right_linearlayout);
        OrderActivity booking = next(main, OrderActivity.class);
        waitFor(() -> {
            click(booking, R.id.iv_starttime);
            return shadowOf(booking).peekNextStartedActivity() != null;
        });
        started = shadowOf(booking).peekNextStartedActivity();
        DateChooseActivity choose = next(booking, DateChooseActivity.class);
        click(choose, R.id.title_right_linearlayout);
        assertEquals("请选择预约日期", dialogText());
        pickDays(choose, 6, 6);
        click(choose, R.id.title_right_linearlayout);
        returnResult(booking, started, choose, 10011);
        assertEquals(day(6) + " 09:00", text(booking, R.id.tv_beginyearandmonth));
    }

    // ---- helpers ----

    private MainTabActivity loginPastGuide(String phone) throws Exception {
        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", false).commit();
        return login(phone, "abc12345");
    }

    private static HomeFragment home() {
        return HomeFragment.getInstance();
    }

    /** Opens the first listed interpreter's card, adds them to the selection and pulls the list down until the badge counts them. */
    private static void chooseFirstRow(MainTabActivity main, String userId) throws Exception {
        ListView list = home().homeListview.getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        TranslatorDetailActivity detail = next(main, TranslatorDetailActivity.class);
        assertEquals(userId, detail.getIntent().getStringExtra("userId"));
        click(detail, R.id.item_add_layout);
        waitFor(() -> {
            home().onPullDownToRefresh(home().homeListview);
            return "1".equals(text(main, R.id.ball_text));
        });
    }

    /** Drags the list down and back up, which shows the floating button, and taps it. */
    private static void tapFloatingButton(MainTabActivity main) {
        AbsListView list = home().homeListview.getRefreshableView();
        home().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        home().onScroll(list, 3, 5, 10);
        home().onScroll(list, 0, 5, 10);
        assertTrue(main.findViewById(R.id.im_find_top).isShown());
        click(main, R.id.im_find_top);
    }

    /** Waits for the listing the server answers and compares the interpreters' ids, top to bottom. */
    private static void expectRows(String ids) throws Exception {
        try {
            waitFor(() -> ids.equals(rows()));
        } catch (AssertionError e) {
            assertEquals(ids, rows());
        }
    }

    private static String rows() {
        List<Integer> ids = new ArrayList<>();
        AdapterView<?> list = home().homeListview.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof HomeInterpreterBean.Datas) {
                ids.add(((HomeInterpreterBean.Datas) list.getAdapter().getItem(i)).getUserid());
            }
        }
        return ids.toString();
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps a tab of the home's filter menu, found by its current title. */
    private static void tapTab(Activity main, String text) {
        tap(((ViewGroup) main.findViewById(R.id.dropDownMenu)).getChildAt(0), text);
    }

    /** Taps the topmost shown view with this text, as a finger would: the nearest view or list row that takes it. */
    private static void tap(View root, String text) {
        View window = root.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view that starts a screen for a result; returns the intent it started. */
    private static Intent openedBy(Activity activity, int id) {
        click(activity, id);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The finished picker's answer handed back to the screen that opened it, as the system does. */
    private static void returnResult(Activity caller, Intent started, Activity picker, int resultCode) {
        assertTrue(picker.isFinishing());
        assertEquals(resultCode, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(started, resultCode, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static SimpleMonthAdapter.CalendarDay day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Taps two days on the picker's calendar. */
    private static void pickDays(Activity picker, int first, int last) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) picker.findViewById(R.id.pickerView)).getAdapter();
        for (int fromToday : new int[]{first, last}) {
            SimpleMonthAdapter.CalendarDay day = day(fromToday);
            if (adapter instanceof SimpleMonthAdapter) {
                ((SimpleMonthAdapter) adapter).onDayClick(day);
            } else {
                ((com.dorraria.r2customer_escort.calendarlistview.SimpleMonthAdapter) adapter).onDayClick(
                        new com.dorraria.r2customer_escort.calendarlistview.SimpleMonthAdapter.CalendarDay(day.getYear(), day.getMonth(), day.getDay()));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the given time pass on the main looper, running what the app posted for later. */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The content of the popup shown last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }
}
