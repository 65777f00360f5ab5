/*
 * Renders a guide section that groups recommended families in a nested horizontal list and adds
 * select-all checkboxes for both families and friends. onBindData shows or hides the family views
 * depending on whether families is non-empty. It turns bootTitle into a tappable hint that opens a
 * dialog, where bootContent is parsed as HTML and styled by SpanTagHandler. The top checkbox
 * writes the checked flag of every family in the model. The bottom checkbox writes the flag of
 * each UserIntroModel in friendsAdapter and reports each one through callback. All selection state
 * lives in mutable checked flags on the model objects, and each checkbox listener is detached
 * before its isChecked is set.
 */
package com.lorrenia.quasato.user.component

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ListUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.shared.web.JsHandler
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.guide.NuxGuideFriendsAdapter
import com.lorrenia.quasato.user.model.RecommendFamilyModel

import family.FamilyGroupHelper

import pair.PairFactory

import org.xml.sax.XMLReader

class NextGuideFamilyComponent(
    private val friendsAdapter: NuxGuideFriendsAdapter,
    private val page: String,
    private val callback: FamilyCheckListener
) :
    TraceLegoComponent<NextGuideFamilyComponent.ViewHolder, NextGuideFamilyComponent.FamilyGroupModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.t, viewGroup, false)
        return ViewHolder(view)
    }

    class FamilyGroupModel(
        val families: List<RecommendFamilyModel>?,
        val bootTitle: String?,
        val bootContent: String?,
        var hasFriend: Boolean
    ) {
        /**
         * Returns false for a null or empty list and true only when every family is checked; for
         * example, flags [true, false] give false.
         */
        fun isAllChecked(): Boolean {
            if (!families.isNullOrEmpty()) {
                for (model in families) {
                    if (!model.checked) {
                        return false
                    }
                }
                return true
            }
            return false
        }
    }

    /**
     * Styles the text inside handlerTag elements: an opening tag records the current output length
     * and reads its color and size attributes, and the closing tag applies both spans from that
     * start to the current length.
     */
    class SpanTagHandler(private val handlerTag: String) : Html.TagHandler {

        private var start: Int = 0
        private var end: Int = 0
        private var color: String? = "#ffffff"
        private var size: String? = "12px"

        override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
            if (tag == handlerTag) {
                if (opening) {
                    // A null output counts as position 0.
                    start = output?.length ?: 0
                    xmlReader?.let { reader ->
                        color = JsHandler.getAttribute(reader, "color")
                        size = JsHandler.getAttribute(reader, "size")
                    }
                } else {
                    end = output?.length ?: 0
                    try {
                        // "18px" splits into ["18", ""] and gives 18, and a null size falls back
                        // to "12". A value such as "abc" throws, and the catch below then leaves
                        // the text unstyled; the true flag makes the size count in dip.
                        val size = (size?.split("px")?.firstOrNull() ?: "12").toInt()
                        output?.setSpan(AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        output?.setSpan(
                            ForegroundColorSpan(ColorUtils.parseColor(color)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } catch (e: Exception) {
                        // A malformed size or color leaves the text unstyled
                    }
                }
            }
        }
    }

    // Drops the brackets and makes the text between them clickable
    private fun getEscStr(bootTitle: String?, clickableSpan: ClickableSpan): CharSequence {
        if (bootTitle == null) {
            return ""
        }
        var sequence: CharSequence = bootTitle
        var start = -1
        var end = -1
        // Only the first '[' and the first ']' are used. If either one is missing, the title is
        // returned as it is, brackets included.
        for ((i, char) in bootTitle.withIndex()) {
            if (char == '[') {
                start = i
                break
            }
        }
        for ((i, char) in bootTitle.withIndex()) {
            if (char == ']') {
                end = i
                break
            }
        }
        // Removing the brackets shifts the text after '[' left by one, hence end - 1. For "Tap
        // [here] now", start is 4 and end is 9, and the stripped text "Tap here now" gets 4 and 8
        // passed to setClickSpan.
        if (start != -1 && end != -1) {
            sequence =
                SpannableStringBuilder(bootTitle.replace("[", "").replace("]", ""))
                    .let { spanBulder ->
                        NumberFormatUtils.setClickSpan(spanBulder, start, end - 1, clickableSpan)
                    }
        }
        return sequence
    }

    /**
     * Only UserIntroModel items are checked and other item types are ignored, so data with no such
     * items counts as fully checked.
     */
    private fun isFullChecked(): Boolean {
        val data = friendsAdapter.getData()
        for (model in data) {
            if (model is UserIntroWithCheckComponent.UserIntroModel && !model.checked) {
                return false
            }
        }
        return true
    }

    private fun showDescDialog(bootContent: String?, context: Context) {
        if (bootContent == null) return
        // Returns without showing anything when ActivityUtils.checker reports that the context is
        // not alive.
        if (!ActivityUtils.checker.isAlive(context)) return
        val content = (LayoutInflater
            .from(context)
            .inflate(R.layout.i, null, false).apply {
                findViewById<TextView>(R.id.q)?.apply {
                    text = DeepLinkValidator.fromHtml(
                        bootContent,
                        Html.FROM_HTML_MODE_COMPACT,
                        tagHandler = SpanTagHandler("sm-font")
                    )
                }
            })
        val dialog = SMAlertDialog.Builder(context)
            .setTitleRes(string.Ii0)
            .setContentView(content)
            .setPositiveButtonText(
                ResourceUtils.getString(string.Ti0),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                }
            )
            .create()
        // The dialog closes on a tap outside it or on its positive button.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onViewVisible(holder: ViewHolder, model: FamilyGroupModel) {
    }

    interface FamilyCheckListener {
        fun onItemChecked(model: UserIntroWithCheckComponent.UserIntroModel, isChecked: Boolean)
    }

    override fun onBindData(holder: ViewHolder, model: FamilyGroupModel) {
        if (!model.families.isNullOrEmpty()) {
            holder.tvFamilyTitle.visibility = View.VISIBLE
            holder.rvFamilyList.visibility = View.VISIBLE
            holder.tvFamilyEsc.apply {
                visibility = View.VISIBLE
                text = getEscStr(model.bootTitle, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val bootContent = model.bootContent
                        val context = widget.context
                        showDescDialog(bootContent, context)
                    }
                })
                movementMethod = LinkMovementMethod.getInstance()
            }
            // The nested adapter and its contents are created only on the first bind of this
            // holder, and later binds reuse them unchanged.
            if (holder.rvFamilyList.adapter == null) {
                holder.rvFamilyList.layoutManager = LinearLayoutManager(
                    holder.rvFamilyList.context,
                    RecyclerView.HORIZONTAL, false
                )
                val legoAdp = LegoAdapter()
                // Both card components get the same friendsAdapter, so toggling a card refreshes
                // the outer list.
                legoAdp.x(NextGuideFamilyCardComponent(friendsAdapter, page))
                legoAdp.x(NextNewGuideFamilyCardComponent(friendsAdapter, page))
                holder.rvFamilyList.adapter = legoAdp
                val contents = mutableListOf<Any>()
                // With the new card style enabled, the families are paired up instead of listed
                // one by one.
                if (FamilyGroupHelper.get().isNewCardEnabled()) {
                    // The new card style shows the families two at a time
                    ListUtils.splitList(model.families, 2)?.forEach {
                        // Each chunk becomes one pair: its first family, plus its second family or
                        // null when the chunk holds only one.
                        contents.add(
                            NextNewGuideFamilyCardComponent.PairModel(
                                PairFactory.create(
                                    it.firstOrNull(),
                                    if (it.size > 1) it.get(1) else null
                                )
                            )
                        )
                    }
                } else {
                    // In the older style, each family is its own item in the nested list.
                    contents.addAll(model.families)
                }
                legoAdp.q(contents)
            }
        } else {
            holder.tvFamilyTitle.visibility = View.GONE
            holder.rvFamilyList.visibility = View.GONE
            holder.tvFamilyEsc.visibility = View.GONE
        }
        // The follow title shows only when hasFriend is true.
        holder.tvFollowTitle.visibility = if (model.hasFriend) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!model.families.isNullOrEmpty()) {
            holder.checkboxAllTitle.setOnCheckedChangeListener(null)
            holder.checkboxAllTitle.isChecked = model.isAllChecked()
            // Sets every family's flag and then refreshes only the nested family list, so the
            // cards redraw their checkboxes.
            holder.checkboxAllTitle.setOnCheckedChangeListener { _, isChecked ->
                model.families.forEach {
                    it.checked = isChecked
                }
                holder.rvFamilyList.adapter?.notifyDataSetChanged()
            }
            holder.checkboxAllTitle.visibility = View.VISIBLE
        } else {
            // INVISIBLE instead of GONE keeps the checkbox's space in the layout.
            holder.checkboxAllTitle.visibility = View.INVISIBLE
        }
        if (!friendsAdapter.getData().isNullOrEmpty()) {
            holder.checkboxAllBottom.setOnCheckedChangeListener(null)
            holder.checkboxAllBottom.isChecked = isFullChecked()
            // Sets each UserIntroModel and reports it to callback one by one. It then refreshes
            // the adapter of the RecyclerView holding this item, if the parent is one, so the
            // friend rows show the new state.
            holder.checkboxAllBottom.setOnCheckedChangeListener { _, isChecked ->
                friendsAdapter.data.filterIsInstance<UserIntroWithCheckComponent.UserIntroModel>()
                    .forEach {
                        it.checked = isChecked
                        callback.onItemChecked(it, isChecked)
                    }
                (holder.itemView.parent as? RecyclerView)?.adapter?.notifyDataSetChanged()
            }
            holder.checkboxAllBottom.visibility = View.VISIBLE
        } else {
            holder.checkboxAllBottom.visibility = View.INVISIBLE
        }
    }

    /**
     * Each view is bound through the bindView delegate using the given id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFamilyTitle: TextView by bindView(R.id.o2)
        val tvFollowTitle: TextView by bindView(R.id.p2)
        val rvFamilyList: RecyclerView by bindView(R.id.A1)
        val checkboxAllTitle: CheckBox by bindView(R.id.k)
        val checkboxAllBottom: CheckBox by bindView(R.id.j)
        val tvFamilyEsc: TextView by bindView(R.id.l2)
    }
}
