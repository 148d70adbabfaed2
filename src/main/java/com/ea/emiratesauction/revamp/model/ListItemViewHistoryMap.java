/*
 * Remembers, per auction type, the item view layout last chosen, and persists the whole map under
 * one EASP key as a serialized object. Each put reads the stored map, changes one entry and writes
 * the full map back. get returns null for an auction type that was never stored.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EASP;

import java.io.Serializable;
import java.util.HashMap;

public class ListItemViewHistoryMap implements Serializable {

    public static void put(Context context, EAAuctionType eaAuctionType, EAItemsViewType eaItemsViewType) {
        if(eaItemsViewType != EAItemsViewType.MAP_VIEW) {
            // The map is reloaded from storage on every call rather than cached, so each write
            // starts from the last persisted state.
            HashMap<EAAuctionType, EAItemsViewType> map = ListItemViewHistoryMap.getMap(context);
            map.put(eaAuctionType, eaItemsViewType);
            EASP.setSerializableObject(context, "KEY_LIST_VIEW_HISTORY_MAP2", map);
        } else {
            // the map view is not remembered; fall back to the normal list view
            HashMap<EAAuctionType, EAItemsViewType> map = ListItemViewHistoryMap.getMap(context);
            map.put(eaAuctionType, EAItemsViewType.NORMAL_LIST_VIEW);
            EASP.setSerializableObject(context, "KEY_LIST_VIEW_HISTORY_MAP2", map);
        }
    }

    public static EAItemsViewType get(Context context, EAAuctionType eaAuctionType) {
        HashMap<EAAuctionType, EAItemsViewType> map = ListItemViewHistoryMap.getMap(context);
        return map.get(eaAuctionType);
    }

    private static HashMap<EAAuctionType, EAItemsViewType> getMap(Context context) {
        // When nothing is stored yet, a fresh empty map is returned. The cast assumes the stored
        // object is a HashMap keyed by EAAuctionType.
        Serializable map = EASP.getSerializableObject(context, "KEY_LIST_VIEW_HISTORY_MAP2");
        if(map != null) return (HashMap) map;
        else return new HashMap<>();
    }
}
