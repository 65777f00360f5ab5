/*
 * Hosts a tabbed pager of FamilyApplyMessageFragment instances: a join tab for every caller, plus
 * an exit tab when the roleId extra is 30. The starting tab and the role come from intent extras
 * that start() writes as ints, though string values that parse as numbers are also accepted. The
 * tab layout drives the pager. A tab-select listener keeps the batch icon visible on every tab
 * except the exit tab at index 1, and a click on that icon toggles select-all on the join fragment
 * only.
 */
package com.lorrenia.quasato.message.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.message.fragment.FamilyApplyMessageFragment
import tablistener.TabSelectListener

class FamilyApplyMessageActivity : SMBaseActivity() {

    val mToolbar by bindView<Toolbar>(R.id.toolbar)
    val icBatch by bindView<ImageView>(R.id.ic_batch)
    private val vtbPager by bindView<SlidingTabLayout>(R.id.vtb_pager)
    private val vpgPager by bindView<CompatibleRtlViewPager>(R.id.vpg_pager)
    /**
     * A string extra wins when it parses as an integer, so "1" gives 1; otherwise the int extra is
     * read with a default of 0, which is how the int written by start() arrives.
     */
    private val subPage by lazy {
        intent.getStringExtra(KEY_SUB_PAGE)?.toIntOrNull()
            ?: intent.getIntExtra(KEY_SUB_PAGE, 0)
    }
    private val roleId by lazy {
        intent.getStringExtra(KEY_ROLEID)?.toIntOrNull()
            ?: intent.getIntExtra(KEY_ROLEID, 0)
    }

    override fun getPageName() = "family_message"
    override fun getSourceName(): String {
        val name = super.getSourceName()
        return if (name.isNullOrEmpty()) "push" else name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_family_message)
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        mToolbar.title = getString(R.string.tab_name_family_application)
        val fragments = ArrayList<Fragment>()
        val titles: Array<String>
        val applyFragment =
            FamilyApplyMessageFragment.newInstance(getPageName(), getSourceName(), "join")
        val exitFragment =
            FamilyApplyMessageFragment.newInstance(getPageName(), getSourceName(), "exit")
        // With roleId 30 the titles come from a string array and must line up in order with the
        // two fragments; any other role, including a null roleId that reads back as 0, gets a
        // single join tab.
        if (roleId == 30) {
            titles = ResourceUtils.getStringArray(R.array.family_message_titles)
            fragments.add(applyFragment)
            fragments.add(exitFragment)
        } else {
            titles = ArrayList<String>().apply {
                add(ResourceUtils.getString(R.string.subtype_family_message_join))
            }.toTypedArray()
            fragments.add(applyFragment)
        }
        val adapter =
            TitledFragmentPagerAdapter(fragments, titles, supportFragmentManager, subPage)
        vpgPager.adapter = adapter
        vtbPager.setViewPager(vpgPager)
        // Removing before adding keeps the tab layout registered only once as a page change
        // listener, even if setViewPager already registered it.
        vpgPager.removeOnPageChangeListener(vtbPager)
        vpgPager.addOnPageChangeListener(vtbPager)
        vtbPager.u()
        vtbPager.currentTab = subPage
        // Sets the icon for the starting tab here; the listener registered below handles only
        // later tab selections.
        if (subPage == 1) {
            icBatch.visibility = View.GONE
        } else {
            icBatch.visibility = View.VISIBLE
        }
        vtbPager.setOnTabSelectListener(object : TabSelectListener {
            override fun onTabReselected(position: Int) {
            }

            override fun onTabSelected(position: Int) {
                if (position == 1) {
                    icBatch.visibility = View.GONE
                } else {
                    icBatch.visibility = View.VISIBLE
                }
            }
        })
        // The icon is hidden while the exit tab is shown, so a click can only reach it while the
        // join list is on screen.
        icBatch.setOnClickListener {
            applyFragment.toggleSelectAll()
        }
    }

    companion object {
        private const val KEY_SUB_PAGE = "sub_page"
        private const val KEY_ROLEID = "roleId"
        private const val KEY_SOURCENAME = "KEY_SOURCENAME"

        fun start(context: Context, index: Int, roleId: Int?, sourceName: String) {
            val intent = Intent(context, FamilyApplyMessageActivity::class.java)
            // Starting an activity from a non-Activity context requires the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(KEY_SUB_PAGE, index)
            intent.putExtra(KEY_ROLEID, roleId)
            intent.putExtra(KEY_SOURCENAME, sourceName)
            context.startActivity(intent)
        }
    }
}
