package avatar

import android.graphics.Bitmap
import api.ChatApi
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/** Uploads a picture as a group's avatar (a new group's is made from its members' avatars); answers the group. */
class GroupAvatarUploader {
    fun upload(groupId: String, bitmap: Bitmap): Observable<GroupDetailBean> = Observable.defer {
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val part = MultipartBody.Part.createFormData("image", "group_$groupId.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        ChatApi.instance().uploadGroupAvatar(groupId, part)
    }.subscribeOn(Schedulers.io())

    /** Uploads the picture at [uri] (a cropped photo) as the group's avatar; the group comes back on the main thread. */
    fun uploadGroupAvatar(groupId: String, uri: android.net.Uri): Observable<GroupDetailBean> = Observable.defer {
        val bytes = com.lorrenia.quasato.core.toolkit.App.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val part = MultipartBody.Part.createFormData("image", "group_$groupId.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        ChatApi.instance().uploadGroupAvatar(groupId, part)
    }.subscribeOn(Schedulers.io()).observeOn(rx.RxSchedulers.mainThread())
}
