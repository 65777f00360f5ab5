/*
 * Asks for the record-audio permission as soon as the view exists, then loads the song and hands
 * its lyrics to a lyric picker whose choice is reported to the host. Launch arguments packed by
 * newInstance are read lazily by the read helpers. Once permission is granted, either loadUserSong
 * or loadMediaSong runs, chosen by the instrument flag. The presenter answers through
 * onUserSongLoaded, onDownloadProgress and onSongResultReceived, and the last two hop to the main
 * thread first. Missing lyrics or a null result lead to showError, which cancels through the
 * KtvSelectLyricPartCallback found in onAttach.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.A
import androidx.fragment.app.c
import androidx.fragment.app.g
import androidx.fragment.app.j
import androidx.fragment.app.l0
import androidx.fragment.app.p
import androidx.fragment.app.r
import androidx.fragment.app.t
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.baserecord.general.LyricSelectFragment
import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.fragment.RecordingPermissionFragment
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.RoundProgressBar
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import imagetransform.BlurTransformation
import contract.FriendRelationFormatter
import contract.SvgaCallback
import ktvroom.KtvRoomPresenter
import threading.ThreadUtils
import presenterimpl.SelectLyricPartPresenter

/**
 * SelectLyricPartPresenter drives the loading, while this fragment is the view it reports to and
 * the listener for PermissionHelper, RecordingPermissionFragment and LyricSelectFragment.
 */
