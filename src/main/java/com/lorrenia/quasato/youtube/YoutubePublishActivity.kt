/*
 * Screen where the user picks a song, enters a YouTube link, accepts a compliance checkbox and
 * submits the pair. The activity is the view half of an MVP pair: each user action goes to the
 * presenter, along with the link text trimmed of leading and trailing whitespace and control
 * characters. The presenter answers through showSong, showPastedLink, updateNextButton,
 * showLoading, hideLoading, showError and showSyncDetail. The trimmed link goes to onInputChanged
 * again whenever the text, the checkbox or the chosen song changes, so the presenter can recompute
 * the Next button state. showSyncDetail opens the detail screen and finishes this one.
 */
package com.lorrenia.quasato.youtube

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import text.Formatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import image.ImageLoader
import youtubecontract.YoutubePublishView as MvpView
import youtubecontract.YoutubeSyncBasePresenter as YoutubePublishPresenter
import app.youtube.presenter.YoutubeSyncPresenter

class YoutubePublishActivity : MVPActivity<YoutubePublishPresenter, MvpView>(), MvpView {

    private val lytTitle: Toolbar by bindView(R.id.toolbar)
    private val ivYoutubeSyncCover: ImageView by bindView(R.id.iv_youtube_sync_cover)
    private val cvYoutubeCover: CardView by bindView(R.id.cv_youtube_cover)
    private val ivChooseSong: ImageView by bindView(R.id.iv_choose_song)
    private val tvYoutubeSongName: TextView by bindView(R.id.tv_youtube_song_name)
    private val ivYoutubeSongTip: ImageView by bindView(R.id.iv_youtube_song_tip)
    private val tvSingerName: TextView by bindView(R.id.tv_singer_name)
    private val etInputYoutubeLink: EditText by bindView(R.id.et_input_youtube_link)

    private val btnNext: TextView by bindView(R.id.btn_next)
    private val cbYoutubeComply: CheckBox by bindView(R.id.cb_youtube_comply)
    private val tvYoutubeProtocol: TextView by bindView(R.id.tv_youtube_protocol)
    private val tvYoutubeComply: TextView by bindView(R.id.tv_youtube_comply)


