/*
 * Keeps the latest status of each item, keyed by item id, built from a map of entries by sending
 * each value through Gson JSON and back.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrivateItemStatusList extends BaseVO {

    private HashMap<Integer, PrivateAuctionItemStatus> itemsStatusMap = new HashMap<>();

    /**
     * Serializes each entry's value, not its key, so the map key comes from the parsed ItemId. A
     * later entry with the same id replaces an earlier one. Statuses from earlier calls stay
     * unless they are overwritten, and a status without ItemId is stored under null.
     */
    public void parseItemsFromFirebase(HashMap dataMap) {
        //Items Data
        Gson gson = new Gson();
        Iterator it = dataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String json = gson.toJson(pair.getValue());
            PrivateAuctionItemStatus auctionItemStatus = gson.fromJson(json, PrivateAuctionItemStatus.class);
            if (itemsStatusMap.containsKey(auctionItemStatus.ItemId)) {
                itemsStatusMap.remove(auctionItemStatus.ItemId);
            }
            itemsStatusMap.put(auctionItemStatus.ItemId, auctionItemStatus);

        }
    }

    public HashMap<Integer, PrivateAuctionItemStatus> getItemsStatusMap() {
        return itemsStatusMap;
    }
}
