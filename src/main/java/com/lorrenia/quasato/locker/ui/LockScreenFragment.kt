/*
 * Lock screen content. It shows a wallpaper and a recommendation list supplied by a presenter that
 * is built with the lock type from the arguments, and it reports choices to the host activity.
 * Order matters: onAttach stores the host as InteractionListener or throws, onCreate reads the
 * type, and onViewCreated wires the slider, settings button, list and popup menu before
 * presenter.loadData. The results come back through showData, setWallpaper and refreshItem. A
 * completed slide finishes the host, item clicks and selections forward their action URL, and the
 * first popup entry builds a turn-off dialog whose OK button asks the host to open settings.
 */
package com.lorrenia.quasato.locker.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presenter.LockScreenPresenterImpl
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LockScreenPopupMenu
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.SliderLayout
import analytics.AnalyticsTracker
import lockscreen.LockScreenPresenter
import lockscreen.LockScreenView
import recommend.RecommendAdapter
import tracking.LogParams

class LockScreenFragment : MVPFragment<LockScreenPresenter, LockScreenView>(), LockScreenView, SliderLayout.OnSliderListener, LogParams {

    private val mLytRoot: SliderLayout by bindView(R.id.lyt_root)
    private val mImgWallpaper: ImageView by bindView(R.id.iv_wallpaper)
    private val mImgSetting: ImageView by bindView(R.id.iv_setting)
    private val mRecycleView: RecyclerView by bindView(R.id.locker_fragment_lock_screen_rv)

    /**
     * Stays 0 until onCreate, and 0 is also used when the arguments or the key are missing.
     */
    private var lockType: Int = 0
    /**
     * Set in onAttach and cleared in onDetach, so callbacks that arrive after detach do nothing.
     */
    private var listener: InteractionListener? = null
    private var adapter: RecommendAdapter? = null
    private var popupMenu: LockScreenPopupMenu? = null

    private fun bindSettingButton() {
        // Each click adds the entry at position 0 and then shows the menu, and setupPopupMenu maps
        // position 0 to the turn-off dialog.
        mImgSetting.setOnClickListener {
            popupMenu?.addItem(0, getString(R.string.locker_setting_dialog_turn_off))
            popupMenu?.show(mImgSetting)
            AnalyticsTracker.getInstance().logClick("lockscreen", "setting", "", null)
        }
    }

    private fun setupRecommendList() {
        // context!! throws if the fragment is detached, but this only runs from onViewCreated.
        adapter = RecommendAdapter(context!!, getPageName(), getSourceName()).apply {
            onItemClickListener = object : RecommendAdapter.OnItemClickListener {
                override fun onItemClicked(actionUrl: String?) {
                    listener?.onActionSelected(actionUrl)
                    val params = HashMap<String, Any>()
                    // action_url is added only when it is non-null, so a null URL logs an empty
                    // params map.
                    actionUrl?.apply { params["action_url"] = this }
                    AnalyticsTracker.getInstance().logClick("lockscreen",
                            "recommend",
                            "",
                            params)
                }

                // A selection forwards the URL just as a click does, but it logs no analytics
                // event.
                override fun onItemSelected(actionUrl: String?) {
                    listener?.onActionSelected(actionUrl)
                }

            }

        }
        mRecycleView.apply {
            layoutManager = LinearLayoutManager(this@LockScreenFragment.context)
            itemAnimator = DefaultItemAnimator()
            adapter = this@LockScreenFragment.adapter
        }
        // The menu is created only here, so until setupRecommendList has run the settings click
        // handler's popupMenu calls do nothing.
        setupPopupMenu()
    }

    private fun setupPopupMenu() {
        popupMenu = LockScreenPopupMenu(context)
        val menuConfig = LockScreenPopupMenu.Config()
        popupMenu?.setStyle(menuConfig)
        // The menu is always dismissed first, and any position other than 0 has no further effect.
        popupMenu?.setOnItemClickListener { _, _, position, _ ->
            popupMenu?.dismiss()
            when (position) {
                0 -> showTurnOffDialog()
            }
        }
    }

    private fun showTurnOffDialog() {
        val builder = SMAlertDialog.Builder(context!!)
                .setTitle(R.string.locker_setting_dialog_title)
                .setMessage(R.string.locker_setting_dialog_message_624)
                .setCancelable(true)
                .setNegativeButton(R.string.Cancel) { dialog, _ ->
                    dialog.dismiss()
                    AnalyticsTracker.getInstance().logClick("lockscreen", "window:cancel", "", null)
                }
                .setPositiveButton(R.string.OK) { dialog, _ ->
                    listener?.openSettings()
                    dialog.dismiss()
                    AnalyticsTracker.getInstance().logClick("lockscreen", "window:apply", "", null)
                }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        AnalyticsTracker.getInstance().logEvent("lockscreen", "window", "", null)
    }

    override fun createPresenter(): LockScreenPresenter {
        // Uses lockType, which holds the argument value only after onCreate has read it.
        return LockScreenPresenterImpl(lockType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement InteractionListener makes the attach throw a
        // RuntimeException at once.
        if (context is InteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockType = arguments?.getInt(EXTRA_TYPE) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.locker_fragment_lock_screen, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLytRoot.onSliderListener = this
        bindSettingButton()
        setupRecommendList()
        // Loading starts after the adapter exists, so the items delivered through showData have a
        // target.
        presenter.loadData()
    }

    override fun showData(items: List<Any>) {
        adapter?.u(items)
    }

    override fun setWallpaper(wallpaper: Bitmap?) {
        mImgWallpaper.setImageBitmap(wallpaper)
    }

    override fun onSlideEnd(view: SliderLayout, direction: Int, isSlided: Boolean) {
        // Only a completed slide closes the host, and direction is not consulted.
        if (isSlided)
            activity?.finish()
    }

    override fun refreshItem(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface InteractionListener {
        fun onActionSelected(actionUrl: String?)
        fun openSettings()
    }

    companion object Factory {
        private const val EXTRA_TYPE = "type"

        /**
         * The type travels in the arguments Bundle, so it survives fragment recreation and
         * onCreate reads it back.
         */
        fun newInstance(type: Int): LockScreenFragment {
            val fragment = LockScreenFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getSourceName(): String {
        return "lockscreen"
    }

    override fun getPageName(): String {
        return "lockscreen"
    }
}
