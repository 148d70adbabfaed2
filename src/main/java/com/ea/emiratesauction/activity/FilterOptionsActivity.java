/*
 * Presents filter options as an overlay that fades in, with the layout direction forced to
 * left-to-right, and hosts a FilterOptionsFragment that receives all intent extras, including the
 * serialized AuctionNode under "AUCTION_NODE". Each exit goes through closeFilterFragment, which
 * plays a slide-out animation and only then finishes. The exits are back, the close button, and,
 * for auctions that are neither cars nor mobile, a tap on the main layout. Only the close button
 * calls applyFilter on the fragment before closing.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.FilterOptionsFragment;
import com.ea.emiratesauction.modal.AuctionNode;

public class FilterOptionsActivity extends FragmentActivity {
    private FilterOptionsFragment filterOptionsFragment;
    AuctionNode auctionNode;
    LinearLayout linearLayoutMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_fade_in, 0);
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_filteroptions);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; the node itself may be absent, and in that case the
        // main-layout tap handler below is not installed.
        auctionNode = (AuctionNode) extras.getSerializable("AUCTION_NODE");

        // On recreation the field is pointed at the fragment the manager restored, so the close
        // button acts on the live instance; otherwise a new fragment is added with a slide-in
        // animation.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof FilterOptionsFragment) {
            filterOptionsFragment = (FilterOptionsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            filterOptionsFragment = new FilterOptionsFragment();
            filterOptionsFragment.setArguments(extras);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_right, 0);
            ft.add(R.id.fragment_content, filterOptionsFragment).commit();
        }
        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters are applied before the overlay closes; passing false reports that no
                // reset took place.
                filterOptionsFragment.applyFilter();
                closeFilterFragment(false);
            }
        });
        if (auctionNode != null && !auctionNode.isCars() && !auctionNode.isMobile()) {
            linearLayoutMain = findViewById(R.id.mainLyt);
            linearLayoutMain.setClickable(true);
            // A tap on the main layout closes without calling applyFilter.
            linearLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFilterFragment(false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        closeFilterFragment(false);
    }

    /**
     * The isRest argument travels back to the caller as the "isReSet" extra. The result code is
     * RESULT_CANCELED in every case, so callers must rely on the extra rather than the code. The
     * top search bar is hidden first, if the layout has one.
     */
    public void closeFilterFragment(final boolean isRest) {
        RelativeLayout topFilterSearchLayout = findViewById(R.id.topFilterSearch);
        if (topFilterSearchLayout != null)
            topFilterSearchLayout.setVisibility(View.GONE);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_exit_to_right);
        // Overrides whatever duration the animation resource defines with 400 ms.
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent();
                intent.putExtra("isReSet", isRest);
                setResult(Activity.RESULT_CANCELED, intent);
                // finish runs at the end of the animation so that the slide-out is seen; calling
                // it earlier would cut the animation off.
                finish();
                // Called right after finish, this swaps the exit transition for a fade-out.
                FilterOptionsActivity.this.overridePendingTransition(0, R.anim.anim_fade_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        // Only the fragment container slides out, not the whole window.
        findViewById(R.id.fragment_content).startAnimation(animation);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
