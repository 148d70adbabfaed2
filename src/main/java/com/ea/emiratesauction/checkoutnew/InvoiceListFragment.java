/*
 * Shows the checkout items for one checkout type, reloading them from the server each time the
 * fragment resumes. onCreateView reads an optional type and CheckOut from the arguments and
 * attaches an empty InvoiceListAdapter. onResume calls fetchListing, which picks an endpoint and
 * response class by type and calls placeRequest. onAPIResponse casts the response and hands its
 * list to the adapter.
 */
package com.ea.emiratesauction.checkoutnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.model.MobileCheckoutListing;
import com.ea.emiratesauction.checkoutnew.model.PlateCheckoutListing;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AssetCheckOutListing;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;

public class InvoiceListFragment extends BaseFragment {

	RecyclerView invoiceListRecyclerView;
	InvoiceListAdapter invoiceListAdapter;
	CheckoutType checkoutType;
	CheckOut checkOut;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(
				R.layout.newcarcheckout_listing, null);
        // When the global language value is 1, the whole layout is mirrored right to left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
		// Both arguments are optional; without "type", checkoutType stays null and fetchListing
		// sends no request.
		if (getArguments() != null && getArguments().containsKey("type")) {
			checkoutType = (CheckoutType) getArguments().getSerializable("type");
		}

		if (getArguments() != null && getArguments().containsKey("CHECKOUT")) {
			checkOut = (CheckOut) getArguments().getSerializable("CHECKOUT");
		}
		invoiceListRecyclerView = (RecyclerView) mView.findViewById(R.id.invoiceListRecyclerView);
		invoiceListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		invoiceListRecyclerView.setHasFixedSize(true);
		invoiceListAdapter = new InvoiceListAdapter(requireContext());
		invoiceListRecyclerView.setAdapter(invoiceListAdapter);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching here rather than in onCreateView refreshes the list every time the user comes
		// back to this screen.
		fetchListing();
	}
    private void fetchListing() {
		showProgressDialog("");
		if (checkoutType != null) {
			// MOBILE uses a fixed endpoint, while PLATE and every other type build the path from
			// the CheckOut's API tag, so checkOut must be supplied for them: tag T gives
			// "checkout/T/getcheckoutlist" for plates and "checkout/T" otherwise.
			switch (checkoutType) {
				case MOBILE:
					placeRequest("checkout/etisalatonline", MobileCheckoutListing.class, new HashMap<String, String>(), false);
					break;
				case PLATE:
					placeRequest("checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/getcheckoutlist", PlateCheckoutListing.class, new HashMap<String, String>(), false);
					break;
				default:
					placeRequest("checkout/" + checkOut.getCheckOutOnline().getApiTag(), AssetCheckOutListing.class, new HashMap<String, String>(), false);
			}
		}
    }

	@Override
	public void onAPIResponse(Object response, String tag) {
		super.onAPIResponse(response, tag);
		dismissProgressDialog();
		// The mobile response is recognised by comparing the tag with the endpoint string
		// fetchListing passes, plates by checkoutType, and anything else is cast to
		// AssetCheckOutListing.
		if (tag.equals("checkout/etisalatonline")) {
			MobileCheckoutListing mobileCheckoutListing = (MobileCheckoutListing) response;
			invoiceListAdapter.setSopArrayList(mobileCheckoutListing.getMobiles());
		} else {
			if (checkoutType == CheckoutType.PLATE) {
				PlateCheckoutListing plateCheckoutListing = (PlateCheckoutListing) response;
				// An empty plate listing closes the host activity instead of showing an empty
				// list.
				if(plateCheckoutListing.hasPlates()) {
					invoiceListAdapter.setSopArrayList(plateCheckoutListing.getPlates());
				}else {
					requireActivity().finish();
				}
			}
			else {
				AssetCheckOutListing listing = (AssetCheckOutListing) response;
				invoiceListAdapter.setSopArrayList(listing.getAssetArrayList());
			}
		}
		invoiceListAdapter.notifyDataSetChanged();
	}
}
