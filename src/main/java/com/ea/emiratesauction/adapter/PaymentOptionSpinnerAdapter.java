/*
 * Spinner adapter over strings that uses the platform simple_spinner_item for the closed spinner
 * and the app's layout_spinneritem for dropdown rows. Both go through one shared binder. Recycled
 * views are reused as given, so each layout must contain a TextView with id android.R.id.text1.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;

import java.util.List;

public class PaymentOptionSpinnerAdapter extends ArrayAdapter<String> {
	LayoutInflater inflater =null;

	public PaymentOptionSpinnerAdapter(Context context, int resource,
									   List<String> objects) {
		super(context, resource, objects);
		inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView ==null)
			view = inflater.inflate(android.R.layout.simple_spinner_item,parent, false);
		else view=convertView;
		return getCustomContent(position, view, parent);
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView ==null)
			view = inflater.inflate(R.layout.layout_spinneritem,parent, false);
		else view=convertView;
		return getCustomContent(position, view, parent);
	}
	/**
	 * Looks up text1 on every bind instead of caching it, and returns the same view it was given
	 * with only its text replaced.
	 */
	private View getCustomContent(int position, View convertView, ViewGroup parent) {
		String text = getItem(position);
		TextView drawer_lbl = (TextView) convertView .findViewById(android.R.id.text1);
		drawer_lbl.setText(text);
		return convertView;
	}

}
