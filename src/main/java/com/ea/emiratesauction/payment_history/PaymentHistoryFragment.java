/*
 * Shows one tab's receipts in a pull-to-refresh list. A PaymentHistoryDataListener, normally the
 * tabs fragment, supplies the list for this fragment's type through getList and reloads it through
 * fetchList. After a reload the owner calls notifyDataSetChanged, which rebinds the adapter and
 * stops the refresh spinner. The type and listener are set in newInstance and recovered in
 * onAttach when the system recreates the fragment.
 */
package com.ea.emiratesauction.payment_history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.modal.Consts;

public class PaymentHistoryFragment extends BaseFragment implements IQDialogListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Type codes passed to getList; the tabs fragment maps 1 to all receipts, 2 to payments and 3
     * to deposits, and treats any other value as all.
     */
    public static final int TYPE_ALL_RECEIPTS = 1, TYPE_PAYMENT_RECEIPTS = 2, TYPE_DEPOSIT_RECEIPTS = 3;

    ListView listView;
    PaymentHistoryAdapter myMissingDocumentsAdapter;
    Context context;
    SwipeRefreshLayout refreshLayout;
    private int type;
    PaymentHistoryDataListener paymentHistoryDataListener;

    private static final String ARG_TYPE = "type";

    /**
     * Sets the fields directly for immediate use and also stores the type in the arguments, since
     * only the arguments survive when the system recreates the fragment.
     */
    public final static PaymentHistoryFragment newInstance(Context context, int type, PaymentHistoryDataListener dataListener) {

        PaymentHistoryFragment fragment = new PaymentHistoryFragment();
        fragment.context = context;
        fragment.type = type;
        fragment.paymentHistoryDataListener = dataListener;
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, type);
        }
        // After recreation the listener field is empty, so it is taken from the parent fragment
        // first and then from the hosting activity.
        if (paymentHistoryDataListener == null) {
            if (getParentFragment() instanceof PaymentHistoryDataListener) {
                paymentHistoryDataListener = (PaymentHistoryDataListener) getParentFragment();
            } else if (context instanceof PaymentHistoryDataListener) {
                paymentHistoryDataListener = (PaymentHistoryDataListener) context;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.payment_history, null);
        mView.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR
                : View.LAYOUT_DIRECTION_RTL);

        refreshLayout = mView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        listView = mView.findViewById(R.id.listView);

        // Runs before setAdapter so the adapter exists and already holds any list that arrived
        // before the view was built.
        notifyDataSetChanged();
        listView.setAdapter(myMissingDocumentsAdapter);

        sendGAViewScreen(phrases.getPhrase("lblPaymentHistory", 0));

        return mView;
    }

    /**
     * Can run before onCreateView: the adapter is created lazily and the spinner is only touched
     * once refreshLayout is set. A null list from the listener leaves the current list in place.
     */
    public void notifyDataSetChanged() {

        if (myMissingDocumentsAdapter == null) {
            myMissingDocumentsAdapter = new PaymentHistoryAdapter(context);
        }

        if (paymentHistoryDataListener != null && paymentHistoryDataListener.getList(type) != null) {
            myMissingDocumentsAdapter.setList(paymentHistoryDataListener.getList(type));
        }

        myMissingDocumentsAdapter.notifyDataSetChanged();

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Without a listener nothing would end the refresh, so the spinner is stopped here;
        // otherwise it spins until the owner's response calls notifyDataSetChanged.
        if (paymentHistoryDataListener == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        paymentHistoryDataListener.fetchList();
    }

}
