package family

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * description: 家族亲密度排行榜 (the presenter of FamilyIntimacyView; the family id comes in the launching intent)
 */
abstract class FamilyIntimacyBasePresenter : BasePresenter<FamilyIntimacyView>() {
    override fun getViewClass(): Class<FamilyIntimacyView> = FamilyIntimacyView::class.java

    /** The launching intent, under the name the intimacy presenter reads it by. */
    protected val intent2: Intent?
        get() = intent

    abstract fun loadIntimacyTabs()
}
