/*
 * Hosts a MyDocumentsReviewFragment that takes the launching intent's extras as its arguments. It
 * sets the action bar title from the document at the intent's position in
 * MyMissingDocumentsFragment's static document list.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class MyDocumentsReviewActivity extends BaseSlidingACBActivity {

	MyDocumentsReviewFragment myMissingDocumentsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up here to avoid adding a second copy.
		if (savedInstanceState != null) {
			myMissingDocumentsFragment = (MyDocumentsReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		}
		if (myMissingDocumentsFragment == null) {
			myMissingDocumentsFragment = new MyDocumentsReviewFragment();

			myMissingDocumentsFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, myMissingDocumentsFragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle bundle = getIntent().getExtras();
		int position = bundle.getInt("position");
		try {
			// A negative position or an empty list gives the new-document phrase, and a missing
			// position extra reads as 0. Any exception, such as an index past the end of the list,
			// is printed and the title is left unchanged.
			String title = (position >= 0 && MyMissingDocumentsFragment.myDocumentsInfo.getMyDocumentArrayList().size() > 0) ? MyMissingDocumentsFragment.myDocumentsInfo
					.getMyDocumentArrayList().get(position).getKnownName() : PhrasesManager.getInstance().getPhrase("lblNewDocument");
			setActionBarTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

}
