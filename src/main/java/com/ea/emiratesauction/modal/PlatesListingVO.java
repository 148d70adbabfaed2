/*
 * Holds the plates of one listing and builds the list to show after a digit filter, a sort and a
 * plate-number search. getFilterOptionsMain scans plate numbers to build the digit options and a
 * parallel list of phrase keys, and getFilterData maps the selected index back through those keys.
 * getPlates applies filter, sort and search in that order and stores the result size in count.
 * updatePlates merges newer plate objects into the stored list by id.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class PlatesListingVO extends ListingDataVO {

	@Expose
	@SerializedName("Plates")
	private ArrayList<Plate> plates = new ArrayList<>();
	/**
	 * Untranslated phrase keys in the same order as the labels under the digits filter, so a
	 * selected index maps back to a key.
	 */
	private ArrayList<String> filterPhrasesList = new ArrayList<>();

	public ArrayList<Plate> getPlates() {
		// With nothing to apply, the stored list itself is returned, so a caller that changes it
		// changes this object's plates.
		if (!isFilterEnabled && !isSortEnabled && !isSearchEnabled) {
			count = plates.size();
			return plates;
		}

		// getFilterData always returns a new list, so sorting and searching here leave the stored
		// list alone; priority ordering is not applied on this path.
		if (isFilterEnabled) {
			ArrayList<Plate> filterData = new ArrayList<>();
			if (isFilterEnabled)
				filterData = getFilterData();

			if (isSortEnabled)
				getSortedData(filterData);

			if (isSearchEnabled)
				filterBySearchQuery(filterData);

			count = filterData.size();
			return filterData;
		}

		// Shallow clone: the list is new but holds the same Plate objects, so the in-place sort
		// and removals below do not touch the stored order.
		ArrayList<Plate> applyData = (ArrayList<Plate>) plates.clone();

		if (isSortEnabled)
			getSortedData(applyData);

		if (isSearchEnabled)
			filterBySearchQuery(applyData);

		// Runs after the user's sort; Collections.sort is stable, so plates with equal priority
		// keep the order that sort gave them.
		if (isAllowPriorityView())
			applyPriorityData(applyData);

		count = applyData.size();
		return applyData;
	}

	/**
	 * Sorts in place by auction priority, lowest first; a plate without auction info or priority
	 * throws, because nothing here catches it.
	 */
	public void applyPriorityData(List<Plate> plates) {
		Collections.sort(plates, new Comparator<Plate>() {
			@Override
			public int compare(Plate o1, Plate o2) {
				return o1.getAuctionInfo().getPriority().compareTo(o2.getAuctionInfo().getPriority());
			}
		});
	}

	/**
	 * Keeps plates whose number, as decimal text, contains searchQuery; for query 7, plates 17 and
	 * 70 stay and 123 goes. After a removal, i steps back so the element that shifted into that
	 * slot is still checked.
	 */
	private void filterBySearchQuery(ArrayList<Plate> arrFilteredData) {
		for (int i = 0; i < arrFilteredData.size(); i++) {
			if (!arrFilteredData.get(i).getPlateNumber().toString().contains(searchQuery)) {
				arrFilteredData.remove(i);
				i -= 1;
			}
		}
	}

	public void getSortedData(List<Plate> plates) {
		if (isFilterEnabled == false) {
			if (plates.size() == 0) {
				plates = (List<Plate>) this.plates.clone();
			}
		}

		PhrasesManager instance = PhrasesManager.getInstance();
		// The option is matched case-insensitively against localized phrases; a null or unmatched
		// option leaves the list in its current order.
		if (selectedSortOption != null) {
			if (selectedSortOption.equalsIgnoreCase(instance.getPhrase("lblPlateNumberSort"))) {
				Collections.sort(plates, new Comparator<Plate>() {
					@Override
					public int compare(Plate o1, Plate o2) {
						try {
							// Only the exact text desc sorts descending; any other direction sorts
							// ascending. A comparison that throws, such as on a null plate number,
							// is logged and treated as equal.
							if (getSelectedSortDirection().equals(
									"desc")) {
								return o2.getPlateNumber().compareTo(o1.getPlateNumber());
							} else {
								return o1.getPlateNumber().compareTo(o2.getPlateNumber());
							}
						} catch (Exception e) {
							e.printStackTrace();
							return 0;
						}
					}
				});
			} else if (selectedSortOption.equalsIgnoreCase(instance.getPhrase("lblPriceSort"))) {
				Collections.sort(plates, new Comparator<Plate>() {
					@Override
					public int compare(Plate o1, Plate o2) {
						try {
							// Each plate uses its current price when it has one; otherwise its
							// start price.
							if (getSelectedSortDirection().equals(
									"desc")) {
								return o2.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(o1.getAuctionInfo().getPriceEitherCurrentOrStart());
							} else {
								return o1.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(o2.getAuctionInfo().getPriceEitherCurrentOrStart());
							}

						} catch (Exception e) {
							e.printStackTrace();
							return 0;
						}
					}
				});
			} else if (selectedSortOption.equalsIgnoreCase(instance.getPhrase("lblEndTimeSort"))) {
				Collections.sort(plates, new Comparator<Plate>() {
					@Override
					public int compare(Plate o1, Plate o2) {
						try {

							if (getSelectedSortDirection().equals(
									"desc")) {
								return o2.getAuctionInfo().getEndDate().compareTo(o1.getAuctionInfo().getEndDate());
							} else {
								return o1.getAuctionInfo().getEndDate().compareTo(o2.getAuctionInfo().getEndDate());
							}

						} catch (Exception e) {
							e.printStackTrace();
							return 0;
						}
					}
				});
			} else if (selectedSortOption.equalsIgnoreCase(instance.getPhrase("lblBidsSort"))) {
				Collections.sort(plates, new Comparator<Plate>() {
					@Override
					public int compare(Plate o1, Plate o2) {
						try {
							if (getSelectedSortDirection().equals(
									"desc")) {
								return o2.getAuctionInfo().getBids().compareTo(o1.getAuctionInfo().getBids());
							} else {
								return o1.getAuctionInfo().getBids().compareTo(o2.getAuctionInfo().getBids());
							}

						} catch (Exception e) {
							e.printStackTrace();
							return 0;
						}
					}
				});
			}

		}

	}

	/**
	 * Index 0 of the selection is All and returns a shallow copy of every plate. For plates 5, 42,
	 * 123 and 7777 the options are All, 1 and 2 digits, 3 digits, 4 digits; index 2 maps to 3 and
	 * keeps only 123, while index 1 maps to 1 and keeps 5 and 42.
	 */
	private ArrayList<Plate> getFilterData() {

		int plateSelectedLen = filtersSelection.get(phrases.getPhrase("lblDigits"));

		ArrayList<Plate> selectedItems = new ArrayList<Plate>();
		if (plateSelectedLen == 0)
			return (ArrayList<Plate>) plates.clone();

		int plateSelectedLenInt = getPlatesLenght(plateSelectedLen);

		for (Plate plate : plates) {
			int plateLen = plate.getPlateNumber().toString().length();
			int totalPlateFiltersLen = filters.get(phrases.getPhrase("lblDigits")).size();
			if ((plateSelectedLenInt == 1 && (plateLen == 1 || plateLen == 2)) || (plateSelectedLenInt > 1 && plateLen == plateSelectedLenInt)) {
				selectedItems.add(plate);
			}

		}
		return selectedItems;
	}

	/**
	 * Rebuilds the options first so that filterPhrasesList matches the current plates before the
	 * index is read; an index past its end throws. Any key other than the ones checked maps to 6.
	 */
	private int getPlatesLenght(int len) {
		getFilterOptionsMain();
		String selectedPhrase = filterPhrasesList.get(len);
		if (selectedPhrase.equalsIgnoreCase("lbl1and2Digits")) {
			return 1;
		} else if (selectedPhrase.equalsIgnoreCase("lbl3Digits")) {
			return 3;
		} else if (selectedPhrase.equalsIgnoreCase("lbl4Digits")) {
			return 4;
		} else if (selectedPhrase.equalsIgnoreCase("lbl5Digits")) {
			return 5;
		} else {
			return 6;
		}
	}

	public void setPlates(ArrayList<Plate> plates) {
		this.plates = plates;
	}

	/**
	 * Replaces the first stored plate with the same id at its own index, or appends the update
	 * when no id matches. Stored ids 1, 2, 3 with updates 2 and 4 give 1, new 2, 3, 4. Setting j
	 * to the size ends the inner loop after a match.
	 */
	public void updatePlates(ArrayList<Plate> updatePlates) {
		for (int i = 0; i < updatePlates.size(); i++) {
			Plate plateObj = updatePlates.get(i);
			boolean addNewObj = true;
			for (int j = 0; j < plates.size(); j++) {
				if (plates.get(j).getPlateId().intValue() == plateObj.getPlateId().intValue()) {
					plates.remove(j);
					plates.add(j, plateObj);
					j = plates.size();
					addNewObj = false;
				}
			}
			if (addNewObj) {
				plates.add(plateObj);
			}
		}
	}

	public PlatesListingVO withPlates(ArrayList<Plate> plates) {
		this.plates = plates;
		return this;
	}

	@Override
	public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
		PhrasesManager phraseManager = PhrasesManager.getInstance();

		boolean lenOne = false;
		boolean lenThree = false;
		boolean lenFour = false;
		boolean lenFive = false;
		boolean lenSix = false;

		// Numbers under three digits share one option; lengths above six get no option.
		for (Plate plate : plates) {
			int len = plate.getPlateNumber().toString().length();
			if (len < 3 && !lenOne) {
				lenOne = true;
			}

			if (len == 3 && !lenThree) {
				lenThree = true;
			}

			if (len == 4 && !lenFour) {
				lenFour = true;
			}

			if (len == 5 && !lenFive) {
				lenFive = true;
			}

			if (len == 6 && !lenSix) {
				lenSix = true;
			}
		}

		filters = new LinkedHashMap<String, ArrayList<String>>();

		ArrayList<String> list = new ArrayList<String>();
		// Cleared and refilled in step with list, so index i of each list refers to the same
		// option, always in the order All, 1 and 2, 3, 4, 5, 6.
		filterPhrasesList.clear();

		list.add(phraseManager.getPhrase("btnAll"));
		filterPhrasesList.add("btnAll");
		if (lenOne) {
			list.add(phraseManager.getPhrase("lbl1and2Digits"));
			filterPhrasesList.add("lbl1and2Digits");
		}

		if (lenThree) {
			list.add(phraseManager.getPhrase("lbl3Digits"));
			filterPhrasesList.add("lbl3Digits");
		}


		if (lenFour) {
			list.add(phraseManager.getPhrase("lbl4Digits"));
			filterPhrasesList.add("lbl4Digits");
		}

		if (lenFive) {
			list.add(phraseManager.getPhrase("lbl5Digits"));
			filterPhrasesList.add("lbl5Digits");
		}

		if (lenSix) {
			list.add(phraseManager.getPhrase("lbl6Digits"));
			filterPhrasesList.add("lbl6Digits");
		}

		filters.put(phraseManager.getPhrase("lblDigits"), list);

		// Created with index 0, which is All, only when absent, so an earlier selection survives
		// later rebuilds of the options.
		if(filtersSelection == null) {
			filtersSelection = new LinkedHashMap<String, Integer>();
			filtersSelection.put(phraseManager.getPhrase("lblDigits"), 0);
		}

		filterHeaderArr = new LinkedHashMap<String, String>();
		filterHeaderArr.put(phraseManager.getPhrase("lblDigits"), phraseManager.getPhrase("lblDigits"));
		return filters;

	}

	@Override
	public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {

		return getFilterOptionsMain();
	}

	@Override
	public ArrayList<String> getDetailsOptions(boolean onLongPress) {
		detailsOptions = new ArrayList<>();

		return detailsOptions;
	}

	@Override
	public ArrayList<String> getDocumentsList() {
		return null;
	}

	@Override
	public void parseItemsFromFirebase(Object obj, long ticks) {

	}

	@Override
	public void parseAuctionDataFromFirebase(Object obj) {

	}
}
