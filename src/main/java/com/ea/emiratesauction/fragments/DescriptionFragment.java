/*
 * Shows the details_dDATAata argument as HTML, turning literal backslash-n sequences into line
 * breaks.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;

public class DescriptionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_description, null);
        String description = getArguments().getString("details_dDATAata");
        // A missing argument leaves the layout's own text in place.
        if (description != null) {
            // The hyphen and pipe forms are replaced first so their marker disappears with the
            // break: "A-\nB" gives "A<br/>B", not "A-<br/>B".
            String replacedStr=description.replace("-\\n", "<br/>");
             replacedStr=replacedStr.replace("|\\n", "<br/>");
            replacedStr=replacedStr.replace("\\n", "<br/>");
            ((TextView) mView.findViewById(R.id.descp_msg)).setText(Html.fromHtml(replacedStr));
        }

        return mView;
    }
}
