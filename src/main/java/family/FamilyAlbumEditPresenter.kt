/*
 * Abstract presenter for album editing, bound to FamilyAlbumEditView: subclasses create a new
 * album from plain fields or update an existing one from EditItem values.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.familylib.bean.FamilyAlbumEditBean

/**
 * description:创建家族相册
 */

abstract class FamilyAlbumEditPresenter : BasePresenter<FamilyAlbumEditView>() {
    /**
     * Tells BasePresenter which view interface this presenter drives.
     */
    override fun getViewClass(): Class<FamilyAlbumEditView> = FamilyAlbumEditView::class.java

    /**
     * 创建相册
     */
    abstract fun createAlbum(name: String, description: String?, publicType: String)

    /**
     * 更新编辑相册信息
     */
    abstract fun updateAlbum(
        id: Long?,
        name: FamilyAlbumEditBean.EditItem,
        description: FamilyAlbumEditBean.EditItem,
        visibility: FamilyAlbumEditBean.EditItem)
}
