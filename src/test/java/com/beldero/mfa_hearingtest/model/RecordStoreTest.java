/*
 * Tests RecordStore's round trip of records through a JSON file, and its handling of a missing
 * file and of a malformed record.
 */
package com.beldero.mfa_hearingtest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingFileLoadsNothingThenSaveAndLoadKeepStoredFieldsNewestFirst() throws Exception {
        File file = new File(tmp.getRoot(), "exam.json");
        RecordStore store = new RecordStore();
        assertFalse(store.load(file));
        assertEquals(0, store.size());
        HearingRecord older = HearingRecordTest.sample(33);
        // This record differs from older in age, test type and a null email, so swapped order
        // fails the comparison.
        HearingRecord newer = HearingRecordTest.sample(44).setTestType(1).setEmail(null);
        store.add(older);
        store.add(newer);
        // save takes no file: it writes to the file given to the failed load above, which the
        // second store then reads back.
        assertTrue(store.save());
        RecordStore loaded = new RecordStore();
        assertTrue(loaded.load(file));
        assertEquals(2, loaded.size());
        // Newest first: newer was added last and comes back at index 0.
        HearingRecordTest.assertSameFields(newer, loaded.getRecords().get(0));
        HearingRecordTest.assertSameFields(older, loaded.getRecords().get(1));
    }

    @Test(expected = JSONException.class)
    public void recordWithoutDataThrows() throws Exception {
        File file = tmp.newFile("exam.json");
        // A record with only an age key makes load throw JSONException rather than return false.
        Files.writeString(file.toPath(), "[{\"age\":30}]");
        new RecordStore().load(file);
    }
}