class KtvSelectLyricPartFragment : MVPFragment<SvgaCallback, FriendRelationFormatter>(), FriendRelationFormatter,
    PermissionHelper.PermissionCallback,
    RecordingPermissionFragment.PermissionListener, LyricSelectFragment.LyricSelectListener {
    companion object {
        /**
         * The key strings written here must match those in the read helpers below, or the lazy
         * properties fall back to 0, false or an exception.
         */
        fun newInstance(
            roomId: Long,
            mediaBean: SMMediaBean,
            singingId: Long,
            isNeedInstrument: Boolean
        ) = KtvSelectLyricPartFragment().apply {
            val args = Bundle()
            args.putLong("roomId", roomId)
            args.putParcelable("media_bean", mediaBean)
            args.putLong("singing_id", singingId)
            args.putBoolean(
                "need_instrument",
                isNeedInstrument
            )
            arguments = args
        }
    }

    /**
     * The host reports a chosen part with onPartSelected and a plain close or confirm with
     * onLyricSelected; onCancel is sent on any load error and when the user is sent to system
     * settings.
     */
    interface KtvSelectLyricPartCallback {
        fun onPartSelected(mediaBean: SMMediaBean, singingId: Long, part: Int)
        fun onLyricSelected(mediaBean: SMMediaBean?, singingId: Long)
        fun onCancel()
    }

    /**
     * Views are looked up by id and reached only through safe calls, so a missing view is skipped,
     * not a crash.
     */
    private val loadingView by bindView<STLoadingViewOptimized>(R.id.bl)
    private val downloadProgressView by bindView<RoundProgressBar>(R.id.C4)
    private val ivBg by bindView<ImageView>(R.id.zb)
    /**
     * Arguments are read on first use, after newInstance has set them.
     */
    private val roomId by lazy { readRoomId() }
    private val singingId by lazy { readSingingId() }
    private val mediaBean by lazy { readMediaBean() }
    private val isNeedInstrument by lazy { readNeedInstrument() }
    private var permissionHelper: PermissionHelper? = null
    /**
     * Created at most once and reused on later requests.
     */
    private var permissionFragment: RecordingPermissionFragment? = null

    private var callback: KtvSelectLyricPartCallback? = null

    override fun createPresenter(): SvgaCallback = SelectLyricPartPresenter()

    /**
     * The host activity is checked first, then ancestor fragments from nearest to farthest; the
     * first match wins, and attaching with none of them throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is KtvSelectLyricPartCallback) {
            callback = context
        } else {
            var parent = parentFragment
            while (parent != null) {
                if (parent is KtvSelectLyricPartCallback) {
                    callback = parent
                    break
                }
                parent = parent.parentFragment
            }
        }
        if (callback == null) {
            throw RuntimeException(
                "$context must implement"
                        + " KtvSelectLyricPartCallback"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ktv_select_lyric_part, container, false)
    }

    /**
     * The presenter is released with the view, so later presenter work is tied to the view's
     * lifetime.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter().release()
    }

    private fun readRoomId(): Long {
        // getLong already yields 0 for a missing key; the elvis covers a null bundle.
        return arguments?.getLong("roomId") ?: 0
    }

    private fun readSingingId(): Long {
        return arguments?.getLong("singing_id") ?: 0
    }

    private fun readNeedInstrument(): Boolean {
        return arguments?.getBoolean("need_instrument", false) ?: false
    }

    private fun readMediaBean(): SMMediaBean {
        // Unlike the other arguments, this one has no default: a missing bean throws on first
        // access.
        return arguments?.getParcelable("media_bean") ?: throw IllegalArgumentException("mediaBean is null")
    }

    /**
     * Results are forwarded so the helper can evaluate the outcome of its request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Three outcomes: granted loads the song; denied with no rationale to show leads to settings;
     * denied with a rationale does nothing.
     */
    override fun onPermissionsGranted(permissionsGranted: MutableSet<String>?) {
        if (permissionHelper?.isGranted() == true) {
            loadSongAndStart()
        } else if (permissionHelper?.shouldShowRationale() != true) {
            openAppSettings()
        }
    }

    /**
     * The host is cancelled right after launching the settings page, so no result from that page
     * is awaited here.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", AppContextHolder.getContext().packageName, null)
        intent.data = uri
        startActivityForResult(intent, 5201)
        callback?.onCancel()
    }

    /**
     * Back on the permission page cancels the pending helper request.
     */
    override fun onBackClicked() {
        permissionHelper?.cancel()
    }

    override fun onPermissionConfirmed() {
        openAppSettings()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        requestAudioPermission()
    }

    /**
     * A fresh helper is stored on each call, and already-granted access skips the permission page.
     */
    private fun requestAudioPermission() {
        permissionHelper = PermissionHelper.request(this, this, Manifest.permission.RECORD_AUDIO)
        if (permissionHelper?.isGranted() == true) {
            loadSongAndStart()
        } else {
            showPermissionFragment()
        }
    }

    private fun showPermissionFragment() {
        if (permissionFragment == null) {
            permissionFragment = RecordingPermissionFragment.newInstance(1)
            permissionFragment?.setPermissionListener(this)
        }
        // Any exception while showing the permission page is printed and ignored, leaving the page
        // without it.
        try {
            permissionFragment?.let { childFragmentManager.p().t(R.id.M3, it, "PermissionFragment").j() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadSongAndStart() {
        // The permission page is dropped only if it was ever created.
        permissionFragment?.let {
            if (it != null) {
                childFragmentManager.p().r(it).j()
            }
        }
        loadingView?.isVisible = true
        if (isNeedInstrument) {
            // Here songId must be non-null or the !! throws.
            presenter().loadUserSong(mediaBean.songId!!, 2)
        } else {
            presenter().loadMediaSong(mediaBean)
        }
    }

    /**
     * The bean passed in is not used; showLyricInfo works with the fragment's own argument bean.
     */
    override fun onUserSongLoaded(mediaBean: SMMediaBean, userSongResponse: GetUserSongResponse) {
        showLyricInfo(userSongResponse)
    }

    /**
     * If the response yields no lyric info, the flow ends in showError, which cancels the host;
     * otherwise the loading views give way to the background before the song is stored and the
     * picker shown.
     */
    private fun showLyricInfo(userSongResponse: GetUserSongResponse) {
        val lyricInfo = userSongResponse.getLyricInfo(true, AppContextHolder.getContext())
        if (lyricInfo == null) {
            showError("lyricInfo is null")
            return
        }
        loadingView?.isVisible = false
        downloadProgressView?.isVisible = false
        ivBg?.isVisible = true
        submitUserSong(mediaBean, userSongResponse)
        showLyricSelect(mediaBean, lyricInfo)
    }

    /**
     * songId must parse as a Long; a null or non-numeric id throws inside the try, is printed, and
     * the picker is still shown.
     */
    private fun submitUserSong(mediaBean: SMMediaBean, userSongResponse: GetUserSongResponse) {
        val presenter = KtvRoomManager.getPresenter(roomId, KtvRoomPresenter::class.java)
        try {
            presenter.putUserSong(java.lang.Long.parseLong(mediaBean.songId!!), userSongResponse)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Progress may arrive off the main thread, so the view update is posted there.
     */
    override fun onDownloadProgress(songId: String?, progress: Int) {
        ThreadUtils.runOnMainThread {
            updateDownloadProgress(this, progress)
        }
    }

    /**
     * Closing and confirming report the same result to the host.
     */
    override fun onCloseRequested() {
        callback?.onLyricSelected(mediaBean, singingId)
    }

    fun onLyricSelectConfirmed() {
        callback?.onLyricSelected(mediaBean, singingId)
    }

    /**
     * The player index chosen in the picker is passed on as the part.
     */
    override fun onPlayerSelected(player: Int) {
        callback?.onPartSelected(mediaBean, singingId, player)
    }

    /**
     * The first progress update hides the spinner for good and shows the round bar with the
     * percent as given.
     */
    private fun updateDownloadProgress(fragment: KtvSelectLyricPartFragment, percent: Int) {
        fragment.loadingView?.isGone = true
        fragment.downloadProgressView?.isVisible = true
        fragment.downloadProgressView?.let {
            it.progress = percent
        }
    }

    /**
     * The toast appears only while the fragment is visible and ignores errMsg, but the host is
     * cancelled in every case.
     */
    override fun showError(errMsg: String?) {
        if (this.isVisible) {
            ToastUtils.show(ResourceR.string.GT)
        }
        callback?.onCancel()
    }

    /**
     * resultCode is not inspected; only a null resultData counts as failure.
     */
    override fun onSongResultReceived(resultCode: Int, resultData: GetUserSongResponse?) {
        ThreadUtils.runOnMainThread {
            if (!handleUserSongResult(resultData, this)) {
                showError("resultData is null")
            }
        }

    }

    /**
     * A picker already present under its tag is reused without new lyric info; only a new one gets
     * the blurred background (radius 80, skipped when the context is gone), or black when there is
     * no cover.
     */
    private fun showLyricSelect(mediaBean: SMMediaBean, it: LyricInfo) {
        val tag = LyricSelectFragment.TAG
        val fragment = childFragmentManager.l0(tag) as? LyricSelectFragment
        try {
            if (fragment == null) {
                ivBg?.run {
                    if (mediaBean.song.cover_image != null) {
                        // Blurred song cover as the page background
                        if (isContextAlive(this@KtvSelectLyricPartFragment.context)) {
                            Glide.with(this@KtvSelectLyricPartFragment).load(mediaBean.song.cover_image).G0(
                                BlurTransformation(requireContext(), 80)
                            ).into(this)
                        }
                    } else {
                        setBackgroundColor(Color.BLACK)
                    }
                }
                val fragment: LyricSelectFragment =
                    LyricSelectFragment.newInstance(mediaBean.getMedia_type(), mediaBean.song, mediaBean.startRecordingPlayer)
                fragment.setLyricInfo(it)
                childFragmentManager.p().c(R.id.M3, fragment, tag).g(null).j()
            } else {
                childFragmentManager.p().g(null).A(fragment).j()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false for null data; otherwise it shows the lyrics and returns true.
     */
    private fun handleUserSongResult(resultData: GetUserSongResponse?, it: KtvSelectLyricPartFragment) = let {
        if (resultData == null) {
            false
        } else {
            it.showLyricInfo(resultData)
            true
        }
    }
}
