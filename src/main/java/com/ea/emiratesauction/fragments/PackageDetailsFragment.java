/*
 * Parses a PackageDetails JSON string from the "data" argument with Gson and lists six of its
 * fields, each beside an icon. Consts.CURRENTLANGUAGE 0 picks the English getters and any other
 * value picks the Arabic ones. The text list and the icon list are filled in parallel and passed
 * together to PackageAdapter, so position n in one belongs with position n in the other.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.PackageAdapter;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PackageDetails;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PackageDetailsFragment extends BaseFragment {
    private ListView listview;

    public PackageDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_listview, null);
        listview = (ListView) mView.findViewById(R.id.layout_listview);
        String jdata = getArguments().getString("data");
        PackageDetails packageDetails = new Gson().fromJson(jdata,PackageDetails.class);

        Log.d("",jdata);
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> ico=new ArrayList<Integer>();
        // Text order is phone, support, local call, international call, data, local SMS; it must
        // match the icon order below.
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getPhoneEn():packageDetails.getPhoneAr());
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getSupportEn():packageDetails.getSupportAr());
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getLocalCallEn():packageDetails.getLocalCallAr());
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getInternationalCallEn():packageDetails.getInternationalCallAr());
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getDataEn():packageDetails.getDataAr());
        items.add(Consts.CURRENTLANGUAGE==0?packageDetails.getLocalSmsEn():packageDetails.getLocalSmsAr());
      // Icons follow the same order as the texts, so adding or moving a row means changing both
      // lists together.
      ico.add(R.drawable.mobile_phone_icon);
        ico.add(R.drawable.mobile_custcare_icon);
        ico.add(R.drawable.mobile_call_icon);
        ico.add(R.drawable.mobile_globe_icon);
        ico.add(R.drawable.mobile_data_icon);
        ico.add(R.drawable.mobile_msg_icon);
        PackageAdapter adapter = new PackageAdapter(getActivity(), items,ico);
        listview.setAdapter(adapter);

        return mView;
    }

}
