/*
 * Adapts the shared intro card to the "self" layout. It binds by delegating entirely to bindCard,
 * so it adds no click handling and leaves the button row as the layout defines it.
 */
package chat.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.chatlib.R

class SelfIntroCard : IntroCardAdapter<SelfIntroCard.SelfIntroModel>() {

    override fun bindViewHolder(holder: IntroViewHolder, model: SelfIntroModel) {
        super.bindCard(holder, model)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): IntroViewHolder {
        // The item is inflated with the parent for layout params but not attached, as the list
        // attaches it.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_user_intro_self, viewGroup, false)
        return IntroViewHolder(itemView)
    }

    override fun getModelClass(): Class<*> {
        return SelfIntroModel::class.java
    }

    class SelfIntroModel : IntroCardAdapter.IntroModel()
}
