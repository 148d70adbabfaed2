/*
 * Shows an item's terms and conditions, passed as one pipe-separated string, as spaced paragraphs
 * with bullets, under a top bar titled from a phrase plus an optional item title.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.ea.emiratesauction.revamp.util.EAUtil;

import java.util.ArrayList;

public class DetailsTermsAndConditionsActivity extends BaseActivity implements OnHandleDetailsTopBarListener {
    private String TermsAndConditions = "";
    private String titleTermsANdConditions = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_terms_conditions_detail;
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void init() {
        if (getIntent().hasExtra("KEY_DETAIL_TERMS_AND_CONDITIONS")) {
            // Stays empty when the extra is absent; it must be read before the text below is built
            // from it.
            TermsAndConditions = getIntent().getStringExtra("KEY_DETAIL_TERMS_AND_CONDITIONS");
        }
        if (getIntent().hasExtra("KEY_TITLE")) {
            titleTermsANdConditions = getIntent().getStringExtra("KEY_TITLE");
        }
        DetailsTopBarFragment.newInstance(null, true, this).show(this, R.id.topNavigationBarFLyt);
        TextView tvTermsAndConditionDesc = findViewById(R.id.tvTermsAndConditionDesc);
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> arrayList = EAUtil.splitTextByPipe(TermsAndConditions);
        // In each piece every asterisk becomes a bullet and a space, and a blank line follows;
        // e.g. *Pay within 3 days becomes • Pay within 3 days followed by two newlines.
        for (String text : arrayList) {
            String modifiedText = text.replace("*", "\u2022 ");
            stringBuilder.append(modifiedText).append("\n\n");
        }
        tvTermsAndConditionDesc.setText(stringBuilder.toString());
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    public String getScreenTitle() {
        // With a title passed in, it goes on a second line in parentheses; e.g. title Lot 12 gives
        // the phrase, a newline, then (Lot 12).
        if (titleTermsANdConditions.isEmpty()) {
            return phrasesManager.getPhrase("btnTermsandConditions");
        } else {
            return phrasesManager.getPhrase("btnTermsandConditions") + "\n" + "(" + titleTermsANdConditions + ")";
        }
    }

    @Override
    public void handleFavourite() {

    }

    @Override
    public void handleShare() {

    }

}
