/*
 * Presents a full-height bottom sheet of upload choices and reports the numeric type of the chosen
 * one to OnItemClickListener. The constructor supplies the PhrasesManager used for every label,
 * and isFromReplyTicket decides which choices appear. onCreateView builds the list for
 * UploadDocOptionsAdapter, and onStart expands the sheet to fill the screen.
 */
package com.ea.emiratesauction.ticketing.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.ticketing.adapters.UploadDocOptionsAdapter;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class UploadDocumentOptionsDialog extends BottomSheetDialogFragment {

    private PhrasesManager phrasesManager;
    private OnItemClickListener onItemClickListener;
    private boolean isFromReplyTicket;

    /**
     * Used when the system recreates the fragment. phrasesManager stays null in that case, so
     * onCreateView dismisses at once.
     */
    public UploadDocumentOptionsDialog() {
        isFromReplyTicket = true;
    }

    public UploadDocumentOptionsDialog(PhrasesManager phrasesManager, boolean isFromReplyTicket, OnItemClickListener onItemClickListener) {
        this.phrasesManager = phrasesManager;
        this.isFromReplyTicket = isFromReplyTicket;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_options, container, false);

        // The inflated view is still returned, without labels or a list, while the dismissal goes
        // through.
        if (phrasesManager == null) {
            dismiss();
            return view;
        }

        RecyclerView recyclerView = view.findViewById(R.id.rvUploadOptions);
        TextView tvTitle = view.findViewById(R.id.tvUploadFile);
        TextView tvDesc = view.findViewById(R.id.tvUploadFileDesc);

        Util.setBold(tvTitle);

        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // A tap on the main layout itself closes the sheet without notifying the listener.
        layoutMain.setOnClickListener(v -> dismiss());

        tvTitle.setText(phrasesManager.getPhrase("lblChooseAnOption"));
        tvDesc.setText(phrasesManager.getPhrase("lblChooseAnOptionDesc"));

        if (recyclerView != null) {
            // Any exception while building the list or setting the adapter is swallowed, which
            // leaves the sheet shown with no options.
            try {
                ArrayList<UploadDocOptionsAdapter.UploadOptions> list = new ArrayList<>();

                // The first entry always has type 1. With isFromReplyTicket the list holds types
                // 1, 2 and 3. Otherwise it holds types 1 and 2, and type 2 uses the lblPhotoAlbum
                // label instead of lblSelectPicture.
                list.add(new UploadDocOptionsAdapter.UploadOptions(
                        phrasesManager.getPhrase("btnTakePicture"), 1, R.drawable.icon_camera_option));
                if (isFromReplyTicket) {
                    list.add(new UploadDocOptionsAdapter.UploadOptions(
                            phrasesManager.getPhrase("lblSelectPicture"), 2, R.drawable.icon_upload_album));
                    list.add(new UploadDocOptionsAdapter.UploadOptions(
                            phrasesManager.getPhrase("lblSelectFileDocument"), 3, R.drawable.icon_upload_file));
                } else {
                    list.add(new UploadDocOptionsAdapter.UploadOptions(
                            phrasesManager.getPhrase("lblPhotoAlbum"), 2, R.drawable.icon_upload_album));
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

                // The sheet is dismissed before the listener gets the type, and with a null
                // listener it just closes.
                recyclerView.setAdapter(new UploadDocOptionsAdapter(list, option -> {
                    dismiss();
                    if (onItemClickListener != null)
                        onItemClickListener.onOptionsSelected(option);
                }));

                recyclerView.setHasFixedSize(true);
            } catch (Exception ignored) {
            }
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Looks up the Material container that wraps this fragment's view. When that container
            // is missing, none of the changes below are made.
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;

            if (behavior != null) {
                // The sheet opens fully expanded and skips the collapsed state when dragged down.
                // With a peek height of 0 it has no partly shown position, so a drag either keeps
                // it open or hides it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams layoutParams = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (layoutParams != null) {
                // A MATCH_PARENT height makes the sheet fill its parent even when the options list
                // is short.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                bottomSheet.setLayoutParams(layoutParams);
            }
        }
    }

    public interface OnItemClickListener {
        void onOptionsSelected(int type);
    }
}
