/*
 * Robolectric tests that drive the home screen of the main tab activity as a user would, then
 * check the interpreter list, toasts, popups and started activities against the test server's
 * data. Most tests clear the isFirstGuide preference before logging in, so the first-run guide is
 * skipped. They then tap filter tabs and list rows found by their visible text, and pull the list
 * through HomeFragment's refresh callbacks. Started screens are followed with next and answered
 * with giveResult. The list is read back as the userids of its HomeInterpreterBean.Datas items in
 * display order, and compared as a List.toString string once the server has answered.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.cardview.CardPagerAdapter;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The home list and its filters, the home prompts, the "My" tab, the date and city pickers. */
public class HomeJobsTest extends AppTestCase {

    @Test
    public void browseNarrowsSortsAndPagesTheInterpretersAndARowIsChosenForBooking() throws Exception {
        // With no filter the server's eight interpreters come back in their default order.
        MainTabActivity main = loginPastGuide("13800138000");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");

        tapTab(main, "语言方向");
        tap(main, "日语");
        expectRows("[103, 104]");
        // The language tab now carries the chosen language as its title, so it is found again by
        // that text.
        tapTab(main, "日语");
        tap(main, "所有语言");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
        tapTab(main, "智能排序");
        tap(main, "按服务次数");
        // Sorting by service count reorders the same eight ids without dropping any.
        expectRows("[106, 102, 107, 104, 101, 108, 103, 105]");

        // Three more (109-111, copies of 101-103) make two pages of ten: pulling up adds the eleventh, then no more.
        server.addInterpreters(3);
        // The pull-down reloads the first page, which holds ten of the eleven rows. Each copy sits
        // right after the interpreter it copies: 110 after 102, 109 after 101, 111 after 103.
        home().onPullDownToRefresh(home().homeListview);
        expectRows("[106, 102, 110, 107, 104, 101, 109, 108, 103, 111]");
        home().onPullUpToRefresh(home().homeListview);
        expectRows("[106, 102, 110, 107, 104, 101, 109, 108, 103, 111, 105]");
        // With all eleven loaded, a further pull-up finds no next page and toasts instead.
        home().onPullUpToRefresh(home().homeListview);
        assertEquals("没有更多了", toast());
        // clearing the filters starts again from the first page
        tapTab(main, "更多筛选");
        click(main, R.id.iv_clear);
        // The sort by service count stays in force: only the "more" filters are cleared, and the
        // list is back to its first ten rows.
        expectRows("[106, 102, 110, 107, 104, 101, 109, 108, 103, 111]");

        // 106 is the top row under the current sort.
        chooseFirstRow(main, "106");
        // With one interpreter chosen, the badge area opens the booking screen.
        click(main, R.id.num_right_linearlayout);
        next(main, OrderActivity.class);
        tapFloatingButton(main);
        next(main, NewOrderActivity.class);
    }

    @Test
    public void locationAndMoreFiltersNarrowTheListUntilCleared() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
        // With nobody chosen, the same badge area toasts instead of opening a screen.
        click(main, R.id.no_num_layout);
        assertEquals("暂无预约译员哦", toast());

        tapTab(main, "位置区域");
        tap(main, "上海");
        expectRows("[101, 107]");
        // The location tab is now titled with the city. The foreign radio button switches the
        // picker to cities abroad before 东京 is tapped.
        tapTab(main, "上海");
        click(main, R.id.rb_foreign);
        tap(main, "东京");
        expectRows("[103]");
        tapTab(main, "东京");
        // Clearing the city brings all eight back.
        click(main, R.id.tv_city_clear);
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");

