/*
 * Keeps the in-memory list of HearingRecords and persists it as a JSON array in one file. load
 * reads the file, appends records in file order and notifies the listener once per record; add
 * puts a new record at the front and notifies too. save writes every record, in list order, to the
 * file last passed to load. Each record is stored with lower-case snake_case keys, and its tone
 * results go under data.
 */
package com.beldero.mfa_hearingtest.model;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.beldero.mfa_hearingtest.util.FileUtils;

public final class RecordStore {
    private ArrayList<HearingRecord> records = null;
    private RecordListener listener = null;
    private File file = null;

    public RecordStore() {
        this.records = new ArrayList<>();
    }

    private void notifyListener(HearingRecord record) {
        if (this.listener != null) {
            this.listener.onRecordChanged(record);
        }

    }

    /**
     * Leaves records null, so the store cannot be used afterwards; the listener is not told.
     */
    public void clear() {
        this.records.clear();
        this.records = null;
        this.file = null;
        this.listener = null;
    }

    /**
     * Index 0 keeps the newest first, while load appends; save writes whatever order the list has.
     */
    public void add(HearingRecord record) {
        this.records.add(0, record);
        this.notifyListener(record);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without reading when the file is null, not a regular file, or empty, while an
     * empty array still counts as success. Existing records are kept, so a second load adds the
     * file's records again. A record without a data array throws JSONException, and records read
     * before it stay added.
     */
    public boolean load(File file) throws JSONException {
        boolean success = false;
        this.file = file;
        if (this.file != null && this.file.isFile() && this.file.exists()) {
            String content = FileUtils.readFile(this.file, "UTF-8");
            if (!TextUtils.isEmpty(content)) {
                JSONArray records = new JSONArray(content);
                for (int rec = 0; rec < records.length(); ++rec) {
                    JSONObject obj = records.getJSONObject(rec);
                    // Missing keys take the fallbacks shown, and a missing gender reads as 0.
                    // Since save's put drops null values, a record saved with no device serial
                    // comes back with Build.SERIAL, and one with no vendor comes back with
                    // YOUR_VENDOR_CODE.
                    HearingRecord record = (new HearingRecord()).setHighFreqHeard(obj.optInt("high_freq_heard", 0)).setTestType(obj.optInt("type", 0)).setGender(obj.optInt("gender", 0)).setEarphone(obj.optInt("earphone", 0)).setAge(obj.optInt("age", 0)).setLongitude(obj.optDouble("longitude", 0.0D)).setLatitude(obj.optDouble("latitude", 0.0D)).setDeviceSn(obj.optString("id", Build.SERIAL)).setFileName(obj.optString("name", null)).setEmail(obj.optString("email", null)).setPhone(obj.optString("phone", null)).setVendorCode(obj.optString("vendor", "YOUR_VENDOR_CODE")).setLangCode(obj.optString("language", null)).setTag(obj.optString("date", null)).setSpendTime(obj.optInt("spend_time", 0)).setSendMail(obj.optBoolean("send_mail", false)).setTestRecordNum(obj.optLong("test_record_num", 0)).setNoise(obj.optDouble("noise", Float.MIN_VALUE));
                    JSONArray result = obj.getJSONArray("data");

                    for (int res = 0; res < result.length(); ++res) {
                        JSONObject json = result.getJSONObject(res);
                        ToneResult item = new ToneResult();
                        // Only ear, decibel and freq are stored. yesLevel and noLevel stay at
                        // their initial values.
                        item.ear = json.optInt("ear", -1);
                        item.decibel = json.optInt("decibel", 0);
                        item.frequency = json.optInt("freq", 0);
                        record.addToneResult(item);
                    }

                    this.records.add(record);
                    this.notifyListener(record);
                }

                success = true;
            }
        }

        return success;
    }

    public boolean save() throws JSONException {
        JSONArray recordArray = new JSONArray();
        Iterator<HearingRecord> iterator = this.records.iterator();

        while (iterator.hasNext()) {
            HearingRecord record = iterator.next();
            JSONObject json = (new JSONObject()).put("age", record.getAge()).put("type", record.getTestType()).put("gender", record.getGender()).put("earphone", record.getEarphone()).put("high_freq_heard", record.getHighFreqHeard()).put("longitude", record.getLongitude()).put("latitude", record.getLatitude()).put("id", record.getDeviceSn()).put("name", record.getFileName()).put("email", record.getEmail()).put("phone", record.getPhone()).put("vendor", record.getVendorCode()).put("language", record.getLangCode()).put("date", record.getTag()).put("spend_time", record.getSpendTime()).put("send_mail", record.getSendMail()).put("test_record_num", record.getTestRecordNum()).put("noise", record.getNoise());
            JSONArray result = new JSONArray();
            Iterator<ToneResult> iter = record.getToneResults().iterator();

            while (iter.hasNext()) {
                ToneResult item = iter.next();
                JSONObject data = (new JSONObject()).put("ear", item.getEar()).put("decibel", item.getDecibel()).put("freq", item.getFrequency());
                result.put(data);
            }

            json.put("data", result);
            recordArray.put(json);
        }

        return FileUtils.writeToFile(recordArray, this.file);
    }

    /**
     * Matches by identity, because HearingRecord does not override equals; the listener is not
     * notified.
     */
    public boolean remove(HearingRecord record) {
        return this.records.remove(record);
    }

    public int size() {
        return this.records.size();
    }

    /**
     * The live list; changes made through it bypass the listener.
     */
    public ArrayList<HearingRecord> getRecords() {
        return this.records;
    }
}
