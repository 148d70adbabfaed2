package com.ea.emiratesauction.revamp.auctions.details.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bidding sheets on the details screen; the bottom-sheet counterpart of the revamp
 * BaseFragment. onCreateView inflates getLayout(), sets the layout direction, then calls
 * init(view) and localizeWidgets().
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Colour of a remaining time of five minutes or less.
     */
    public final int colorTimeEnding = Color.parseColor("#FFE51937");

    public PhrasesManager phrases;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        phrases = PhrasesManager.getInstance();
        view.setLayoutDirection(Consts.CURRENTLANGUAGE == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        init(view);
        localizeWidgets(EALocale.getCurrentLocale());
        return view;
    }

    /**
     * The sheet opens fully: on a wide screen (a tablet in landscape) its peek height shows only its title.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof BottomSheetDialog) {
            FrameLayout bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    abstract public String getTagName();

    abstract public int getLayout();

    abstract public void init(View view);

    abstract public void localizeWidgets(EALocale locale);

    /**
     * @return true when the sheet handled the back press itself
     */
    abstract public boolean onHandleBackPress();

    /**
     * Called whenever the details behind the sheet have changed.
     */
    abstract public void onUpdateData();

    public boolean needToShow() {
        return true;
    }

    public void openLogin() {
        Intent intent = new Intent(requireActivity(), LoginActivity.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
}
