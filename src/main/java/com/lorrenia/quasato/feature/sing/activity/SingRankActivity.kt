/*
 * Shows a ranking page inside one SingRankFragment and turns the fragment's result events into
 * navigation. onCreate inflates the view binding, registers the event handlers, then builds the
 * fragment either from the source extra or from the extra_title, extra_type, extra_select_index
 * and extra_type_beans extras. The lazy properties read the launching intent on first use, so they
 * are first touched inside onCreate.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as onEventReceived
import com.lorrenia.quasato.sing.bean.SongCardParcelable
import com.lorrenia.quasato.feature.sing.fragment.SingRankFragment
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.starmakerapp.R

import databinding.SingRankBinding as ActivitySingRankBinding

import launcher.RecordingLauncher

import com.lorrenia.quasato.util.ActivityUtils as EventTracker

class SingRankActivity : SMBaseActivity() {

    /**
     * Inflated lazily; the first access is setContentView in onCreate, and the same binding later
     * supplies the container id.
     */
    private val binding by lazy { createBinding(this) }
    private val title by lazy { readTitle(this) }
    private val selectIndex by lazy { readSelectIndex(this) }
    private val typeBeans by lazy { readTypeBeans(this) }
    private var fragment: SingRankFragment? = null

    override fun getPageName(): String {
        return currentPageName
    }

    override fun getCurrentPageName(): String = "sing_rank"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Handlers are registered before the fragment is committed, so events the fragment sends
        // once attached find a listener.
        registerEventListeners()
        // showFragmentFromSource returns true when it has already committed a fragment, so only
        // one of the two paths runs.
        if (!showFragmentFromSource()) {
            showRankFragment()
        }
    }

    private fun showRankFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // A missing extra_type becomes an empty string and missing type beans an empty array, so
        // the factory gets non-null values; the first argument is fixed at 0 here.
        fragment = SingRankFragment.newInstance(
            0,
            title,
            intent.getStringExtra("extra_type") ?: "",
            selectIndex,
            typeBeans?.toTypedArray() ?: emptyArray()
        )
        fragment?.let {
            transaction.replace(binding.singRankFragment.id, it)
            transaction.commit()
        }
    }

    private fun showFragmentFromSource(): Boolean {
        val source = intent.getStringExtra("source")
        // Only source "2" takes this path; toIntOrNull then gives 2, the title comes from the
        // plain title extra, and type, index and type list are empty or zero.
        if ("2" == source) {
            val title = intent.getStringExtra("title")
            val transaction = supportFragmentManager.beginTransaction()
            fragment = SingRankFragment.newInstance(source?.toIntOrNull() ?: 0, title ?: "", "", 0, arrayOf())
            fragment?.let {
                transaction.replace(binding.singRankFragment.id, it)
                transaction.commit()
            }
            return true
        }
        return false
    }

    private fun registerEventListeners() {
        // Each key maps one fragment event to a handler; the back and null-tab events both just
        // finish the activity.
        onEventReceived("jump_to_song_detail") { _, bundle -> onJumpToSongDetail(this, bundle) }
        onEventReceived("jump_to_recording_by_song_bean") { _, bundle -> onJumpToRecording(this, bundle) }
        onEventReceived("rank_null_tabbean") { _, bundle -> onRankNullTab(this, bundle) }
        onEventReceived("click_back") { _, bundle -> onClickBack(this, bundle) }
    }

    private fun onJumpToSongDetail(activity: SingRankActivity, bundle: Bundle) {
        val song: SongBean? = bundle.getParcelable<com.lorrenia.quasato.feature.sing.bean.SongBean>("song_bean")
        // A missing song_bean leaves title, id and rInfo null, and they are still passed on.
        EventTracker.openSongDetail(activity, song?.title, song?.id, "", null, song?.rInfo)
    }

    private fun onJumpToRecording(activity: SingRankActivity, bundle: Bundle) {
        // position falls back to 0 when the bundle lacks it, since getInt returns 0 for missing
        // keys.
        RecordingLauncher.launchRecording(
            activity,
            bundle.getParcelable<com.lorrenia.quasato.feature.sing.bean.SongBean>("song_bean"),
            bundle.getInt("position"),
            activity
        )
    }

    private fun onRankNullTab(activity: SingRankActivity, bundle: Bundle) {
        activity.finish()
    }

    private fun onClickBack(activity: SingRankActivity, bundle: Bundle) {
        activity.finish()
    }

    companion object

    private fun readSelectIndex(activity: SingRankActivity) =
            activity.intent.getIntExtra("extra_select_index", 0)

    /**
     * Every element must be a SongCardParcelable or the cast throws; a missing extra yields null,
     * which showRankFragment turns into an empty array.
     */
    private fun readTypeBeans(activity: SingRankActivity) =
            activity.intent.getParcelableArrayExtra("extra_type_beans")?.map {
                it as SongCardParcelable
            }

    private fun readTitle(activity: SingRankActivity) =
            activity.intent.getStringExtra("extra_title") ?: ""

    private fun createBinding(activity: SingRankActivity) =
            ActivitySingRankBinding.inflate(activity.layoutInflater)
}
