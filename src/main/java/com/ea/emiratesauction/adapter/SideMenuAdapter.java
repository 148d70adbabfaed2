/*
 * Binds a list of phrase keys to side-menu rows. It tags each of the first eight positions with a
 * fixed integer id and highlights the row whose id equals Consts.CURRENT_SELECTED_AUCTION. The
 * constructor leaves the inflater and activity null, and getView inflates and reads colours
 * through them, so setInflater has to be called before the list is drawn.
 */
package com.ea.emiratesauction.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;

public class SideMenuAdapter extends BaseAdapter {

	private ArrayList<String> childtems;
	private PhrasesManager phrases = null;
	private LayoutInflater inflater;
	private Activity activity;
	
	public SideMenuAdapter(ArrayList<String> items) {
		childtems = items;
		phrases = PhrasesManager.getInstance();
	}

	/**
	 * Supplies the inflater used to build rows and the activity whose resources give the highlight
	 * colours.
	 */
	public void setInflater(LayoutInflater _inflater, Activity act){
		inflater = _inflater;
		activity = act;
	}
	
	@Override
	public int getCount() {
		return childtems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null){
			view = inflater.inflate(R.layout.sidemenu_list_item, null);
		}
		
		TextView nametxt = (TextView) view.findViewById(R.id.sidemenu_listitem_txt);
		nametxt.setText(phrases.getPhrase(childtems.get(position)));
		// The tag holds the auction type id that this menu row opens
		if(position==0){
			// Position 0 is tagged 1, position 3 is tagged 4 and position 7 is tagged 19;
			// positions past 7 get no tag here.
			view.setTag(1);	
		}else if(position==1){
			view.setTag(11);	
		}else if(position==2){
			view.setTag(7);	
		}else if(position==3){
			view.setTag(4);	
		}else if(position==4){
			view.setTag(5);	
		}else if(position==5){
			view.setTag(6);	
		}else if(position==6){
			view.setTag(9);	
		}else if(position==7){
			view.setTag(19);	
		}
		
		
		// The row whose tag equals the shared selected id gets the red background and white text.
		// Every other row is reset to transparent and black, which clears a highlight a recycled
		// view may still show from an earlier row.
		if(Consts.CURRENT_SELECTED_AUCTION == ((Integer)view.getTag()).intValue()){
			view.setSelected(true);
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.color.ea_red));
			
			nametxt.setTextColor(activity.getResources().getColor(R.color.white));
		}else{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
		
			nametxt.setTextColor(activity.getResources().getColor(R.color.black));
		}
		
		
		return view;
	}

}
