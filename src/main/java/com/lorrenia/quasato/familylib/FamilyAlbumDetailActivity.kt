/*
 * Shows one album as a three-column grid fed by the presenter, with Add photos uploading the
 * photos picked in the gallery. onCreate builds the adapter from four row components (upload rows,
 * photo cells, a loading footer and a no-more footer), gives the presenter this intent, then calls
 * selectPhoto. The presenter answers through the view methods: showPhotos replaces the rows,
 * showDetail fills the header, showResult redraws one upload row, and showEmpty and hideLoading
 * settle the progress bar. getHandler gives the presenter a main-thread handler. onActivityResult
 * turns the picker's result into uris for uploadPhotos.
 */
package com.lorrenia.quasato.familylib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.PhotoPicker
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.bean.FamilyAlbumDetailBean
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder
import com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoUploadAdapter
import com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel
import com.lorrenia.quasato.familylib.presenter.FamilyAlbumPresenter2
import com.lorrenia.quasato.feature.publish.edit.PreViewImageActivity
import com.quavarex.lego.LegoAdapter
import family.FamilyAlbumPresenter
import family.FamilyAlbumView

/**
 * A family album's page, opened from the family's album list with the album's id: its photos (an
 * upload in progress or failed first, then the photos a page at a time), and Add photos, which
 * sends the photos picked from the gallery to the album through [FamilyAlbumPresenter2].
 */
class FamilyAlbumDetailActivity : MVPActivity<FamilyAlbumPresenter, FamilyAlbumView>(), FamilyAlbumView {

    companion object {
        @JvmStatic
        fun launch(context: Context, albumId: String) {
            context.startActivity(Intent(context, FamilyAlbumDetailActivity::class.java).putExtra("id", albumId))
        }
    }

    private val txtName by bindView<TextView>(R.id.txt_album_detail_name)
    private val txtCount by bindView<TextView>(R.id.txt_album_detail_count)
    private val txtEmpty by bindView<TextView>(R.id.txt_album_detail_empty)
    private val rvPhotos by bindView<RecyclerView>(R.id.rv_album_detail_photos)
    private val pbLoading by bindView<ProgressBar>(R.id.pb_album_detail_loading)

    /**
     * Bound to the main looper, so anything posted to the handler that getHandler returns runs on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val adapter = LegoAdapter()

    override fun createPresenter(): FamilyAlbumPresenter = FamilyAlbumPresenter2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.family_album_detail)
        adapter.B(FamilyAlbumPhotoUploadAdapter(object : FamilyAlbumPhotoUploadAdapter.PhotoUploadListener {
            override fun onDelete() = presenter.loadAlbum()

            override fun onResend() = presenter.cancel()
        }))
        adapter.B(FamilyAlbumBinder(object : FamilyAlbumBinder.AlbumInteraction {
            override fun onAlbumClick(album: FamilyAlbumBinder.AlbumModel) {
                // Tapping a photo opens the preview with the photo's url under the "url" extra.
                startActivity(Intent(this@FamilyAlbumDetailActivity, PreViewImageActivity::class.java).putExtra("url", album.url))
            }
        }))
        adapter.B(LoadingAdapter(object : LoadMoreAdapter.LoadMoreListener {
            override fun onLoadMore() = presenter.submit()
        }))
        adapter.B(NoMoreAdapter())
        rvPhotos.layoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Photo cells take one of the three spans. Upload rows, footers and any position
                // past the items (getOrNull gives null) take the whole row. Example: items
                // [upload, photo, photo, loading] give spans 3, 1, 1, 3.
                override fun getSpanSize(position: Int): Int =
                    if (adapter.items.getOrNull(position) is FamilyAlbumBinder.AlbumModel) 1 else 3
            }
        }
        rvPhotos.adapter = adapter
        findViewById<View>(R.id.imb_album_detail_back).setOnClickListener { finish() }
        findViewById<View>(R.id.txt_album_detail_upload).setOnClickListener { PhotoPicker.startCapture(this) }
        presenter.intent = intent
        presenter.selectPhoto()
    }

    @Deprecated("The gallery answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Anything other than an OK gallery result that carries data is ignored.
        if (requestCode != PhotoPicker.REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null) return
        val uris = ArrayList<Uri>()
        // A multi-pick arrives as clipData and a single pick as data. Items without a uri are
        // skipped, and an empty result starts no upload.
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            data.data?.let { uris.add(it) }
        }
        if (uris.isNotEmpty()) presenter.uploadPhotos(uris)
    }

    override fun showEmpty() {
        txtEmpty.visibility = View.VISIBLE
        pbLoading.visibility = View.GONE
    }

    override fun showPhotos(dataList: List<Any>, hasMore: Boolean) {
        // The empty text is hidden once the list holds a photo or an upload row; otherwise it
        // keeps its current visibility, so only showEmpty makes it appear.
        txtEmpty.visibility = if (dataList.any { it is FamilyAlbumBinder.AlbumModel || it is FamilyAlbumPhotoUploadModel }) View.GONE else txtEmpty.visibility
        // The adapter receives its own ArrayList copy rather than the presenter's list object.
        adapter.submitItems(ArrayList<Any>(dataList))
    }

    override fun hideLoading() {
        pbLoading.visibility = View.GONE
    }

    override fun getHandler(): Handler = mainHandler

    /** An upload's progress or failure: its row is redrawn. */
    override fun showResult(msg: Any) {
        adapter.updateItem(msg)
    }

    override fun onFail(errMsg: String) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showDetail(info: FamilyAlbumDetailBean?) {
        // A null detail leaves the header as it was.
        info ?: return
        // The album name is read from the first photo of the page, so a page with no photos sets a
        // null name.
        txtName.text = info.items?.firstOrNull()?.albumName
        txtCount.text = getString(R.string.family_album_photo_count, info.count)
    }
}
