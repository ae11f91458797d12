/*
 * Shows the HearingRecord passed in the "data" extra, and keeps the "from" extra as the source.
 * The detail and finish buttons share one ResultClickListener. showChartDialog draws the record on
 * a display-only HearingChart in a dialog. The share action passes the record's JSON array along
 * with a ResultShareCallback.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.ToneResult;
import com.beldero.mfa_hearingtest.widget.HearingChart;
import com.facebook.share.ShareStandIn;


/**
 * Shows a finished test or a saved record; the chart dialog draws its audiogram.
 */
public class ResultActivity extends BaseActivity {

	static final String TAG = ResultActivity.class.getSimpleName();

	HearingRecord result = null;
	/**
	 * Canonical name of the screen that opened this one, or null after a test.
	 */
	String source = null;
	View detailButton = null;

	final void showChartDialog() {
		dismissDialog();
		HearingChart chart = new HearingChart(this);
		// With touch adjustment off, the dialog's chart only shows the levels and cannot change
		// them.
		chart.setSupplyTouchAdjust(false);
		for (ToneResult tone : result.getToneResults()) {
			// Each tone result places one point, taken from its ear, frequency and level.
			chart.setValue(tone.getEar(), tone.getFrequency(), tone.getDecibel(), false);
		}
		dialog = new AlertDialog.Builder(this).setView(chart).create();
		// ResultDismissListener runs however the dialog is closed.
		dialog.setOnDismissListener(new ResultDismissListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		result = getIntent().getParcelableExtra("data");
		source = getIntent().getStringExtra("from");

		ResultClickListener listener = new ResultClickListener(this);
		detailButton = findViewById(R.id.detail);
		detailButton.setOnClickListener(listener);
		findViewById(R.id.finish).setOnClickListener(listener);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_result, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_share) {
			ShareStandIn.share(HearingRecord.toJsonArray(result), new ResultShareCallback(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
