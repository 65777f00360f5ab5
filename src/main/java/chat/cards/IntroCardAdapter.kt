/*
 * Shows a chat card that introduces a user, using the text, gender, level, recording count and
 * photo count of one message. IntroModel copies these from a MissiveEntity whose content is a
 * ChatUserIntroEntity. The abstract adapter's bindCard writes them into an IntroViewHolder, hiding
 * each view that has nothing to show. Subclasses supply the layout and call bindCard from their
 * own bind method. The model's newCardLogged flag makes the "new_card" show event fire once per
 * model instance.
 */
package chat.cards

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.entity.ChatUserIntroEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.user.view.UserLevelView
import analytics.AnalyticsTracker

abstract class IntroCardAdapter<Model : IntroCardAdapter.IntroModel>(interceptInteraction: InterceptInteraction? = null) : BaseChatItemAdapter<IntroCardAdapter.IntroViewHolder, Model>(interceptInteraction) {

    /**
     * Model shared by the intro-card subclasses; its fields are set only through update, apart
     * from newCardLogged.
     */
    open class IntroModel : BaseChatComponent.ChatItemBase() {
        var text: String? = null
            private set
        var gender: Int = 0
            private set
        var userLevel: Int = 0
            private set
        var recordingNum: Int = 0
            private set
        var photoNum: Int = 0
            private set
        private var deeplink: String? = null
        /**
         * Stays false until the first bindCard on this instance; after that, rebinding the same
         * model records no further show event.
         */
        var newCardLogged: Boolean = false

        /**
         * If the entity is null or its content is not a ChatUserIntroEntity, the base update still
         * runs but the intro fields keep their previous values.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val cardContent = entity?.content as? ChatUserIntroEntity
            cardContent?.let { data ->
                text = data.text
                gender = data.gender
                userLevel = data.userLevel
                recordingNum = data.recordingNum
                photoNum = data.photoNum
                deeplink = data.deeplink
            }
        }
    }

    /**
     * Subclasses call this first and then add their own listeners or visibility to the same
     * holder.
     */
    open fun bindCard(viewHolder: IntroViewHolder, model: Model) {
        super.bindBaseViewHolder(viewHolder, model)
        viewHolder.tvContent.text = model.text
        // The tag row is hidden only when every tag is empty: gender is neither 1 nor 2, and level
        // and both counts are 0. For example, gender 0 with level 3 keeps the row visible.
        if (model.gender != 1
            && model.gender != 2
            && model.recordingNum == 0
            && model.photoNum == 0
            && model.userLevel == 0
        ) {
            viewHolder.lytUserTags.visibility = View.GONE
        } else {
            viewHolder.lytUserTags.visibility = View.VISIBLE
        }

        viewHolder.levelView.setUserLevel(model.userLevel)
        // Only 1 and 2 map to an icon; 0 or any other value hides the gender view.
        when (model.gender) {
            1 -> {
                viewHolder.ivGender.visibility = View.VISIBLE
                viewHolder.ivGender.setImageResource(drawable.ic_gender_male)
            }
            2 -> {
                viewHolder.ivGender.visibility = View.VISIBLE
                viewHolder.ivGender.setImageResource(drawable.ic_gender_female)
            }
            else -> {
                viewHolder.ivGender.visibility = View.GONE
            }
        }
        // A count of 0, or a negative one, hides its label rather than showing "0".
        if (model.recordingNum > 0) {
            viewHolder.tvRecordCount.text = model.recordingNum.toString()
            viewHolder.tvRecordCount.visibility = View.VISIBLE
        } else {
            viewHolder.tvRecordCount.visibility = View.GONE
        }

        if (model.photoNum > 0) {
            viewHolder.tvPhotoCount.text = model.photoNum.toString()
            viewHolder.tvPhotoCount.visibility = View.VISIBLE
        } else {
            viewHolder.tvPhotoCount.visibility = View.GONE
        }

        // The flag is set before recording, so each model instance sends at most one show event
        // however often it is bound.
        if (!model.newCardLogged) {
            model.newCardLogged = true
            AnalyticsTracker.getInstance().recordShow("chat_conversation", "new_card", null, null)
        }
    }

    class IntroViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
        val lytCard: LinearLayout by bindView(R.id.lyt_card)
        val tvContent: TextView by bindView(R.id.tv_content)
        val ivGender: ImageView by bindView(R.id.iv_gender)
        val levelView: UserLevelView by bindView(R.id.level_view)
        val tvRecordCount: TextView by bindView(R.id.tv_record_count)
        val tvPhotoCount: TextView by bindView(R.id.tv_photo_count)
        val lytUserTags: LinearLayout by bindView(R.id.lyt_user_tags)
        val lytButtonControl: LinearLayout by bindView(R.id.lyt_button_control)
        val tvWelcome: TextView by bindView(R.id.tv_welcome)
        val tvAsk: TextView by bindView(R.id.tv_ask)
        /**
         * The card layout, not the whole item view, is handed to the base adapter as the item
         * root.
         */
        override fun getItemRoot(): View = lytCard
    }
}
