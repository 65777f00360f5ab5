/*
 * Abstract presenter for an album detail screen, bound to FamilyAlbumView: subclasses load and
 * refresh the album, expose its nullable id and its name, and run photo selection, which is then
 * submitted, cancelled or uploaded as a list of Uris.
 */
package family

import android.net.Uri
import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description:展示家族相册详情
 */

abstract class FamilyAlbumPresenter : BasePresenter<FamilyAlbumView>() {
    /**
     * Tells BasePresenter which view interface this presenter drives.
     */
    override fun getViewClass(): Class<FamilyAlbumView> = FamilyAlbumView::class.java

    /**
     * 加载相册数据
     */
    abstract fun loadAlbum()

    /**
     * 刷新相册数据
     */
    abstract fun refreshAlbum()

    /**
     * 获取相册Id
     * @return 相册Id
     */
    abstract fun getAlbumId(): Long?

    /**
     * 选择相片
     */
    abstract fun selectPhoto()

    /**
     * 获取相册名字
     * @return 相册名字
     */
    abstract fun getAlbumName(): String

    /**
     * 提交照片
     */
    abstract fun submit()

    /**
     * 取消选择照片
     */
    abstract fun cancel()

    /**
     * 上传照片
     */
    abstract fun uploadPhotos(photoUris: List<Uri>)

}
