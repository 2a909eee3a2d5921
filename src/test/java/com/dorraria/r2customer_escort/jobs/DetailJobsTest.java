/*
 * Tests the interpreter detail screen, whose cards sit in a ViewPager and whose lower part opens
 * by a drag, together with the profile reached from the booking grid and the resume PDF viewer.
 * Tests sign in, open the detail at a card index, and drive it with synthetic touch drags from
 * pull. Additions are checked by reading the server's selection through SELECTION rather than the
 * screen. Calendar checks compare the dates marks reads off the calendar with those days computes
 * from today, so both use the "yyyy年M月d日" form.
 */
package com.dorraria.r2customer_escort.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.AppTestCase;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.AllResumeActivity;
import com.dorraria.r2customer_escort.activity.ImagePagerActivity;
import com.dorraria.r2customer_escort.activity.MainTabActivity;
import com.dorraria.r2customer_escort.activity.OrderActivity;
import com.dorraria.r2customer_escort.activity.TranslatorDetailActivity;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.cardview.CardPagerAdapter;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An interpreter's detail cards and adding to the selection, the profile, and the resume PDF. */
public class DetailJobsTest extends AppTestCase {

    /**
     * One endpoint both reads the selection, with exec "get", and adds to it, with exec "save".
     */
    private static final String SELECTION = "/R2houtai/transnworkcompanion/execSelectUserList";

    // ---- the detail and adding to the selection ----

    @Test
    public void detailPullsUpIntoTheProfileAndAddsATwoLanguageInterpreterWithTheChosenPair() throws Exception {
        TranslatorDetailActivity detail = openDetail(login("13800138000", "abc12345"), 0);
        ViewPager cards = (ViewPager) detail.findViewById(R.id.viewPager);
        // The detail opens on eight cards, and the first is NO.1001.
        assertEquals(8, cards.getAdapter().getCount());
        assertEquals("NO.1001", cardText(cards, 0, R.id.num_text));
        assertEquals("6年翻译经验", cardText(cards, 0, R.id.tv_year));

        // Dragging up past the cards shows the current interpreter's description and a calendar
        // with the days two and three from today marked as taken.
        pull(detail, true);
        waitFor(() -> text(detail, R.id.des_text).startsWith("六年会议与商务陪同口译经验"));
        waitFor(() -> marks(detail.findViewById(R.id.calendar_view)).size() >= 2);
        assertTrue(marks(detail.findViewById(R.id.calendar_view)).containsAll(days(2, 3)));

        pull(detail, false);
        // After swiping to index 3, pulling up loads that interpreter, whose resume button shows.
        cards.setCurrentItem(3, false);
        pull(detail, true);
        waitFor(() -> text(detail, R.id.des_text).equals("英日双语，常年服务广交会。"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.check_btn).getVisibility());
        // this interpreter has no taken days: the first one's leave the calendar
        waitFor(() -> marks(detail.findViewById(R.id.calendar_view)).isEmpty());

        click(detail, R.id.add_order_layout);
        // The add button opens a language picker; the test waits for its language_layout3 entry,
        // which adds this interpreter with the pair "英语-日语".
        waitFor(() -> popup() != null && popup().findViewById(R.id.language_layout3) != null);
        View picker = popup();
        assertEquals("英语", ((TextView) picker.findViewById(R.id.language_text1)).getText().toString());
        assertEquals("日语", ((TextView) picker.findViewById(R.id.language_text2)).getText().toString());
        picker.findViewById(R.id.language_layout3).performClick();
        waitForToast("添加成功");
        later(1000);
        // The selection badge reads 1, and the server's selection holds userid 104 for the card at
        // index 3.
        waitFor(() -> "1".equals(text(detail, R.id.ball_text)));
        assertEquals(104, selection().getJSONObject(0).getInt("userid"));
        assertEquals("英语-日语", selection().getJSONObject(0).getString("language"));

        click(detail, R.id.add_order_layout);
        // A second add of the same interpreter is refused, and the selection keeps one entry.
        waitForToast("您已经添加过此译员");
        assertEquals(1, selection().length());

        // a single-language interpreter swiped to and added without pulling up goes with that language
        pull(detail, false);
        // Index 2 is added from the collapsed view with no picker and gets "中文-日语".
        cards.setCurrentItem(2, false);
        click(detail, R.id.add_order_layout);
        waitFor(() -> selection().length() == 2);
        assertEquals(103, selection().getJSONObject(1).getInt("userid"));
        assertEquals("中文-日语", selection().getJSONObject(1).getString("language"));
    }

