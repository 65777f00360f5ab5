/*
 * Opens the feedback web page, adding the caller's pageType to the fixed page address as a query
 * parameter.
 */
package app.feedback

import android.content.Context
import com.lorrenia.quasato.core.toolkit.StringUtils2
import navigation.ActivityLauncher

object FeedbackLauncher {

    /**
     * 跳转到反馈界面
     * @param context context
     * @param pageType 标明 从那个入口进入
     */
    fun openFeedbackPage(context: Context, pageType: String) {
        val url = StringUtils2.appendParams("https://m.app.example/v/feedback/threelist/1125?title=Account%20-%20visitor%202nd%20level&showBar=0&showNavigation=false&new=true", mapOf("pageType" to pageType))
        ActivityLauncher.openWebPage(context, url)
    }
}
