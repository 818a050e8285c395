/*
 * Loads a scanned document by id from the local database, records its page count and fills the
 * toolbar. The pager then shows one page fragment for each position below pageCount and a text
 * fragment at the position after the pages. The email and delete menu and the email result are
 * handled by the helpers shared with ViewNoteActivity.
 */
package com.lornevan.fmhmobile.library.views.documents

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity

/**
 * Pages through a scanned document: one tab per page image, then its text when the document has
 * any. The document id comes as a string under MainFragment.BUNDLE_KEY_ITEMID.
 */
class ScannedDocumentPagerActivity : SlidingTabsLayoutActivity() {

    /**
     * This is assigned in doOnCreate, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var document: NotesDocuments
    /**
     * Null pages count as zero.
     */
    private var pageCount = 0

    override fun getActivityNameForAnalytics(): String {
        return ScannedDocumentPagerActivity::class.simpleName ?: ""
    }

    override fun doOnCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pager)
        document = DatabaseUtil.getObject(NotesDocuments::class.java, Id(intent.getStringExtra(MainFragment.BUNDLE_KEY_ITEMID)))
        pageCount = document.pages?.size ?: 0

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            title = document.name
            subtitle = document.displayDate
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun getViewPagerAdapter(): PagerAdapter {
        val text = document.plainTextContents
        // For example, 3 pages with text give 4 tabs, with the text at position 3; no pages and no
        // text give 0 tabs.
        val tabCount = pageCount + if (text.isNullOrEmpty()) 0 else 1
        return object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabCount

            /**
             * text!! holds because a position at or past pageCount exists only when the text is
             * non-empty.
             */
            override fun getItem(position: Int): Fragment =
                if (position < pageCount) ScannedDocumentFragment.create(document.id, position)
                else ScannedDocumentTextFragment.create(text!!)

            override fun getPageTitle(position: Int): CharSequence =
                if (position < pageCount) getString(R.string.pageof, position + 1, pageCount)
                else getString(R.string.contents)
        }
    }

    override fun shouldShowTabs(): Boolean {
        // With one tab or fewer, the tab strip is hidden.
        val show = (mViewPager.adapter?.count ?: 0) > 1
        if (!show) findViewById<View>(slidingTabsId).visibility = View.GONE
        return show
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        addDocumentMenu(menu, document)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The lambda does not run here; deleteDocument invokes it off the main thread after the
        // user confirms.
        return onDocumentMenuItem(item, document) { BaseApplication.getFMHRestService().deleteScannedDocument(document.id.toString()) } ||
                super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EmailItemActivity.EMAIL_ITEM_ACTIVITY) EmailItemActivity.handleResult(resultCode, this)
    }
}
