/*
 * Sends the buy-now book and remove-from-cart requests for an auction item as GET calls whose
 * response parses into BookItem. The item travels in a bundle under KEY_DATA so the listener gets
 * it back. The endpoint each request used is kept in a public static field that every call
 * overwrites. Only Plate items add item-specific parameters; other items send just the default
 * ones.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;
import android.os.Bundle;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class BookItem extends BaseModel {

    public static String requestType;
    public static String bookRequestType;
    public static String removeCartRequestType;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class bookItemClass = BookItem.class;

    public static void sendBookRequest(Context context, Auction auction, BaseAuctionItem auctionItem, OnNetworkResponseListener networkListener) {

        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> requestParams = EANetworkUtil.getDefaultParams(context);
        bookRequestType = getBuyNowBookEndPoint(auction.getEndPointUrl());

        if (auctionItem instanceof Plate) {

            String assetId = String.valueOf(auctionItem.getAssetId(auction.isGeneric()));

            // Generic auctions identify the plate by auction type and assetId; others send it as
            // plateid.
            if (auction.isGeneric()) {
                requestParams.put("auctionType", String.valueOf(auction.getType()));
                requestParams.put("assetId", assetId);
            } else {
                requestParams.put("plateid", assetId);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA", auctionItem);
        if (bookRequestType != null) {
            EANetworkRequest request = new EANetworkRequest(
                    context, headers, requestParams, requestMethod, bookRequestType, bookItemClass, networkListener, DEFAULT_TAG, bundle);

            request.sendRequest();
        }

    }

    public static void sendUnBookRequest(Context context, Auction auction, BaseAuctionItem auctionItem, OnNetworkResponseListener networkListener) {

        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> requestParams = EANetworkUtil.getDefaultParams(context);
        removeCartRequestType = EARequestType.BUY_NOT_REMOVE_FROM_CART.value();

        if (auctionItem instanceof Plate) {

            // Here the key names are capitalised and the id comes from getPlateId, not getAssetId.
            requestParams.put("PlateId", "" + ((Plate) auctionItem).getPlateId());
            requestParams.put("AuctionType", "" + auction.getType());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA", auctionItem);
        if (removeCartRequestType != null) {
            EANetworkRequest request = new EANetworkRequest(
                    context, headers, requestParams, requestMethod, removeCartRequestType, bookItemClass, networkListener, DEFAULT_TAG, bundle);

            request.sendRequest();
        }
    }

    /**
     * Turns a list URL into the book URL. When the URL contains the list suffix, every occurrence
     * is replaced by the book path, with replaceAll reading the suffix as a regular expression;
     * otherwise the book path is appended.
     */
    public static String getBuyNowBookEndPoint(String url) {
        if (url.contains(EARequestType.BUY_NOW_LIST_SUFFIX.value())) {
            return url.replaceAll(EARequestType.BUY_NOW_LIST_SUFFIX.value(), EARequestType.BUY_NOW_BOOK.value());
        }
        return url + EARequestType.BUY_NOW_BOOK.value();
    }
}