    /**
     * Non-cancelable dialog whose only button dismisses it; the app name is run through Formatter
     * and inserted into the tip string.
     */
    private fun showSyncSongNameTip() {
        val tip = ResourceUtils.getString(R.string.youtube_sync_song_name_tip, Formatter.getInstance().format(ResourceUtils.getString(R.string.app_name)))
        SMAlertDialog.Builder(this)
            .setMessage(tip)
            .setCancelable2(false)
            .setPositiveButtonText(ResourceUtils.getString(R.string.txt_confirm)) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    /**
     * Returns the concrete presenter, although the generic type argument is the base presenter
     * type.
     */
    override fun createPresenter(): YoutubeSyncPresenter = YoutubeSyncPresenter()

    /**
     * Only RESULT_OK results are handled, and only request code 1000, which is the song search
     * opened from the cover card.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                // The song extra may be missing, in which case null is passed to the presenter
                // unchanged.
                presenter.onSongSelected(data?.getParcelableExtra<SearchSong>("result_song"))
                // Sends the current link again so the button state reflects the newly chosen song.
                presenter.onInputChanged(etInputYoutubeLink.text.toString().trim { it <= ' ' })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindListeners, because the bindView-backed views are
        // looked up on first access.
        setContentView(R.layout.activity_youtube_publish)
        bindListeners()
        presenter.onReadIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The clipboard is checked only while the field is empty, so a link the user already typed
        // is not replaced through showPastedLink.
        if (etInputYoutubeLink.text.toString().trim { it <= ' ' }.isEmpty()) {
            presenter.onCheckClipboard()
        }
    }

    /**
     * Lazy, so the dialog is created on the first showLoading call.
     */
    val loadingDialog: LoadingView2 by lazy { LoadingView2(this) }

    private fun bindListeners() {
        lytTitle.setNavigationOnClickListener { finish() }
        ivYoutubeSongTip.setOnClickListener {
            showSyncSongNameTip()
        }
        cvYoutubeCover.setOnClickListener {
            YoutubeSearchSongActivity.start(this, 1000)
        }
        // The checked state is not passed to the presenter; updateNextButton reads the checkbox
        // directly when it applies the result.
        cbYoutubeComply.setOnCheckedChangeListener { _, _ ->
            presenter.onInputChanged(etInputYoutubeLink.text.toString().trim { it <= ' ' })
        }
        btnNext.setOnClickListener {
            // The click is logged before the checkbox test, so blocked clicks are counted too.
            AnalyticsTracker.getInstance().logClick(
                getPageName(),
                "synchronize_btn",
                sourceName,
                mutableMapOf<String, Any>()
            )
            if (cbYoutubeComply.isChecked) {
                presenter.onSubmitLink(etInputYoutubeLink.text.toString().trim { it <= ' ' })
                return@setOnClickListener
            }
            ToastUtils.showShortRes(R.string.copyright_youtube_tip)
        }
        etInputYoutubeLink.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field rather than s. The setText call in showPastedLink also fires
                // this watcher, which is how a pasted link reaches the presenter.
                presenter.onInputChanged(etInputYoutubeLink.text.toString().trim { it <= ' ' })
            }
        })
        // Initial call, so the button state is set before any input arrives.
        presenter.onInputChanged(etInputYoutubeLink.text.toString().trim { it <= ' ' })
    }

    fun closePage() {
        finish()
    }

    override fun showSyncDetail(model: YoutubeSyncDetail) {
        YoutubeSyncDetailActivity.start(this, model)
        closePage()
    }

    override fun showPastedLink(pasteStr: String) {
        etInputYoutubeLink.setText(pasteStr)
        ToastUtils.showShortRes(R.string.youtube_sync_paste_clipboard)
    }

    /**
     * Shows the cover with a placeholder for both loading and error, reveals the singer name and
     * hides the choose-song icon.
     */
    override fun showSong(songBean: SongBean) {
        ImageLoader.with(ivYoutubeSyncCover)
            .load(songBean.cover_image)
            .placeholder(R.drawable.trend_song_cover_place_holder)
            .error(R.drawable.trend_song_cover_place_holder)
            .into(ivYoutubeSyncCover)
        tvYoutubeSongName.text = songBean.title
        tvSingerName.text = songBean.artist
        tvSingerName.visibility = View.VISIBLE
        ivChooseSong.visibility = View.GONE
    }

    override fun showError(error: String) {
        ToastUtils.showShort(error)
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    /**
     * Full opacity only when state is true and the box is checked; otherwise 0.7. Clickability
     * follows canClick alone. For example, state=true, box unchecked and canClick=true gives alpha
     * 0.7 but a clickable button, and a click then reaches the toast branch.
     */
    override fun updateNextButton(state: Boolean, canClick: Boolean) {
        if (state && cbYoutubeComply.isChecked) {
            btnNext.alpha = 1f
        } else {
            btnNext.alpha = 0.7f
        }
        btnNext.isClickable = canClick
    }

    override fun getPageName(): String = "sync_youtube_via_link"

    companion object {


        /**
         * Source name is the caller's page name when the caller is an SMBaseActivity, otherwise
         * the account manager's source name, and an empty string when that is null.
         */
        fun launch(context: Activity, playlistId: Long) {
            val intent = Intent(context, YoutubePublishActivity::class.java)
            intent.putExtra("playlist_info", playlistId)
            val source = if (context is SMBaseActivity) {
                context.getPageName()
            } else {
                AccountManager2.getInstance().getSourceName()
            }
            intent.putExtra("KEY_SOURCENAME", source ?: "")
            context.startActivity(intent)
        }
    }
}
