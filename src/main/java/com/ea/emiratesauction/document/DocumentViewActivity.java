/*
 * Hosts either a list of documents or a single document view in one fragment container, and adds
 * sharing and cleanup around it. onCreate picks the theme and the fragment from the launching
 * intent's extras. On a recreated activity it reuses the fragment the fragment manager restored.
 * The share action gets the document file on a background thread and hands it to Util.shareFile.
 * If getting the file throws, the activity asks for storage permission with code 103 and retries
 * the share once it is granted. Leaving through the back icon or the back button deletes the
 * fragment's downloaded file on a worker thread.
 */
package com.ea.emiratesauction.document;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.util.Util;

import java.io.File;

public class DocumentViewActivity extends BaseSlidingACBActivity {

    /**
     * Static, so every instance shares it. shareDocument sets it to 103 before asking for
     * permission, and onRequestPermissionsResult reads it and puts it back to 0.
     */
    public static int requestedCode = 0;
    private DocumentsListFragment documentsListFrag;
    private DocumentViewFragment documentFrag;
    boolean generalDocument;
    boolean shareIconShow=false;
    /**
     * Passed as the name argument to Util.downloadFile when the fragment has no downloaded file
     * yet.
     */
    private String shareDocumentName = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because views created after that point
        // take their styling from the current theme.
        isACBHomeBackEnabled = true;
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            boolean isSkywards = bundle.getBoolean("isSkywards");
            if(isSkywards){
                setTheme(R.style.ActionBarNoAnimThemeDetails);
            }else{
                setTheme(R.style.ActionBarNoAnimThemeRedNew);
            }
        }else{
            setTheme(R.style.ActionBarNoAnimThemeRedNew);
        }
        super.onCreate(savedInstanceState);
        // When PDF_DOCUMENT is true, onCreateOptionsMenu inflates documents_menu. In every other
        // case it inflates sharing_document_menu.
        generalDocument = getIntent().getBooleanExtra("PDF_DOCUMENT", false);
        shareIconShow = getIntent().getBooleanExtra("DOCUMENT_SHARE",false);
        if(getIntent().hasExtra("DOCUMENT_SHARE_NAME"))
            shareDocumentName = getIntent().getStringExtra("DOCUMENT_SHARE_NAME");
        // After recreation the fragment manager has already re-added the earlier fragment, so it
        // is only looked up here. Adding a new one would stack a second fragment in the same
        // container.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DocumentViewFragment)
                documentFrag = (DocumentViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else if (bundle != null && bundle.getBoolean("IS_DOCS_LIST")) {
            //Shows list of Documents available for viewing
            documentsListFrag = new DocumentsListFragment();
            documentsListFrag.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, documentsListFrag).commit();
        } else {
            //Shows Document view
            documentFrag = new DocumentViewFragment();
            // A missing extras bundle is replaced by an empty Bundle, so the fragment's
            // getArguments() is not null.
            documentFrag.setArguments(bundle != null ? bundle : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, documentFrag).commit();
        }

    }

    private void handleBottomBarSize() {
        View bottomLayout = findViewById(R.id.drawer_layout);
        // Pads drawer_layout on the left, right and bottom by the system-bar insets, with no top
        // padding. The bottom padding drops to 0 while the keyboard shows. Example: a 48 px
        // navigation bar gives a bottom padding of 48, and 0 once the keyboard opens.
        ViewCompat.setOnApplyWindowInsetsListener(bottomLayout, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            boolean isKeyboardVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime());

            v.setPadding(systemBars.left, 0, systemBars.right, isKeyboardVisible ? 0 : systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onBackIconPressed() {
        // Deletion runs on its own thread, so finish() does not wait for it.
        deleteCachedPdf();
        finish();
    }

    @Override
    public void onBackPressed() {
        deleteCachedPdf();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dialog dismissal errors are caught so that super.onDestroy always runs.
        try {
            dismissProgressDialog();
            Util.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(generalDocument){
            inflater.inflate(R.menu.documents_menu, menu);
        }else if(shareIconShow){
            inflater.inflate(R.menu.sharing_document_menu, menu);
        }else{
            inflater.inflate(R.menu.sharing_document_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share item is handled here. Every other item goes to the superclass.
        if (id == R.id.action_share) {
            shareDocument();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareDocument() {
        Util.showProgressDialog(this, "");
        // The download may touch the network and disk, so it runs off the UI thread. Only the
        // dismiss-and-share step is posted back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File f = documentFrag.getDownloadedFile();
                    // Util.downloadFile is only called when the fragment holds no downloaded file.
                    if (f == null)
                        f = Util.downloadFile(shareDocumentName,DocumentViewActivity.this,documentFrag.getDocUrl(),documentFrag.getDocNumber());
                    final File finalF = f;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.dismissProgressDialog();
                            Util.shareFile(DocumentViewActivity.this, finalF);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                    // Any failure in getting or downloading the file is treated as a
                    // storage-permission problem. The permission is requested under 103, so that a
                    // grant re-runs this method.
                    requestedCode = 103;
                    Util.checkAndRequestStoragePermissions(DocumentViewActivity.this, 103);
                    Util.dismissProgressDialog();
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Switches on the stored static code, not the requestCode argument. When it is 103 and the
        // first result is granted, the share is retried. In every other case the result goes to
        // the document fragment, if there is one.
        switch (requestedCode) {
            case 103: {
                requestedCode = 0;
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    shareDocument();
                break;
            }
            default:
                if (documentFrag != null)
                    documentFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Deletes the file reported by documentFrag on a worker thread. If the fragment or the file is
     * missing, the run ends in the catch or the null check.
     */
    protected void deleteCachedPdf(){
        new Thread() {
            @Override
            public void run() {
                try {
                    File f = documentFrag.getDownloadedFile();
                    if(f != null && f.exists())
                        f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
