/*
 * A dialog pinned to the bottom of the screen lists playlists so a recording can be added to one,
 * or a new playlist created. onCreate hands the fragment arguments to the presenter before
 * onViewCreated asks it to load playlists. The presenter replies through showPlayLists,
 * showLoading, hideLoading, showToast and closeDialog. Each click or show is logged with a map
 * from presenter.buildLogParams, extended with event-specific keys.
 */
package com.lorrenia.quasato.playlist.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely as showDialogSafely
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.PlayListsAddRecordingPresenter
import account.AccountManager
import analytics.AnalyticsTracker
import inputdialog.DialogUtils
import inputdialog.InputCallback
import app.playlist.AddToPlayListAdapter
import playlistcontract.PlayListsAddRecordingBasePresenter
import playlistcontract.PlayListsAddRecordingViewer

class PlayListsAddRecordingDialogFragment : MVPDialogFragment<PlayListsAddRecordingBasePresenter, PlayListsAddRecordingViewer>(), PlayListsAddRecordingViewer {
    /**
     * These view references stay null until onCreateView runs, so every use goes through ?.
     */
    private var playlistRecyclerView: RecyclerView? = null
    private var createButton: View? = null
    private var cancelButton: View? = null
    private var playlistEmptyView: View? = null
    private var loadingView: STLoadingView? = null
    /**
     * Created with the fragment, so it exists before any view is bound.
     */
    private val adapter: LegoAdapter = LegoAdapter()

    /**
     * Page name sent with every analytics event from this popup's own buttons and rows.
     */
    val popupSource: String
        get() = "favourite_to_playlist_popup"

    override fun createPresenter(): PlayListsAddRecordingPresenter = PlayListsAddRecordingPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Copies the Bundle into a new Intent's extras, so the presenter reads the newInstance
            // keys through parseIntent. Without arguments, parseIntent is never called.
            val intent = Intent().putExtras(this)
            presenter.parseIntent(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_playlist_list_fragment, container, false)
        playlistRecyclerView = contentView.findViewById(R.id.rv_playlist_list)
        createButton = contentView.findViewById(R.id.fl_create)
        cancelButton = contentView.findViewById(R.id.tv_cancel)
        loadingView = contentView.findViewById(R.id.lyt_loading)
        playlistEmptyView = contentView.findViewById(R.id.tv_playlist_empty)
        return contentView
    }

    // Full-width dialog anchored to the bottom with a transparent background.
    override fun onStart() {
        super.onStart()
        // The window exists by onStart. Zeroing the decor padding lets the MATCH_PARENT width
        // reach the screen edges.
        val window = dialog?.window
        val decorView = window?.decorView
        decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Called after setupViews, so results land in an adapter already attached to the list.
        presenter.loadPlayLists()
    }

    private fun setupViews() {
        createButton?.setOnClickListener {
            onCreateClick(it)
        }
        cancelButton?.setOnClickListener {
            onCancelClick(it)
        }
        playlistRecyclerView?.layoutManager = LinearLayoutManager(context)
        playlistRecyclerView?.adapter = adapter
        adapter.B(AddToPlayListAdapter(object : AddToPlayListAdapter.OnPlayListClickListener {
            override fun onPlayListClick(playListModel: PlayListDetailModel, position: Int) {
                // Adds the row index and playlist id to the log parameters before tracking, then
                // asks the presenter to add the recording.
                presenter.buildLogParams().also { params ->
                    params["index"] = position
                    params["playlist_id"] = playListModel.playListId
                    AnalyticsTracker.getInstance().trackClick(popupSource, "playlist", AccountManager.getInstance().getSource(), params)
                }
                presenter.addRecordingToPlayList(playListModel)
            }
        }))
    }

    private fun onCreateClick(view: View) {
        AnalyticsTracker.getInstance().trackClick(popupSource, "create_playlist", AccountManager.getInstance().getSource(), presenter.buildLogParams())
        showCreatePlaylistDialog()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun showCreatePlaylistDialog() {
        // Returns quietly, without tracking, when the fragment is detached.
        val activity = activity ?: return
        AnalyticsTracker.getInstance().trackShow("create_playlist_popup", "create_playlist", AccountManager.getInstance().getSource(), presenter.buildLogParams())
        val titleHint = ResourceUtils.getString(R.string.playlist_input_title_hint)
        val confirmText = ResourceUtils.getString(R.string.DONE)
        val cancelText = ResourceUtils.getString(R.string.Cancel)
        DialogUtils.showInputDialog(
            activity,
            40,
            R.string.playlist_create,
            titleHint,
            confirmText,
            object : InputCallback {
                override fun onConfirm(dialog: DialogInterface, text: String, isChecked: Boolean?) {
                    // Blank or whitespace-only titles are ignored and the input dialog stays open.
                    // Other titles are sent untrimmed, so "  Mix " goes through as "  Mix ".
                    if (StringUtils.isEmpty(text.trim())) return
                    // The checkbox gives 1 when ticked and 0 when unticked or null, also logged as
                    // if_private.
                    val privacy = if (isChecked == true) 1 else 0
                    presenter.createPlayList(text, privacy)
                    presenter.buildLogParams().also { params ->
                        params["if_private"] = privacy
                        AnalyticsTracker.getInstance().trackClick("create_playlist_popup",
                            "confirm_btn", AccountManager.getInstance().getSource(), params)
                    }
                    // Dismisses only the input dialog. This fragment stays open until the
                    // presenter calls closeDialog.
                    dialog.dismiss()
                }
            },
            cancelText,
            DialogInterface.OnClickListener { dialog, which ->
                onCancelDialogClick(dialog, which)
            },
            ResourceUtils.getString(R.string.playlist_create_set_private_tip), false)
    }

    private fun onCancelDialogClick(dialog: DialogInterface, which: Int) {
        // Logs the cancel before dismissing the input dialog.
        AnalyticsTracker.getInstance().trackClick("create_playlist_popup",
            "cancel_btn", AccountManager.getInstance().getSource(), presenter.buildLogParams())
        dialog.dismiss()
    }

    override fun showPlayLists(playListModels: MutableList<PlayListDetailModel>?) {
        // A null or empty result shows the empty label and leaves the adapter's rows untouched.
        if (playListModels.isNullOrEmpty()) {
            playlistEmptyView?.visibility = View.VISIBLE
        } else {
            // Copies the playlists into a MutableList<Any> for the adapter.
            adapter.u(playListModels.toMutableList<Any>())
            playlistEmptyView?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        // Makes the loading view visible and starts its animation, and hideLoading reverses both.
        loadingView?.startLoading()
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
        loadingView?.stopLoading()
    }

    override fun showToast(message: String) {
        ToastUtils.showShort(message)
    }

    override fun closeDialog() {
        dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Every show call goes through the showDialogSafely extension.
        showDialogSafely(manager, tag)
    }

    companion object Factory {
        /**
         * The keys written here (sm_id, page, source, record_id) are what reach parseIntent in
         * onCreate. Null values are stored as null.
         */
        fun newInstance(smId: String, source: String?, page: String?, recordingId: String?): PlayListsAddRecordingDialogFragment = PlayListsAddRecordingDialogFragment().apply {
            arguments = Bundle().apply {
                putString("sm_id", smId)
                putString("page", page)
                putString("source", source)
                putString("record_id", recordingId)
            }
        }
    }
}
