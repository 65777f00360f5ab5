package family

import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.component.FamilyMemberAdapter
import com.lorrenia.quasato.general.base.PagePresenter
import familydata.FamilyInfoDataSource

/**
 * description: 查看为加入的指定ID家族信息
 */
abstract class FamilyInfoPresenter : PagePresenter<FamilyInfoBean, FamilyInfoView>(
    dataSource = FamilyInfoDataSource(), transform = { bean ->
        FamilyMemberAdapter.FamilyMemberModel(
            bean.id,
            bean.coverUrl,
            bean.level?.icon,
            bean.name,
            bean.totalCount,
            bean.maxCount,
            status = when {
                // Checks run in order and the first match wins: a member gets 0 even when the
                // family is full, and an applicant gets 2. Full means totalCount equals maxCount
                // exactly.
                bean.isInFamily() -> 0
                bean.isApplying() -> 2
                bean.totalCount == bean.maxCount -> 3
                bean.joinType == 2 -> 4
                else -> 1
            },
            bean.familyLabel, index = bean.index)
    }
) {
    override fun getViewClass(): Class<FamilyInfoView> = FamilyInfoView::class.java

    abstract fun applyFamily(applyContent: String?)

    abstract fun joinFamily(applyContent: String)

    /** Lists the families found for [keyword], the first page when [isFirstPage]. */
    fun searchFamily(isFirstPage: Boolean, keyword: String) = loadData(isFirstPage, keyword)

    /** The listed families and whether a next page follows, under the names the search page reads. */
    val itemsList: MutableList<Any> get() = getViewItems()
    val itemsListOther: Boolean get() = hasMore()
}
