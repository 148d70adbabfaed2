/*
 * Places the sort-by layout inside the IQBaseDialog frame and hides the frame's bottom bar. It
 * also registers this dialog as the click handler for the layout_bg view, so those clicks go to
 * the base class's onClick.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ea.emiratesauction.R;

public class SortByDialog extends IQBaseDialog{

	private View layoutView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		layoutView	= inflater.inflate(R.layout.sortby_dialog_layout, contentHolder);

		mView.findViewById(R.id.layout_bg).setOnClickListener(this);
		mView.findViewById(R.id.basedialog_bottombar).setVisibility(View.GONE);
		
		return mView;
	}


}
