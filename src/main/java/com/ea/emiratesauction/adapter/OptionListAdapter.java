/*
 * Renders a list of strings as single-choice rows, marking the row at selectedIndex with a tick
 * drawable placed according to Consts.CURRENTLANGUAGE. The list is held by reference and read on
 * every bind. setSelectedIndex only moves the mark, so the owner must refresh the view for it to
 * show.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {

	private final Context context;
private List<String> itemsArrayList = null;
/**
 * Row that receives the tick; an index outside 0..count-1 marks no row.
 */
private int selectedIndex;
	public OptionListAdapter(Context context, List<String> itemsArray, int selectedIndex) {
		this.context = context;
		this.itemsArrayList = itemsArray;
		this.selectedIndex = selectedIndex;
		
	}
	
	/**
	 * Defaults the selection to 0, so the first row is ticked whenever the list is non-empty.
	 */
	public OptionListAdapter(Context context, List<String> itemsArray) {
		this.context = context;
		this.itemsArrayList = itemsArray;
		this.selectedIndex = 0;
		
	}
	
	@Override
	public int getCount() {
		return itemsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the string, so callers wanting the text read it
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public TextView itemName;
		public RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// holder pattern
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.types_item_layout, parent,false);
			holder = new ViewHolder();
			holder.itemName = (TextView) convertView.findViewById(R.id.types_txt);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.types_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Clears any tick left on a recycled view before deciding whether this row is the selected
		// one; without this a reused view could show a second tick.
		holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
		holder.itemName.setText(itemsArrayList.get(position));
		if(position == selectedIndex) {
			// Language 0 puts the tick at the end edge with left gravity; any other value puts it
			// at the start edge with right gravity.
			if (Consts.CURRENTLANGUAGE == 0) {
				holder.itemName.setGravity(Gravity.LEFT);
				holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
			} else {
				holder.itemName.setGravity(Gravity.RIGHT);
				holder.itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
			}
		}
		return convertView;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the tick to move.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
