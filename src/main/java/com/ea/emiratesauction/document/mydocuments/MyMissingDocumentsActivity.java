/*
 * Hosts the missing-documents list and runs a multi-image camera capture for one document before
 * handing the result on. The list and all server work live in MyMissingDocumentsFragment, and this
 * activity only forwards calls to it. Each capture result stores a file path on the current image
 * and starts the camera again until the selected document has all its images. The remaining images
 * are counted against the document list held in the fragment's static myDocumentsInfo. The last
 * result is passed to the fragment with the document position added.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.bigkoo.alertview.AlertView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.MyDocument;

public class MyMissingDocumentsActivity extends BaseSlidingACBActivity {

    MyMissingDocumentsFragment myMissingDocumentsFragment;

    AlertView mAlertViewOptions;

    MyDocument myDocument;

    boolean isChooseForOthers;

    /**
     * captureImageCount is the index of the next image of myDocument to fill, starting at 0.
     */
    int selectedDocumentPosition, documentPosition, captureImageCount = 0;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up first and only added when absent; adding it always would stack a second copy
        // in the container.
        myMissingDocumentsFragment = (MyMissingDocumentsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (myMissingDocumentsFragment == null) {
            myMissingDocumentsFragment = new MyMissingDocumentsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, myMissingDocumentsFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("btnMyDocuments"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a "data" extra are ignored here and are never passed to the fragment.
        if(data!= null && data.getExtras()!=null && data.hasExtra("data" )) {
            String documentFilePath = data.getExtras().getString("data");
            if(myDocument!=null)
                myDocument.getMyDocumentImages().get(captureImageCount).setFilePath(documentFilePath);
            // Example: for a document with 2 images, the first result fills image 0 and the count
            // becomes 1 (less than 2), so the camera opens again; the second fills image 1, the
            // count becomes 2 and the else branch runs.
            captureImageCount++;
            // Keep capturing until every image of the selected document has been taken
            if(myDocument != null && documentPosition>=0 && captureImageCount < (myMissingDocumentsFragment.myDocumentsInfo.getMyDocumentArrayList().get(documentPosition)).getMyDocumentImages().size()){
                Intent intent = new Intent(this, PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                intent.putExtra("position", documentPosition);
                intent.putExtra("CAPTURE_IMAGE_COUNT", captureImageCount);
                intent.putExtra("message", phrases.getPhrase(myDocument.getMyDocumentImages().get(captureImageCount).getSubDocumentTypePhraseKey()));
                // Request code 102 brings the next photo back into this same method, so the loop
                // continues through onActivityResult.
                startActivityForResult(intent, 102);
            }else {
                // The fragment reads "position" from the intent to reopen the review screen for
                // this document.
                data.putExtra("position", documentPosition);
                myMissingDocumentsFragment.onActivityResult(requestCode, resultCode, data);
            }
        }



    }

    /**
     * Both this and deleteItem are called from the adapter, which holds the activity rather than
     * the fragment.
     */
    public void loadDocList(){
        myMissingDocumentsFragment.loadDocList();
    }

    public void deleteItem(MyDocument myDocument){
        myMissingDocumentsFragment.deleteItem(myDocument);
    }
}
