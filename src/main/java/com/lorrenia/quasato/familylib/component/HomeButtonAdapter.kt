/*
 * Shows one family home-page button per item: a cover image, a title and a "new" tip whose
 * visibility depends on the button key. For "Annoucement" and "family_control", the tip compares
 * the server's update times with times stored in AppPrefs. For any other key, it checks the
 * model's new field and a clicked flag in UserPrefs. A click passes the model to the listener
 * first, then records that the button was seen so later binds keep the tip hidden, and hides the
 * tip at once.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import event.FamilyControlEvent
import app.prefs.AppPrefs
import app.session.UserPrefs
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyHomeButton
import bus.EventDispatcher
import image.ImageLoader

/**
 * 族首页按钮的列表组件
 */
class HomeButtonAdapter(
    val clickListener: HomeButtonClickListener
) : ViewHolderDelegate<HomeButtonAdapter.HomeButtonViewHolder, FamilyHomeButton>() {

    /**
     * The view is inflated against the parent with attachToRoot false, so the RecyclerView
     * attaches it itself.
     */
    override fun createViewHolder(parent: ViewGroup): HomeButtonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.family_home_custom_button, parent, false)
        return HomeButtonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: HomeButtonViewHolder, model: FamilyHomeButton) {

        ImageLoader.with(holder.itemView.context).load(model.cover).into(holder.ivButton)

        holder.txtTitle.text = model.title

        // When the key is null, none of the branches runs and newTip keeps whatever visibility it
        // already had.
        val key = model.key
        if (key != null) {
            when (key) {
                "Annoucement" -> {
                    // The tip shows only when the server time is strictly newer than the stored
                    // one: for example, 2000 against a stored 1500 shows it, and 2000 against 2000
                    // hides it.
                    if (hasNewerUpdate(model)) {
                        holder.newTip.visibility = View.VISIBLE
                    } else {
                        holder.newTip.visibility = View.GONE
                    }
                }
                "family_control" -> {
                    // Besides its own time, family_control also counts as updated when any of its
                    // control sub-buttons carries a newer time.
                    if (hasNewerUpdate(model) || hasUpdatedControlButtons(model)) {
                        holder.newTip.visibility = View.VISIBLE
                    } else {
                        holder.newTip.visibility = View.GONE
                    }
                }
                else -> {
                    // For ordinary keys, the tip needs both a non-empty new value and no earlier
                    // click recorded for that key.
                    if (!model.new.isNullOrEmpty() && !UserPrefs.isClickFamilyButton(key)) {
                        holder.newTip.visibility = View.VISIBLE
                    } else {
                        holder.newTip.visibility = View.GONE
                    }
                }
            }
        }

        holder.itemView.setSafeClickListener {
            // The listener runs before any preference is written.
            clickListener.onButtonClicked(model)

            // 点击后更新本地保存的按钮更新时间
            // 特殊处理[Annoucement]和[family_control]：有更新时记录更新时间，family_control还会发出事件
            val buttonKey = model.key
            if (buttonKey != null) {
                // For these two keys, the model's lastUpdateTime is saved under the button key,
                // but only when something newer was pending.
                if (buttonKey == "Annoucement" || buttonKey == "family_control") {
                    if (hasNewerUpdate(model) || hasUpdatedControlButtons(model)) {
                        AppPrefs.setFamilyControlButtonUpdateTime(buttonKey, model.lastUpdateTime)
                        if (buttonKey == "family_control") {
                            // FamilyControlEvent is posted only for family_control, and only when
                            // an update had been pending.
                            EventDispatcher.getDefault().post(FamilyControlEvent())
                        }
                    }
                } else if (!model.new.isNullOrEmpty()) {
                    // The clicked flag is written only when new is non-empty, which matches the
                    // condition the bind check reads.
                    UserPrefs.setFamilyButtonClicked(buttonKey)
                }
            }
            // Hiding the tip here makes it disappear without waiting for a rebind.
            holder.newTip.visibility = View.GONE
        }
    }


    interface HomeButtonClickListener {
        fun onButtonClicked(item: FamilyHomeButton)
    }

    class HomeButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         val btnRoot: LinearLayout by bindView(R.id.btn_root)
         val txtTitle : TextView by bindView(R.id.txt_title)
         val newTip: ImageView by bindView(R.id.iv_new_tip)
         val ivButton : ImageView by bindView(R.id.iv_button)

        init {
            // The width is set once per created holder to the screen width divided by 4.5, so
            // about four and a half buttons fit across; for example, 1080 px gives 240 px.
            btnRoot.layoutParams.width = (ScreenUtils.getScreenWidth() / 4.5f).toInt()
        }
    }

    companion object {
        // control相关的按钮配置是否有更新
        private fun hasUpdatedControlButtons(model: FamilyHomeButton): Boolean {
            // Null keys and values are dropped, and an entry is kept when its value is greater
            // than the stored time for its key. For example, {a=300, b=100} with a stored a=200
            // and b=100 yields [300], so the result is true. A null map gives an empty list and
            // false. Keys are cast to String and values to Number.
            val updateTimeList = model.controlButtonsUpdateTimes?.filterKeys { it != null }
                    ?.filterValues { it != null }
                    ?.mapNotNull {
                        val updatedTime = AppPrefs.getButtonLastUpdateTime(it.key as String)
                        if ((it.value as Number).toLong() > updatedTime) {
                            it.value
                        } else {
                            null
                        }
                    } ?: ArrayList()
            return updateTimeList.isNotEmpty()
        }

        // 某按钮是否有新更新
        private fun hasNewerUpdate(model: FamilyHomeButton): Boolean {
            // A null key counts as having no update.
            val key = model.key
            if (key != null) {
                val updatedTime = AppPrefs.getButtonLastUpdateTime(key)
                return model.lastUpdateTime > updatedTime
            }
            return false
        }
    }
}
