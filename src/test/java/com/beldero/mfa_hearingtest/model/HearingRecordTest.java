/*
 * Tests HearingRecord's upload JSON and its Parcel form. sample builds a record with every setter
 * used and two tone results. The output of toJsonArray is parsed back and its first object checked
 * for the optional keys it writes and what the per-ear objects hold. assertSameFields is also used
 * by RecordStoreTest, and through reflection it compares every field of the class, so any new
 * field is compared too.
 */
package com.beldero.mfa_hearingtest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HearingRecordTest {
    /**
     * Only the age varies, so callers can build distinct records; the ear 1 result at 250 Hz lands
     * under LeftEar and the ear 2 result at 8000 Hz under RightEar.
     */
    static HearingRecord sample(int age) {
        HearingRecord r = new HearingRecord().setAge(age).setTestType(0).setGender(2).setEarphone(3)
                .setHighFreqHeard(12000).setLatitude(48.5).setLongitude(-2.25).setDeviceSn("sn").setFileName("Ann")
                .setPhone("555").setEmail("ann@example.com").setVendorCode("V").setLangCode("de_DE")
                .setTag("2020-01-31-14:05:09").setSpendTime(321).setSendMail(true).setTestRecordNum(17).setNoise(41.5);
        r.addToneResult(new ToneResult().setEar(1).setFrequency(250).setDecibel(20));
        r.addToneResult(new ToneResult().setEar(2).setFrequency(8000).setDecibel(40));
        return r;
    }

    /** Compares every instance field but the unstored "uploaded", tone results item by item. */
    static void assertSameFields(Object want, Object got) throws Exception {
        for (Field f : want.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("uploaded")) {
                continue;
            }
            f.setAccessible(true);
            if (f.getName().equals("toneResults")) {
                List<?> a = (List<?>) f.get(want), b = (List<?>) f.get(got);
                assertEquals(a.size(), b.size());
                for (int i = 0; i < a.size(); i++) {
                    assertSameFields(a.get(i), b.get(i));
                }
            } else {
                assertEquals(f.getName(), f.get(want), f.get(got));
            }
        }
    }

    private static String optionalKeys(HearingRecord r) throws Exception {
        JSONObject o = new JSONArray(HearingRecord.toJsonArray(r)).getJSONObject(0);
        StringBuilder keys = new StringBuilder();
        for (String key : "Noise SpendTime HighFreqHeard Email SendMail Latitude Longitude Telephone LangCode".split(" ")) {
            keys.append(o.has(key) ? key + " " : "");
        }
        return keys + o.getJSONObject("LeftEar").toString() + o.getJSONObject("RightEar");
    }

    @Test
    public void toJsonArrayWritesEarsAndOptionalKeysByRule() throws Exception {
        HearingRecord r = sample(33);
        // An ear 3 result appears in neither ear object, so the expected ears stay those from
        // sample.
        r.addToneResult(new ToneResult().setEar(3).setFrequency(500).setDecibel(60));
        String ears = "{\"Hz0250\":20}{\"Hz8000\":40}";
        assertEquals("Noise SpendTime HighFreqHeard Email SendMail Latitude Longitude Telephone LangCode " + ears,
                optionalKeys(r));
        // After these changes only Email remains, and r keeps this state, so the next line starts
        // from it.
        assertEquals("Email " + ears, optionalKeys(r.setTestType(1).setLatitude(0).setLongitude(0).setPhone("").setLangCode(null)));
        // Test type 0 brings back Noise, SpendTime and HighFreqHeard. The email "ann@" drops Email
        // and SendMail. A longitude of 5 writes both coordinates although latitude is still 0.
        assertEquals("Noise SpendTime HighFreqHeard Latitude Longitude " + ears,
                optionalKeys(r.setTestType(0).setEmail("ann@").setLongitude(5)));
    }

    @Test
    public void uploadKeysAndTestTimeUseAsciiDigitsInAnyLocale() throws Exception {
        // In an Arabic default locale, locale-aware number formatting can give non-ASCII digits;
        // the finally block restores the locale for later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            JSONObject o = new JSONArray(HearingRecord.toJsonArray(sample(33))).getJSONObject(0);
            assertEquals("{\"Hz0250\":20}", o.getJSONObject("LeftEar").toString());
            assertTrue(o.getString("TestTime"), o.getString("TestTime").matches("[0-9 :.-]+"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void parcelRoundTripKeepsEveryFieldAndToneResult() throws Exception {
        HearingRecord r = sample(33);
        ToneResult t = r.getToneResults().get(0);
        // sample leaves yesLevel and noLevel unset, so non-default values here make the round trip
        // check them too.
        t.yesLevel = 30;
        t.noLevel = 70;
        Parcel p = Parcel.obtain();
        r.writeToParcel(p, 0);
        // Rewinds the parcel; otherwise reading would start after the written data.
        p.setDataPosition(0);
        assertSameFields(r, HearingRecord.CREATOR.createFromParcel(p));
        p.recycle();
    }
}
