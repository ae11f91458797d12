/*
 * Plays a full hearing exam, then walks its record through ResultActivity and MailActivity,
 * checking the screens, the JSON files and what the AudiogramService receives. exam() is the
 * shared driver: it answers yes to every left tone and no to every right one, checks each tone
 * buffer, and returns the Intent that opens ResultActivity. Each test then feeds that Intent
 * forward. setUp writes the static HearingRecord defaults before any record exists, and the tests
 * read them back as the prefilled email and the noise value.
 */
package com.beldero.mfa_hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.Screens;
import com.beldero.mfa_hearingtest.audio.Decibels;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.ToneResult;
import com.beldero.mfa_hearingtest.standin.AudiogramService;
import com.beldero.mfa_hearingtest.util.FileUtils;
import com.beldero.mfa_hearingtest.util.Settings;
import com.beldero.mfa_hearingtest.util.Storage;
import com.beldero.mfa_hearingtest.widget.HearingChart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamResultMailTest {
    /**
     * Becomes the default email of new records; the mail screen is expected to prefill it, and the
     * stored PostAudiogram entries use it too.
     */
    static final String EMAIL = "ann@example.com";

    @Before
    public void setUp() {
        Screens.useFilesDir();
        // These statics must be set before exam() builds its record, or the record would not carry
        // them.
        HearingRecord.defaultEmail = EMAIL;
        HearingRecord.defaultNoise = 42.5;
    }

    /** Runs the exam, yes to every left tone and no to every right one; returns the Intent it sends. */
    private static Intent exam() {
        Context app = RuntimeEnvironment.getApplication();
        ExamActivity exam = Screens.open(ExamActivity.class, new Intent(app, ExamActivity.class));
        // Moves the start time back 90 s (90 000 ms) so the spend time read later lands between 90
        // and 95 s without the test sleeping.
        HearingRecord.testStartTime -= 90_000;
        // Private fields of the tone player, read by reflection so each tone's buffer, channel and
        // frequency can be checked.
        Object player = ReflectionHelpers.getField(exam.tonePlayer, "player");
        Object generator = ReflectionHelpers.getField(exam.tonePlayer, "generator");
        // No buffer exists until the main looper runs, so the first tone is not prepared at
        // creation time.
        assertNull(ReflectionHelpers.getField(player, "samples"));
        // One second of looper time is enough for the first tone to be set up, which is then
        // expected to be 250Hz at 50dB in the left ear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("250Hz", exam.freqText.getText().toString());
        assertEquals("50dB", exam.dbText.getText().toString());
        assertEquals(app.getString(R.string.left_ear), exam.earText.getText().toString());
        short[] last = null;
        Intent next;
        // Each pass answers one tone; the loop ends only when the activity starts another screen.
        while ((next = shadowOf(exam).getNextStartedActivity()) == null) {
            // 1 means left and 2 means right, matching the player's channel field.
            int ear = exam.earText.getText().toString().equals(app.getString(R.string.left_ear)) ? 1 : 2;
            short[] samples = ReflectionHelpers.getField(player, "samples");
            // Every answer must produce a new sample array, not refill the previous one.
            assertNotSame(last, samples);
            last = samples;
            assertEquals(ear, (int) ReflectionHelpers.getField(exam.tonePlayer, "channel"));
            assertEquals(exam.freqText.getText().toString(), ReflectionHelpers.getField(generator, "frequency") + "Hz");
            assertEquals(exam.dbText.getText().toString(), exam.dbLevel + "dB");
            double amplitude = Decibels.fromDecibels(exam.dbLevel);
            int peak = 0;
            for (int i = 0; i < samples.length; i++) {
                // Samples are interleaved stereo, even indices left and odd ones right. With ear
                // 2, only the odd indices carry the tone and every even one must be 0.
                if (i % 2 == ear - 1) {
                    peak = Math.max(peak, samples[i]);
                } else {
                    assertEquals(0, samples[i]);
                }
            }
            // The loudest sample must match the amplitude for the shown level within one unit; 110
            // dB, for example, maps to Short.MAX_VALUE.
            assertEquals(amplitude, peak, 1);
            // Yes on left and no on right drives the left ear to the bottom of the range and the
            // right ear to the top.
            exam.findViewById(ear == 1 ? R.id.exam_yes : R.id.exam_no).performClick();
        }
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(exam.isFinishing());
        return next;
    }

    /**
     * The exam must end with left thresholds at 10 dB and right thresholds at 100 dB, in
     * ear-then-frequency order, before ResultActivity opens.
     */
    @Test
    public void examSettlesTwelveLevelsAndOpensResult() {
        HearingRecord record = exam().getParcelableExtra("data");
        List<String> levels = new ArrayList<>();
        for (ToneResult tone : record.getToneResults()) {
            levels.add(tone.getEar() + "/" + tone.getFrequency() + "/" + tone.getDecibel());
        }
        List<String> expected = new ArrayList<>();
        // Built ear first, then frequency, giving 12 entries that must match the record's order
        // exactly.
        for (int ear = 1; ear <= 2; ear++) {
            for (int freq : new int[] { 250, 500, 1000, 2000, 4000, 8000 }) {
                expected.add(ear + "/" + freq + "/" + (ear == 1 ? 10 : 100));
            }
        }
        assertEquals(expected, levels);
        assertEquals(42.5, record.getNoise(), 0);
        // The 90 s comes from the shifted start time; the 5 s margin absorbs the time the exam
        // takes to run.
        assertTrue(record.getSpendTime() + " s", record.getSpendTime() >= 90 && record.getSpendTime() <= 95);
    }

    @Test
    public void resultShowsChartSharesAndOpensMail() {
        ResultActivity result = Screens.open(ResultActivity.class, exam());
        // The detail button shows a dialog whose view is the HearingChart for this record.
        result.findViewById(R.id.detail).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        HearingChart chart = (HearingChart) shadowOf(dialog).getView();
        // The chart keeps one SparseIntArray per ear, keyed by frequency in Hz with the level in
        // dB as the value.
        SparseIntArray ear1 = ReflectionHelpers.getField(chart, "leftValues");
        SparseIntArray ear2 = ReflectionHelpers.getField(chart, "rightValues");
        assertEquals(6, ear1.size());
        assertEquals(6, ear2.size());
        for (int freq : new int[] { 250, 500, 1000, 2000, 4000, 8000 }) {
            assertEquals(10, ear1.get(freq));
            assertEquals(100, ear2.get(freq));
        }
        dialog.dismiss();
        // Idling after the dismiss lets the dismiss handling run, which leaves an animation on the
        // detail button.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result.detailButton.getAnimation());

        // Clearing the log first means the share action must log exactly one line under
        // ResultActivity.TAG.
        ShadowLog.clear();
        assertTrue(shadowOf(result).clickMenuItem(R.id.action_share));
        assertEquals(1, ShadowLog.getLogsForTag(ResultActivity.TAG).size());

        // After an exam, finish hands the same record to MailActivity in the "data" extra and
        // closes the result screen.
        result.findViewById(R.id.finish).performClick();
        Intent next = Screens.nextStarted(result);
        assertEquals(MailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(result.result, next.getParcelableExtra("data"));
        assertTrue(result.isFinishing());
    }

    /**
     * Reads the whole JSON array from a storage file, checks its length, and returns element 0.
     * Element 0 is the newest record: after Bob's save, index 0 holds Bob.
     */
    private static JSONObject newest(String file, int count) throws Exception {
        JSONArray records = new JSONArray(FileUtils.readFile(new File(Storage.resolvePath(file)), "UTF-8"));
        assertEquals(count, records.length());
        return records.getJSONObject(0);
    }

    /**
     * A save from the mail screen must return to MainActivity, show the save_ok toast and finish
     * the mail screen.
     */
    private static void assertSavedAndMain(MailActivity mail) {
        Intent main = Screens.nextStarted(mail);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(mail.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isFinishing());
    }

    /**
     * Waits until the info text shows the hint for record number 3, the same number later found as
     * test_record_num.
     */
    private static MailActivity mailWithHint(Intent intent) {
        MailActivity mail = Screens.open(MailActivity.class, intent);
        String hint = mail.getString(R.string.hint_mail, 3);
        Screens.waitUntil(() -> hint.equals(mail.infoText.getText().toString()));
        assertEquals(hint, mail.infoText.getText().toString());
        return mail;
    }

    @Test
    public void mailSavesUploadsOrQueues() throws Exception {
        AudiogramService service = new AudiogramService();
        // Posts from the app go to this service, and received() lists the bodies it got under each
        // name.
        Settings.server = service.base();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the finally block can restore connectivity for later tests.
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            // Two PostAudiogram entries for EMAIL exist before the exam; with them, the hint and
            // the saved records all carry number 3.
            service.store("PostAudiogram", "[{\"Email\":\"" + EMAIL + "\"},{\"Email\":\"" + EMAIL + "\"}]");
            ResultActivity result = Screens.open(ResultActivity.class, exam());
            result.findViewById(R.id.finish).performClick();
            Intent toMail = Screens.nextStarted(result);

            // No active network, so the mail screen must work offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            MailActivity offline = mailWithHint(toMail);
            EditText email = offline.findViewById(R.id.email);
            assertEquals(EMAIL, email.getText().toString());
            // An address with nothing after @ must be rejected: the field gets the invalid_email
            // error and no screen opens.
            email.setText("ann@");
            offline.findViewById(R.id.send).performClick();
            assertEquals(offline.getString(R.string.invalid_email), email.getError().toString());
            assertNull(shadowOf(offline).getNextStartedActivity());
            // Saving while offline puts the record in upload.json with send_mail false and also
            // writes it to exam.json.
            offline.findViewById(R.id.save).performClick();
            assertSavedAndMain(offline);
            JSONObject queued = newest("upload.json", 1);
            assertEquals(3, queued.getLong("test_record_num"));
            assertFalse(queued.getBoolean("send_mail"));
            newest("exam.json", 1);
            // The PostAudiogram count stays at one here and rises to two only after the online
            // send below.
            assertEquals(1, service.received("PostAudiogram").size());

            shadowOf(cm).setActiveNetworkInfo(online);
            MailActivity mail = mailWithHint(toMail);
            ((EditText) mail.findViewById(R.id.email)).setText(" bob@example.com ");
            mail.findViewById(R.id.send).performClick();
            assertSavedAndMain(mail);
            // exam.json now holds both saves, and the newest one is Bob's.
            JSONObject saved = newest("exam.json", 2);
            assertEquals("bob@example.com", saved.getString("email"));
            assertTrue(saved.getBoolean("send_mail"));
            assertEquals(3, saved.getLong("test_record_num"));
            List<String> posts = service.received("PostAudiogram");
            assertEquals(2, posts.size());
            // The second post is an array whose first object uses capitalised keys. Its LeftEar
            // and RightEar objects hold six entries each, 12 in all.
            JSONObject posted = new JSONArray(posts.get(1)).getJSONObject(0);
            assertEquals("bob@example.com", posted.getString("Email"));
            assertTrue(posted.getBoolean("SendMail"));
            assertEquals(3, posted.getLong("TestRecordNum"));
            assertEquals(12, posted.getJSONObject("LeftEar").length() + posted.getJSONObject("RightEar").length());
            // A successful online send adds nothing to the upload queue, which still holds only
            // the offline record.
            newest("upload.json", 1);
        } finally {
            // Runs even when an assertion fails, so no later test starts offline or with the
            // service still running.
            shadowOf(cm).setActiveNetworkInfo(online);
            service.stop();
        }
    }
}
