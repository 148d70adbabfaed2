/*
 * Holds the surplus lots of one listing and produces the list the screen shows, after optional
 * type filtering, sorting, text search and priority ordering. getSurplus decides which of these
 * steps run from the inherited isFilterEnabled, isSortEnabled and isSearchEnabled flags, always
 * working on a copy or a new list so the parsed surplus list keeps its server order. Filter
 * choices live in the inherited filters and filtersSelection maps, which getFilterOptionsMain must
 * build before a type filter is applied. updateSurplus merges newer lots into the stored list by
 * surplus id, and count is set to the size of each list getSurplus returns.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class SurplusListingVO extends ListingDataVO {

    @Expose
    @SerializedName("Surplus")
    private ArrayList<Surplus> surplus = new ArrayList<>();

    /**
     * Shallow copy from the last unfiltered getSurplus call; the Surplus objects are shared with
     * surplus, and only the list order differs.
     */
    private ArrayList<Surplus> sortedData =  new ArrayList<>();

    /**
     * Latched to true once serialSort has been resolved from the first lot's auction type, so
     * later sorts skip the lookup.
     */
    boolean isSurplusChangesRequired = false;

    /**
     * Sort label for the serial-number sort; compared against selectedSortOption after the four
     * fixed sort labels.
     */
    String serialSort = "";

    public ArrayList<Surplus> getSurplus(){
        // No filter, sort or search: copy the lots and, where the priority view is allowed, order
        // them by priority.
        if(!isFilterEnabled && !isSortEnabled && !isSearchEnabled) {
                try {
                    sortedData = (ArrayList<Surplus>) surplus.clone();
                    if(isAllowPriorityView()){
                        applyPriorityData(sortedData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

            count = sortedData.size();

            return sortedData;

        }else if(isFilterEnabled){
            // Filter branch: filtering builds the base list, then sort and search act on it;
            // priority ordering is not applied here.
            ArrayList<Surplus> sortData = new ArrayList<>();

            if(isFilterEnabled) {
                sortData = getFilterData();
            }
            if(isSortEnabled){
                getSortedData(sortData);
            }
            if(isSearchEnabled) {
                filterBySearchQuery(sortData);
            }

            count = sortData.size();
            return sortData;
        }else{
            // Sort and/or search without a filter: priority runs last, and since Collections.sort
            // is stable, lots with equal priority keep the order the chosen sort gave them.
            sortedData = (ArrayList<Surplus>) surplus.clone();

            try {
                if (isSortEnabled) {
                    getSortedData(sortedData);
                }

                if (isSearchEnabled) {
                    filterBySearchQuery(sortedData);
                }

                if(isAllowPriorityView()){
                    applyPriorityData(sortedData);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            count = sortedData.size();
            return sortedData;
        }

    }

    /**
     * Sorts in place by ascending AuctionInfo priority; a lot with null auction info throws, which
     * getSurplus catches and prints.
     */
    public void applyPriorityData(List<Surplus> sortData)
    {
        Collections.sort(sortData, new Comparator<Surplus>() {
            @Override
            public int compare(Surplus cGfirst, Surplus cGsecond) {

                return cGfirst.getAuctionInfo().getPriority().compareTo(cGsecond.getAuctionInfo().getPriority());
            }
        });
    }

    /**
     * Removes in place every lot that passes none of three tests: its lot number starts with the
     * raw query (case-sensitive), or its English or Arabic title contains the lower-cased query.
     * E.g. query "12" keeps lot 123 but drops lot 312 unless a title contains "12".
     */
    private void filterBySearchQuery(List<Surplus> sortSearchData) {
        for( int listSurplusIndex = 0 ; listSurplusIndex < sortSearchData.size(); listSurplusIndex++) {
            try {
                Surplus currentSurplusDataEn = sortSearchData.get( listSurplusIndex );

                String titleEn = currentSurplusDataEn.getTitleEn();
                String titleAr = currentSurplusDataEn.getTitleAr();

                String lowerCaseQuery = searchQuery.toLowerCase();

                /* remove the item when neither lot nor title matches the searched query */
                if (!sortSearchData.get(listSurplusIndex).getAuctionInfo().getLot().toString().startsWith(searchQuery)
                        && !titleEn.toLowerCase().contains(lowerCaseQuery)
                        && !titleAr.toLowerCase().contains(lowerCaseQuery)) {


                    // After a removal the next lot shifts into this index, so the counter steps
                    // back to examine it instead of skipping it.
                    sortSearchData.remove( listSurplusIndex );
                    listSurplusIndex--;
                }
            } catch (Exception e){
                // An exception while testing a lot, such as from a null title, leaves that lot in
                // the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts the given list in place. The selected option is matched case-insensitively against the
     * phrase labels for lot, price, end time and bids, then against serialSort; an option matching
     * none leaves the order unchanged.
     */
    public void getSortedData(List<Surplus> sortData){

        if(!isFilterEnabled && sortData.size() == 0){
            sortData = (ArrayList<Surplus>) this.surplus.clone();
        }

        PhrasesManager phrases = PhrasesManager.getInstance();



        if (selectedSortOption != null)
        {
            try
            {
                // First call only: if the first lot's auction type is listed in the
                // numberFilterAuctionTypes phrase, the serial-sort label is read from the
                // sortKey.<type> phrase and the flag is latched.
                if (!isSurplusChangesRequired && Util.isStringEqualAnyOf(String.valueOf(sortData.get(0).getAuctionInfo().getItemAuctionType()), PhrasesManager.getInstance().getPhrase("numberFilterAuctionTypes")))
                {
                    serialSort = PhrasesManager.getInstance().getPhrase("sortKey." + sortData.get(0).getAuctionInfo().getItemAuctionType());
                    isSurplusChangesRequired = true;
                }
            }
            catch (Exception ex)
            {
                // Reached e.g. on an empty list, where get(0) throws; the serial sort is then
                // disabled and may be resolved on a later call.
                serialSort = "";
                isSurplusChangesRequired = false;
            }


            if(selectedSortOption.equalsIgnoreCase(phrases.getPhrase("lblLotSort"))){

                Collections.sort(sortData, new Comparator<Surplus>()
                {
                    @Override
                    public int compare(Surplus cGfirst, Surplus cGsecond)
                    {

                        // Only the exact string "desc" reverses the operands; any other direction
                        // sorts ascending. The same pattern repeats in each comparator below.
                        if( getSelectedSortDirection().equals ( "desc" )){
                            return cGsecond.getAuctionInfo().getLot().compareTo(cGfirst.getAuctionInfo().getLot());
                        }else {
                            return cGfirst.getAuctionInfo().getLot().compareTo(cGsecond.getAuctionInfo().getLot());
                        }
                    }
                });

            }else if(selectedSortOption.equalsIgnoreCase(phrases.getPhrase("lblPriceSort"))){

                Collections.sort(sortData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus cGfirst, Surplus cGsecond) {

                        if( getSelectedSortDirection().equals ( "desc" )){
                            return cGsecond.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(cGfirst.getAuctionInfo().getPriceEitherCurrentOrStart());
                        }else {
                            return cGfirst.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(cGsecond.getAuctionInfo().getPriceEitherCurrentOrStart());
                        }
                    }
                });

            }else if(selectedSortOption.equalsIgnoreCase(phrases.getPhrase("lblEndTimeSort"))){

                Collections.sort(sortData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus cGfirst, Surplus cGsecond) {

                        if( getSelectedSortDirection().equals ( "desc" )){
                            return cGsecond.getAuctionInfo().getEndDate().compareTo(cGfirst.getAuctionInfo().getEndDate());
                        }else {
                            return cGfirst.getAuctionInfo().getEndDate().compareTo(cGsecond.getAuctionInfo().getEndDate());
                        }
                    }
                });

            }else if(selectedSortOption.equalsIgnoreCase(phrases.getPhrase("lblBidsSort"))){

                Collections.sort(sortData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus cGfirst, Surplus cGsecond) {

                        if( getSelectedSortDirection().equals ( "desc" )){
                            return cGsecond.getAuctionInfo().getBids().compareTo(cGfirst.getAuctionInfo().getBids());
                        }else {
                            return cGfirst.getAuctionInfo().getBids().compareTo(cGsecond.getAuctionInfo().getBids());
                        }
                    }
                });

            }else if(selectedSortOption.equalsIgnoreCase(serialSort)){
                // Serial sort, active only once serialSort holds a label for this listing's
                // auction type.
                Collections.sort(sortData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus cGFirst, Surplus cGSecond) {
                        if( getSelectedSortDirection().equals ( "desc" )){
                            return cGSecond.getSerialNumber().compareTo(cGFirst.getSerialNumber());
                        }else {
                            return cGFirst.getSerialNumber().compareTo(cGSecond.getSerialNumber());
                        }

                    }
                });
            }
        }

    }

    /**
     * Needs filtersSelection to contain the types key, as getFilterOptionsMain sets; unboxing a
     * missing entry throws. Index 0 is the All entry and returns a copy of every lot; index n
     * picks the nth type label, e.g. 2 selects the third entry, and only lots whose English or
     * Arabic type, per the current language, equals it are kept.
     */
    private ArrayList<Surplus> getFilterData(){
        PhrasesManager phrases = PhrasesManager.getInstance();
        String selectedFilterString = "";
        ArrayList<Surplus> filteredItem = new ArrayList<>();


        int selectedIndex = filtersSelection.get(phrases.getPhrase("lblTypes"));

        if(selectedIndex == 0){
            return (ArrayList<Surplus>) surplus.clone();
        } else {
            selectedFilterString = filters.get(phrases.getPhrase("lblTypes")).get(selectedIndex);
        }

        for(Surplus data : surplus){
            if( Consts.CURRENTLANGUAGE == 0 ) {
                if (data.getTypeEn().equals(selectedFilterString)) {
                    filteredItem.add(data);
                }
            }else {
                if (data.getTypeAr().equals(selectedFilterString)) {
                    filteredItem.add(data);
                }
            }
        }
        return filteredItem;
    }




    public void setSurplus(ArrayList<Surplus> surplus) {
        this.surplus = surplus;
    }

    public SurplusListingVO withSurplus(ArrayList<Surplus> surplus){
        this.surplus=surplus;
        return this;
    }

    /**
     * Returns all types of filters, building them on first use
     */
    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData(){

        PhrasesManager.getInstance();

        // Built lazily on first request; later calls return the same map until
        // getFilterOptionsMain rebuilds it.
        if(filters == null) {
            getFilterOptionsMain();
        }

        return filters;
    }

    @Override
    public  LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {

        PhrasesManager phrases = PhrasesManager.getInstance();

        // Rebuilt on every call with only the All entry under the types key, replacing whatever
        // filters held.
        filters = new LinkedHashMap<>();

        /**
         * Filter for Types
         */

        ArrayList<String> typesArray = new ArrayList<>();

        typesArray.add(phrases.getPhrase("btnAll"));
        filters.put(phrases.getPhrase("lblTypes"), typesArray);

        /**
         * Selection For Filters
         */
        if(filtersSelection == null )
        {
            // Created only when absent, so a type selection made earlier survives a rebuild of
            // filters.
            filtersSelection = new LinkedHashMap<>();
            filtersSelection.put(phrases.getPhrase("lblTypes"), 0);
        }


        /**
         * Filter Screen Static Headings
         */
        filterHeaderArr = new LinkedHashMap<>();
        filterHeaderArr.put(phrases.getPhrase("lblTypes"), phrases.getPhrase("btnSelectthetype"));

        return filters;
    }

    @Override
    public ArrayList<String> getDetailsOptions(boolean showInListing) {
        /**
         * @showInListing: this is to show only location in case of listing
         */
        detailsOptions = new ArrayList<>();

        // Returns an empty list when showInListing is false; otherwise only the location label.
        if(showInListing) {
            detailsOptions.add(phrases.getPhrase("lblSurplusLocation"));
        }

        return detailsOptions;
    }

    @Override
    public ArrayList<String> getDocumentsList()
    {
        PhrasesManager phrases = PhrasesManager.getInstance();
        // Reuses the detailsOptions field, replacing any list getDetailsOptions stored there.
        detailsOptions = new ArrayList<>();
        detailsOptions.add(phrases.getPhrase("lblManifest"));
        return detailsOptions;
    }

    @Override
    public void parseItemsFromFirebase( Object snapshotNode , long ticks ) {

    }

    @Override
    public void parseAuctionDataFromFirebase( Object snapshotNode ) {

    }



    /**
     * Merges lots by surplus id: a lot whose id is already stored replaces the first match at the
     * same index, so the list order is kept, and a new id is appended. E.g. stored [1, 2] updated
     * with [2', 3] becomes [1, 2', 3]. A null id throws, since intValue is called on it.
     */
    public void updateSurplus(ArrayList<Surplus> surplusArr){
        for(int i=0;i<surplusArr.size();i++)
        {
            Surplus updateSurplus = surplusArr.get(i);
            boolean isItemFound = false;
            for(int j=0;j<this.surplus.size();j++)
            {
                Surplus oldSurplus = this.surplus.get(j);
                if(updateSurplus.getSurplusId().intValue() == oldSurplus.getSurplusId().intValue())
                {
                    isItemFound = true;
                    this.surplus.remove(j);
                    this.surplus.add(j, updateSurplus);
                    // Stops the inner scan after the first match.
                    j=this.surplus.size();
                }
            }
            if(!isItemFound)
            {
                this.surplus.add(updateSurplus);
            }
        }
    }

}
