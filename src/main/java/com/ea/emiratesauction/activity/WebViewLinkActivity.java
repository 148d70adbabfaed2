/*
 * Shows a link in a web view fragment and uses the "title" extra, when present, as the action bar
 * title.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.WebViewLinkFragment;

public class WebViewLinkActivity extends BaseSlidingACBActivity {
    private WebViewLinkFragment fragment;
    String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        fragment = new WebViewLinkFragment();
        Bundle bundle = getIntent().getExtras();
        // The extras must be present here, because getString is called directly on the bundle.
        title=bundle.getString("title");
        fragment.setArguments(bundle);
        // The new fragment is added only on first creation; after recreation the restored one
        // stays in the container.
        if(savedInstanceState==null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,fragment).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(title!=null)
            setActionBarTitle(title);
    }
    @Override
    public void onBackIconPressed() {
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
