/*
 * Abstract presenter with no operations of its own, binding FamilyTitleAnnouncementView as its
 * view class.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族称号公告
 */
abstract class FamilyTitleAnnouncementPresenter : BasePresenter<FamilyTitleAnnouncementView>() {
    override fun getViewClass(): Class<FamilyTitleAnnouncementView> = FamilyTitleAnnouncementView::class.java
}
