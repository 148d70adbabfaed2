/*
 * Shows a DocumentViewerFragment in a sliding-bar activity with the drawer and home-back disabled,
 * and passes the launching intent's extras to the fragment as its arguments. The fragment is added
 * only on first creation, and the action bar title is set from phrases on each resume.
 */
package com.ea.emiratesauction.revamp.sign_doc.activities

import android.os.Bundle
import com.ea.emiratesauction.R
import com.ea.emiratesauction.activity.BaseSlidingACBActivity
import com.ea.emiratesauction.revamp.sign_doc.fragments.DocumentViewerFragment

class DocumentViewerActivity : BaseSlidingACBActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDrawerEnabled = false
        isACBHomeBackEnabled = false
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            setRequiredFragment()
        }
    }

    private fun setRequiredFragment() {
        val signFrag = DocumentViewerFragment()
        signFrag.arguments = this.intent?.extras
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_content, signFrag)
            .commit()
    }

    private fun setToolbarTitle() {
        setActionBarTitle(phrases.getPhrase("lblDocument"))
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle()
    }
}
