/*
 * Shows the questions and answers of one FAQ type as an expandable list. It reads the title and
 * AUCTION_TYPE from the arguments and requests "common/faqs/<type>". With no arguments, the header
 * labels are hidden and nothing is requested. The response is turned into a list of questions in
 * the current language and a map from each question to a one-item answer list, and both feed
 * FaqExpandableListAdapter. A custom group click handler keeps at most one group expanded and
 * swaps the arrow icon.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.FaqExpandableListAdapter;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Faq;
import com.ea.emiratesauction.modal.Faqs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaqHelpItemsFragment extends BaseFragment{
	private ExpandableListView expandListView;
	private FaqExpandableListAdapter adapter;
	private int previousOpenedGroupPosition = -1;
	private List<String> listDataHeader;
	/**
	 * Keyed by question text, so two FAQs with the same question share one entry and the later
	 * answer replaces the earlier one.
	 */
	private HashMap<String,List<String>> listChildData;
	TextView faqTypeTextView;
	TextView faqRelatedQuestionTextView;


	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mView = inflater.inflate(R.layout.layout_faq_itemslistview, null);
		expandListView = (ExpandableListView) mView.findViewById(R.id.faq_expandable_listview);
		faqRelatedQuestionTextView =  (TextView) mView.findViewById(R.id.faqRelatedQuestionTextView);
		faqTypeTextView =  (TextView) mView.findViewById(R.id.faqTypeTextView);
		faqTypeTextView.setTypeface(faqTypeTextView.getTypeface(), Typeface.BOLD);
		faqRelatedQuestionTextView.setTypeface(faqRelatedQuestionTextView.getTypeface(), Typeface.BOLD);
		faqRelatedQuestionTextView.setText((phrases.getPhrase("lblRelatedQuestions")));
		if (Consts.CURRENTLANGUAGE==1){
			mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		if(getArguments()!=null) {
			String title = getArguments().getString("title");
			faqTypeTextView.setText(title);
		}else{
			faqRelatedQuestionTextView.setVisibility(View.GONE);
			faqTypeTextView.setVisibility(View.GONE);
		}
		// getting the faq details dynamically
		if(getArguments()!=null) {
			int auctionType = getArguments().getInt("AUCTION_TYPE");
			showProgressDialog("");
			// For example, type 3 requests "common/faqs/3". The request is only placed when arguments are present.
			placeRequest("common/faqs/" + auctionType, Faqs.class, new HashMap<String, String>(), false);
		}


		// The built-in indicator is removed, and the faq_group_indicator image in each group row
		// is used instead.
		expandListView.setGroupIndicator(null);
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				ImageView groupView = v.findViewById(R.id.faq_group_indicator);
				// Collapsing points the arrow right in English and left otherwise, following the
				// reading direction.
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
					if (Consts.CURRENTLANGUAGE == 0) {
						groupView.setImageResource(R.drawable.arrow_right);

					} else {
						groupView.setImageResource(R.drawable.arrow_left);

					}
					groupView.invalidate();
				} else {
					parent.expandGroup(groupPosition);
					// keep only the clicked group expanded
					for (int i = 0; i < listDataHeader.size(); i++) {
						if (i != groupPosition && groupPosition != listDataHeader.size()) {
							parent.collapseGroup(i);
							groupView.setImageResource(R.drawable.arrow_down);
							groupView.invalidate();
						}

					}
				}
				// Returning true marks the click as handled, so the list's own expand and collapse
				// does not run as well.
				return true;
			}
		});


		return mView;
}


	@Override
	public void onAPIResponse(Object object, String requestUrl) {
		dismissProgressDialog();

		Faqs faqs = (Faqs)object;
		listDataHeader = new ArrayList<>();
		listChildData = new HashMap<>();
		// An empty FAQ list shows the "no FAQs" text and hides the list instead of building an
		// adapter.
		if(faqs.getFaqs().size()>0){
			for(int i=0;i<faqs.getFaqs().size();i++){
				Faq faq = faqs.getFaqs().get(i);
				listDataHeader.add(Consts.CURRENTLANGUAGE==0?faq.getQuestionEn():faq.getQuestionAr());
				List<String> child = new ArrayList<String>();
				// If either language's answer is empty, both are replaced with the placeholder
				// phrase, so an answer present in the other language is also overwritten.
				if(faq.getAnswerAr().isEmpty() || faq.getAnswerEn().isEmpty()){
					faq.setAnswerAr(phrases.getPhrase("lblanswer"));
					faq.setAnswerEn(phrases.getPhrase("lblanswer"));
				}
				child.add(Consts.CURRENTLANGUAGE==0? faq.getAnswerEn():faq.getAnswerAr());
				// For example, a FAQ with English question "Q" and answer "A" yields the header
				// "Q" and the entry "Q" mapping to ["A"] in English mode.
				listChildData.put(Consts.CURRENTLANGUAGE==0?faq.getQuestionEn():faq.getQuestionAr(), child);
			}

			adapter = new FaqExpandableListAdapter(getActivity(), listDataHeader, listChildData);
			expandListView.setAdapter(adapter);

		} else {
			((TextView)mView.findViewById(R.id.faq_no_items)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.faq_no_items)).setText(phrases.getPhrase("lblnofaqs"));
			expandListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, String requestUrl) {
		// Only the progress dialog is closed. The list stays empty, and the base error handling is
		// not called.
		dismissProgressDialog();

	}
}
