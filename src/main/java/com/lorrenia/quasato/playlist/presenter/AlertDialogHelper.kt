/*
 * Holds an edit session for one playlist. parseIntent seeds the name and description from the
 * passed playlist, and the update methods overwrite those fields and the picked cover. save then
 * compares them with the playlist and either closes the page or sends the edit. On success the
 * same playlist object is patched with the server's answer and handed back to the view.
 */
package com.lorrenia.quasato.playlist.presenter

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import app.AppComponent
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.model.PlayListEditBody
import playlistedit.RoomGatherViewModel
import rx.RxSchedulers

/**
 * Edits a playlist's name, description and cover (the playlist comes in the intent under
 * "playlist_info"). Save sends what changed to the server: a new cover goes as a base64 JPEG.
 */
class AlertDialogHelper : RoomGatherViewModel() {
    private val apiClient = AppComponent.getWorkConfiguration().apiClient
    private var playList: PlayListDetailModel? = null
    private var name: String? = null
    private var desc: String? = null
    private var cover: Bitmap? = null

    /**
     * Must run before loadData and save; without a "playlist_info" extra, both of them do nothing.
     */
    override fun parseIntent(intent: Intent) {
        playList = intent.getParcelableExtra("playlist_info")
        name = playList?.name
        desc = playList?.desc
    }

    override fun loadData() {
        playList?.let { view?.showPlayListInfo(it) }
    }

    override fun getPlayListModel(): PlayListDetailModel? = playList

    override fun updateName(name: String) {
        this.name = name
    }

    override fun updateDesc(desc: String) {
        this.desc = desc
    }

    override fun updateCover(bitmap: Bitmap) {
        cover = bitmap
    }

    /**
     * Returns null when the crop result has no uri or the image can't be read; a read failure is
     * caught, not thrown.
     */
    override fun getCropBitmap(data: Intent?): Bitmap? {
        val uri = CropImage.getActivityResult(data)?.uri ?: return null
        return runCatching { MediaStore.Images.Media.getBitmap(App.getContext().contentResolver, uri) }.getOrNull()
    }

    /**
     * Null and empty count as equal, so a null description against an empty field is not a change.
     * Any picked cover counts as a change.
     */
    override fun isChanged(): Boolean =
        cover != null || (name ?: "") != (playList?.name ?: "") || (desc ?: "") != (playList?.desc ?: "")

    override fun save() {
        val model = playList ?: return
        if (!isChanged()) {
            view?.closePage()
            return
        }
        view?.showLoading()
        // The name and description are sent whole even when only one changed; the cover is null
        // unless one was picked.
        val body = PlayListEditBody(model.playListId, name, desc, cover?.let { BitmapUtils.toBase64(it) })
        val callback = PlayListRequestCallback<PlayListDetailModel>({ view?.showMessage(it) }, { view?.hideLoading() }) { t ->
            model.name = t.name ?: name
            // Server values win. A field the answer leaves null keeps the locally edited value,
            // and the cover keeps the old one.
            model.desc = t.desc ?: desc
            model.cover = t.cover ?: model.cover
            view?.onInfoUpdated(model)
        }
        apiClient.apiService.editPlayListInfo(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
