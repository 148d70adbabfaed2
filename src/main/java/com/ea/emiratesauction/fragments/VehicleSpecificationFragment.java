/*
 * Lists label and value pairs taken from the fragment arguments in a ListView, dropping each pair
 * in which either side is blank, "-" or "--". On resume it sets the host activity's title by item
 * kind and sends a screen view named from the auction type and lot number.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.VehiclesSpecificationsActivity;
import com.ea.emiratesauction.adapter.SpecificationsListAdapter;
import com.ea.emiratesauction.modal.AuctionNode;

import java.util.ArrayList;

public class VehicleSpecificationFragment extends BaseFragment {
	private ListView specsListView;
	private ArrayList<String> dataArr, specsArr;
	private SpecificationsListAdapter adapter;
	private boolean isDescription;
	private int lotNo,auctionType;
	private AuctionNode auctionNode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_vehicle_specificaitons, null);
		specsListView = (ListView) mView.findViewById(R.id.specification_listview);
		specsListView.setClickable(false);
		
		Bundle bundle = getArguments();
		// dataArr and specsArr are parallel lists matched by index, so specsArr must have an entry
		// for every index of dataArr.
		dataArr = bundle.getStringArrayList("data");
		specsArr = bundle.getStringArrayList("SPECS_DATA");
		auctionType = bundle.getInt("auctiontype");
		auctionNode = (AuctionNode) bundle.getSerializable("AUCTION_NODE");

		// Removing from both lists at the same index keeps them aligned, e.g. with pairs A/1, B/-,
		// C/3 the middle pair goes and A/1, C/3 remain.
		for(int i = 0; i <dataArr.size() ; i++){
			if(dataArr.get(i).trim().equals("") || dataArr.get(i).trim().equals("-") || dataArr.get(i).trim().equals("--") ||
			   specsArr.get(i).trim().equals("") ||  specsArr.get(i).trim().equals("-") || specsArr.get(i).trim().equals("--")){
				dataArr.remove(i);
				specsArr.remove(i);
				// re-check the entry that moved into this index
				i--;
			}
		}

		// The adapter receives the filtered lists, so dropped pairs never reach the list.
		adapter = new SpecificationsListAdapter(getActivity(), dataArr, specsArr);
		specsListView.setAdapter(adapter);

		isDescription = bundle.getBoolean("IS_DESCRIPTION");
		lotNo = bundle.getInt("LOT_NUMBER");

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Property items take precedence for the title, then descriptions; anything else is titled
		// Specifications.
		if(auctionNode!=null && auctionNode.isProperty()){
			((VehiclesSpecificationsActivity)getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + lotNo+  " " + phrases.getPhrase("lblDescription"));
		} else if(isDescription){
			((VehiclesSpecificationsActivity)getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") +lotNo+  " " + phrases.getPhrase("lblDescription"));
		} else{
			((VehiclesSpecificationsActivity)getActivity()).setActionBarTitle(phrases.getPhrase("lblSpecifications"));
		}

		// A node built from auctionType supplies the phrase key that begins the screen name, which
		// ends in the lot number.
		AuctionNode node = new AuctionNode(auctionType);
		sendGAViewScreen(phrases.getPhrase(node.getPhraseTitle(), 0)+ "/" + phrases.getPhrase("lblSpecifications", 0) + "/" + lotNo);
	}
}
