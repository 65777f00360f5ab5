package trendpresenter

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

/** A stagger page's video (recording) post cards. */
class TrendRecordingPresenter(
    tabKey: String, tabName: String, pageName: String, apiClient: ApiClient, fragmentManager: FragmentManager?, refreshRunnable: Runnable
) : TrendTweetCardPresenter<TrendTweetVideoViewModel>(tabKey, tabName, pageName, apiClient, fragmentManager, refreshRunnable, "video_card")
