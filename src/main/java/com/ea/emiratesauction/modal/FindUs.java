/*
 * Maps contact data from JSON: phones, fax, email, contact entries and cities that each hold
 * branches. Branch lookups use an index where 0 means all cities and any other n means city n-1.
 * getCitiesCount and getBranchTag use the same order, so a tag at position i matches
 * getBranchCities(i). The flattened list of all branches is built lazily on the first
 * getBranchCities() call and kept in a field shared by the lookups.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FindUs extends BaseVO {

    @Expose
    @SerializedName("telephone")
    private List<String> telephone = new ArrayList<>();

    @Expose
    @SerializedName("fax")
    private String fax;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("Cities")
    private ArrayList<BranchCity> branchCities = new ArrayList<>();

    @Expose
    @SerializedName("ContactUs")
    private ArrayList<ContactVO> ContactList = new ArrayList<>();

    ArrayList<Branch> branches = new ArrayList<>();

    public List<String> getTelephone() {
        return telephone;
    }

    public void setTelephone(List<String> telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ArrayList<ContactVO> getContactList() {
        return ContactList;
    }

    public void setContactList(ArrayList<ContactVO> contactList) {
        this.ContactList = contactList;
    }

    /**
     * The +1 is the All entry at index 0. For 3 cities this returns 4.
     */
    public int getCitiesCount() {
        return branchCities.size() + 1;//All Item
    }
    public ArrayList<Branch> getBranchCities() {
        try {
            // An empty list is taken to mean not yet built. If no city has branches, every call
            // loops again and still adds nothing.
            if (branches.size() == 0) {
                for (BranchCity branchCity : branchCities) {
                    branches.addAll(branchCity.getBranches());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return branches;
    }

    /**
     * @param citiesIndex 0 for the branches of all cities, otherwise the city position plus one
     * @return the branches for the given index
     */
    public ArrayList<Branch> getBranchCities(int citiesIndex) {
        try {
            if (citiesIndex == 0) {
                // Index 0 returns the shared cache itself, not a copy, so changes by the caller
                // persist in it.
                return getBranchCities();
            }
            // Shifts by one past the All entry: index 2 reads branchCities.get(1) and returns a
            // new copy of its list. An out-of-range index throws, is caught below, and the cached
            // flat list is returned instead.
            return new ArrayList<>(branchCities.get(citiesIndex - 1).getBranches());
        } catch (Exception e) {
            e.printStackTrace();
            return this.branches;
        }
    }

    /** returns branches tag list with city name */
    public ArrayList<String> getBranchTag(){
        ArrayList<String> branchTag = new ArrayList<>();
        try {
            // The All count is read from the flattened list, which getBranchCities() fills if
            // it is still empty.
            branchTag.add(PhrasesManager.getInstance().getPhrase("btnAll") + " (" + getBranchCities().size() + ")");
            // One tag per city, in branchCities order, so tag i lines up with lookup index i.
            for (BranchCity branchCity : branchCities) {
                // The count reads the city's branches field directly rather than through
                // getBranches().
                branchTag.add(branchCity.getCityName() + " (" + branchCity.branches.size() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return branchTag;
    }
}
