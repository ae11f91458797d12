/*
 * Shows the records in exam.json. A RecordStore loads the file and reports to RecordAddListener,
 * and the adapter reports selections to RecordSelectionCallback. The edit action flips edit mode
 * on the adapter. The delete action asks through a yes/no dialog whose two buttons share a
 * RecordDeleteConfirmListener.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.util.Storage;
import com.beldero.mfa_hearingtest.widget.RecordAdapter;

import org.json.JSONException;

import java.io.File;

/**
 * Lists the saved records of exam.json, newest first. In edit mode checked records can be
 * deleted.
 */
public class RecordActivity extends BaseActivity {

	RecordAdapter adapter = null;
	RecordStore recordStore = null;
	private boolean editMode = false;

	private void confirmDelete() {
		dismissDialog();
		RecordDeleteConfirmListener listener = new RecordDeleteConfirmListener(this);
		dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_confirm)
				.setPositiveButton(R.string.yes, listener).setNegativeButton(R.string.no, listener).create();
		dialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);

		adapter = new RecordAdapter(getLayoutInflater());
		adapter.setListener(new RecordSelectionCallback(this));
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));

		recordStore = new RecordStore();
		// The listener is set before load is called, so it is in place for anything load reports.
		recordStore.setListener(new RecordAddListener(this));
		try {
			recordStore.load(new File(Storage.resolvePath("exam.json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list is redrawn once after loading.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_record, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_edit) {
			// Each press flips the mode, and the adapter is told and then redrawn.
			editMode = !editMode;
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
			return true;
		} else if (id == R.id.action_delete) {
			confirmDelete();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
