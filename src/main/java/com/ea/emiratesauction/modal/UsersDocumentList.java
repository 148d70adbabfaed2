/*
 * Holds the DocumentType list from a response and derives display names and lookups from it, each
 * in list order.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsersDocumentList extends BaseVO {
    @Expose
    @SerializedName("DocumentType")
    private ArrayList<UsersDocument> usersDocumentList = new ArrayList<>();

    public ArrayList<UsersDocument> getUsersDocumentList() {
        return usersDocumentList;
    }

    public ArrayList<String> getUsersDocumentListNames() {
        ArrayList<String> docTypeList = new ArrayList<>();
        for (UsersDocument document :
                usersDocumentList) {
            docTypeList.add(document.getDocumentType());
        }
        return docTypeList;
    }
    /**
     * Matching uses contains with the boxed int id, so the list must hold Integer values. For ids
     * [1, 3] and documents of types 1, 2 and 3, it returns only the name of type 2.
     */
    public ArrayList<String> getPendingUsersDocumentListNames(ArrayList userDocumentIdsList) {
        ArrayList<String> docTypeList = new ArrayList<>();
        for (UsersDocument document :
                usersDocumentList) {
            if(!userDocumentIdsList.contains(document.getDocumentTypeId()))
                docTypeList.add(document.getDocumentType());
        }
        return docTypeList;
    }


    /**
     * Returns the first document whose id equals docType, or null when none does.
     */
    public UsersDocument getUserDocument(int docType) {
        for (UsersDocument doc :
                usersDocumentList) {
            if (doc.getDocumentTypeId() == docType) {
                return doc;
            }
        }
        return null;
    }

}
