/*
 * Main menu screen. The four job buttons share one MainClickListener. The action bar's vendor item
 * opens a choice list, whose MainItemClickListener calls setVendor.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;

/**
 * Main menu: the four jobs of the app and the vendor choice in the action bar.
 */
public class MainActivity extends BaseActivity {

	final void setVendor(final String vendor) {
		// The vendor code is kept in a static field on HearingRecord that the rest of the app
		// shares. invalidateOptionsMenu then rebuilds the action bar.
		HearingRecord.defaultVendorCode = vendor;
		invalidateOptionsMenu();
	}

	private void showVendorDialog() {
		dismissDialog();
		// The list order fixes the positions the item listener receives: 0 is the first string and
		// 1 is the second.
		ListView view = createChoiceList(new String[] { getString(R.string.beldero), getString(R.string.digimax) });
		view.setOnItemClickListener(new MainItemClickListener(this));
		dialog = new AlertDialog.Builder(this).setTitle(R.string.vendor).setView(view).create();
		dialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This is the root screen, so it shows no Up arrow.
		setHomeUpEnabled(false);

		MainClickListener listener = new MainClickListener(this);
		for (int id : new int[] { R.id.exam, R.id.record, R.id.edit, R.id.email }) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_user, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_vendor) {
			showVendorDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
