/*
 * Hosts DocumentViewFragment, passing the launch intent's extras as its arguments, and shows no
 * options menu.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewFragment;

public class TabletDocumentViewer extends BaseSlidingACBActivity {
    private DocumentViewFragment documentFrag;
    private WebView webView;
    private ImageView leftArrow, rightArrow;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is looked up instead of built, and the early return
        // keeps a second instance from being added.
        if (savedInstanceState != null) {
            documentFrag = (DocumentViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        documentFrag = new DocumentViewFragment();
        documentFrag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, documentFrag).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return false;
    }

}
