/*
 * Shows a single-choice list, either of plain strings or of a Makes object's entries with their
 * counts, and marks the row at selectedIndex with a tick image. The constructor decides the
 * source: the list constructors set itemsArrayList, and the Makes constructor leaves it null.
 * getCount and getView fall back to makes only when itemsArrayList is null. The tick is placed on
 * the right when Consts.CURRENTLANGUAGE is 0 and on the left otherwise.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Makes;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class SortingAdapter extends BaseAdapter {

	private List<String> itemsArrayList = null;
	private Makes makes = null;
	private final Context context;
	/**
	 * Defaults to 0, so the first row is ticked unless the three-argument constructor or
	 * setSelectedIndex gives another index.
	 */
	private int selectedIndex = 0;

	static class ViewHolder {
		public TextView itemName;
		public ImageView selectedImage;
		public RelativeLayout layout;
	}

	public SortingAdapter(Context con, Makes makes2) {
		this.context = con;
		makes = makes2;
	}

	public SortingAdapter(Context context, List<String> itemsArrayList2) {
		this.context = context;
		this.itemsArrayList = itemsArrayList2;
	}

	public SortingAdapter(Context context, List<String> itemsArrayList2, int selIndex) {
		this.context = context;
		this.itemsArrayList = itemsArrayList2;
		this.selectedIndex = selIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Only rows bound after this call compare their position with the new value; nothing here
	 * redraws the list.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// A null itemsArrayList means the Makes constructor was used, so the count is the size of
		// the makes list.
		if (itemsArrayList != null) {
			return itemsArrayList.size();
		} else
			return makes.getMakes().size();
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
			view = inflater.inflate(R.layout.types_item_layout, parent, false);

			holder = new ViewHolder();
			holder.selectedImage = (ImageView) view.findViewById(R.id.tick_select);
			holder.itemName = (TextView) view.findViewById(R.id.types_txt);
			holder.layout = (RelativeLayout) view.findViewById(R.id.types_layout);

			// Runs only when a row is first inflated, so each new row's height drops once by the
			// pixel value Util.dipToPixels gives for 20 dp. Recycled views skip this block and are
			// not shrunk again.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.layout.getLayoutParams();
			params.height -= Util.dipToPixels(context, 20);
			holder.layout.setLayoutParams(params);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The tick's side follows the language flag on every bind, so a recycled row matches the
		// current language.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.selectedImage.getLayoutParams();

		if (Consts.CURRENTLANGUAGE == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.selectedImage.setLayoutParams(params);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.selectedImage.setLayoutParams(params);
		}

		// Unselected rows use GONE, so the tick takes no space there.
		if (position == selectedIndex) {
			holder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			holder.selectedImage.setVisibility(View.GONE);
		}
		if (itemsArrayList != null) {
			holder.itemName.setText(itemsArrayList.get(position));
		}else if(makes!=null){
			// This branch reads the stored DEFAULT_LANGUAGE preference rather than
			// Consts.CURRENTLANGUAGE. A value of 0 gives "name (count)", such as "X (12)"; any
			// other value puts the count first with the Arabic name, such as "(12) Y".
			if(SharedPrefManager.getInstance().getSharedDataInt("DEFAULT_LANGUAGE")==0)
			holder.itemName.setText(makes.getMakes().get(position).getMakeEn() +" "+"("+makes.getMakes().get(position).getCount()+")" );
			else{
			holder.itemName.setText("("+makes.getMakes().get(position).getCount()+") "+makes.getMakes().get(position).getMakeAr());
			}
		}
		return view;
	}

}
