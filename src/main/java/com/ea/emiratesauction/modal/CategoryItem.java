/*
 * Pairs an auction type with a title phrase and keeps a mutable count that callers either set
 * outright or raise by one; the class is Serializable.
 */
package com.ea.emiratesauction.modal;

import android.util.Log;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    String phraseTitle;
    /**
     * The constructor does not set count, so it starts at 0 until setCount or incrementCount is
     * called.
     */
    int auctionType,count;

    public CategoryItem(int auctionType,String phraseTitle){
        this.auctionType=auctionType;
        this.phraseTitle=phraseTitle;
        Log.i("CategoryItem ",auctionType+" : "+phraseTitle);
    }

    public int getAuctionType() {
        return auctionType;
    }

    public int getCount(){
        return count;
    }

    public String getPhraseTitle(){
        return phraseTitle;
    }

    public void setCount(int count){
        this.count=count;
    }
    public void incrementCount(){
        this.count++;
    }
}
