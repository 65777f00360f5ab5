package userbank

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R
import imageloader.ImageLoader

/**
 * The family task page's bank row: the current user's avatar and name over the silver, gold and
 * diamond balances, each amount in a row of its own (a missing amount hides its row).
 */
class UserBankViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_task_user_bank, parent, false)) {

    /** The avatar's place: loads the picture at an address, cropped to a circle. */
    class AvatarView(val view: ImageView) {
        fun bindAvatar(url: String?) = ImageLoader.loadAvatar(view, url)
    }

    /** The name's place. */
    class NameView(val view: TextView) {
        var name: CharSequence?
            get() = view.text
            set(value) { view.text = value }
    }

    val avatarView = AvatarView(itemView.findViewById(R.id.family_bank_avatar))
    val nameView = NameView(itemView.findViewById(R.id.family_bank_name))
    val silverView: TextView = itemView.findViewById(R.id.family_bank_silver)
    val goldView: TextView = itemView.findViewById(R.id.family_bank_gold)
    val diamondView: TextView = itemView.findViewById(R.id.family_bank_diamond)
}
