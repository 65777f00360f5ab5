package trendpresenter

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel

/** A stagger page's image post cards. */
class TrendImagePresenter(
    tabKey: String, tabName: String, pageName: String, apiClient: ApiClient, fragmentManager: FragmentManager?, refreshRunnable: Runnable
) : TrendTweetCardPresenter<TrendTweetImageViewModel>(tabKey, tabName, pageName, apiClient, fragmentManager, refreshRunnable, "image_card")
