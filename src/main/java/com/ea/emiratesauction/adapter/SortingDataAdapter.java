/*
 * Shows a single-choice list of strings with a selection image beside the row at selectedIndex.
 * getCount and getView read only itemsArrayList. The Makes constructor stores the makes object but
 * sets an empty list, so an adapter built that way reports zero rows.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Makes;

import java.util.ArrayList;
import java.util.List;

public class SortingDataAdapter extends BaseAdapter {

	private List<String> itemsArrayList = null;
	private Makes makes = null;
	private final Context context;
	/**
	 * Has no initializer, so the Makes constructor leaves it at 0.
	 */
	private int selectedIndex;

	static class ViewHolder {
		public TextView itemName;
		public ImageView selectedImage;
		public RelativeLayout layout;
	}

	public SortingDataAdapter(Context con, Makes makes2) {
		this.context = con;
		makes = makes2;
		// An empty list rather than null lets getCount return 0 without a null dereference.
		itemsArrayList = new ArrayList<String>();
	}
	
	public SortingDataAdapter(Context context, List<String> itemsArrayList2, int selIndex) {
		this.context = context;
		this.itemsArrayList = itemsArrayList2;
		this.selectedIndex = selIndex;
	}

	@Override
	public int getCount() {
		return itemsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.dialoglistitem_layout, parent, false);

			holder = new ViewHolder();
			holder.selectedImage = (ImageView) view.findViewById(R.id.dialog_listitem_selectedimg);
			holder.itemName = (TextView) view.findViewById(R.id.dialog_listitem_txt);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}


		if (position == selectedIndex) {
			holder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the image's space, so row text stays in the same place whether or
			// not the row is selected.
			holder.selectedImage.setVisibility(View.INVISIBLE);
		}
		holder.itemName.setText(itemsArrayList.get(position));
		
		return view;
	}
	
	/**
	 * Only rows bound after this call use the new index; nothing here redraws the list.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}
