package com.dorraria.r2customer_escort;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorraria.r2customer_escort.DB.CompanyAuthManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.MyFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.dorraria.r2customer_escort.util.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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

    /** Past the guide, logs in on the login screen with a seeded phone and password; returns the main tabs. */
    protected MainTabActivity login(String phone, String password) throws Exception {
        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstIn", false).commit();
        final LoginNewActivity login = next(launch(), LoginNewActivity.class);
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
}
