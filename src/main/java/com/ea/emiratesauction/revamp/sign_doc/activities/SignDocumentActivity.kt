/*
 * Shows a SignDocumentFragment inside the activity_signature layout and passes the intent extras
 * to it. init first installs a window insets listener that pads the root layout, then adds the
 * fragment.
 */
package com.ea.emiratesauction.revamp.sign_doc.activities

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ea.emiratesauction.R
import com.ea.emiratesauction.revamp.base.BaseActivity
import com.ea.emiratesauction.revamp.sign_doc.fragments.SignDocumentFragment

class SignDocumentActivity :BaseActivity() {

    override fun onCreate() {
    }

    private fun handleBottomBarSize() {
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.rootLayout),
        ) { v: View, insets: WindowInsetsCompat ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left unpadded, while left, right and bottom follow the system bars.
            v.setPadding(
                innerPadding.left,
                0,
                innerPadding.right,
                innerPadding.bottom,
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    override fun init() {
        handleBottomBarSize()
        setRequiredFragment()
    }

    private fun setRequiredFragment() {
        // Nothing is added when a SignDocumentFragment already fills the container, as after
        // recreation, so repeated init calls never stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragment_content) is SignDocumentFragment) return
        val signFrag = SignDocumentFragment()
        signFrag.arguments = this.intent?.extras
        findViewById<View>(R.id.fragment_content)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_content, signFrag)
            .commit()


    }

    override fun getPingIntervalInSeconds(): Int {
        return 0
    }

    override fun getLayout(): Int {
        return R.layout.activity_signature
    }
}
