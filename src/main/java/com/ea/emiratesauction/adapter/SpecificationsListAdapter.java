/*
 * Shows specification rows that pair a plain label from itemsArrayList with an HTML-formatted
 * value from namesList at the same index. getCount uses only the first list, so namesList must be
 * at least as long as itemsArrayList. Each bind also sets the context locale and the text
 * alignment from Consts.CURRENTLANGUAGE, where 1 selects "ar" and right alignment.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class SpecificationsListAdapter extends BaseAdapter {

	private List<String> itemsArrayList = null;
	private List<String> namesList = null;
	private final Context context;

	static class ViewHolder {
		public TextView specsTitle;
		public TextView specsName;
	}

	public SpecificationsListAdapter(Context con, List<String> itemsArrayList2, List<String> namesList2) {
		this.context = con;
		this.itemsArrayList = itemsArrayList2;
		this.namesList = namesList2;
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
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Runs on every bind, before any inflation below, so the locale follows the current flag:
		// 1 gives "ar" and any other value gives "en".
		if (Consts.CURRENTLANGUAGE == 1) {

			Util.setLocale(context, "ar");

		} else {
			Util.setLocale(context, "en");

		}

		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.layout_specification_row, parent, false);

			holder = new ViewHolder();
			// The views are crossed by name: specsName holds the specification_titlename view and
			// gets the label, while specsTitle holds the specification_itemname view and gets the
			// value.
			holder.specsName = (TextView) view.findViewById(R.id.specification_titlename);
			holder.specsTitle = (TextView) view.findViewById(R.id.specification_itemname);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Language 1 right-aligns both views; otherwise only the label is set to LEFT, and the
		// value view's gravity is not touched here.
		if (Consts.CURRENTLANGUAGE == 1) {
			holder.specsName.setGravity(Gravity.RIGHT);
			holder.specsTitle.setGravity(Gravity.RIGHT);

		} else {

			holder.specsName.setGravity(Gravity.LEFT);
		}

		holder.specsName.setText(itemsArrayList.get(position));
		// Html.fromHtml renders markup in the value, so "<b>V</b>" shows V in bold.
		holder.specsTitle.setText(Html.fromHtml(namesList.get(position)));
		return view;
	}
}
