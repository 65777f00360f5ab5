/*
 * Shows a ranking list in SingRankFragment and turns the fragment's result events into navigation.
 * start() packs the card type key, title, selected index and song cards into the intent, and lazy
 * properties read them back on first use. onCreate registers the result handlers, then builds the
 * fragment either from a "source" extra equal to "2" or from the start() extras, replacing
 * sing_rank_fragment in both cases.
 */
package com.lorrenia.quasato.sing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as registerEventHandler
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.sing.bean.SongCardParcelable
import com.lorrenia.quasato.sing.fragment.SingRankFragment
import com.lorrenia.quasato.util.ActivityUtils
import databinding.SingRankBinding
import tracking.SongPlayer

class SingRankActivity : SMBaseActivity() {
    companion object {
        fun start(context: Context, type: HomeSingCard.SingCardKey, title: String, data: List<SongCardParcelable>, selectIndex: Int) {
            Intent(context, SingRankActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type.key)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_SELECT_INDEX, selectIndex)
                // Cards travel as a Parcelable array; typeBeans maps them back into a list.
                putExtra(EXTRA_TYPE_BEANS, data.toTypedArray())

                // Starting from a non-Activity context such as the application requires a new
                // task.
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
                    .let { context.startActivity(it) }
        }

        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TYPE_BEANS = "extra_type_beans"
        private const val EXTRA_SELECT_INDEX = "extra_select_index"
    }

    /**
     * These are read from the intent on first access, which happens during onCreate.
     */
    private val binding by lazy { SingRankBinding.inflate(layoutInflater) }
    private val title by lazy { intent.getStringExtra(EXTRA_TITLE) ?: "" }
    private val selectIndex by lazy { intent.getIntExtra(EXTRA_SELECT_INDEX, 0) }
    private val typeBeans by lazy {
        // Each element is cast to SongCardParcelable; a missing extra gives null, which
        // showRankFragment turns into an empty array.
        intent.getParcelableArrayExtra(EXTRA_TYPE_BEANS)?.map { it as SongCardParcelable }
    }

    private var rankFragment: SingRankFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Handlers are registered before the fragment is added in either branch.
        registerEventHandlers()

        if (!openFragmentFromSource()) {
            showRankFragment()
        }

    }

    private fun showRankFragment() {
        supportFragmentManager.beginTransaction().apply {
            // The first argument is fixed at 0 here, while openFragmentFromSource passes the
            // parsed source; a missing type extra becomes "".
            rankFragment = SingRankFragment.newInstance(0, title, (intent.getStringExtra(EXTRA_TYPE) ?: ""), selectIndex, typeBeans?.toTypedArray() ?: arrayOf())
            rankFragment?.let {
                replace(R.id.sing_rank_fragment, it)
                commitAllowingStateLoss()
            }
        }
    }

    private fun openFragmentFromSource() : Boolean {
        val source = intent.getStringExtra("source")
        // Only the exact string "2" takes this path, which then parses to 2; it reads the plain
        // "title" extra instead of EXTRA_TITLE and passes no type, index 0 and no cards.
        if ("2" == source) {
            val title:String? = intent.getStringExtra("title")
            supportFragmentManager.beginTransaction().apply {
                rankFragment = SingRankFragment.newInstance(source?.toIntOrNull() ?: 0, title ?: "", "", 0, arrayOf())
                rankFragment?.let {
                    replace(R.id.sing_rank_fragment, it)
                    commitAllowingStateLoss()
                }
            }
            return true
        }
        return false
    }

    private fun registerEventHandlers() {
        // Each key listens for a fragment result; this payload is the general SongBean, whose
        // title, id and rInfo may each be null when handed to openSongDetail.
        registerEventHandler("jump_to_song_detail") { _, params ->
            val bean = params.getParcelable<SongBean?>("song_bean")
            ActivityUtils.openSongDetail(this, bean?.title, bean?.id, "", null, bean?.rInfo)
        }
        registerEventHandler("jump_to_recording_by_song_bean") { _, params ->
            val song = params.getParcelable<com.lorrenia.quasato.sing.bean.SongBean>("song_bean")
            val position = params.getInt("position")
            SongPlayer.play(this, song, position, this)
        }
        // Both the empty-tab signal and the back signal simply close the activity.
        registerEventHandler("rank_null_tabbean") { _, _ ->
            finish()
        }
        registerEventHandler("click_back") { _, _ ->
            finish()
        }
    }

    override fun getPageName(): String {
        return "sing_rank"
    }

    /**
     * Both page-name lookups report the same "sing_rank" name.
     */
    override fun getCurrentPageName(): String {
        return getPageName()
    }
}
