/*
 * Loads the bidder's documents from the server and shows them, along with a verification status
 * banner. Every resume sends an "account/documents/list" request, and onAPIResponse binds the
 * result or redirects to nationality selection. Deleting a document is done in two steps:
 * deleteItem shows a confirmation dialog, and onIQDialogOk sends "account/documents/remove", whose
 * response triggers another list fetch. The last list response is kept in a static field that
 * MyMissingDocumentsActivity reads by position during photo capture.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.nationality.NationalityActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MyDocument;
import com.ea.emiratesauction.modal.MyDocumentsInfo;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class MyMissingDocumentsFragment extends BaseFragment implements IQDialogListener {

    /**
     * Static, so the activity and later screens can read the last loaded documents without holding
     * this fragment; it is replaced on each list response.
     */
    public static MyDocumentsInfo myDocumentsInfo = new MyDocumentsInfo();

    /**
     * Static flag that UploadSuccessFragment sets to true, and that is cleared each time this view
     * is created.
     */
    public static boolean listNeedToUpdate = false;

    ListView listView;

    LinearLayout nationalityLLyt;
    TextView msgTextView;

    Button addButton;

    MyMissingDocumentsAdapter myMissingDocumentsAdapter;

    MyDocument selectedDocumentToDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.mydocument_missing, null);
        mView.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        msgTextView = (TextView) mView.findViewById(R.id.msgTextView);
        nationalityLLyt = (LinearLayout) mView.findViewById(R.id.nationalityLLyt);
        listView = (ListView) mView.findViewById(R.id.listView);
        listNeedToUpdate = false;
        addButton = (Button) mView.findViewById(R.id.addDocumentButton);
        addButton.setText(phrases.getPhrase("btnAddanewdocument"));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyDocumentsReviewActivity.class);
                // Position -1 tells the review screen to add a new document rather than open an
                // existing row.
                intent.putExtra("position", -1);
                startActivity(intent);
            }
        });

        myMissingDocumentsAdapter = new MyMissingDocumentsAdapter((MyMissingDocumentsActivity) getActivity());
        listView.setAdapter(myMissingDocumentsAdapter);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 203 carries an optional image path in "data" and the document position, and
        // reopens the review screen with them.
        if(resultCode == 203) {
            String path = data.getExtras().getString("data");
            int position = data.getExtras().getInt("position");
            Intent intent = new Intent(getContext(), MyDocumentsReviewActivity.class);
            intent.putExtra("position", position);
            if(path!=null)
                intent.putExtra("IMAGE_PATH", path);
            startActivity(intent);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up documents added or changed on the review and upload
        // screens.
        loadDocList();
        sendGAViewScreen(phrases.getPhrase("btnMyDocuments", 0));
    }

    private void fetchMyDocumentList() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        // The response comes back to onAPIResponse, which dismisses the progress dialog.
        EARequestManager.getInstance(getContext()).placeRequest("account/documents/list", MyDocumentsInfo.class, this, params, false);
    }

    public void loadDocList(){
        fetchMyDocumentList();
    }

    public void deleteItem(MyDocument myDocument){
        // Kept until the dialog is confirmed, because onIQDialogOk receives only the request id.
        selectedDocumentToDelete = myDocument;
        IQTextMessageDialog dialog = new IQTextMessageDialog();
        // Request id 122 identifies this confirmation when the dialog calls back.
        dialog.init(122, PhrasesManager.getInstance().getPhrase("lblAreyousureyouwanttodelete") + "\n" + PhrasesManager.getInstance().getPhrase(myDocument.getDocumentTypePhraseKey()), true, PhrasesManager.getInstance().getPhrase("btnOk"), true, PhrasesManager.getInstance().getPhrase("btnCancel"));
        dialog.setiQDialogListener(this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onAPIResponse(Object successObject, String url) {
        super.onAPIResponse(successObject, url);

        dismissProgressDialog();

        if (url.equals("account/documents/remove")) {
            fetchMyDocumentList();
        } else if (url.equals("account/documents/list")) {
            // Written through this, but the field is static, so the shared copy is replaced for
            // every reader.
            this.myDocumentsInfo = (MyDocumentsInfo) successObject;
            if(!this.myDocumentsInfo.isError()) {
                // Bidder must pick a nationality and bidder type before managing documents
                if (!this.myDocumentsInfo.getMyBidder().hasNationality() || !this.myDocumentsInfo.getMyBidder().hasBidderTypeId()) {
                    Intent intent = new Intent(getContext(), NationalityActivity.class);
                    intent.putExtra("bidder_info", this.myDocumentsInfo.getMyBidder());
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
            }
            // The banner text is set before the color is parsed, so if the color phrase does not
            // parse, the text still shows in its previous colors.
            try {
                msgTextView.setText(PhrasesManager.getInstance().getPhrase(myDocumentsInfo.getMyBidder().getVerificationStatusLabel()));
                int color = Color.parseColor(PhrasesManager.getInstance().getPhrase(myDocumentsInfo.getMyBidder().getVerificationStatusColor()));
                msgTextView.setTextColor(Util.isDark(color)?Color.WHITE:Color.BLACK);
                msgTextView.setBackgroundColor(color);
            }catch (Exception e){
                e.printStackTrace();
            }
            nationalityLLyt.setVisibility(View.VISIBLE);
            // The add button shows only when there are other document types left to add.
            addButton.setVisibility(myDocumentsInfo.getOtherDocumentsArrayList().size()==0?View.GONE:View.VISIBLE);
            myMissingDocumentsAdapter.setList(myDocumentsInfo.getMyDocumentArrayList());
            myMissingDocumentsAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onIQDialogOk(int requestId, Object result) {
        if(requestId == 122) {
            // The progress dialog is posted to the UI thread because this callback comes from the
            // dialog listener.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("");
                }
            });
            HashMap<String, String> params = new HashMap<>();
            // The session token goes with the document id, so removal acts on the signed-in
            // bidder's document.
            params.put("authtoken", SessionManager.getSessionToken(getContext()));
            params.put("documentid", selectedDocumentToDelete.getDocumentId() + "");
            placeRequest("account/documents/remove", BaseVO.class, params, false);
        }
    }
}
