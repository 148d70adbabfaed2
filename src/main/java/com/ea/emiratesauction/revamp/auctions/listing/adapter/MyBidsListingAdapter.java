/*
 * Shows items from several auction categories in one RecyclerView by handing each row to one of
 * five category adapters: plates, cars, property, mobile and surplus. setMixList must run before
 * rows are created or setListMode is called, because it builds those adapters from the MixList;
 * later calls only swap each adapter's items. A row's view type is its item's auction template,
 * which picks the adapter that creates the holder. Binding passes the item's combined-list index,
 * so that adapter reads the item from its own list rather than from this adapter's list.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Online;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.MixList;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EALog;

import java.util.ArrayList;

public class MyBidsListingAdapter extends BaseListingAdapter {

    /**
     * Holds each category adapter's items and the per-category counts read by getCustomAuction;
     * null until setMixList runs.
     */
    private MixList mixList;
    /**
     * The category adapters are created by loadAuctions on the first setMixList; holder creation,
     * binding and setListMode all need them to exist by then.
     */
    CarsListingAdapter carsListingAdapter;
    MobileListingAdapter mobileListingAdapter;
    PlatesListingAdapter platesListingAdapter;
    PropertyListingAdapter propertyListingAdapter;
    SurplusListingAdapter surplusListingAdapter;
    /**
     * Kept so every category adapter is built against the same RecyclerView this adapter serves.
     */
    private RecyclerView recyclerView;


    public MyBidsListingAdapter(Context context, RecyclerView view, Auction auction, ArrayList<?> itemsList, EAItemsViewType listViewType, IListingHandleListener iListingHandleListener, OnHandleItemEventListener onHandleItemEventListener) {
        super(context, view, auction, itemsList, listViewType, iListingHandleListener, onHandleItemEventListener);
        this.recyclerView = view;
    }


    /**
     * The holder comes from the category adapter chosen by the view type; this adapter inflates
     * nothing itself.
     */
    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // Base binding runs first, then the category adapter fills its own fields on the same
        // holder.
        super.onBindViewHolder(holder, position);
        itemBindViewHolder(holder, position);
    }

    /**
     * Returns -1 because holders here come from the category adapters, each with its own layout.
     */
    @Override
    protected int getLayout(EAItemsViewType listViewType) {
        return -1;
    }


    @Override
    public int getItemViewType(int position) {
        // Every item must be a BaseAuctionItem; its template number is the view type, so rows of
        // one category share recycled holders.
        return ((BaseAuctionItem) getItemsList().get(position)).getAuctionTemplate();
    }


    // Delegates binding to the type-specific adapter, using the item's index in its own list
    private void itemBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Any exception, including an index outside a category adapter's list, is logged and the
        // row keeps only the base binding.
        try {
            BaseAuctionItem item = ((BaseAuctionItem) getItemsList().get(position));
            // Index inside the item's own category list; for example, the third property in a
            // mixed list may be at position 7 here but index 2 in the property adapter.
            int index = item.getCombinedListIndex();
            switch (EAAuctionType.getAuctionType(item.getAuctionTemplate())) {
                case PLATES:
                    // The instanceof check skips binding when the template and the item's class
                    // disagree, so the category adapter never casts the wrong type.
                    if (item instanceof Plate)
                        platesListingAdapter.onBindViewHolder(holder, index);
                    break;
                case CARS:
                    if (item instanceof Car)
                        carsListingAdapter.onBindViewHolder(holder, index);
                    break;
                case PROPERTY:
                    if (item instanceof Property)
                        propertyListingAdapter.onBindViewHolder(holder, index);
                    break;
                case MOBILE:
                    if (item instanceof Mobile)
                        mobileListingAdapter.onBindViewHolder(holder, index);
                    break;
                case SURPLUS:
                    if (item instanceof Surplus)
                        surplusListingAdapter.onBindViewHolder(holder, index);
                    break;
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }


    private BaseRecyclerViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        switch (EAAuctionType.getAuctionType(viewType)) {
            case PLATES:
                return platesListingAdapter.onCreateViewHolder(parent, viewType);
            case CARS:
                return carsListingAdapter.onCreateViewHolder(parent, viewType);
            case PROPERTY:
                return propertyListingAdapter.onCreateViewHolder(parent, viewType);
            case MOBILE:
                return mobileListingAdapter.onCreateViewHolder(parent, viewType);
            // Any template not matched above, SURPLUS included, gets its holder from the surplus
            // adapter.
            default:
                return surplusListingAdapter.onCreateViewHolder(parent, viewType);

        }
    }


    public void setMixList(MixList mixList) {
        this.mixList = mixList;
        // Only the category adapters are refreshed; this adapter's own items list is not changed
        // here.
        loadAuctions();
    }

    private void loadAuctions() {

        // The first call builds the adapter with an Auction from getCustomAuction; later calls
        // only replace its items, so the count and tag from the first call are kept.
        if (platesListingAdapter == null)
            (platesListingAdapter = new PlatesListingAdapter(context, recyclerView, getCustomAuction(EAAuctionType.PLATES, auction.getAuctionType()), mixList.getPlates(), listViewType, iListingHandleListener, onHandleItemEventListener)).setOnHandleItemEventListener(onHandleItemEventListener);
        else
            platesListingAdapter.setItemsList(mixList.getPlates());

        if (carsListingAdapter == null)
            (carsListingAdapter = new CarsListingAdapter(context, recyclerView, getCustomAuction(EAAuctionType.CARS, auction.getAuctionType()), mixList.getCars(), listViewType, iListingHandleListener, onHandleItemEventListener)).setOnHandleItemEventListener(onHandleItemEventListener);
        else
            carsListingAdapter.setItemsList(mixList.getCars());

        if (propertyListingAdapter == null)
            (propertyListingAdapter = new PropertyListingAdapter(context, recyclerView, getCustomAuction(EAAuctionType.PROPERTY, auction.getAuctionType()), mixList.getProperties(), listViewType, iListingHandleListener, onHandleItemEventListener)).setOnHandleItemEventListener(onHandleItemEventListener);
        else
            propertyListingAdapter.setItemsList(mixList.getProperties());

        if (mobileListingAdapter == null)
            (mobileListingAdapter = new MobileListingAdapter(context, recyclerView, getCustomAuction(EAAuctionType.MOBILE, auction.getAuctionType()), mixList.getMobiles(), listViewType, iListingHandleListener, onHandleItemEventListener)).setOnHandleItemEventListener(onHandleItemEventListener);
        else
            mobileListingAdapter.setItemsList(mixList.getMobiles());


        if (surplusListingAdapter == null)
            (surplusListingAdapter = new SurplusListingAdapter(context, recyclerView, getCustomAuction(EAAuctionType.SURPLUS, auction.getAuctionType()), mixList.getSurplus(), listViewType, iListingHandleListener, onHandleItemEventListener)).setOnHandleItemEventListener(onHandleItemEventListener);
        else
            surplusListingAdapter.setItemsList(mixList.getSurplus());

        // Each category adapter is notified only after all five lists are set; this adapter itself
        // is not notified here.
        platesListingAdapter.notifyDataSetChanged();
        carsListingAdapter.notifyDataSetChanged();
        propertyListingAdapter.notifyDataSetChanged();
        mobileListingAdapter.notifyDataSetChanged();
        surplusListingAdapter.notifyDataSetChanged();
    }

    /**
     * Builds an Auction for one category: its type value, the parent auction's type as the tag,
     * and an Online count from mixList for that category. Inside this method the local auction
     * hides the inherited field of the same name.
     */
    private Auction getCustomAuction(EAAuctionType auctionType, EAAuctionType auctionTag) {
        Online online = new Online();
        online.setCount(mixList.getAuctionCount(auctionType));
        Auction auction = new Auction();
        auction.setType(auctionType.value());
        auction.setTag(auctionTag);
        auction.setOnline(online);
        return auction;
    }

    @Override
    public void setListMode(EAListMode listMode) {
        // Forwards the mode to all five category adapters, which must already exist.
        platesListingAdapter.setListMode(listMode);
        carsListingAdapter.setListMode(listMode);
        mobileListingAdapter.setListMode(listMode);
        surplusListingAdapter.setListMode(listMode);
        propertyListingAdapter.setListMode(listMode);
    }
}