    @Test
    public void cardsLoadTheNextPagePastTheLastShowPhotosAndAddASingleLanguageInterpreter() throws Exception {
        // Three extra interpreters make eleven. The pager first holds ten cards and gains the
        // eleventh once index 9, its last, is current.
        server.addInterpreters(3);
        TranslatorDetailActivity detail = openDetail(login("13800138000", "abc12345"), 0);
        ViewPager cards = (ViewPager) detail.findViewById(R.id.viewPager);
        // With nothing selected, the title button only gives a toast saying there are no booked
        // interpreters.
        waitFor(() -> detail.findViewById(R.id.title_right_linearlayoutss).getVisibility() == View.VISIBLE);
        click(detail, R.id.title_right_linearlayoutss);
        assertEquals("暂无预约译员哦", toast());

        card(cards, 0).findViewById(R.id.head_image).performClick();
        ImagePagerActivity photos = next(detail, ImagePagerActivity.class);
        // The head image opens a photo pager that shows one photo.
        assertEquals("1/1", text(photos, R.id.image_pager_indicator));

        // The add button on the card itself adds the first interpreter with "中文-英语".
        card(cards, 0).findViewById(R.id.item_add_layout).performClick();
        waitFor(() -> selection().length() == 1);
        assertEquals("中文-英语", selection().getJSONObject(0).getString("language"));
        later(1000);
        waitFor(() -> "1".equals(text(detail, R.id.ball_text)));
        // Sleeping for MIN_CLICK_DELAY_TIME puts the second tap past that delay, so the toast
        // comes from the duplicate check.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME);
        card(cards, 0).findViewById(R.id.item_add_layout).performClick();
        waitForToast("您已经添加过此译员");

        assertEquals(10, cards.getAdapter().getCount());
        cards.setCurrentItem(9, false);
        waitFor(() -> cards.getAdapter().getCount() == 11);
        cards.setCurrentItem(10, false);
        assertEquals("NO.1011", cardText(cards, 10, R.id.num_text));
    }

    // ---- the profile ----

    @Test
    public void profileFromTheBookingGridShowsTheInterpreterAndTheTakenDays() throws Exception {
        MainTabActivity main = login("13800138000", "abc12345");
        // The selection is saved through the server before the detail opens, so the badge shows 1
        // and the booking grid holds one interpreter.
        api(SELECTION, "exec", "save", "id", "101", "language", "中文-英语");
        TranslatorDetailActivity detail = openDetail(main, 0);
        waitFor(() -> "1".equals(text(detail, R.id.ball_text)));
        click(detail, R.id.title_right_linearlayoutss);
        OrderActivity order = next(detail, OrderActivity.class);
        GridView grid = (GridView) order.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Grid item 0 opens the profile with the same number, language, description, resume row
        // and taken days as the detail.
        grid.performItemClick(null, 0, 0);

        TranslatorPersonalDetailActivity profile = next(order, TranslatorPersonalDetailActivity.class);
        waitFor(() -> text(profile, R.id.no_text).equals("1001"));
        assertEquals("英语", text(profile, R.id.language_text));
        assertTrue(text(profile, R.id.des_text).startsWith("六年会议与商务陪同口译经验"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.check_resume_layout).getVisibility());
        waitFor(() -> marks(profile.findViewById(R.id.calendar_views)).size() >= 2);
        assertTrue(marks(profile.findViewById(R.id.calendar_views)).containsAll(days(2, 3)));
    }

