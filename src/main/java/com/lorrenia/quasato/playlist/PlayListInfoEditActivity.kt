/*
 * Lets the user edit a playlist's name, description and cover, then hands the result back to the
 * screen that launched it. The activity only renders and forwards input: text changes, the cropped
 * cover and the save request go to the presenter, which calls back through showPlayListInfo,
 * onInfoUpdated, showMessage and the loading hooks. Cover images arrive through onActivityResult,
 * pass through a square crop, and end in presenter.updateCover. The Done button's look and
 * clickability are recomputed by updateCounters from the 40 and 120 character limits and
 * presenter.isChanged().
 */
package com.lorrenia.quasato.playlist

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import androidx.appcompat.app.AlertDialog as SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PhotoPicker as ImageUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.AlertDialogHelper
import imageloader.ImageLoader
import keyboard.KeyboardUtils
import launcher.ActivityLauncher
import playlistedit.RoomGatherViewModel
import playlistedit.SearchTypedComponent

class PlayListInfoEditActivity : MVPActivity<RoomGatherViewModel, SearchTypedComponent>(), SearchTypedComponent {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val btnDone by bindView<TextView>(R.id.edit_playlist_done)
    private val ivPlayListCover by bindView<ImageView>(R.id.iv_playlist_cover)
    private val etEditName by bindView<EditText>(R.id.tv_playlist_name)
    private val tvNameCount by bindView<TextView>(R.id.tv_name_text_count)
    private val tvLayoutCount by bindView<View>(R.id.layout_text_count)
    private val etEditDesc by bindView<EditText>(R.id.tv_playlist_desc)
    private val tvDescCount by bindView<TextView>(R.id.tv_desc_text_count)
    /**
     * Built lazily, so the loading view is only created the first time showLoading runs.
     */
    private val loadingView by lazy { LoadingView2(this) }

    /**
     * Set once a cropped image has been applied; from then on showPlayListInfo stops loading the
     * model's cover, so the local preview is not overwritten.
     */
    private var hasCustomCover = false
    /**
     * Filled when the first picker option is chosen and read later by the request code 2 branch of
     * onActivityResult; it stays empty until then.
     */
    private var photoPath = ""

    override fun getPageName(): String {
        return "playlist_edit_info"
    }

    /**
     * Page-open and save analytics share the same parameters, so both carry the playlist id.
     */
    override fun getOpenExtraParams(): Map<String, Any> {
        return buildEventParams()
    }

    private fun setupListeners() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        btnDone.setOnClickListener {
            // The click is logged before validation, so rejected saves are tracked too.
            AnalyticsTracker.getInstance().logClick(getPageName(), "save", getSourceName(), buildEventParams())
            val str = etEditName.text?.toString()
            // Only null or zero-length names are rejected here; a name made only of spaces passes
            // this check.
            if (str.isNullOrEmpty()) {
                ToastUtils.showShortRes(R.string.edit_play_list_name_empty_save_tip)
                return@setOnClickListener
            }
            KeyboardUtils.hideKeyboard(this)
            presenter.save()
        }

        ivPlayListCover.setOnClickListener { showCoverPicker() }

        // Returns true only for an Enter key event, which consumes it; IME actions that arrive
        // with a null event return false and get default handling.
        etEditName.setOnEditorActionListener { v, actionId, event ->
            event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        }

