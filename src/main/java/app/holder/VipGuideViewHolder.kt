/*
 * Holds the views of one list row: a tips label, a guide button with its text, and a reward-ad
 * section with a title and content, plus a slot for that row's AdLoader.
 */
package app.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

import app.ads2.AdLoader

class VipGuideViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val vipTips: TextView by bindView(R.id.tv_vip_tips)
    val buttonGo: View by bindView(R.id.cv_guide_btn)
    val buttonGoText: TextView by bindView(R.id.tv_guide_btn)
    val rewardAdLayout: View by bindView(R.id.ly_reward_ad)
    val rewardAdTitle: TextView by bindView(R.id.tv_reward_ad_title)
    val rewardAdContent: TextView by bindView(R.id.tv_reward_ad_content)

    /**
     * Starts as null, and the holder never sets or reads it; whoever binds the row owns this
     * value.
     */
    var adData: AdLoader? = null
}
