/*
 * Base for the app's screens. It holds at most one dialog and one toast and tears both down in
 * onDestroy. It sends every finish through a slide animation and offers helpers for choice lists,
 * for saving a record and for going back to MainActivity. Before each menu display it sets the
 * vendor item from the shared vendor code.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.util.Storage;

import org.json.JSONException;

import java.io.File;

abstract class BaseActivity extends Activity {
    /**
     * The toast now on screen. Each showToast cancels it first, so a new message replaces the old
     * one at once instead of waiting behind it.
     */
    protected Toast currentToast = null;
    /**
     * The screen's open dialog, if any; dismissed when the screen goes.
     */
    protected Dialog dialog = null;

    /**
     * Builds a detached list over the given labels that allows one selection, using the platform's
     * single-choice row layout. The caller must place it, for example in a dialog.
     */
    protected ListView createChoiceList(String[] strings) {
        ListView listView = new ListView(getApplicationContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_single_choice, strings);
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Adds the record in front of those already in the file under Storage's base dir and saves
     * them all; false when the file cannot be read or written.
     */
    protected boolean writeAudiogram(HearingRecord record, String file) {
        // A JSONException from loading or adding is printed and reported as false. Otherwise the
        // result of save is returned as it is.
        RecordStore store = new RecordStore();
        try {
            store.load(new File(Storage.resolvePath(file)));
            store.add(record);
            return store.save();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocks the calling thread. An interrupt is printed and ends the wait early.
     */
    final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works with no dialog open. The field is cleared so that the same dialog is not dismissed
     * twice.
     */
    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    protected void goBackToMain() {
        openMainActivity(true);
    }

    protected void showToast(int resId) {
        showToast(resId, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    /**
     * Cancels any current toast, then shows the text at the given gravity with no x or y offset
     * and keeps it in currentToast for later cancelling.
     */
    protected void showToast(int resId, int gravity, int duration) {
        cancelToast();
        currentToast = Toast.makeText(getApplicationContext(), getString(resId), duration);
        currentToast.setGravity(gravity, 0, 0);
        currentToast.show();
    }

    protected void showToast(String message) {
        showToast(message, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    protected void showToast(String message, int gravity, int duration) {
        cancelToast();
        currentToast = Toast.makeText(getApplicationContext(), message, duration);
        currentToast.setGravity(gravity, 0, 0);
        currentToast.show();
    }

    protected void logMessage(String tag, String message) {
        if (tag != null && message != null) {
            Log.println(Log.DEBUG, tag, message);
        }
    }

    /**
     * Calls Activity.finish directly, because the override below calls back here and would
     * otherwise recurse. The slide transition is applied only when asked for.
     */
    public void finishWithAnimation(boolean withAnimation) {
        super.finish();
        if (withAnimation) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    protected void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = null;
    }

    /**
     * Each action bar helper does nothing when the window has no action bar.
     */
    protected void setActionBarTitle(int resId) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    /**
     * Starts MainActivity with CLEAR_TOP, which removes the screens above an existing instance,
     * then finishes this screen, animated only if asked.
     */
    protected void openMainActivity(boolean withAnimation) {
        this.startActivity(new Intent()
                .setClass(getApplicationContext(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        );
        finishWithAnimation(withAnimation);
    }

    protected void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void setHomeUpEnabled(boolean enabled) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Every finish, including those called by subclasses, plays the slide transition.
     */
    @Override
    public void finish() {
        finishWithAnimation(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each screen starts with the app name as its title and an up arrow, which
        // onOptionsItemSelected turns into a return to MainActivity.
        super.onCreate(savedInstanceState);
        setHomeUpEnabled(true);
        setActionBarTitle(R.string.app_name);
    }

    @Override
    protected void onDestroy() {
        // The dialog and toast are dismissed before the platform teardown so that neither outlives
        // the window.
        dismissDialog();
        cancelToast();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBackToMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display. Screens whose menu lacks this item skip the vendor logic.
        MenuItem vendorItem = menu.findItem(R.id.action_vendor);
        if (vendorItem != null) {
            if ("5ada87ee-6002-4ceb-8d53-5c9bc9b26049".equals(HearingRecord.defaultVendorCode)) {
                vendorItem.setIcon(R.drawable.ic_digimax);
                vendorItem.setTitle(R.string.digimax);
            } else {
                // Any other vendor code falls back to the default vendor
                HearingRecord.defaultVendorCode = "d985403d-f0b0-4c7c-be90-70f1d7a2379f";
                vendorItem.setIcon(R.drawable.ic_beldero);
                vendorItem.setTitle(R.string.beldero);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
