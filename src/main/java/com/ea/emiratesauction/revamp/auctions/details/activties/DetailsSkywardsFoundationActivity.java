/*
 * Shows the foundation info screen: fixed description phrases from phrasesManager above a list of
 * foundation items fetched by FoundationRequest. init lays out the top bar and texts, shows the
 * loading dialog and sends the request with this activity as listener; onResponse then fills the
 * RecyclerView. Tapping an item opens DocumentViewActivity with that item's data. A window-insets
 * listener pads the root layout for the system bars.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.details.adapter.SkywardsFoundationItemsAdapter;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.FoundationRequest;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;

public class DetailsSkywardsFoundationActivity extends BaseActivity implements OnHandleDetailsTopBarListener, OnNetworkResponseListener {

    /**
     * Gets its layout manager in init before the request goes out; its adapter is set only in
     * onResponse.
     */
    private RecyclerView rvFoundation;

    @Override
    protected int getLayout() {
        return R.layout.activity_skywards_foundation;
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void init() {
        DetailsTopBarFragment.newInstance(null, true, this).show(this, R.id.topNavigationBarFLyt);
        final TextView tvTitleFoundationDesc1 = findViewById(R.id.tvTitleFoundationDesc1);
        final TextView tvTitleFoundationDesc2 = findViewById(R.id.tvTitleFoundationDesc2);
        rvFoundation = findViewById(R.id.rvFoundation);

        tvTitleFoundationDesc1.setText(phrasesManager.getPhrase("lblEmiratesAirlineFoundationDetails"));
        tvTitleFoundationDesc2.setText(phrasesManager.getPhrase("lblEmiratesAirlineFoundationSubDetails"));

        // Shown before the request is sent, so the screen is covered while the list loads.
        showLoadingDialog();
        ImageView iv_logo_id = findViewById(R.id.iv_logo_id);
        // Only when CURRENTLANGUAGE is 1 is the logo aligned to the end; otherwise the layout's
        // own scale type stays.
        if(Consts.CURRENTLANGUAGE == 1){
            iv_logo_id.setScaleType(ImageView.ScaleType.FIT_END);
        }
        rvFoundation.setLayoutManager(new LinearLayoutManager(this));
        FoundationRequest.sendRequest(this, this);
        handleBottomBarSize();
    }

    private void handleBottomBarSize() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootlayout), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Left, right and bottom padding come from the system bars; top padding is always
                // zero.
                Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                boolean isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());

                v.setPadding(
                        systemBarInsets.left,
                        0,
                        systemBarInsets.right,
                        // no bottom padding while the keyboard is shown
                        isKeyboardVisible ? 0 : systemBarInsets.bottom);

                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }
    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    public String getScreenTitle() {
        return phrasesManager.getPhrase("lblEmiratesAirlineFoundation");
    }

    @Override
    public void handleFavourite() {

    }

    @Override
    public void handleShare() {

    }

    @Override
    public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
        // The base class handles the response first; this method then only builds the list.
        super.onResponse(response, requestType, requestCode, bundle);
        FoundationRequest foundationRequest= (FoundationRequest) response;
        // A null or error response, or an empty item list, leaves the list without an adapter, so
        // it shows nothing.
        if(foundationRequest != null && !foundationRequest.isError()) {
            if(!foundationRequest.getFoundationArrayList().isEmpty()) {

                SkywardsFoundationItemsAdapter textListAdapter = new SkywardsFoundationItemsAdapter(foundationRequest.getFoundationArrayList(), data -> {
                    Intent intent = new Intent(this, DocumentViewActivity.class);
                    // Fixed values mark this as a single Skywards document rather than a lot's
                    // document list; only data varies per tap.
                    intent.putExtra("LOT_NUMBER", 0);
                    intent.putExtra("IS_DOCS_LIST", false);
                    intent.putExtra("documentid", "");
                    intent.putExtra("isSkywards", true);
                    intent.putExtra("title", phrasesManager.getPhrase("lblEmiratesAirlineFoundation"));
                    intent.putExtra("tag", "");
                    intent.putExtra("data", data);
                    startActivity(intent);

                });

                rvFoundation.setAdapter(textListAdapter);
            }
        }
    }
}
