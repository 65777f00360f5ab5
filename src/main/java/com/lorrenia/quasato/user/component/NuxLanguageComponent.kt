/*
 * Binds the rows of a language picker and handles taps on them, with
 * AppConfig.isLanguageMultiSelect choosing between single-tap selection and toggling. Each holder
 * keeps the model it was last bound to, and the click handler set up once in getViewHolder reads
 * that model, so a row must be bound before a tap can be handled. In single mode a tap marks the
 * row, stores the name in AppConfig and reports the code. In multi mode a tap toggles the model's
 * isSelect, refuses a fourth pick using the code list supplied through setCurrentSelectSize, and
 * reports the new state. The component reads that list but never edits it.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import appconfig.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.user.R
import click.ClickDispatcher as FriendRelationFormatter
import imageload.ImageLoadHelper

class NuxLanguageComponent(val listener: LanguageSelectListener) : LegoComponent<NuxLanguageComponent.ViewHolder, NuxLanguageComponent.LanguageModel>() {
    /**
     * Starts empty, so until the caller supplies a list, the three-item limit never blocks a
     * toggle; setCurrentSelectSize replaces the reference wholesale.
     */
    private var selectedCodeList = arrayListOf<String>()

    /**
     * Because this is a data class, the generated equals and hashCode include isSelect, so
     * toggling a model changes its equality and hash.
     */
    data class LanguageModel(
            @JvmField var code: String?,
            @JvmField var name: String?,
            @JvmField var imageUrl: String?,
            @JvmField var englishName: String?,
            @JvmField var defaultSelected: Boolean?,
            @JvmField var isSelect: Boolean
    ) {
        override fun toString(): String {
            return "Model(code=$code, name=$name, imageUrl=$imageUrl, englishName=$englishName, " +
                    "defaultSelected=$defaultSelected, isSelect=$isSelect)"
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nux_language, parent, false)
        val holder = ViewHolder(view)
        // The handler is registered once per holder, not per bind, so it goes through holder.model
        // to reach whichever row the holder currently shows.
        FriendRelationFormatter.from(holder.lytLanguage).setOnClick {
            checkSelectItems(holder)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: LanguageModel) {
        holder.model = model
        // The image is requested only when the model has a code; imageUrl itself is passed to
        // Glide without a null check.
        if (model.code != null) {
            val view = holder.imgLanguage
            // 页面已销毁时不再加载图片
            val requestManager = if (view.context.isValidContext()) Glide.with(view) else null
            requestManager?.load(model.imageUrl)?.transition(ImageLoadHelper.defaultOption())?.priority(Priority.IMMEDIATE)?.into(holder.imgLanguage)
        }
        // When name or englishName is null, the text view keeps whatever text an earlier bound
        // model left in a recycled holder.
        if (model.name != null) {
            holder.txtLanguage.text = ResourceUtils.formatText(model.name)
        }
        if (model.englishName != null) {
            holder.txtLanguageEnglish.text = ResourceUtils.formatText(model.englishName)
        }
        // Checkbox and indicator are reset from isSelect on every bind, so a recycled holder does
        // not show the previous row's selection.
        holder.itemCheckbox.isChecked = holder.model.isSelect
        if (holder.model.isSelect) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }
        // 检测是否支持多选
        if (!AppConfig.isLanguageMultiSelect()) {
            holder.itemCheckbox.visibility = View.GONE
        } else {
            holder.itemCheckbox.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.L0)
        }
        // The description is read back from the English text view after it is set, so englishName
        // "French" gives "nux_language_French".
        holder.itemView.contentDescription = "nux_language_${holder.txtLanguageEnglish.text}"
    }

    /**
     * 检查是否可以选中item
     */
    private fun checkSelectItems(holder: ViewHolder) {
        val isMutilSelect = AppConfig.isLanguageMultiSelect()
        // 检测是否支持多选
        if (!isMutilSelect) {
            holder.itemCheckbox.isChecked = true
            holder.selectedView.visibility = View.VISIBLE
            holder.model.name?.let {
                // Keeps the text before the first "(", or the whole name if there is none, so
                // "Deutsch (Deutschland)" is stored as "Deutsch " with its trailing space.
                AppConfig.setLanguageName(it.substringBefore("(", it))
            }

            listener.onSingleClick(holder.model.code)
        } else {
            // The limit checks list membership, not isSelect: with three codes listed, a tap on an
            // unlisted language shows the toast and returns untouched, while a tap on a listed one
            // passes so it can be deselected.
            if (selectedCodeList.size >= 3 && !selectedCodeList.contains(holder.model.code)) {
                ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.Fi0)
                return
            }

            holder.model.isSelect = !holder.model.isSelect
            holder.itemCheckbox.isChecked = holder.model.isSelect
            if (holder.model.isSelect) {
                holder.selectedView.visibility = View.VISIBLE
            } else {
                holder.selectedView.visibility = View.GONE
            }

            // Sends the state after the toggle, so true means the language was just selected.
            listener.onMutilSelect(holder.model.isSelect, holder.model.code, holder.model.name)
        }
    }


    /**
     * 设置当前已经选择的语言code列表
     */
    fun setCurrentSelectSize(selectedCodeList: ArrayList<String>) {
        this.selectedCodeList = selectedCodeList
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        lateinit var model: LanguageModel
        val lytLanguage: CardView by bindView(R.id.j1)
        val imgLanguage: ImageView by bindView(R.id.Z)
        val txtLanguage: AppCompatTextView by bindView(R.id.b3)
        val txtLanguageEnglish: AppCompatTextView by bindView(R.id.c3)
        val itemCheckbox: CheckBox by bindView(R.id.k0)
        val selectedView: View by bindView(R.id.E1)
    }

    interface LanguageSelectListener {
        /**
         * 支持多选
         * @param itemIsSelected 是否选中
         * @param code code
         * @param name 语言名字
         */
        fun onMutilSelect(itemIsSelected: Boolean, code: String?, name: String?)

        /**
         * 当点击Item
         *
         * @param code 语言code
         */
        fun onSingleClick(code: String?)
    }

}
