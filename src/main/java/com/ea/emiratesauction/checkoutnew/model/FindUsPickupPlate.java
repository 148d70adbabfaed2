/*
 * Gson model of pickup branches grouped by city, read from the "Cities" key. getBranchCities()
 * flattens the branches of every city into a cached list, getBranchCities(int) returns the
 * branches of one city, and getBranchTag lists city names in the same order. Because of that
 * shared order, a position in the tag list can be passed as cityIndex.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Branch;
import com.ea.emiratesauction.modal.BranchCity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FindUsPickupPlate extends BaseVO {

    @Expose
    @SerializedName("Cities")
    private ArrayList<BranchCity> branchCities = new ArrayList<>();

    ArrayList<Branch> branches = new ArrayList<>();

    public ArrayList<Branch> getBranchCities() {
        try {

            // The cache is filled only while it is empty. If every city has no branches, the loop
            // runs again on each call; once filled, the same list object is returned every time.
            if(branches.size() == 0) {

                for (BranchCity branchCity : branchCities) {
                    branches.addAll(branchCity.getBranches());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return branches;
    }

    public ArrayList<Branch> getBranchCities(int cityIndex) {
        try {

            // Returns a fresh copy of one city's branches. An out-of-range index is caught and
            // falls back to the cache, which stays empty unless the no-argument overload has
            // already run; for example, with 2 cities, index 5 returns that cache as it currently
            // stands.
            return new ArrayList<>(branchCities.get(cityIndex).getBranches());

        } catch (Exception e) {
            e.printStackTrace();
        }


        return branches;
    }

    public ArrayList<String> getBranchTag() {

        ArrayList<String> branchTagList = new ArrayList<>();

        try {

            for (BranchCity branchCity : branchCities) {
                branchTagList.add(branchCity.getCityName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return branchTagList;
    }

    public int getCitiesCount()
    {
        return branchCities.size();
    }


}
