/*
 * Fills a side-menu list with one row per phrase key, and each row's text is the localized phrase
 * from PhrasesManager. For the watchlist and my-bids keys, the text also carries the session's
 * count in parentheses. Each row's tag is set to its key, so code that reads a row's tag gets the
 * key back.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;

import java.util.ArrayList;

public class SideMenuAccountAdapter extends BaseAdapter {

	private ArrayList<String> accItems;
	private PhrasesManager phrases = null;
	private Context context;
	
	public SideMenuAccountAdapter(ArrayList<String> items, Context ctx) {
		accItems = items;
		context = ctx;
		phrases = PhrasesManager.getInstance();
	}

	@Override
	public int getCount() {
		return accItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the key string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = inflater.inflate(R.layout.sidemenu_list_item, null);
		}

		TextView nametxt = (TextView) view.findViewById(R.id.sidemenu_listitem_txt);
		
		// Keys are matched literally; for example, phrase P with a watch count of 3 shows "P (3)",
		// and any other key shows only its phrase.
		if(accItems.get(position).equals("lblWatchlist")){
			nametxt.setText(phrases.getPhrase("lblWatchlist")+" ("+SessionManager.getWatchCount(context)+")");			
		}else if(accItems.get(position).equals("btnMyBids")){
			nametxt.setText(phrases.getPhrase("btnMyBids")+" ("+SessionManager.getBidsCount(context)+")");
		}else
			nametxt.setText(phrases.getPhrase(accItems.get(position)));
		
		// The tag is rewritten on every bind, so a recycled view always carries the key of its
		// current position.
		view.setTag(accItems.get(position));
		return view;
	}
}
