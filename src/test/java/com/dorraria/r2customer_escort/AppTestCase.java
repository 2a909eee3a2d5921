package com.dorraria.r2customer_escort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.r2customer_escort.DB.CompanyAuthManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.SettingActivity;
import com.dorraria.r2customer_escort.activity.TranslatorDetailActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.calendarlistview.SimpleMonthAdapter;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.MyFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Runs the app's own classes against a fresh stand-in server on loopback, reached through HttpUtil's setting.
 * The app keeps some singletons in static fields; each test starts with them cleared, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        clearSingletons();
        server = StubServer.start(0);
        System.setProperty("r2.server", server.url());
    }

    /** What a new process of the app starts without: its static singletons. */
    protected static void clearSingletons() throws Exception {
        for (Object[] field : new Object[][]{{HomeFragment.class, "mHomeFragment"}, {OrderFragment.class, "mOrderFragment"},
                {MyFragment.class, "myFragment"}, {LoginManager.class, "sMyUserInfo"},
                {CompanyAuthManager.class, "companyInfo"}, {AppManager.class, "instance"}, {EventBus.class, "defaultInstance"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // A new process also has a new HTTP client, free of the last test's requests and connections.
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Constructor<?> fresh = client.get(null).getClass().getDeclaredConstructor();
        fresh.setAccessible(true);
        client.set(null, fresh.newInstance());
        BaseApplication.MainFlag = "0";
        BaseApplication.WXFlag = "0";
    }

    @After
    public void stopServer() {
        System.clearProperty("r2.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive (at most 15 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The app's start: the launcher activity. */
    protected static MainTabActivity launch() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** The login screen as a logged-out user past the guide reaches it. */
    protected static LoginNewActivity loginScreen() {
        sp().edit().putBoolean("isFirstIn", false).commit();
        return next(launch(), LoginNewActivity.class);
    }

    /** Past the guide, logs in on the login screen with a seeded phone and password; returns the main tabs. */
    protected static MainTabActivity login(String phone, String password) throws Exception {
        final LoginNewActivity login = loginScreen();
        type(login, R.id.login_user_et, phone);
        type(login, R.id.login_pswd_et, password);
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainTabActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static SharedPreferences sp() {
        return BaseApplication.getInstance().getSp();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Lets the given time pass on the main looper, running what the app posted for later. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the app has had the answers to all its requests and sent no new one for three turns
     * (a request just sent may not yet be taken up by the client's threads).
     */
    protected static void waitForAnswers() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ReflectionHelpers.<AsyncHttpClient>getStaticField(HttpUtil.class, "client").getThreadPool();
        int[] quietTurns = {0};
        waitFor(() -> (quietTurns[0] = requests.getActiveCount() == 0 ? quietTurns[0] + 1 : 0) >= 3);
    }

    /** The content of the popup window showing now, or null. */
    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The text of a view in the popup showing now, or null. */
    protected static String popupText(int id) {
        View view = popup() == null ? null : popup().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The alert shown last; the loading dialogs don't count. */
    private static SweetAlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SweetAlertDialog) {
                return (SweetAlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The text of the alert shown last, or null. */
    protected static String dialogText() {
        return alert() == null ? null : ((TextView) alert().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Answers the alert showing last, after checking its text, with its confirm button. */
    protected static void confirm(String question) throws Exception {
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals(question, dialogText());
        alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the result the finished screen set to the screen that started it, as the system does. */
    protected static void giveResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    protected static SimpleMonthAdapter.CalendarDay day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Taps two days, today+first and today+last, on a date screen's calendar. */
    protected static void pickDays(Activity picker, int first, int last) {
        SimpleMonthAdapter months = (SimpleMonthAdapter) ((RecyclerView) picker.findViewById(R.id.pickerView)).getAdapter();
        months.onDayClick(day(first));
        months.onDayClick(day(last));
        ShadowLooper.idleMainLooper();
    }

    /** The rows a list shows, without its header and footer. */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static ListView homeList() {
        return HomeFragment.getInstance().homeListview.getRefreshableView();
    }

    /** Taps the home row of the interpreter at index once the list has arrived. */
    protected static TranslatorDetailActivity openDetail(MainTabActivity main, int index) throws Exception {
        ListView list = homeList();
        waitFor(() -> rows(list) > index);
        list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
        return next(main, TranslatorDetailActivity.class);
    }

    /** A view of the "My" tab. */
    protected static View my(int id) {
        return MyFragment.getInstance().getView().findViewById(id);
    }

    /** From the main tabs: the "My" tab, then one of its rows. */
    protected static void myRow(MainTabActivity main, int row) {
        click(main, R.id.tab_my);
        my(row).performClick();
    }

    protected static SettingActivity settings(MainTabActivity main) {
        myRow(main, R.id.set_layout);
        return next(main, SettingActivity.class);
    }

    /**
     * Posts a form to the stand-in server, as the back office or a second device would, with the app's saved token
     * (a "token" pair given overrides it); answers the parsed body.
     */
    protected JSONObject api(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder("token=" + sp().getString("token", ""));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Card activation done on the server for a seeded user: the card checked by SMS code and given a pay password. */
    protected void activateCard(String phone, String card, String payPassword) throws Exception {
        String token = api("/R2Customer/customer/userLogin", "phonenumber", phone, "passwd", "abc12345")
                .getJSONObject("data").getJSONObject("result").getString("token");
        api("/R2houtai/user/setphonecode", "token", token, "phonenumber", phone);
        api("/R2houtai/card/checkCardNumber", "token", token, "cardNumber", card, "phoneCode", server.lastSmsCode(phone));
        api("/R2Customer/customer/addCardPasswd", "token", token, "cardNumber", card, "passwd", CommonUtil.md5(payPassword));
    }
}