        // Dates: the picker refuses an empty range, then 101 (busy on days +2 and +3) drops out.
        tapTab(main, "更多筛选");
        click(main, R.id.iv_starttime);
        DateSeletionActivity dates = next(main, DateSeletionActivity.class);
        // Confirming with no day picked shows a dialog, not a result.
        click(dates, R.id.title_right_linearlayout);
        assertEquals("请选择预约日期", dialogText());
        pickDays(dates, 3, 2);
        click(dates, R.id.title_right_linearlayout);
        // Hands the picker's result intent back to the main activity.
        giveResult(main, dates);
        // The start label shows the earlier of the two picked days, day +2.
        assertEquals(day(2).toString(), text(main, R.id.tv_beginyearandmonth));
        // Saving applies the date range, so 101, busy on those days, drops out.
        click(main, R.id.iv_save);
        expectRows("[102, 103, 104, 105, 106, 107, 108]");

        tapTab(main, "更多筛选");
        // Male plus the 机械制造 field leave 102 and 107.
        click(main, R.id.ll_male);
        tap(main, "机械制造");
        click(main, R.id.iv_save);
        expectRows("[102, 107]");
        tapTab(main, "更多筛选");
        // Clearing resets the dates and these filters together, so all eight return.
        click(main, R.id.iv_clear);
        expectRows("[101, 102, 103, 104, 105, 106, 107, 108]");
    }

    @Test
    public void homePromptsTheGuideThenTheNewRedPacketsThenCardActivation() throws Exception {
        // Logs in without skipping the guide; showing the guide stores isFirstGuide as false.
        MainTabActivity main = login("13800138000", "abc12345");
        later(2000);
        assertFalse(sp().getBoolean("isFirstGuide", true));
        // Tapping the guide makes the floating button visible. Closing it brings the red packet
        // list half a second later, with three packets.
        popup().findViewById(R.id.pop_layout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.im_find_top).getVisibility());
        popup().findViewById(R.id.close_layout).performClick();
        later(500);
        assertEquals(3, ((ListView) popup().findViewById(R.id.mylist)).getAdapter().getCount());
        assertEquals("", LoginManager.getUserInfo().getRedPacket());
        popup().findViewById(R.id.iv_close).performClick();
        later(2000);
        // Closing the packet list leads two seconds later to the N-card activation prompt;
        // confirming opens CardActivity.
        assertEquals("您有未激活的N卡，现在就去激活吗？", popupText(R.id.tips_text));
        popup().findViewById(R.id.confirm_text).performClick();
        next(main, CardActivity.class);
    }

    @Test
    public void aDeclinedCardPromptPointsToMyTabAndRedPacketsShowOnlyOnce() throws Exception {
        // This user holds an S card, so the prompt names S cards.
        loginPastGuide("13900139000");
        later(500);
        popup().findViewById(R.id.iv_close).performClick();
        later(2000);
        assertEquals("您有未激活的S卡，现在就去激活吗？", popupText(R.id.tips_text));
        // Declining replaces the prompt with a tip that points to the My tab.
        popup().findViewById(R.id.cancel_text).performClick();
        assertEquals("您可以随时到“我的”中激活S卡 ", popupText(R.id.tip_content_textviews));

        // Clearing the singletons and launching again restarts the screens. The packet list,
        // already shown once, does not come back, while the card prompt does.
        clearSingletons();
        launch();
        later(2000);
        assertNull(popup().findViewById(R.id.mylist));
        assertEquals("您有未激活的S卡，现在就去激活吗？", popupText(R.id.tips_text));
    }

    @Test
    public void myTabShowsTheAdIconFromTheServerWhichOpensItsPage() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        click(main, R.id.tab_my);
        // Waits because the icon appears only once the server's answer has arrived.
        waitFor(() -> my(R.id.ncard_icon).getVisibility() == View.VISIBLE);
        my(R.id.ncard_icon).performClick();
        assertEquals(server.url() + "/files/page/ad.html", next(main, ActiveActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void withoutABoundPhoneTheGatedEntriesAskToBindOne() throws Exception {
        sp().edit().putBoolean("isFirstGuide", false).commit();
        LoginNewActivity login = loginScreen();
        MainTabActivity main;
        // The canned WeChat auth code is cleared in finally, so later tests never see it, even if
        // this login fails.
        WXAPIFactory.setAuthCodeForTests("home");
        try {
            click(login, R.id.wechat_login);
            WXEntryActivity weChat = next(login, WXEntryActivity.class);
            // WXEntryActivity starts the main tab only after its asynchronous login, so the test
            // waits for an activity to be started.
            waitFor(() -> shadowOf(weChat).peekNextStartedActivity() != null);
            main = next(weChat, MainTabActivity.class);
        } finally {
            WXAPIFactory.setAuthCodeForTests(null);
        }
        // A user without a bound phone is sent to the binding prompt instead of the publish
        // screen.
        tapFloatingButton(main);
        assertEquals("使用此功能需先绑定手机。^__^", popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        next(main, ChangeBoundPhoneActivity.class);
        TranslatorDetailActivity detail = openDetail(main, 0);
        // Idling the looper lets the pager build its cards before getCardViewAt(0) reads the first
        // one.
        ShadowLooper.idleMainLooper();
        ((CardPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter()).getCardViewAt(0)
                .findViewById(R.id.item_add_layout).performClick();
        assertEquals("使用此功能需先绑定手机。^__^", popupText(R.id.tip_content_textviews));
        popup().findViewById(R.id.tip_yes_btn).performClick();
        next(detail, ChangeBoundPhoneActivity.class);
        tapTab(main, "语言方向");
        tap(main, "意大利语");
        // A language with no interpreters empties the list. The release button shown in that empty
        // state is not gated and opens the publish screen.
        expectRows("[]");
        assertTrue(main.findViewById(R.id.iv_release).isShown());
        click(main, R.id.iv_release);
        next(main, NewOrderActivity.class);

        click(main, R.id.tab_my);
        // The card area is hidden for this user, and tapping the red packets shows the binding
        // prompt without starting any activity.
        assertEquals(View.GONE, my(R.id.card_layout).getVisibility());
        my(R.id.red_layout).performClick();
        assertEquals("使用此功能需先绑定手机。^__^", popupText(R.id.tip_content_textviews));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void datePickersCheckTheRangeAndCityPickerTellsChinaFromAbroad() throws Exception {
        MainTabActivity main = loginPastGuide("13800138000");
        // Waits until the cache holds the "td" entry before opening the publish screen.
        waitFor(() -> CaCheManager.isExists("td"));
        tapFloatingButton(main);
        NewOrderActivity publish = next(main, NewOrderActivity.class);
        click(publish, R.id.iv_starttime);
        DateHomeFaBuActivity range = next(publish, DateHomeFaBuActivity.class);
        pickDays(range, 4, 5);
        // right_tv_time is the end-time field. The range check refuses 08:30 with a dialog and
        // accepts 18:00.
        type(range, R.id.right_tv_time, "08:30");
        click(range, R.id.title_right_linearlayout);
        assertEquals("结束时间必须大于开始时间", dialogText());
        type(range, R.id.right_tv_time, "18:00");
        click(range, R.id.title_right_linearlayout);
        giveResult(publish, range);
        // The start label shows day +4 at 09:00, the start time the picker keeps.
        assertEquals(day(4) + " 09:00", text(publish, R.id.tv_beginyearandmonth));

        // Each pair is a city to tap and the cityFlag its result must carry; foreign cities need
        // the foreign radio button first.
        for (String[] pick : new String[][]{{"上海", "china"}, {"东京", "foreign"}}) {
            click(publish, R.id.choose_address_layout);
            SelectCityBigActiviy city = next(publish, SelectCityBigActiviy.class);
            if (pick[1].equals("foreign")) {
                click(city, R.id.rb_foreign);
            }
            tap(city, pick[0]);
            // The result intent is read before giveResult hands it back to the publish screen.
            assertEquals(pick[1], shadowOf(city).getResultIntent().getStringExtra("cityFlag"));
            giveResult(publish, city);
            assertEquals(pick[0], text(publish, R.id.choose_address_text));
        }

        // Booking: the chosen interpreters' date picker answers OrderActivity the same way.
        chooseFirstRow(main, "101");
        click(main, R.id.num_right_linearlayout);
        OrderActivity booking = next(main, OrderActivity.class);
        // Early taps start nothing, so the tap is repeated until one of them starts the date
        // picker.
        waitFor(() -> {
            click(booking, R.id.iv_starttime);
            return shadowOf(booking).peekNextStartedActivity() != null;
        });
        DateChooseActivity choose = next(booking, DateChooseActivity.class);
        // The booking date picker refuses an empty selection with the same message as the home
        // picker.
        click(choose, R.id.title_right_linearlayout);
        assertEquals("请选择预约日期", dialogText());
        pickDays(choose, 6, 6);
        click(choose, R.id.title_right_linearlayout);
        giveResult(booking, choose);
        // A single picked day, +6, shows as the start at 09:00.
        assertEquals(day(6) + " 09:00", text(booking, R.id.tv_beginyearandmonth));
    }

    // ---- helpers ----

    private static MainTabActivity loginPastGuide(String phone) throws Exception {
        // commit writes synchronously, so the flag is stored before the login screen reads it.
        sp().edit().putBoolean("isFirstGuide", false).commit();
        return login(phone, "abc12345");
    }

    private static HomeFragment home() {
        return HomeFragment.getInstance();
    }

    /** Opens the first listed interpreter's card, adds them to the selection and pulls the list down until the badge counts them. */
    private static void chooseFirstRow(MainTabActivity main, String userId) throws Exception {
        TranslatorDetailActivity detail = openDetail(main, 0);
        assertEquals(userId, detail.getIntent().getStringExtra("userId"));
        click(detail, R.id.item_add_layout);
        // The badge is read after each pull-down, so every retry refreshes the list again until
        // ball_text reads 1.
        waitFor(() -> {
            home().onPullDownToRefresh(home().homeListview);
            return "1".equals(text(main, R.id.ball_text));
        });
    }

    /** Drags the list down and back up, which shows the floating button, and taps it. */
    private static void tapFloatingButton(MainTabActivity main) {
        AbsListView list = homeList();
        // While touch-scrolling, the first visible item goes from 3 back to 0 (5 visible of 10).
        // That move down and back up is what makes the button show.
        home().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        home().onScroll(list, 3, 5, 10);
        home().onScroll(list, 0, 5, 10);
        assertTrue(main.findViewById(R.id.im_find_top).isShown());
        click(main, R.id.im_find_top);
    }

    /** Waits for the listing the server answers and compares the interpreters' ids, top to bottom. */
    private static void expectRows(String ids) throws Exception {
        try {
            // If waiting gives up, the AssertionError is replaced by one plain comparison, which
            // fails with the expected and actual id lists.
            waitFor(() -> ids.equals(ids()));
        } catch (AssertionError e) {
            assertEquals(ids, ids());
        }
    }

    private static String ids() {
        // Items that are not Datas are skipped. List.toString gives "[101, 102]", or "[]" when the
        // list is empty, in the same form as the strings passed to expectRows.
        List<Integer> ids = new ArrayList<>();
        AdapterView<?> list = homeList();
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
        // The search stays within the menu's first child, which holds the tab titles. A list row
        // or menu entry with the same text therefore cannot be tapped instead.
        tap(((ViewGroup) main.findViewById(R.id.dropDownMenu)).getChildAt(0), text);
    }

    /** Taps the topmost shown view with this text, as a finger would: the nearest view or list row that takes it. */
    private static void tap(View root, String text) {
        // Lays the whole window out at phone size, so newly opened menus have views with sizes and
        // list rows have positions before the search and getPositionForView.
        View window = root.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the matching text to the nearest view that has a click listener, or to a
        // direct child of an AdapterView, which is a row.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // A row is tapped through its list, so the list's item click listener gets the row's
            // position and id.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Runs the work the click posted to the main looper before the test continues.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // A hidden subtree returns null, so text in a closed menu never matches.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, because later children draw over earlier
            // ones; the topmost match wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
