/*
 * Shows detail text as HTML in a TextView. The text is held in a static field that the static
 * setter or the "details_dDATAata" argument can fill, with the argument taking priority, and
 * onDestroy empties it.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;

public class TabletDescriptionFragment extends BaseFragment {
    private static String detailsTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_description_tablet, null);
        if(getArguments() != null && getArguments().containsKey("details_dDATAata")){
            detailsTxt = getArguments().getString("details_dDATAata");
        }

        if(detailsTxt!= null) {
            // Literal backslash-n pairs become line breaks. The dash and pipe forms are replaced
            // first so their leading mark goes too: "a-\\nb" becomes "a<br/>b".
            detailsTxt = detailsTxt.replace("-\\n", "<br/>");
            detailsTxt = detailsTxt.replace("|\\n", "<br/>");

            detailsTxt = detailsTxt.replace("\\n", "<br/>");
            ((TextView) mView.findViewById(R.id.descp_msg)).setText(Html.fromHtml(detailsTxt));
        }

        return mView;
    }

    public static void setDetailsTxt(String details){
        detailsTxt  = details;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next instance starts from an empty string unless it gets the argument or the setter
        // is called.
        detailsTxt="";
    }
}
