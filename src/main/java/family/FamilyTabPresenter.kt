package family

import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.shared.models.bean.TabBean
import familydata.FamilyTabDataSource

/**
 * description:家族分享UI
 */

abstract class FamilyTabPresenter(tab:TabBean?,transform: (FamilyInfoBean) -> Any) :
    PagePresenter<FamilyInfoBean, FamilyTabView>(FamilyTabDataSource(tab), transform) {
    /**
     * The tab may be null; it is passed to FamilyTabDataSource, and transform maps each
     * FamilyInfoBean.
     */
    override fun getViewClass(): Class<FamilyTabView> = FamilyTabView::class.java

    /** Joins the family of a row; a toast tells of the join when [isShowToast]. */
    abstract fun joinFamily(familyId: String?, isShowToast: Boolean)
}
