package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import callback.RecordInfoProvider
import com.bumptech.glide.Glide
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.SongCategoriesPresenterImpl
import com.lorrenia.quasato.share.dialog.RecordAdvancedSettingsDialog
import com.lorrenia.quasato.share.dialog.RecordPrivacyOptionsSettingsDialog
import databinding.FragmentShareAndPublishBinding
import java.io.File

/**
 * The publish page's share-and-publish panel, shown over the page (`show`: into the page's container, on its back stack, which
 * the page's back pops): the take's cover (a tap asks the page to choose another), who can see it (`RecordPrivacyOptionsSettingsDialog`;
 * "only me" keeps the take private), its comment and download settings (`RecordAdvancedSettingsDialog`), and Save draft and Publish,
 * which the page (`ShareAndPublishListener`) carries out. No first-commit file holds it: written from the page's, its base's and its
 * listeners' calls.
 */
class ShareAndPublishFrg : Fragment() {

    internal lateinit var binding: FragmentShareAndPublishBinding

    /** The cover the take is to be published with (its vocal's first frame until another is chosen). */
    internal var pendingCoverPath: String? = null

    private val listener: ShareAndPublishListener?
        get() = parentFragment as? ShareAndPublishListener

    @Suppress("UNCHECKED_CAST")
    private val recordInfo: RalviRaInfo?
        get() = (parentFragment as? RecordInfoProvider<RalviRaInfo>)?.getRecordInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShareAndPublishBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val option = if (recordInfo?.isPrivate() == true) PRIVACY_ONLY_ME else PRIVACY_EVERYONE
        binding.privacyRow.setValueToArrow(option.toString())
        binding.privacyRow.setRightDesc(privacyText(option))
        binding.privacyRow.setListeners(onClickItem = { openPrivacyOptions() })
        binding.commentRow.setListeners(onClickItem = { openAdvancedSettings() })
        binding.ivCover.setOnClickListener { listener?.onChooseCover(pendingCoverPath) }
        binding.tvSaveDraft.setOnClickListener { listener?.onPublishClick(true) }
        binding.tvPublish.setOnClickListener { listener?.onPublishClick(false) }
        pendingCoverPath = recordInfo?.audioInfo?.audioVocal?.firstFrameImage
        refreshCover()
    }

    private fun privacyText(option: Int): String =
        SongCategoriesPresenterImpl.defaultOptions()[option]?.let { ResourceUtils.getString(it.second) } ?: ""

    private fun openPrivacyOptions() {
        val option = binding.privacyRow.valueByArrow?.toIntOrNull() ?: PRIVACY_EVERYONE
        RecordPrivacyOptionsSettingsDialog.newInstance(
            childFragmentManager, SCENE, null, option, "privacy", PrivacyOptionsListener(option, this)
        )
    }

    private fun openAdvancedSettings() {
        RecordAdvancedSettingsDialog().apply {
            setScene(SCENE)
            setRecordingId(null)
            setListener(AdvancedSettingsListener(this@ShareAndPublishFrg))
        }.show(childFragmentManager, "RecordAdvancedSettingsDialog")
    }

    /** Who can see the take: "only me" keeps it private, everyone or friends publish it. */
    fun updateShareVisibilityOf(option: Int) {
        recordInfo?.setPrivateStatus(option == PRIVACY_ONLY_ME)
    }

    fun refreshCover() {
        loadCover(pendingCoverPath, false)
    }

    /** Shows the cover at [path]; [skipCache] loads it again though its path is unchanged (a new frame under the same name). */
    fun loadCover(path: String?, skipCache: Boolean) {
        if (!isAdded || path.isNullOrEmpty() || !File(path).exists()) return
        Glide.with(this).load(File(path)).skipMemoryCache(skipCache).into(binding.ivCover)
    }

    /** The page's back is closing the panel: playback goes on once it is gone. */
    fun closeSharePage() {
        listener?.setResumePlay(true)
    }

    companion object {
        private const val SCENE = "scene_publish"
        private const val PRIVACY_EVERYONE = 0
        private const val PRIVACY_ONLY_ME = 2

        /** Adds the panel into [containerId] of the page's [fragmentManager], on its back stack, under the panel's class name. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, @IdRes containerId: Int): ShareAndPublishFrg {
            val frg = ShareAndPublishFrg()
            fragmentManager.beginTransaction()
                .add(containerId, frg, ShareAndPublishFrg::class.java.name)
                .addToBackStack(ShareAndPublishFrg::class.java.name)
                .commitAllowingStateLoss()
            return frg
        }
    }
}
