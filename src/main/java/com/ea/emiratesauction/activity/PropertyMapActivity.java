/*
 * Shows property listings on a map. onCreate decodes a PropertyListingVO from JSON, taken from the
 * static AUCTION_DATA when it is set and otherwise from the "data" extra. It passes that list and
 * the intent extras to a MapListingFragment in the content frame. Huawei-store builds enable
 * location and always add a new fragment, while other builds reuse a fragment restored after
 * recreation and only refresh its data.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.MapListingFragment;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.util.EAStoreType;
import com.google.gson.Gson;

public class PropertyMapActivity extends BaseSlidingACBActivity{
	
	MapListingFragment mapFrag;
	MapListingFragment mapListingFragmentHMS;//hms
	
	
	/**
	 * Static, so it is shared by every instance. When non-null it takes precedence over the "data"
	 * extra, and onDestroy resets it to null.
	 */
	public static String AUCTION_DATA;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
				
		
		Gson gson=new Gson();
		PropertyListingVO propertyList;
		if(AUCTION_DATA==null)
			propertyList =gson.fromJson(getIntent().getStringExtra("data"), PropertyListingVO.class);
		else
			propertyList =gson.fromJson(AUCTION_DATA, PropertyListingVO.class);
		
		// An empty bundle stands in when the intent has no extras, so the fragment never receives
		// null arguments.
		Bundle extras=new Bundle();
		if(getIntent()!=null && getIntent().getExtras()!=null)
			extras = getIntent().getExtras();
		
		
		if(EAStoreType.isHuaweiStore()){//hms
			setEnableLocation(true); 
			
			mapListingFragmentHMS = new MapListingFragment();
			
			mapListingFragmentHMS.setArguments(extras);	
			mapListingFragmentHMS.setListData(propertyList);			
			
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mapListingFragmentHMS).commit();
			
			mapListingFragmentHMS.toggleBottomNavigationBar(); 
		}
		else {
			// After recreation the fragment manager has already restored the fragment in the
			// content frame. Reusing it avoids adding a second one, and its list is set again from
			// the JSON decoded above.
			if(savedInstanceState!=null)
				mapFrag = (MapListingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			if(mapFrag==null){
				mapFrag = new MapListingFragment();
				mapFrag.setArguments(extras);
				mapFrag.setListData(propertyList);
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mapFrag).commit();
			}
			else
				mapFrag.setListData(propertyList);
			
			mapFrag.toggleBottomNavigationBar();
		}
		// These entries go into the same Bundle instance passed to setArguments above. The flags
		// default to false and LOT_NUMBER defaults to 0.
		extras.putBoolean("IS_LOCATION_MAP", true);
		extras.putBoolean("IS_CARS", getIntent().getBooleanExtra("IS_CARS", false));
		
		extras.putBoolean("IS_ZOOM", getIntent().getBooleanExtra("IS_ZOOM", false));
		extras.putBoolean("IS_AUCTIONLOCATION", getIntent().getBooleanExtra("IS_AUCTIONLOCATION", false));
		
		extras.putString("title", getIntent().getStringExtra("title"));
		
		extras.putInt("LOT_NUMBER", getIntent().getIntExtra("LOT_NUMBER", 0));
	

	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return false;

	}
	

	@Override
	public void onBackIconPressed() {
		finish();
	}
	

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // mapFrag is set only on the non-Huawei path, so on the Huawei path no permission result
        // is forwarded.
        if(mapFrag!=null)
        {
        mapFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
    
    @Override
    protected void onDestroy() {
    // Cleared before super.onDestroy so the next launch reads the "data" extra unless AUCTION_DATA
    // is set again.
    AUCTION_DATA=null;
    	super.onDestroy();
    }


}
