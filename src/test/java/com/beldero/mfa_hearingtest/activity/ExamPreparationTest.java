/*
 * Drives the preparation screens under Robolectric, one test per screen: user details, noise
 * check, demo tone, hearing age and ear or earphone check. Each test ends by checking that the
 * expected next screen is started. Worker threads and timers run for real, while Screens.waitUntil
 * advances the main looper. The microphone is fed by a ShadowAudioRecord source and the media
 * clips by ShadowMediaPlayer. Results pass between screens through static HearingRecord fields,
 * and the tests assert on those fields directly.
 */
package com.beldero.mfa_hearingtest.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.Screens;
import com.beldero.mfa_hearingtest.model.HearingRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExamPreparationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * volatile because the recording thread reads it inside the audio source while the test thread
     * changes it partway through.
     */
    private volatile short level;

    @After
    public void tearDown() {
        // Clears the fake microphone and the file descriptor transform, so one test's audio setup
        // never reaches the next.
        ShadowAudioRecord.clearSource();
        DataSource.reset();
    }

    /**
     * waitUntil returns quietly after 30 s, so the assertion here turns a timeout into a test
     * failure.
     */
    private static void until(BooleanSupplier condition) {
        Screens.waitUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Checks that the started Intent names the expected class before building that screen, so
     * wrong navigation fails at this point.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Screens.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // The resource id a drawable was created from lets the blink state be compared with
        // R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void userDetailsAreCheckedAndStoredBeforeTheNoiseCheck() {
        // Starting from -1 lets the check after the failed email step show that the gender was
        // written as 0 even though the screen stayed.
        HearingRecord.defaultGender = -1;
        MainActivity main = Screens.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.exam).performClick();
        PreambleActivity preamble = next(main, PreambleActivity.class);
        preamble.findViewById(R.id.next).performClick();
        UserActivity user = next(preamble, UserActivity.class);
        EditText age = user.findViewById(R.id.age);
        EditText email = user.findViewById(R.id.email);

        // Both a zero age and a non-number age give the invalid_age error, and no screen is
        // started.
        for (String bad : new String[] { "0", "abc" }) {
            age.setText(bad);
            user.findViewById(R.id.next).performClick();
            assertEquals(user.getString(R.string.invalid_age), age.getError().toString());
            assertNull(shadowOf(user).getNextStartedActivity());
        }
        // With a valid age its error clears, and an email with no domain then fails instead.
        age.setText("42");
        email.setText("ann@");
        user.findViewById(R.id.next).performClick();
        assertNull(age.getError());
        assertEquals(user.getString(R.string.invalid_email), email.getError().toString());
        assertEquals(0, HearingRecord.defaultGender);
        assertNull(shadowOf(user).getNextStartedActivity());
        assertFalse(user.isFinishing());

        email.setText("ann@example.com");
        ((RadioButton) user.findViewById(R.id.female)).setChecked(true);
        ((EditText) user.findViewById(R.id.name)).setText("Ann");
        ((EditText) user.findViewById(R.id.phone)).setText("555");
        // Once every field is valid, the values land in HearingRecord's static fields, with female
        // stored as 1.
        user.findViewById(R.id.next).performClick();
        assertEquals(42, HearingRecord.defaultAge);
        assertEquals(1, HearingRecord.defaultGender);
        assertEquals("Ann", HearingRecord.defaultFileName);
        assertEquals("555", HearingRecord.defaultPhone);
        assertEquals("ann@example.com", HearingRecord.defaultEmail);
        next(user, NoiseActivity.class);
    }

    @Test
    public void noiseCheckMetersTheMicrophoneAndStoresTheMeanLevel() throws Exception {
        // Each read fills the buffer with the current level and sleeps size·1000/2/44100 ms; for
        // example, 4410 samples give 50 ms.
        level = 1000;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, level);
                try {
                    Thread.sleep(size * 1000L / 2 / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        NoiseActivity noise = Screens.open(NoiseActivity.class, new Intent(app, NoiseActivity.class));
        // Without the permission, onCreate only asks for it, so no recorder exists yet.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(noise).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(noise.sampler);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted and the result is delivered by hand, because Robolectric does
        // not answer the request itself.
        noise.onRequestPermissionsResult(1, new String[] { Manifest.permission.RECORD_AUDIO },
                new int[] { PackageManager.PERMISSION_GRANTED });

        // Amplitude 1000 reads about 79.7 dB and 10 reads about 39.7 dB. The 100× change gives
        // 20·log10(100) = 40 dB, which matches the 79.7 − 39.7 gap.
        until(() -> text(noise.levelText).equals(noise.getString(R.string.noise_high)));
        assertEquals(79.7f, (float) ReflectionHelpers.getField(noise.decibelMeter, "decibel"), 0.1f);
        level = 10;
        until(() -> text(noise.levelText).equals(noise.getString(R.string.noise_normal)));
        assertEquals(39.7f, (float) ReflectionHelpers.getField(noise.decibelMeter, "decibel"), 0.1f);

        float sum = 0;
        for (float value : noise.samples) {
            sum += value;
        }
        // The mean of every collected sample must equal the defaultNoise that the next button
        // stores.
        float mean = sum / noise.samples.size();
        noise.findViewById(R.id.next).performClick();
        assertEquals(mean, HearingRecord.defaultNoise, 0.001);
        shadowOf(getMainLooper()).idle();
        // The sample count is taken after next. If it is unchanged 300 ms later, recording has
        // stopped.
        int count = noise.samples.size();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(count, noise.samples.size());
        next(noise, DemoActivity.class);
    }

    @Test
    public void demoTonePlaysWhileTheButtonBlinks() throws Exception {
        DemoActivity demo = Screens.open(DemoActivity.class, new Intent(app, DemoActivity.class));
        String yes = demo.getString(R.string.hearing_yes);
        String start = demo.getString(R.string.start);
        // The first round stops the tone with a second tap once the button blinks back; the second
        // round lets the 2-second tone end on its own.
        for (boolean stopByHand : new boolean[] { true, false }) {
            demo.playButton.performClick();
            assertEquals(View.VISIBLE, demo.hiddenIcon.getVisibility());
            // Seeing the button alternate between ic_btn_play_50 and the plain play icon shows
            // that the 300 ms blink timer is running.
            until(() -> resId(demo.playButton.getBackground()) == R.drawable.ic_btn_play_50);
            assertTrue(demo.playing);
            assertEquals(yes, text(demo.playButton));
            until(() -> resId(demo.playButton.getBackground()) == R.drawable.ic_btn_play);
            if (stopByHand) {
                demo.playButton.performClick();
            }
            // In both rounds, playing clears and the button text returns to start.
            until(() -> !demo.playing && text(demo.playButton).equals(start));
            assertEquals(R.drawable.ic_btn_play, resId(demo.playButton.getBackground()));
        }
        demo.findViewById(R.id.next).performClick();
        next(demo, AgeActivity.class);
    }

    @Test
    public void hearingAgeFollowsTheLastToneHeard() throws Exception {
        AgeActivity age = Screens.open(AgeActivity.class, new Intent(app, AgeActivity.class));
        View bar = age.findViewById(R.id.freq_bar);
        List<Integer> played = new ArrayList<>();
        // Polls the bar's highlighted frequency and records each new non-zero value once, giving
        // the tones in the order they played. It returns false so that it only samples while until
        // waits.
        BooleanSupplier track = () -> {
            int f = ReflectionHelpers.getField(bar, "highlightFrequency");
            if (f > 0 && (played.isEmpty() || played.get(played.size() - 1) != f)) {
                played.add(f);
            }
            return false;
        };

        // The first run is stopped as soon as 16000 Hz appears. The tones go 20000, 18000, 16000,
        // and the stop stores 16000 as the last tone heard, shown as about 30.
        age.actionButton.performClick();
        until(() -> track.getAsBoolean() || played.contains(16000));
        age.actionButton.performClick();
        assertEquals(Arrays.asList(20000, 18000, 16000), played);
        assertEquals(16000, HearingRecord.defaultHighFreqHeard);
        assertEquals(View.VISIBLE, age.resultText.getVisibility());
        assertTrue(text(age.resultText).contains(age.getString(R.string.about_age, "30")));
        assertEquals(age.getString(R.string.start), text(age.actionButton));

        age.resultText.performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(age.getString(R.string.detail_hearing_age), shadowOf(info).getMessage().toString());
        info.dismiss();

        // The second run is left to finish and goes down to 2000 Hz in 2000 Hz steps, which gives
        // 2000 as the last tone heard and about 95.
        age.actionButton.performClick();
        until(() -> track.getAsBoolean() || age.resultText.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(20000, 18000, 16000, 20000, 18000, 16000, 14000, 12000, 10000, 8000, 6000, 4000, 2000), played);
        assertEquals(2000, HearingRecord.defaultHighFreqHeard);
        assertTrue(text(age.resultText).contains(age.getString(R.string.about_age, "95")));
        age.findViewById(R.id.next).performClick();
        next(age, AdjActivity.class);
    }

    @Test
    public void earClipsBlinkTheirEarAndTheEarphoneChoiceIsKept() throws Exception {
        List<String> clips = new ArrayList<>();
        // Each asset descriptor turns into its start offset, so the provider records which clip
        // was loaded. These offsets are later matched with those of lefttest.mp3 and
        // righttest.mp3.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            clips.add(ReflectionHelpers.getField(ds, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        HearingRecord.defaultEarphone = 0;
        AdjActivity adj = Screens.open(AdjActivity.class, new Intent(app, AdjActivity.class));

        // Each row holds the tapped ear's resting icon, its playing icon and the icon the other
        // ear shows meanwhile.
        int[][] ears = { { R.drawable.ic_left_ear, R.drawable.ic_left_ear_100, R.drawable.ic_right_ear },
                { R.drawable.ic_right_ear, R.drawable.ic_right_ear_100, R.drawable.ic_left_ear } };
        for (int[] ear : ears) {
            boolean left = ear == ears[0];
            ImageView tapped = left ? adj.leftEar : adj.rightEar;
            tapped.performClick();
            until(() -> resId(tapped.getDrawable()) == ear[1]);
            assertEquals(ear[2], resId((left ? adj.rightEar : adj.leftEar).getDrawable()));
            // The clip is 1000 ms long. The looper clock moves past it and the threads get time to
            // finish, and then the tapped ear is back at rest.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(500);
            shadowOf(getMainLooper()).idle();
            assertEquals(ear[0], resId(tapped.getDrawable()));
        }
        List<String> expected = new ArrayList<>();
        for (String clip : new String[] { "lefttest.mp3", "righttest.mp3" }) {
            expected.add(String.valueOf(app.getAssets().openFd(clip).getStartOffset()));
        }
        assertEquals(expected, clips);

        // For row 3 and then row 1, the dialog opens with the current earphone checked, and
        // clicking a row stores it and closes the dialog.
        for (int row : new int[] { 3, 1 }) {
            adj.earphoneButton.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = (ListView) shadowOf(dialog).getView();
            assertEquals(HearingRecord.defaultEarphone, list.getCheckedItemPosition());
            shadowOf(list).performItemClick(row);
            assertEquals(row, HearingRecord.defaultEarphone);
            assertFalse(dialog.isShowing());
        }
        adj.nextButton.performClick();
        next(adj, ExamActivity.class);
    }
}
