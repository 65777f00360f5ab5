/*
 * Abstract presenter for a guide dialog: loads guide data, shows a FamilyHomeBean.FamilyGuide, and
 * confirms the guide state.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean

/**
 * description: 家族第一次进入的引导弹窗
 */
abstract class FamilyGuidePresenter : BasePresenter<FamilyGuideView>() {
    override fun getViewClass(): Class<FamilyGuideView> = FamilyGuideView::class.java

    /** 加载引导弹窗 */
    abstract fun loadGuide()

    /** 状态提交 */
    abstract fun confirmGuide()

    /**
     * Returns the guide URL as a non-null string.
     */
    abstract fun getGuideUrl(): String

    /**
     * 展示家族弹出框
     */
    abstract fun showGuide(bean: FamilyHomeBean.FamilyGuide)
}