    // ---- the resume PDF ----

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void resumeIsDownloadedFromTheDetailOnceStorageIsAllowedAndShownPageByPage() throws Exception {
        // The resume comes from the interpreter at index 3, whose resume button shows once the
        // detail is pulled up.
        TranslatorDetailActivity detail = openDetail(login("13800138000", "abc12345"), 3);
        pull(detail, true);
        waitFor(() -> detail.findViewById(R.id.check_btn).getVisibility() == View.VISIBLE);
        click(detail, R.id.check_btn);
        // Without storage permission, the tap only starts the permission request for
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        // With the permission granted, the same tap opens the resume screen, which adds one view
        // per page inside the scroll view's child.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.check_btn);
        AllResumeActivity resume = next(detail, AllResumeActivity.class);
        ViewGroup pages = (ViewGroup) ((ScrollView) resume.findViewById(R.id.pdf_webview)).getChildAt(0);
        waitFor(() -> pages.getChildCount() == 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "transnpdf/me-10.pdf");
        // Reading the file as ISO-8859-1 maps each byte to one character, so the raw PDF can be
        // searched for the literal "(NO.1004)".
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).contains("(NO.1004)"));
    }

    @Test
    public void resumeAddressThatIsNotAWebAddressGivesFormatError() {
        // A pdfUrl without a scheme is refused with a format toast, and no page is added.
        AllResumeActivity resume = Robolectric.buildActivity(AllResumeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AllResumeActivity.class).putExtra("pdfUrl", "files/resume/resume-101.pdf")).setup().get();
        assertEquals("格式错误", toast());
        assertEquals(0, ((ViewGroup) ((ScrollView) resume.findViewById(R.id.pdf_webview)).getChildAt(0)).getChildCount());
    }

    // ---- helpers ----

    private static View card(ViewPager cards, int position) {
        // The adapter keeps the card views, so fields can be read by position without going
        // through the pager's children.
        return ((CardPagerAdapter) cards.getAdapter()).getCardViewAt(position);
    }

    private static String cardText(ViewPager cards, int position, int id) {
        return ((TextView) card(cards, position).findViewById(id)).getText().toString();
    }

    /** Drags the detail up from the end of the cards into the interpreter's detail, or down from its top back. */
    private static void pull(TranslatorDetailActivity detail, boolean up) {
        // Pulling up starts in the top area scrolled to its end, and pulling down starts in the
        // lower scroll view scrolled to its top.
        ScrollView from = (ScrollView) detail.findViewById(up ? R.id.top_view : R.id.bottom_scroll);
        from.scrollTo(0, up ? from.getChildAt(0).getHeight() : 0);
        View pages = detail.findViewById(R.id.ptlm);
        // The drag runs down the middle of the page container between 80% and 20% of its height.
        // At a height of 1000, an upward pull goes 800, 500, 200.
        float x = pages.getWidth() / 2f, start = pages.getHeight() * (up ? 0.8f : 0.2f), end = pages.getHeight() * (up ? 0.2f : 0.8f);
        long now = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, start}, {MotionEvent.ACTION_MOVE, (start + end) / 2},
                {MotionEvent.ACTION_MOVE, end}, {MotionEvent.ACTION_UP, end}};
        for (float[] move : moves) {
            // Every event shares one down and event time; the action codes are kept as floats in
            // moves and cast back to int.
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], x, move[1], 0));
        }
        later(1000);
    }

    /** The days the calendar marks as taken ("yyyy年M月d日"), in the month shown and the next one. */
    private static List<String> marks(View calendar) {
        List<String> marks = new ArrayList<>();
        // Child 0 of the calendar is its header and child 2 its day grid. Header child 1 holds the
        // month title, and children 2 and 0 are clicked to move on and back.
        ViewGroup header = (ViewGroup) ((ViewGroup) calendar).getChildAt(0), grid = (ViewGroup) ((ViewGroup) calendar).getChildAt(2);
        for (int month = 0; month < 2; month++) {
            for (int row = 0; row < grid.getChildCount(); row++) {
                for (int cell = 0; cell < ((ViewGroup) grid.getChildAt(row)).getChildCount(); cell++) {
                    String day = ((TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(cell)).getText().toString();
                    // A taken cell's text ends in a newline and "1", for example "15\n1", which is
                    // appended to the month title as "15日".
                    if (day.endsWith("\n1")) {
                        marks.add(((TextView) header.getChildAt(1)).getText() + day.replace("\n1", "日"));
                    }
                }
            }
            // The first pass moves to the next month and the second moves back, so the calendar
            // ends on the month it started on.
            header.getChildAt(month == 0 ? 2 : 0).performClick();
        }
        return marks;
    }

    private static List<String> days(int... fromToday) {
        List<String> days = new ArrayList<>();
        for (int offset : fromToday) {
            Calendar day = Calendar.getInstance();
            // Offsets count from now in the default time zone, and the format has no zero padding,
            // to match the calendar's title plus day text.
            day.add(Calendar.DATE, offset);
            days.add(new SimpleDateFormat("yyyy年M月d日").format(day.getTime()));
        }
        return days;
    }

    /** The signed-in user's selection as the server keeps it. */
    private JSONArray selection() throws Exception {
        // Reads the selection from the server, so checks cover what was saved rather than what the
        // badge shows.
        return api(SELECTION, "exec", "get").getJSONObject("data").getJSONArray("result");
    }
}
