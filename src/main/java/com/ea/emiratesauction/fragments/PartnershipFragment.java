/*
 * Shows a partnership screen: a top image sized to the screen, a heading and description taken
 * from phrases, and a button that opens PartnershipRequestActivity for a result. When that
 * activity returns RESULT_OK, onActivityResult finishes the host activity as well, so a completed
 * request also closes this screen. The main layout switches to right to left when
 * Consts.CURRENTLANGUAGE is 1.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PartnershipRequestActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class PartnershipFragment extends BaseFragment {

    public PartnershipFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.partnership, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.findViewById(R.id.mainLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        RelativeLayout topImageRLyt = (RelativeLayout) mView.findViewById(R.id.topImageRLyt);
        if (!Util.isTablet(requireActivity())) {
            // On phones the image takes 32% of screen height, lowered to the numeric phrase
            // partnership_image_height when that is smaller. A 2000 px screen gives 640; a phrase
            // of "500" makes it 500, "800" leaves 640, and a non-numeric phrase is caught and
            // keeps 640.
            int height = (Util.getScreenHeightInPixels(requireActivity()) * 32) / 100;
            if (phrases.contains("partnership_image_height")) {
                try {
                    int imageheight = Integer.parseInt(phrases.getPhrase("partnership_image_height"));
                    if (height > imageheight) height = imageheight;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            topImageRLyt.getLayoutParams().height= height;
        } else {
            // On tablets the box is 70% of screen width and 60% of height, with no phrase cap;
            // integer division rounds down, so 1025 px of width gives 717.
            topImageRLyt.getLayoutParams().width = (Util.getScreenWidthInPixels(requireActivity()) * 70) / 100;
            topImageRLyt.getLayoutParams().height = (Util.getScreenHeightInPixels(requireActivity()) * 60) / 100;
        }

        ImageView partnershipImageView = (ImageView) mView.findViewById(R.id.partnershipImageView);
        ImageView progrssImageView = (ImageView) mView.findViewById(R.id.progressImageView);
        TextView headerTxtView = (TextView) mView.findViewById(R.id.partnershipHeadingTextView);
        TextView descTxtView = (TextView) mView.findViewById(R.id.partnershipBodyTextView);
        headerTxtView.setTypeface(headerTxtView.getTypeface(), Typeface.BOLD);
        Util.loadCdnImageWithFullWidthHeight(getActivity(), phrases.getPhrase("lblPartnershipImage"), partnershipImageView, partnershipImageView, progrssImageView);
        headerTxtView.setText(phrases.getPhrase("lblPartnershipHeader"));
        descTxtView.setText(replaceCharacters(phrases.getPhrase("lblPartnershipDesc")));
        // Agree button action
        Button agreeBtn = (Button) mView.findViewById(R.id.agreeBtn);
        agreeBtn.setText(phrases.getPhrase("lblLetsTalk"));
                                agreeBtn.setOnClickListener(view -> {

            Intent intent = new Intent(requireActivity(), PartnershipRequestActivity.class);
            // onActivityResult checks only the result code, so request code 0 is never compared
            // there.
            startActivityForResult(intent, 0);
        });

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            requireActivity().finish();
        }
    }

    private String replaceCharacters(String input) {
        // replaceAll takes a regex, but "~" has no special meaning in one, so each tilde in the
        // phrase becomes a line break.
        return input.replaceAll("~", "\n");
    }

}
