/*
 * Holds a sub-menu response: the list of sub-category items, a refresh interval, a banner and
 * three counters, all filled by Gson from the JSON keys named in the annotations. Callers read the
 * items through getSubCategoryItems, which hands back a fresh list, and read counters that never
 * come back null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategoryItems extends BaseVO
{
    @SerializedName("SubMenuItems")
    private ArrayList<SubCategoryItem> subCategoryItems;

    @Expose
    @SerializedName("RefreshInterval")
    private Integer refreshInterval;

    @SerializedName("Banner")
    private DonationBanner banner;

    @Expose
    private Integer myBidsCount;

    @Expose
    private Integer watchingCount;

    @Expose
    private Integer myWonCount;

    /**
     * Refresh interval
     */
    public Integer getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Copies the stored items in order into a new list, so callers can add or remove entries
     * without touching this object; returns an empty list when no items were parsed.
     */
    public ArrayList<SubCategoryItem> getSubCategoryItems(AuctionNode auctionNode){
        ArrayList<SubCategoryItem> data = new ArrayList<>();
        try
        {
            if ( subCategoryItems != null && subCategoryItems.size() > 0 ) {
                for(SubCategoryItem subCategoryItem : subCategoryItems){
                    data.add(subCategoryItem);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    public Integer getMyBidsCount()
    {
        return myBidsCount != null ? myBidsCount : 0;
    }

    public Integer getWatchingCount()
    {
        return watchingCount != null ? watchingCount : 0;
    }

    public Integer getMyWonCount()
    {
        return myWonCount != null ? myWonCount : 0;
    }

    public DonationBanner getBanner() {
        return banner;
    }
}
