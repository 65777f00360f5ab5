/*
 * Abstract presenter for the family edit form, bound to FamilyEditView. Subclasses run the photo
 * upload and the tag, province and label pickers, and getPhotoUrl returns the upload result.
 * createFamily receives every form field at once, including a nullable join type and nullable
 * trait labels. Each check method takes a field value plus an onNext continuation that the
 * implementation calls when it decides the flow may proceed.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.general.bean.FamilyTraitLabel

/**
 * description:编辑家族信息
 */

abstract class FamilyEditPresenter : BasePresenter<FamilyEditView>() {
    /**
     * Lets BasePresenter resolve FamilyEditView as the view type.
     */
    override fun getViewClass(): Class<FamilyEditView> = FamilyEditView::class.java

    /**
     * 初始化
     */
    abstract fun init()

    /**
     * 创建家族
     */
    abstract fun createFamily(
        name: String, slogan: String, photo: String,
        announcement: String, tagLists: ArrayList<FamilyTag>,
        province: String, joinType: Int?, labels: List<FamilyTraitLabel>?
    )

    /**
     * 上传照片
     */
    abstract fun uploadPhoto()

    /**
     * 选择标签
     */
    abstract fun selectTag()

    /**
     * 选择省份
     */
    abstract fun selectProvince()

    /**
     * 创建标签
     */
    abstract fun selectLabel()

    /**
     * 获取上传结果
     */
    abstract fun getPhotoUrl(): String

    /**
     * 清空数据
     */
    abstract fun clearForm()

    /**
     * 检测家族名称
     */
    abstract fun checkName()

    /**
     * 检测家族公告
     */
    abstract fun checkAnnouncement(
        announcement: String,
        onNext: () -> Unit)

    /**
     * 检测家族标语
     */
    abstract fun checkSlogan(
        slogan: String,
        onNext: () -> Unit)

    /**
     * 检测加入设置
     */
    abstract fun checkJoinType(
        joinType: Int?,
        onNext: () -> Unit)

    /**
     * 检测特征省市
     */
    abstract fun checkProvince(
        province: String,
        onNext: () -> Unit)

    /**
     * 检测头像问题
     */
    abstract fun checkPhoto(
        photo: String,
        onNext: () -> Unit)
}
