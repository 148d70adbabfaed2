/*
 * Inflates the slider menu layout and returns it as this fragment's view, with no further setup.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ea.emiratesauction.R;

/**
 * Displays the UI of the slider menu.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstances) {
		mView = inflator.inflate(R.layout.fragment_navigationdrawer, null);

		return mView;
	}



}
