/*
 * Collects an album's name, description and family-only flag and hands them to the presenter,
 * either as a new album or as an edit of the album whose id came in the intent. start puts the
 * album's id and name into the intent, and onCreate prefills the name from it. In submit, the lazy
 * albumId decides which presenter call runs. The presenter brackets the save with showLoading and
 * hideLoading, which also disable and re-enable the submit button, and showSuccess or finishEdit
 * closes the screen.
 */
package com.lorrenia.quasato.familylib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.bean.FamilyAlbumEditBean
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo
import com.lorrenia.quasato.familylib.presenter.FamilyAlbumPresenter
import family.FamilyAlbumEditPresenter
import family.FamilyAlbumEditView

/**
 * Creates a family album, or edits the one it is started with: its name, description and whether
 * only the family sees it. Saving goes through [FamilyAlbumPresenter].
 */
class FamilyAlbumBuildAndEditActivity : MVPActivity<FamilyAlbumEditPresenter, FamilyAlbumEditView>(), FamilyAlbumEditView {

    companion object {
        private const val EXTRA_ALBUM_ID = "album_id"
        private const val EXTRA_ALBUM_NAME = "album_name"

        /** A null album opens the editor for a new album. */
        fun start(context: Context, album: FamilyAlbumInfo?) {
            val intent = Intent(context, FamilyAlbumBuildAndEditActivity::class.java)
            // Only non-null values are put, so an album with a name but no id prefills the name
            // yet still saves as a new album.
            album?.albumId?.let { intent.putExtra(EXTRA_ALBUM_ID, it) }
            album?.name?.let { intent.putExtra(EXTRA_ALBUM_NAME, it) }
            context.startActivity(intent)
        }

        fun launch(context: Context, album: FamilyAlbumInfo?) = start(context, album)
    }

    private val edtName by bindView<EditText>(R.id.edt_album_name)
    private val edtDescription by bindView<EditText>(R.id.edt_album_description)
    private val chkFamilyOnly by bindView<CheckBox>(R.id.chk_album_family_only)
    private val txtSubmit by bindView<TextView>(R.id.txt_album_submit)
    private val progress by bindView<ProgressBar>(R.id.pb_album_saving)

    /**
     * Edit mode depends on the extra being present, not on its value; the 0L default is only
     * reached when the extra exists.
     */
    private val albumId: Long? by lazy {
        if (intent.hasExtra(EXTRA_ALBUM_ID)) intent.getLongExtra(EXTRA_ALBUM_ID, 0L) else null
    }

    override fun createPresenter(): FamilyAlbumEditPresenter = FamilyAlbumPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.family_album_build_and_edit)
        // Only the name is prefilled: on an edit the description and the family-only box still
        // start empty, and submit sends them as they stand.
        intent.getStringExtra(EXTRA_ALBUM_NAME)?.let { edtName.setText(it) }
        findViewById<View>(R.id.imb_album_back).setOnClickListener { finish() }
        txtSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimmed first, so a name made only of spaces counts as empty and no presenter call is
        // made.
        val name = edtName.text.toString().trim()
        if (name.isEmpty()) {
            edtName.error = getString(R.string.family_album_name_required)
            return
        }
        val description = edtDescription.text.toString().trim()
        val visibility = if (chkFamilyOnly.isChecked) "family" else "public"
        val id = albumId
        if (id == null) {
            presenter.createAlbum(name, description, visibility)
        } else {
            presenter.updateAlbum(
                id,
                FamilyAlbumEditBean.EditItem(name),
                FamilyAlbumEditBean.EditItem(description),
                FamilyAlbumEditBean.EditItem(visibility)
            )
        }
    }

    /**
     * The message is not shown; the screen just closes.
     */
    override fun showSuccess(message: String) {
        finish()
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
        txtSubmit.isEnabled = false
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        txtSubmit.isEnabled = true
    }

    override fun finishEdit() {
        finish()
    }
}