        etEditName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val raw = etEditName.text.toString()
                // Text that is blank after trimming spaces and control characters skips the
                // keyboard and counter refresh, but the presenter still receives the untrimmed
                // text on every change.
                if (!StringUtils.isEmpty(raw.trim { it <= ' ' })) {
                    showNameKeyboard()
                }
                presenter.updateName(etEditName.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        etEditName.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showNameKeyboard()
            }
        }

        etEditDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val raw = etEditDesc.text.toString()
                if (!StringUtils.isEmpty(raw.trim { it <= ' ' })) {
                    showDescKeyboard()
                }
                presenter.updateDesc(etEditDesc.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        etEditDesc.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showDescKeyboard()
            }
        }
    }

    private fun showDescKeyboard() {
        // Only the description counter is made visible here; the name counter's visibility is left
        // as the layout sets it.
        tvDescCount.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(etEditDesc)
        updateCounters()
    }

    private fun showNameKeyboard() {
        KeyboardUtils.showKeyboard(etEditName)
        updateCounters()
    }

    private fun showCoverPicker() {
        val items = arrayOf(
            ResourceUtils.getString(R.string.take_a_photo),
            ResourceUtils.getString(R.string.choose_from_library)
        )
        // Option 0 marks an external launch and records a capture path in photoPath; option 1
        // calls startCapture. The chosen image comes back through onActivityResult.
        val alert = SMAlertDialog.Builder(this).setItems(items, DialogInterface.OnClickListener { _, which ->
            if (which == 0) {
                ActivityLauncher.markExternalLaunch()
                photoPath = ImageUtils.getCapturePath(this)
            } else if (which == 1) {
                ImageUtils.startCapture(this)
            }
        }).create()
        // Tapping outside dismisses the dialog without a choice, leaving photoPath as it was.
        alert.setCanceledOnTouchOutside(true)
        alert.show()
    }

    private fun updateCounters() {
        val text = etEditName.text.toString()
        val desc = etEditDesc.text.toString()
        // Either field over its limit disables Done even when other edits are pending; within the
        // limits, Done is enabled only while the presenter reports a change.
        val overMax = text.length > 40 || desc.length > 120
        if (overMax) {
            btnDone.alpha = 0.5f
            btnDone.isClickable = false
        } else if (presenter.isChanged()) {
            btnDone.alpha = 1.0f
            btnDone.isClickable = true
        } else {
            btnDone.alpha = 0.5f
            btnDone.isClickable = false
        }
        // Past the limit, the counter shows the overflow as a negative number in the highlight
        // colour. For example, a 45-character name shows "-5/40", while exactly 40 characters
        // shows "40/40" and is still allowed.
        if (text.length > 40) {
            tvNameCount.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
            tvNameCount.text = "${40 - text.length}/40"
        } else {
            tvNameCount.setTextColor(resources.getColor(R.color.common_gray_primary))
            tvNameCount.text = "${text.length}/40"
        }
        if (desc.length > 120) {
            tvDescCount.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
            tvDescCount.text = "${120 - desc.length}/120"
        } else {
            tvDescCount.setTextColor(resources.getColor(R.color.common_gray_primary))
            tvDescCount.text = "${desc.length}/120"
        }
    }

    override fun closePage() {
        finish()
    }

    override fun showPlayListInfo(playListModel: PlayListDetailModel) {
        if (!hasCustomCover) {
            ImageLoader.with(AppContext.getContext()).load(playListModel.cover).placeholder(R.drawable.song_place_holder).error(R.drawable.song_place_holder).centerCrop().into(ivPlayListCover)
        }
        val title = playListModel.name ?: ""
        // Text is set only when it differs, which keeps the cursor in place. Because setText fires
        // the text watchers, this also avoids sending an unchanged value back to the presenter.
        if (etEditName.text.toString() != title) {
            etEditName.setText(title)
        }
        val desc = playListModel.desc ?: ""
        if (etEditDesc.text.toString() != desc) {
            etEditDesc.setText(desc)
        }
        updateCounters()
    }

    override fun onInfoUpdated(playListModel: PlayListDetailModel) {
        ToastUtils.showLongRes(R.string.private_account_changed_success)
        KeyboardUtils.hideKeyboard(this)
        // The updated model goes back under the same "playlist_info" key that start() uses for the
        // input, so the caller reads it in its onActivityResult.
        val intent = Intent()
        intent.putExtra("playlist_info", playListModel)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showMessage(message: String) {
        ToastUtils.showShort(message)
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.dismiss()
    }

    override fun createPresenter(): AlertDialogHelper {
        return AlertDialogHelper()
    }

    fun buildEventParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        // Falls back to an empty id when the presenter has no model yet.
        params.put("playlist_id", presenter.getPlayListModel()?.playListId ?: "")
        return params
    }

    // 1: gallery pick, 2: camera photo, 203: cropped image, 1000/1001: edited name/description
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, capture or crop returns here and leaves the cover and the fields
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 1) {
            val uri = data?.data
            if (uri != null) {
                // Both image paths feed into the same square crop at a requested 1080 by 1080
                // pixels, whose result returns with request code 203.
                CropImage.activity(uri).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(this)
            }
        } else if (requestCode == 2) {
            // If the stored path yields no Uri, no crop starts and the capture is dropped without
            // notice.
            FileUtils.pathToUri(photoPath)?.let {
                CropImage.activity(it).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(this)
            }
        } else if (requestCode != 203) {
            if (requestCode == 1000) {
                // A missing extra is sent to the presenter as an empty string.
                val name = data?.getStringExtra("playlist_info_name") ?: ""
                presenter.updateName(name)
            } else if (requestCode == 1001) {
                val desc = data?.getStringExtra("playlist_info_desc") ?: ""
                presenter.updateDesc(desc)
            }
        } else {
            val bitmap = presenter.getCropBitmap(data)
            if (bitmap != null) {
                hasCustomCover = true
                presenter.updateCover(bitmap)
                // The rounded 6 dp corners are applied only to the cropped preview; covers loaded
                // by showPlayListInfo use centerCrop alone.
                ImageLoader.with(AppContext.getContext()).load(bitmap).placeholder(R.drawable.song_place_holder).error(R.drawable.song_place_holder).centerCrop().transform(RoundedCorners(ResourceUtils.dpToPx(6))).into(ivPlayListCover)
            }
        }
    }

    override fun onBackPressed() {
        // With unsaved changes, back opens a confirm dialog and returns at once; only the positive
        // button hides the keyboard and closes the page.
        if (presenter.isChanged()) {
            SMAlertDialog.Builder(this)
                .setMessage(R.string.edit_play_list_back_dialog_content)
                .setNegativeButton(R.string.cancle, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setPositiveButton(R.string.txt_confirm, DialogInterface.OnClickListener { _, _ ->
                    KeyboardUtils.hideKeyboard(this)
                    super.onBackPressed()
                    finish()
                })
                .show()
            return
        }
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupListeners touches the bound views. Listeners are
        // attached before loadData, so text set by the first showPlayListInfo already passes
        // through the watchers and reaches the presenter.
        setContentView(R.layout.activity_edit_playlist)
        presenter.parseIntent(intent)
        setupListeners()
        presenter.loadData()
    }

    companion object {
        /**
         * The caller picks requestCode and receives the edited model in its onActivityResult once
         * a save succeeds.
         */
        fun start(activity: Activity, playListDetailModel: PlayListDetailModel, requestCode: Int) {
            val intent = Intent(activity, PlayListInfoEditActivity::class.java)
            intent.putExtra("playlist_info", playListDetailModel)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
