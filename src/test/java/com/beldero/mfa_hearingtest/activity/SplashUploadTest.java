/*
 * Tests how SplashActivity sends records queued in upload.json to PostAudiogramUnEx, one record
 * per request and at most ten per launch, before opening MainActivity. Sent records leave the
 * file, and the file is deleted once it is empty. With the network down, nothing is sent and the
 * file stays byte for byte the same. The service is pointed at in setUp and stopped in tearDown.
 */
package com.beldero.mfa_hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldero.mfa_hearingtest.Screens;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.standin.AudiogramService;
import com.beldero.mfa_hearingtest.util.Settings;
import com.beldero.mfa_hearingtest.util.Storage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashUploadTest {
    private AudiogramService service;

    @Before
    public void setUp() throws Exception {
        service = new AudiogramService();
        Settings.server = service.base();
        Screens.useFilesDir();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static File file() {
        return new File(Storage.resolvePath("upload.json"));
    }

    /**
     * Appends n records named r0 to r(n-1), each with sendMail true, to the queue file.
     */
    private static void queue(int n) throws Exception {
        RecordStore store = new RecordStore();
        store.load(file());
        for (int i = 0; i < n; i++) {
            store.add(HearingRecord.createForTestType(0).setFileName("r" + i).setEmail("a@b.cd").setSendMail(true));
        }
        store.save();
    }

    private static void launch() {
        // setup() runs the splash screen through create, start and resume, which is where it sends
        // the queue.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void sendsQueueTenPerLaunchThenOpensMain() throws Exception {
        queue(3);
        launch();
        List<String> bodies = service.received("PostAudiogramUnEx");
        assertEquals(3, bodies.size());
        for (int i = 0; i < 3; i++) {
            JSONArray array = new JSONArray(bodies.get(i));
            JSONObject record = array.getJSONObject(0);
            assertEquals(1, array.length());
            // Records go out newest first, r2, r1 and then r0. Each body has SendMail false even
            // though the queued record had it true.
            assertEquals("r" + (2 - i), record.getString("FileName"));
            assertFalse(record.getBoolean("SendMail"));
        }
        assertFalse(file().exists());

        // With 12 queued, one launch sends 10, bringing the total to 3 + 10 = 13, and keeps the 2
        // oldest.
        queue(12);
        launch();
        assertEquals(13, service.received("PostAudiogramUnEx").size());
        RecordStore left = new RecordStore();
        left.load(file());
        assertEquals(2, left.size());
        for (int i = 0; i < 2; i++) {
            HearingRecord record = left.getRecords().get(i);
            // The records left are r1 and then r0, unchanged and still marked sendMail true.
            assertEquals("r" + (1 - i), record.getFileName());
            assertTrue(record.getSendMail());
        }
    }

    @Test
    public void offlineSendsNothingAndStillOpensMain() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A Wi-Fi network reported as disconnected, so the splash screen must treat the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        queue(3);
        String before = Files.readString(file().toPath());
        launch();
        assertTrue(service.received("PostAudiogramUnEx").isEmpty());
        assertEquals(before, Files.readString(file().toPath()));
    }
}
