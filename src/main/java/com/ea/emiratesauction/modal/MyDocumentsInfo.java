/*
 * Groups the documents response: the main documents list, the other documents list and the bidder,
 * which Gson reads from the Documents, OtherDocuments and Bidder keys. getOtherDocuments turns the
 * other documents into display names through PhrasesManager.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyDocumentsInfo extends BaseVO {


    @Expose
    @SerializedName("Documents")
    private ArrayList<MyDocument> myDocumentArrayList = new ArrayList<MyDocument>();

    public ArrayList<MyDocument> getMyDocumentArrayList() {
        return myDocumentArrayList;
    }

    @Expose
    @SerializedName("OtherDocuments")
    private ArrayList<MyDocument> otherDocumentsArrayList = new ArrayList<MyDocument>();


    @Expose
    @SerializedName("Bidder")
    MyBidder myBidder = new MyBidder();

    public ArrayList<MyDocument> getOtherDocumentsArrayList() {
        return otherDocumentsArrayList;
    }

    public MyBidder getMyBidder() {
        return myBidder;
    }

    /**
     * Builds a new list on each call with one phrase per other document, in list order, looked up
     * by its DocumentTypePhraseKey. Two documents of the same type therefore give duplicate
     * entries.
     */
    public ArrayList<String> getOtherDocuments() {
        ArrayList<String> docList = new ArrayList<>();
        for (MyDocument item : this.getOtherDocumentsArrayList()) {
            docList.add(PhrasesManager.getInstance().getPhrase(item.getDocumentTypePhraseKey()));
        }
        return docList;
    }

    @Override
    public String toString() {
        return "MyDocumentsInfo{" +
                "myDocumentArrayList=" + myDocumentArrayList.toString() +
                ", myBidder=" + myBidder.toString() +
                '}';
    }


}
