/*
 * Shows a list of option strings passed in the arguments and returns the tapped one to the calling
 * activity. onCreateView reads the options, the auction node and the filter key, then asks
 * AuctionsManager for the selection stored earlier for that auction type and key and passes it to
 * the adapter as the highlighted row. A tap stores the new position back in AuctionsManager and
 * finishes the host activity with RESULT_OK and an intent carrying the index, key and node. With
 * no filter key the list only displays and cannot be tapped.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.OptionListAdapter;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;

import java.util.List;

public class OptionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<String> dataArr;
    private ListView listView;
    private OptionListAdapter adapter;
    private AuctionNode auctionNode;
    private String filterKey;
    private String sortingType;

    public OptionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_options, null);
        listView = mView.findViewById(R.id.listview);
        Bundle args = getArguments();
        dataArr = args.getStringArrayList("data");
        auctionNode = (AuctionNode) args.getSerializable("AUCTION_NODE");
        filterKey = args.getString("FILTER_KEY");
        args.getInt("LOT_NUMBER");

        // Falls back to the first row when the lookup throws, for example when auctionNode is null
        // because the "AUCTION_NODE" argument was absent.
        int filterSelection = 0;
        try {
            filterSelection = AuctionsManager.getInstance().getFilterSelection(auctionNode.getAuctionType(), filterKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataArr != null && dataArr.size() > 0) {
            adapter = new OptionListAdapter(getActivity(), dataArr, filterSelection);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // With no filter key the list becomes display-only: no selector, the listener set just
            // above is cleared again, and index -1 leaves no row marked as chosen.
            if (filterKey == null) {
                listView.setSelector(R.color.transparent);
                listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
                listView.setOnItemClickListener(null);
                adapter.setSelectedIndex(-1);
            }
        } else {
            listView.setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.noitems_msg)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.noitems_msg)).setText(phrases.getPhrase("errorMsgNoOptions"));
        }

        return mView;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Depends on auctionNode and filterKey set in onCreateView; the stored position becomes
        // filterSelection the next time this fragment opens for the same auction type and key.
        AuctionsManager.getInstance().setFilterSelection(auctionNode.getAuctionType(), filterKey, position);

        Intent intent = new Intent();
        intent.putExtra("SELECTED_INDEX", position);
        intent.putExtra("FILTER_KEY", filterKey);
        intent.putExtra("AUCTION_NODE", auctionNode);

        // Finishing the host activity delivers this intent to whoever started it for a result.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }
}
