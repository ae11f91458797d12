/*
 * Lets the user enter an audiogram by touching a HearingChart, one ear at a time, and turns the
 * entries into a HearingRecord. EditValueChangeListener fills leftLevels and rightLevels from the
 * chart, and EditClickListener handles the ear, help, reset and save buttons. Saving shows a
 * progress dialog and runs EditSaveTask on a new thread, which can call buildAudiogram. The
 * destroyed and cancelled flags live here so that those helpers can read them.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.ToneResult;
import com.beldero.mfa_hearingtest.widget.HearingChart;

/**
 * Manual audiogram entry: the user touches the chart per ear, and the levels are saved as a record
 * of test type 1.
 */
public class EditActivity extends BaseActivity {

	HearingChart chart = null;
	View leftEarButton = null;
	View rightEarButton = null;
	View detailView = null;
	/**
	 * Keyed by frequency and valued by level, so a second entry at the same frequency replaces the
	 * first and each frequency gives at most one tone result.
	 */
	final SparseIntArray leftLevels = new SparseIntArray();
	final SparseIntArray rightLevels = new SparseIntArray();
	boolean destroyed = false;
	boolean cancelled = false;

	/**
	 * Clears the chart and both maps together, so a later save never holds levels that the chart
	 * no longer shows.
	 */
	final void resetChart() {
		chart.clearAll(true);
		leftLevels.clear();
		rightLevels.clear();
	}

	final void save() {
		dismissDialog();
		dialog = ProgressDialog.show(this, null, getString(R.string.loading));
		// The save work runs off the UI thread while the progress dialog stays up.
		new Thread(new EditSaveTask(this)).start();
	}

	final void showDetailDialog() {
		dismissDialog();
		dialog = new AlertDialog.Builder(this).setTitle(R.string.edit).setMessage(R.string.edit_info).create();
		dialog.show();
	}

	private static void addLevels(final HearingRecord record, final int ear, final SparseIntArray levels) {
		// SparseIntArray walks its keys in ascending order, so stored levels {4000: 30, 1000: 20}
		// are added as 1000 Hz first and then 4000 Hz.
		for (int i = 0; i < levels.size(); i++) {
			record.addToneResult(new ToneResult().setEar(ear).setFrequency(levels.keyAt(i)).setDecibel(levels.valueAt(i)));
		}
	}

	/**
	 * One tone result per stored level: ear 1 is left, 2 is right.
	 */
	final HearingRecord buildAudiogram() {
		HearingRecord record = HearingRecord.createForTestType(1);
		addLevels(record, 1, leftLevels);
		addLevels(record, 2, rightLevels);
		return record;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		chart = (HearingChart) findViewById(R.id.chart);
		chart.setOnStateListener(new EditValueChangeListener(this));
		leftEarButton = findViewById(R.id.left);
		rightEarButton = findViewById(R.id.right);
		detailView = findViewById(R.id.detail);

		EditClickListener listener = new EditClickListener(this);
		for (View view : new View[] { leftEarButton, rightEarButton, detailView, findViewById(R.id.reset), findViewById(R.id.save) }) {
			view.setOnClickListener(listener);
		}
		// The left ear starts selected.
		listener.onClick(leftEarButton);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
