/*
 * Keeps the signed-in user's account, deposit, documents and countries objects in memory behind
 * one lazily created shared instance from getInstance. The values are plain references: setters
 * store what they are given, and getters hand back the same object. Callers share state by going
 * through getInstance rather than constructing their own manager.
 */
package com.ea.emiratesauction.manager;

import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.modal.DocumentsVO;
import com.ea.emiratesauction.modal.UserAccountVO;

public class UserProfileManager {

    /**
     * The volatile field makes sure a thread that sees a non-null instance also sees it fully
     * constructed, which the unlocked check in getInstance depends on.
     */
    private static volatile UserProfileManager instance = null;
    private UserAccountVO userObj;
    private Countries countries;

    public static UserProfileManager getInstance(){

        // The first check without the lock lets every call after creation skip synchronization.
        if (instance == null) {
            synchronized (UserProfileManager.class) {
                //Check for second time,
                //if not again created then create new instance
                if (instance == null) {
                    instance = new UserProfileManager();
                }
            }
        }
        return instance;

    }

    private DepositVO depositObj;
    private DocumentsVO docsVO;

    /**
     * Starts with empty account and deposit objects, so their getters are non-null before init
     * runs. Documents and countries stay null until their setters are called.
     */
    public UserProfileManager() {

        userObj = new UserAccountVO();
        depositObj = new DepositVO();

    }

    /**
     * Only swaps in the given account, the same as setUserAccountDetails.
     */
    public void init(UserAccountVO userObj) {

        setUserAccountDetails(userObj);

    }

    public UserAccountVO getUserAccountDetails() {
        return userObj;
    }

    public void setUserAccountDetails(UserAccountVO userObj) {
        this.userObj = userObj;
    }

    public DepositVO getDepositObj() {
        return depositObj;
    }

    public void setDepositObj(DepositVO depositObj) {
        this.depositObj = depositObj;
    }

    public void setDocumentInfo(DocumentsVO object) {
        docsVO=object;
    }

    public DocumentsVO getDocumentInfo(){
        return docsVO;
    }

    public Countries getCountries() {
        return countries;
    }

    public void setCountries(Countries countries) {
        this.countries = countries;
    }
}
