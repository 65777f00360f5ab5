package family

import com.lorrenia.quasato.general.base.PageView

/**
 * description: 家族详情页面接口
 */
interface FamilyDetailView : PageView
