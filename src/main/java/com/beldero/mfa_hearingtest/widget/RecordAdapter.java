/*
 * Backs a list of hearing records, each row showing the record's file name and tag, with a
 * checkbox that appears only in edit mode. getView inflates or reuses a row, and bindView fills it
 * through the shared rowView and childView fields. CheckChangeHandler writes checkbox changes back
 * into the records, and removeChecked drops the checked ones. An optional ListChangeListener hears
 * of additions and removals. After release the list is null, so getCount returns 0 and getItem
 * returns null.
 */
package com.beldero.mfa_hearingtest.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;

import java.util.ArrayList;
import java.util.Collection;

public final class RecordAdapter extends BaseAdapter {
	
	private boolean editMode = false;
	private CompoundButton.OnCheckedChangeListener checkListener = null;
	private ListChangeListener listener = null;
	private LayoutInflater inflater = null;
	private View rowView = null;
	private View childView = null;
	
	ArrayList<HearingRecord> items = null;
	HearingRecord currentItem = null;

	private void notifyItemsRemoved(Collection<HearingRecord> items) {		
		if(listener != null) {
			listener.onItemsRemoved(items);
		}		
	}
	
	private void notifyItemAdded(HearingRecord item) {		
		if(listener != null) {
			listener.onItemAdded(item);
		}		
	}
	
	private void bindView(int pos) {
		currentItem = items.get(pos);
		childView = rowView.findViewById(R.id.rec_major_title);
		((TextView)childView).setTextColor(0xFF000000);
		((TextView)childView).setText(currentItem.getFileName());
		childView = rowView.findViewById(R.id.rec_minor_title);
		((TextView)childView).setTextColor(0xFF000000);
		((TextView)childView).setText(currentItem.getTag());
		// The check listener is detached while the checked state is set, so that binding a
		// recycled row does not fire CheckChangeHandler and overwrite a record's state.
		childView = rowView.findViewById(R.id.rec_choice);
		childView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		((CheckBox)childView).setOnCheckedChangeListener(null);
		((CheckBox)childView).setChecked(currentItem.getChecked());
		((CheckBox)childView).setOnCheckedChangeListener(checkListener);
		// Stores the position that CheckChangeHandler reads back to find the record.
		childView.setTag(pos);
		currentItem = null;
		childView = null;		
	}

	private void init() {
		items = new ArrayList<>();
		checkListener = new CheckChangeHandler(this);
	}
	
	public RecordAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		init();	
	}	
	
	public void release() {
		items.clear();
		items = null;
		currentItem =  null;
		checkListener = null;
		listener = null;
		inflater = null;
		rowView =  null;
		childView =  null;
	}

	public void setListener(ListChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Switching mode in either direction unchecks every record, so no earlier selection carries
	 * over.
	 */
	public void setEditMode(boolean isEditMode) {
		this.editMode = isEditMode;
		for (HearingRecord item : items) {
			item.setChecked(false);
		}
	}

	public boolean addItem(HearingRecord item) {
		boolean result = false;
		if (items.add(item)) {
			notifyItemAdded(item);
			result = true;
		}
		return result;
	}
	
	public void removeChecked() {
		Collection<HearingRecord> removed = new ArrayList<>();
		// Walks backwards so that removing an element does not shift the indices still to be
		// visited.
		for (int i = (items.size() - 1); i > -1; i--) {
			if(items.get(i).getChecked()) {
				removed.add(items.get(i));
				items.remove(items.get(i));
			}			
		}
		// The listener is told once, with all removed records, and not at all when none were
		// checked.
		if(removed.size() > 0) {
			notifyItemsRemoved(removed);			
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused; otherwise a new row is inflated without attaching it
		// to a parent.
		rowView = (convertView == null) ?
				inflater.inflate(R.layout.layout_record, null, false) :
				convertView;
		bindView(position);
		return rowView;
	}

}
