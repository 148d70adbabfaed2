/*
 * Shows a mobile auction package on the tablet detail screen: its title, the user's bid status and
 * a six-row list of package features with icons. It fetches nothing itself; onCreateView inflates
 * the layout, initialize finds the views, and onDataLoadedOnActivity reads the MobileDetails and
 * Mobile fields of the hosting TabletDetailsView, so the host must be that activity and must
 * already hold the details when the view is created. initUI is public and sets the texts and a new
 * adapter on each call, so it can redraw with newer details.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.adapter.PackageAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.PackageDetails;

import java.util.ArrayList;

public class EtisalatPackageFragment extends Fragment{

	private TextView statusTxt;
	private TextView titleTxt;

	private Mobile mobileData;
	private View mEtisalatPackageView;
	private ListView listview; 
	private PhrasesManager phrases;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// A view kept from an earlier creation is detached from its old parent before a fresh one
		// is inflated.
		if(mEtisalatPackageView != null) 
		{
			ViewGroup parent = (ViewGroup) mEtisalatPackageView.getParent();
			if(parent != null) parent.removeView(mEtisalatPackageView);
		}
		try {
			mEtisalatPackageView = inflater.inflate(R.layout.fragment_etisalat_package_details,
					null);

		} catch (InflateException e) {
		}
		initialize();
		return mEtisalatPackageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	private void initialize() 
	{
		phrases = PhrasesManager.getInstance();
		titleTxt = (TextView) mEtisalatPackageView.findViewById(R.id.titleTxt);
		listview = (ListView) mEtisalatPackageView.findViewById(R.id.layout_listview);
		statusTxt = (TextView)mEtisalatPackageView.findViewById(R.id.statusTxt);	
		// Errors from reading the host's data, such as a host that is not a TabletDetailsView or
		// has no details yet, are printed and leave the views unfilled.
		try {
			onDataLoadedOnActivity();
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}


	public void onDataLoadedOnActivity() 
	{
		// Both values are read from fields of the host activity, not from the fragment's
		// arguments.
		MobileDetails data = ((TabletDetailsView)getActivity()).mobileDetails;
		mobileData = ((TabletDetailsView)getActivity()).mobileData;
		initUI(data);		
	}
	/*
	 * update ui
	 */

	public void initUI(MobileDetails details) 
	{
		long currentPrice;
		if(details.getAuctionInfo().getCurrentPrice() != null)
			currentPrice = details.getAuctionInfo().getCurrentPrice();
		else 
			currentPrice = details.getAuctionInfo().getStartPrice();

		PackageDetails packageDetails = details.getPackageDetails();

		titleTxt.setText(Consts.CURRENTLANGUAGE==0
				?packageDetails.getTitleEn():packageDetails.getTitleAr());

		// hasBid and isHighest pick the banner: 1 and 1 shows the green highest-bidder text, 1 and
		// 0 the yellow outbid text, 0 and 0 hides it; if either is null, or the pair is 0 and 1,
		// the banner keeps its layout state.
		if(details.getAuctionInfo().getHasBid()!=null && 
			details.getAuctionInfo().getIsHighest()!=null)
		{
			if(details.getAuctionInfo().getHasBid().intValue()==1 && 
					details.getAuctionInfo().getIsHighest().intValue()==1)
			{
				statusTxt.setVisibility(View.VISIBLE);
				statusTxt.setText(phrases.getPhrase("lblYouarethehighestbidder"));
				statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_green));
			}
			else if(details.getAuctionInfo().getHasBid().intValue()==1 && 
					details.getAuctionInfo().getIsHighest().intValue()==0)
			{
				statusTxt.setVisibility(View.VISIBLE);
				statusTxt.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
				statusTxt.setBackgroundColor(getResources().getColor(R.color.status_highlit_yellow));
			}
			else if(details.getAuctionInfo().getHasBid().intValue()==0 && 
					details.getAuctionInfo().getIsHighest().intValue()==0)
			{
				statusTxt.setVisibility(View.GONE);
			}
		}



		// The two lists are matched by position, so text i is shown with icon i: phone, support,
		// local calls, international calls, data and local SMS in that order; an entry added to
		// one must go into the other at the same index. Language 0 uses the English texts, any
		// other value the Arabic ones.
		ArrayList<String> listItems = new ArrayList<String>();
		ArrayList<Integer> listIcons = new ArrayList<Integer>();

		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getPhoneEn():packageDetails.getPhoneAr());
		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getSupportEn():packageDetails.getSupportAr());
		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getLocalCallEn():packageDetails.getLocalCallAr());
		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getInternationalCallEn():packageDetails.getInternationalCallAr());
		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getDataEn():packageDetails.getDataAr());
		listItems.add(Consts.CURRENTLANGUAGE==0
				?packageDetails.getLocalSmsEn():packageDetails.getLocalSmsAr());


		listIcons.add(R.drawable.mobile_phone_icon);
		listIcons.add(R.drawable.mobile_custcare_icon);
		listIcons.add(R.drawable.mobile_call_icon);
		listIcons.add(R.drawable.mobile_globe_icon);
		listIcons.add(R.drawable.mobile_data_icon);
		listIcons.add(R.drawable.mobile_msg_icon);


		PackageAdapter adapter = new PackageAdapter(getActivity(), listItems, listIcons);
		listview.setAdapter(adapter);


	}


}
