/*
 * Drives MainActivity's buttons into the record list, the manual audiogram editor, the feedback
 * mail and the vendor chooser. setUp deletes exam.json so each test sees only the records it
 * makes. press clicks a main button and opens whatever screen it started. saved() rereads
 * exam.json through a fresh RecordStore, so assertions see what reached disk, not what an activity
 * holds in memory. touch taps a chart cell by grid position.
 */
package com.beldero.mfa_hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItemView;
import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.Screens;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.model.ToneResult;
import com.beldero.mfa_hearingtest.util.Storage;
import com.beldero.mfa_hearingtest.widget.HearingChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordEditTest {
    private MainActivity main;
    private File exam;

    @Before
    public void setUp() {
        Screens.useFilesDir();
        exam = new File(Storage.resolvePath("exam.json"));
        // Without this delete, records from an earlier test would change the list and saved()
        // counts.
        exam.delete();
        // Reset because the vendor test changes this static and it would leak into later tests.
        HearingRecord.defaultVendorCode = "YOUR_VENDOR_CODE";
        main = Screens.open(MainActivity.class, null);
    }

    /**
     * The type parameter lets each caller get the opened activity back with its concrete class.
     */
    private <T extends BaseActivity> T press(int button, Class<T> type) {
        main.findViewById(button).performClick();
        return Screens.open(type, Screens.nextStarted(main));
    }

    private ArrayList<HearingRecord> saved() throws Exception {
        RecordStore store = new RecordStore();
        store.load(exam);
        return store.getRecords();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Treats the chart as a grid of 10 columns and 28 rows, with data starting two cells in from
     * the top left. The editor test shows column 1 as 250Hz, 3 as 1000Hz and 5 as 4000Hz, and row
     * r as -10 + 5r dB. So (3, 10) is 1000Hz at 40dB.
     */
    private static void touch(HearingChart chart, int column, int row) {
        int cx = chart.getWidth() / 10;
        int cy = chart.getHeight() / 28;
        float x = cx * (2 + column);
        float y = cy * (2 + row);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a single tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recordsListOpenEditAndDelete() throws Exception {
        RecordStore store = new RecordStore();
        store.load(exam);
        // Ann is added before Bob, and the store puts Bob at index 0, which is where bobDate is
        // read from.
        for (String name : new String[] { "Ann", "Bob" }) {
            HearingRecord.defaultFileName = name;
            store.add(HearingRecord.createForTestType(0));
        }
        assertTrue(store.save());
        String bobDate = store.getRecords().get(0).getTag();

        RecordActivity list = press(R.id.record, RecordActivity.class);
        ListView view = list.findViewById(R.id.list);
        // The list fills its rows later, so the test waits for both to appear.
        Screens.waitUntil(() -> view.getChildCount() == 2);
        assertEquals(2, view.getChildCount());
        View first = view.getChildAt(0);
        assertEquals("Bob", text(first, R.id.rec_major_title));
        assertEquals(bobDate, text(first, R.id.rec_minor_title));
        assertEquals("Ann", text(view.getChildAt(1), R.id.rec_major_title));
        // Checkboxes stay hidden until edit mode is on.
        assertEquals(View.GONE, first.findViewById(R.id.rec_choice).getVisibility());

        view.performItemClick(first, 0, 0);
        ResultActivity result = Screens.open(ResultActivity.class, Screens.nextStarted(list));
        assertEquals("Bob", result.result.getFileName());
        // A result opened from the list simply closes on finish, without going on to the mail
        // screen as it does after an exam.
        result.findViewById(R.id.finish).performClick();
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());

        // Turns edit mode on, which shows the checkboxes; the same menu item turns it off again at
        // the end.
        shadowOf(list).clickMenuItem(R.id.action_edit);
        Screens.waitUntil(() -> view.getChildAt(0).findViewById(R.id.rec_choice).getVisibility() == View.VISIBLE);
        CheckBox check = view.getChildAt(0).findViewById(R.id.rec_choice);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();

        shadowOf(list).clickMenuItem(R.id.action_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the delete must leave both the list and the file untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getChildCount());
        assertEquals(2, saved().size());

        shadowOf(list).clickMenuItem(R.id.action_delete);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes only the checked row, Bob, from both the list and exam.json.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> view.getChildCount() == 1);
        assertEquals(1, view.getChildCount());
        assertEquals("Ann", text(view.getChildAt(0), R.id.rec_major_title));
        assertEquals(1, saved().size());
        assertEquals("Ann", saved().get(0).getFileName());

        shadowOf(list).clickMenuItem(R.id.action_edit);
        Screens.waitUntil(() -> view.getChildAt(0).findViewById(R.id.rec_choice).getVisibility() == View.GONE);
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.rec_choice).getVisibility());
    }

    @Test
    public void manualAudiogramIsTouchedInPerEarAndSaved() throws Exception {
        // Name entry comes first; next opens the editor for a record with that name.
        UserActivity user = press(R.id.edit, UserActivity.class);
        ((TextView) user.findViewById(R.id.name)).setText("Eve");
        user.findViewById(R.id.next).performClick();
        EditActivity edit = Screens.open(EditActivity.class, Screens.nextStarted(user));
        HearingChart chart = edit.chart;
        Screens.waitUntil(() -> chart.getWidth() > 0);

        // The phone draws the screen before it can be touched; the chart sizes its cells there.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        // Left is the starting ear, so the tap lands in leftLevels.
        touch(chart, 3, 10);
        assertEquals("Left ear 1000Hz 40dB", ShadowToast.getTextOfLatestToast());
        assertEquals(40, edit.leftLevels.get(1000));
        // After the switch, taps go to rightLevels and the left value stays as it was.
        edit.findViewById(R.id.right).performClick();
        touch(chart, 5, 14);
        assertEquals("Right ear 4000Hz 60dB", ShadowToast.getTextOfLatestToast());
        assertEquals(60, edit.rightLevels.get(4000));
        assertEquals(1, edit.leftLevels.size());

        // Reset clears both ears and drops the current toast.
        edit.findViewById(R.id.reset).performClick();
        assertEquals(0, edit.leftLevels.size() + edit.rightLevels.size());
        assertNull(edit.currentToast);

        edit.findViewById(R.id.detail).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(edit.getString(R.string.edit_info), shadowOf(info).getMessage().toString());
        info.dismiss();

        // Right stays selected after the reset, so this tap stores right ear, 250Hz, -10dB.
        touch(chart, 1, 0);
        // The save finishes the editor once it completes, so the test waits for that.
        edit.findViewById(R.id.save).performClick();
        Screens.waitUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals(edit.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        ArrayList<HearingRecord> records = saved();
        assertEquals(1, records.size());
        HearingRecord record = records.get(0);
        // Records from the editor have test type 1; those built in this file for the list use
        // createForTestType(0).
        assertEquals(1, record.getTestType());
        assertEquals("Eve", record.getFileName());
        assertEquals(1, record.getToneResults().size());
        ToneResult tone = record.getToneResults().get(0);
        assertEquals(2, tone.getEar());
        assertEquals(250, tone.getFrequency());
        assertEquals(-10, tone.getDecibel());

        RecordActivity list = press(R.id.record, RecordActivity.class);
        ListView view = list.findViewById(R.id.list);
        Screens.waitUntil(() -> view.getChildCount() == 1);
        assertEquals("Eve", text(view.getChildAt(0), R.id.rec_major_title));
    }

    @Test
    public void feedbackHandsMailToChooser() {
        // The feedback screen starts a chooser wrapping a mail Intent whose subject is the app
        // name, then finishes at once.
        FeedbackActivity feedback = press(R.id.email, FeedbackActivity.class);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(feedback.isFinishing());
    }

    /**
     * The menu item is found as its action view in the window's decor view.
     */
    private ActionMenuItemView vendorItem() {
        return main.getWindow().getDecorView().findViewById(R.id.action_vendor);
    }

    @Test
    public void vendorChoiceSetsCodeAndItem() {
        // Indexed like the dialog's choices: 0 is Beldero and 1 is Digimax.
        String[] codes = { "d985403d-f0b0-4c7c-be90-70f1d7a2379f", "5ada87ee-6002-4ceb-8d53-5c9bc9b26049" };
        int[][] looks = { { R.string.beldero, R.drawable.ic_beldero }, { R.string.digimax, R.drawable.ic_digimax } };
        // Picking 1 and then 0 makes every pick change the code, so a choice that did nothing
        // would fail.
        for (int pick : new int[] { 1, 0 }) {
            vendorItem().performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView choices = (ListView) shadowOf(dialog).getView();
            assertEquals(2, choices.getCount());
            assertEquals("Beldero", choices.getItemAtPosition(0));
            assertEquals("Digimax", choices.getItemAtPosition(1));
            choices.performItemClick(null, pick, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(codes[pick], HearingRecord.defaultVendorCode);
            MenuItem item = vendorItem().getItemData();
            assertEquals(main.getString(looks[pick][0]), item.getTitle().toString());
            // The item's icon must be built from the chosen vendor's drawable resource.
            assertEquals(looks[pick][1], shadowOf(item.getIcon()).getCreatedFromResId());
        }
    }
}
