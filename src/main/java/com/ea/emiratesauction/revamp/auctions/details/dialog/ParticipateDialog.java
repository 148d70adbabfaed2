/*
 * Builds a bottom sheet from a RegisterRequirement: a localized title, a list of requirement
 * points and an optional registration button. The data arrives through the constructor and is kept
 * only in fields, so a sheet recreated by the system has none and closes itself; the view is
 * inflated in onCreateView and wired in onViewCreated.
 */
package com.ea.emiratesauction.revamp.auctions.details.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.revamp.util.GeneralPointAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * "How to participate" sheet of a physical or registration-only auction: the requirement points
 * ("|"-separated in the requirement text) and, when asked for, the button that opens the
 * registration link.
 */
public class ParticipateDialog extends BottomSheetDialogFragment {

    private RegisterRequirement registerRequirement;
    private boolean isShowRegistration;

    /**
     * No-argument form used when the system recreates the fragment; it leaves registerRequirement
     * null and isShowRegistration false.
     */
    public ParticipateDialog() {
    }

    public ParticipateDialog(RegisterRequirement registerRequirement, boolean isShowRegistration) {
        this.registerRequirement = registerRequirement;
        this.isShowRegistration = isShowRegistration;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_how_to_participate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system without its requirement: nothing to show
        if (registerRequirement == null) {
            dismiss();
            return;
        }
        // Phrases are looked up at view creation, in the language current at that moment.
        PhrasesManager phrases = PhrasesManager.getInstance();
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        RecyclerView rvRequirements = view.findViewById(R.id.rvRequirements);
        TextView btnRegister = view.findViewById(R.id.btnRegister);
        ImageView ivClose = view.findViewById(R.id.ivClose);

        tvTitle.setText(phrases.getPhrase("lblHowToParticipate"));
        rvRequirements.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvRequirements.setAdapter(new GeneralPointAdapter(
                EAUtil.splitTextByPipe(registerRequirement.getParticipationRequirementsPoints()), true));
        ivClose.setOnClickListener(v -> dismiss());

        String link = registerRequirement.getLnkRegistrationLink();
        // The button appears only when registration was asked for and the link holds text: with
        // isShowRegistration true but an empty or null link it stays hidden.
        if (isShowRegistration && link != null && !link.isEmpty()) {
            btnRegister.setVisibility(View.VISIBLE);
            // Button text and the document screen's title come from the same phrase key, so both
            // read alike.
            btnRegister.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
            btnRegister.setOnClickListener(v -> {
                Intent intent = new Intent(requireActivity(), DocumentViewActivity.class);
                intent.putExtra("title", phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
                intent.putExtra("IS_DOCS_LIST", false);
                intent.putExtra("data", link);
                startActivity(intent);
                // The sheet closes once the document screen is started, so it is not left open
                // behind it.
                dismiss();
            });
        } else {
            btnRegister.setVisibility(View.GONE);
        }
    }
}
