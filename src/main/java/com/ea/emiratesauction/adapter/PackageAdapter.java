/*
 * Pairs two parallel lists, label strings and drawable resource ids, into icon-plus-text rows. The
 * count comes from the text list, so the image list must hold at least as many entries or binding
 * throws an index error. Each getView call also resets the app locale from Consts.CURRENTLANGUAGE
 * before binding.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PackageAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<String> detailArr;
	private ArrayList<Integer> imgArr;

	public PackageAdapter(Context context, ArrayList<String> detailArr,
			ArrayList<Integer> imgArr) {

		this.context = context;
		this.detailArr = detailArr;
		this.imgArr = imgArr;
	}

	@Override
	public int getCount() {
		return detailArr.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever the list order changes.
		return position;
	}

	static class ViewHolder {
		public ImageView image;
		public TextView packitem;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Value 1 selects Arabic and any other value English; this runs on every row bind, not
		// once per adapter.
		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(context, "ar");
		} else {
			Util.setLocale(context, "en");
		}
		// holder pattern
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, parent,false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.packitem = (TextView) convertView
					.findViewById(R.id.textView);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both lists are read at the same position, which is what keeps each icon aligned with its
		// label.
		holder.image.setImageResource(imgArr.get(position));
		holder.packitem.setText(detailArr.get(position));
		return convertView;
	}

}
