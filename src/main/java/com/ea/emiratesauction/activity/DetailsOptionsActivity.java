/*
 * Shows the strings from the "data" extra in a list with SearchListAdapter. Tapping any row closes
 * the screen without reporting which row was chosen.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.SearchListAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;

import java.util.ArrayList;

public class DetailsOptionsActivity extends BaseACBActivity implements AdapterView.OnItemClickListener {
    private ArrayList<String> dataArr;
    private SearchListAdapter adapter;
    private PhrasesManager phrases;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_searchoptions);

        phrases = PhrasesManager.getInstance();
        listView = (ListView) findViewById(R.id.listview);

        Bundle bundle = getIntent().getExtras();

        // The activity must be started with extras; if getExtras() returns null, this line throws.
        dataArr = bundle.getStringArrayList("data");

        adapter = new SearchListAdapter(this, dataArr);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        // No result is set, so the caller receives RESULT_CANCELED whichever row was tapped.
        finish();

    }

}
