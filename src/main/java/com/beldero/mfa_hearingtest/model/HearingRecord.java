/*
 * Holds one hearing test: who took it, where, on which device, and the ToneResult levels measured
 * per ear and frequency. createForTestType builds a record and applyDefaults fills it from
 * class-wide static defaults plus the device serial, the default locale and the current time as
 * its tag. toJsonArray turns a record into a one-element JSON array with capitalised keys, adding
 * some keys only for test type 0, a valid email, a nonzero location or a non-empty phone or
 * language. The record also travels through a Parcel, written by writeToParcel and read back by
 * HearingRecordCreator in the same field order.
 */
package com.beldero.mfa_hearingtest.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HearingRecord implements Parcelable, Cloneable {
    /**
     * Android looks up this static field by name when it rebuilds a HearingRecord from a Parcel.
     */
    public static final Parcelable.Creator<HearingRecord> CREATOR = new HearingRecordCreator();
    /** The tag's date pattern, written by applyDefaults and read back for TestTime in toJson. */
    private static final String TAG_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    /**
     * Class-wide defaults shared by every record; applyDefaults copies them in at that moment, so
     * later changes do not reach records already built.
     */
    public static int defaultAge = 0;
    public static long testStartTime = 0;
    public static int defaultGender = 1;
    public static int defaultEarphone = 0;
    public static int defaultHighFreqHeard = 0;
    public static double defaultLatitude = 0.0D;
    public static double defaultLongitude = 0.0D;
    public static String defaultFileName = null;
    public static String defaultPhone = null;
    public static String defaultEmail = null;
    public static String defaultVendorCode = "YOUR_VENDOR_CODE";
    public static double defaultNoise = Double.MIN_VALUE;
    /**
     * The constructor creates this list and clear() sets it to null; addToneResult,
     * clearToneResults and toJson all dereference it, so they need a record that has not been
     * cleared.
     */
    ArrayList<ToneResult> toneResults = null;
    String deviceSn = null;
    String fileName = null;
    /**
     * applyDefaults sets this to the creation time in TAG_FORMAT, and toJson parses it back for
     * TestTime.
     */
    String tag = null;
    String phone = null;
    String email = null;
    String vendorCode = null;
    String langCode = null;
    /**
     * Float.MIN_VALUE, the same as the load fallback; defaultNoise starts at Double.MIN_VALUE.
     */
    double noise = Float.MIN_VALUE;
    double latitude = 0.0D;
    double longitude = 0.0D;
    int age = 0;
    /**
     * Value 0 makes toJson add Noise, SpendTime and HighFreqHeard, and SendMail too when the email
     * is valid.
     */
    int testType = 0;
    int gender = 1;
    int earphone = 0;
    int spendTime = 0;
    int highFreqHeard = 0;
    long testRecordNum = 0;
    boolean sendMail = false;
    /**
     * Kept only in memory: neither writeToParcel nor toJson includes it, so it reads false after
     * unparcelling.
     */
    private boolean checked = false;

    public HearingRecord() {
        this.toneResults = new ArrayList<>();
    }

    /**
     * Fills the given record in place and returns it for chaining; a null record comes back as
     * null with nothing read. Noise, spend time, the send-mail flag and the record number keep
     * whatever values they had.
     */
    public static HearingRecord applyDefaults(HearingRecord record, int testType) {
        if (record != null) {
            // Locale.toString form, for example en_US.
            String lang = Locale.getDefault().toString();
            // The tag is formatted in the default locale, the same locale toJson uses to parse it
            // back.
            record.setAge(defaultAge)
                    .setTestType(testType)
                    .setGender(defaultGender)
                    .setEarphone(defaultEarphone)
                    .setHighFreqHeard(defaultHighFreqHeard)
                    .setLatitude(defaultLatitude)
                    .setLongitude(defaultLongitude)
                    .setDeviceSn(Build.SERIAL)
                    .setFileName(defaultFileName)
                    .setPhone(defaultPhone)
                    .setEmail(defaultEmail)
                    .setVendorCode(defaultVendorCode)
                    .setLangCode(lang)
                    .setTag((new SimpleDateFormat(TAG_FORMAT, Locale.getDefault())).format(Calendar.getInstance().getTime()));
        }

        return record;
    }

    /**
     * Gives the record's object inside a one-element array string such as [{"Age":30,...}], or
     * null when toJson returns null, as it does for a null record.
     */
    public static String toJsonArray(HearingRecord record) {
        JSONObject obj = toJson(record);
        String jsonStr = null;
        if (obj != null) {
            jsonStr = (new JSONArray()).put(obj).toString();
        }

        return jsonStr;
    }

    /**
     * putOpt skips any key whose value is null, so a record with no deviceSn, fileName or
     * vendorCode simply lacks those keys.
     */
    private static JSONObject toJson(HearingRecord record) {
        JSONObject jsonObject = null;
        if (record != null) {
            try {
                // TestTime is when the test was taken, read back from the tag; a record with no
                // readable tag is sent with the current time.
                Date testTime = new Date();
                if (record.tag != null) {
                    try {
                        testTime = (new SimpleDateFormat(TAG_FORMAT, Locale.getDefault())).parse(record.tag);
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                }

                // TestTime is rewritten with a space between date and time and milliseconds in
                // Locale.US; a time parsed from the tag has zero milliseconds and so ends in .00.
                jsonObject = (new JSONObject())
                        .putOpt("Age", record.age)
                        .putOpt("Gender", record.gender)
                        .putOpt("Headphone", record.earphone)
                        .putOpt("DeviceSN", record.deviceSn)
                        .putOpt("FileName", record.fileName)
                        .putOpt("VendorCode", record.vendorCode)
                        .putOpt("TestRecordNum", record.testRecordNum)
                        .putOpt("TestTime", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS", Locale.US)).format(testTime));
                if (record.testType == 0) {
                    jsonObject.putOpt("Noise", record.noise);
                    jsonObject.putOpt("SpendTime", record.spendTime);
                    jsonObject.putOpt("HighFreqHeard", record.highFreqHeard);
                }

                // An email that fails isValidEmail is left out entirely, and then SendMail is
                // omitted too, even for type 0.
                if (isValidEmail(record.email)) {
                    jsonObject.putOpt("Email", record.email);
                    if (record.testType == 0) {
                        jsonObject.putOpt("SendMail", record.sendMail);
                    }
                }

                // A location of exactly 0.0, 0.0 counts as unknown and is omitted; any other pair,
                // including one with a single zero coordinate, is written in full.
                if (record.latitude != 0.0D || record.longitude != 0.0D) {
                    jsonObject.putOpt("Latitude", record.latitude).putOpt("Longitude", record.longitude);
                }

                // Null and empty strings both count as absent for Telephone and LangCode.
                if (!TextUtils.isEmpty(record.phone)) {
                    jsonObject.putOpt("Telephone", record.phone);
                }

                if (!TextUtils.isEmpty(record.langCode)) {
                    jsonObject.putOpt("LangCode", record.langCode);
                }

                // Levels are grouped per ear into LeftEar for ear 1 and RightEar for ear 2, keyed
                // by the frequency padded to four digits: frequency 500 at 25 dB on ear 1 gives
                // "Hz0500": 25. Results with any other ear value are dropped, and a second result
                // for the same ear and frequency replaces the first.
                JSONObject left = new JSONObject();
                JSONObject right = new JSONObject();
                Iterator<ToneResult> iterator = record.getToneResults().iterator();

                while (iterator.hasNext()) {
                    ToneResult result = iterator.next();
                    int decibel = result.getDecibel();
                    int frequency = result.getFrequency();
                    switch (result.getEar()) {
                        case 1:
                            left.putOpt(String.format(Locale.US, "Hz%04d", frequency), decibel);
                            break;
                        case 2:
                            right.putOpt(String.format(Locale.US, "Hz%04d", frequency), decibel);
                            break;
                    }
                }

                jsonObject.putOpt("LeftEar", left)
                        .putOpt("RightEar", right);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Shorthand for a fresh record passed through applyDefaults; the result is never null.
     */
    public static HearingRecord createForTestType(int testType) {
        return applyDefaults(new HearingRecord(), testType);
    }

    /**
     * False for null or empty input; otherwise the whole string must match Android's EMAIL_ADDRESS
     * pattern.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public HearingRecord setNoise(double noise) {
        this.noise = noise;
        return this;
    }

    public HearingRecord setAge(int age) {
        this.age = age;
        return this;
    }

    public HearingRecord setTestRecordNum(long recordNum) {
        this.testRecordNum = recordNum;
        return this;
    }

    public HearingRecord setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
        return this;
    }

    /**
     * Empties the list before dropping it, so a caller still holding the list from getToneResults
     * sees it empty. Numeric fields and the checked flag keep their values.
     */
    public void clear() {
        if (this.toneResults != null) {
            this.toneResults.clear();
        }

        this.toneResults = null;
        this.deviceSn = null;
        this.fileName = null;
        this.tag = null;
        this.email = null;
        this.phone = null;
        this.vendorCode = null;
        this.langCode = null;
    }

    /**
     * Stores the reference itself, so later changes to that ToneResult also appear in this record.
     */
    public void addToneResult(ToneResult result) {
        this.toneResults.add(result);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public HearingRecord setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public HearingRecord setTestType(int testType) {
        this.testType = testType;
        return this;
    }

    public HearingRecord setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public HearingRecord setSendMail(boolean sendMail) {
        this.sendMail = sendMail;
        return this;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public HearingRecord setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public HearingRecord setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public HearingRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Unlike clear(), this keeps the list object and every other field.
     */
    public void clearToneResults() {
        this.toneResults.clear();
    }

    public HearingRecord setEarphone(int earphone) {
        this.earphone = earphone;
        return this;
    }

    public HearingRecord setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * Returns the live list, not a copy; changes made through it change the record.
     */
    public ArrayList<ToneResult> getToneResults() {
        return this.toneResults;
    }

    public int describeContents() {
        return 0;
    }

    public HearingRecord setSpendTime(int spendTime) {
        this.spendTime = spendTime;
        return this;
    }

    public HearingRecord setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public boolean getSendMail() {
        return this.sendMail;
    }

    public HearingRecord setHighFreqHeard(int hertz) {
        this.highFreqHeard = hertz;
        return this;
    }

    public HearingRecord setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
        return this;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public HearingRecord setLangCode(String code) {
        this.langCode = code;
        return this;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getTag() {
        return this.tag;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getVendorCode() {
        return this.vendorCode;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public int getAge() {
        return this.age;
    }

    public int getTestType() {
        return this.testType;
    }

    public int getGender() {
        return this.gender;
    }

    public int getEarphone() {
        return this.earphone;
    }

    public int getSpendTime() {
        return this.spendTime;
    }

    public int getHighFreqHeard() {
        return this.highFreqHeard;
    }

    public long getTestRecordNum() {
        return this.testRecordNum;
    }

    public double getNoise() {
        return this.noise;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * The order must match HearingRecordCreator.createFromParcel field for field. spendTime occupies
     * both the second and the seventh slot on each side.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean goes out as 1 or 0, and the creator treats only 1 as true.
        parcel.writeInt(this.sendMail ? 1 : 0);
        parcel.writeInt(this.spendTime);
        parcel.writeInt(this.age);
        parcel.writeInt(this.testType);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.earphone);
        parcel.writeInt(this.spendTime);
        parcel.writeInt(this.highFreqHeard);
        parcel.writeLong(this.testRecordNum);
        parcel.writeDouble(this.noise);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeString(this.deviceSn);
        parcel.writeString(this.fileName);
        parcel.writeString(this.phone);
        parcel.writeString(this.email);
        parcel.writeString(this.vendorCode);
        parcel.writeString(this.langCode);
        parcel.writeString(this.tag);
        // Each ToneResult in the list is written through its own writeToParcel.
        parcel.writeList(this.toneResults);
    }
}
