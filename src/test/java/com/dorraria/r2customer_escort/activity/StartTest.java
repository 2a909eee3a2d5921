/*
 * Drives the launcher activity two ways. On a first run it goes through the three-page guide to
 * the SMS login screen and clears the "isFirstIn" flag. With a login already saved, it lands on
 * the tab screen, where each tab tapped shows its fragment and hides the one shown before.
 */
package com.dorraria.r2customer_escort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.MyFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensSmsLogin() {
        GuideActivity guide = next(launch(), GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button is looked up in the third page's view, the last of the three, so the
        // pager is moved there first.
        pager.setCurrentItem(2);
        pager.getChildAt(2).findViewById(R.id.guide_start_btn).performClick();
        next(guide, LoginCodeActivity.class);
        assertFalse(sp().getBoolean("isFirstIn", true));
    }

    @Test
    public void withASavedTokenTheLauncherShowsTheInterpretersAndEachTab() throws Exception {
        login("13800138000", "abc12345");
        // login already built a tab screen whose fragments getInstance returns; clearing them
        // makes the checks below see the fragments of this launch.
        clearSingletons();
        final MainTabActivity main = launch();
        // The home list is filled asynchronously, so the visibility checks wait for its first
        // rows.
        waitFor(() -> rows(homeList()) > 0);
        assertTrue(HomeFragment.getInstance().isVisible());

        click(main, R.id.tab_order);
        assertTrue(OrderFragment.getInstance().isVisible());
        assertFalse(HomeFragment.getInstance().isVisible());
        click(main, R.id.tab_my);
        assertTrue(MyFragment.getInstance().isVisible());
        assertFalse(OrderFragment.getInstance().isVisible());
    }
}
