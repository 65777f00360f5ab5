/*
 * Shows up to two recommended families as checkable rows, plus a scrolling list of
 * bold-highlighted user reasons, and lets the user apply to join the checked families. newInstance
 * puts the model and a flag into the arguments, onCreate reads them back, and onViewCreated binds
 * the rows and wires the listeners. The apply button depends on one shared rule: it is enabled
 * only while some checkbox is both checked and enabled. Families that were applied to successfully
 * keep their box checked but disabled, so later applies skip them. Row, apply and see-more clicks
 * are logged under a page name that depends on the flag.
 */
package com.lorrenia.quasato.share.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel
import com.lorrenia.quasato.view.ScrollTextView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import familynav.FamilyNavigator
import formatter.SizeFormatter
import analytics.AnalyticsTracker
import image.ImageLoader
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class SoloRecordingRecommendFamilyFragment : BaseFragment() {

    companion object {
        /**
         * The argument keys must match those read in onCreate, or the fragment starts with no
         * families and the flag false.
         */
        fun newInstance(recommendFamily: ShareRecordRecommendFamilyModel?, isShare: Boolean): Fragment {
            val fragment = SoloRecordingRecommendFamilyFragment()
            val args = Bundle()
            args.putParcelable("recommend_family", recommendFamily)
            args.putBoolean("is_shared_recommend", isShare)
            fragment.arguments = args
            return fragment
        }
    }

    private val tvRecordDesc: ScrollTextView by viewBinding(R.id.tv_title)
    private val lytFamily: View by viewBinding(R.id.lyt_family_container)
    private val btnApply: TextView by viewBinding(R.id.btn_apply)
    private val btnSeeMore: View by viewBinding(R.id.btn_see_more)
    private val family1: View by viewBinding(R.id.lyt_family1)
    private val family2: View by viewBinding(R.id.lyt_family2)
    /**
     * Both rows reuse the check_box id, so the lookup is scoped to each row's own view; it must
     * not run before the view is created.
     */
    private val checkBox1: CheckBox by lazy { family1.findViewById(R.id.check_box) }
    private val checkBox2: CheckBox by lazy { family2.findViewById(R.id.check_box) }

    private var recommendFamily: ShareRecordRecommendFamilyModel? = null
    private var isSharedRecommend: Boolean = false
    /**
     * A null family returns before the row is made visible, so nothing is bound or made clickable
     * for it; a bound family starts with its box checked.
     */
    private fun bindFamily(familyInfo: FamilyInfoBean?, familyView: View) {
        familyInfo ?: return
        familyView.visibility = View.VISIBLE
        val tvDesc = familyView.findViewById<TextView>(R.id.tv_family_desc)
        val tvName = familyView.findViewById<TextView>(R.id.tv_family_name)
        val ivCover = familyView.findViewById<ImageView>(R.id.iv_family_cover)
        val ivLevel = familyView.findViewById<ImageView>(R.id.iv_family_level)
        val checkBox = familyView.findViewById<CheckBox>(R.id.check_box)
        tvName.text = familyInfo.name

        tvDesc.text = familyInfo.reason?.text
        tvName.text = familyInfo.name
        checkBox.isChecked = true
        // With an empty or null URL, no load is started and the cover view is left as the layout
        // set it.
        if (!familyInfo.coverUrl.isNullOrEmpty()) {
            ImageLoader.with(ivCover).load(familyInfo.coverUrl).transform(RoundedCorners(ResourceUtils.dpToPx(2))).into(ivCover)
        }
        // TextUtils.isEmpty also treats a null level or icon as empty, so the level view is hidden
        // in that case.
        if (TextUtils.isEmpty(familyInfo.level?.icon)) {
            ivLevel.visibility = View.GONE
        } else {
            ivLevel.visibility = View.VISIBLE
            ImageLoader.with(ivLevel).load(familyInfo.level?.icon).placeholder(R.drawable.family_place_holder).into(ivLevel)
        }
        familyView.setOnClickListener { onFamilyClicked(familyInfo, familyView, it) }
    }

    private fun onFamilyClicked(info: FamilyInfoBean, familyView: View, it: View) {
        // The family id is turned into a string to build the family home deeplink.
        DeeplinkRouter.open(context, DeepLinks.getFamilyHomeUrl(info.id.toString()))
        trackClick(familyView.id)
    }

    private fun setupViews() {
        bindUserItems()
        // Only indexes 0 and 1 are bound, so any further families are ignored; a null entry
        // reaches bindFamily and is skipped there.
        recommendFamily?.families?.forEachIndexed { index, family ->
            when (index) {
                0 -> bindFamily(family, family1)
                1 -> bindFamily(family, family2)
            }
        }
        // Example: box 1 already applied (checked, disabled) and box 2 unchecked gives false, so
        // the button is disabled; checking box 2 gives true.
        checkBox1.setOnCheckedChangeListener { buttonView, isChecked ->
            btnApply.isEnabled = (checkBox1.isChecked && checkBox1.isEnabled) || (checkBox2.isChecked && checkBox2.isEnabled)
        }

        checkBox2.setOnCheckedChangeListener { buttonView, isChecked ->
            btnApply.isEnabled = (checkBox1.isChecked && checkBox1.isEnabled) || (checkBox2.isChecked && checkBox2.isEnabled)
        }
        btnApply.setOnClickListener { onApplyClicked(it) }
        btnSeeMore.setOnClickListener { onSeeMoreClicked(it) }
    }

    private fun onApplyClicked(view: View) {
        // Same rule as the checkbox listeners, checked again at click time.
        if (!((checkBox1.isChecked && checkBox1.isEnabled) || (checkBox2.isChecked && checkBox2.isEnabled))) {
            return
        }
        val request = PatchJoinFamilyRequest()
        val familyIds = ArrayList<Int>()
        request.familyIds = familyIds
        val applyCheckBoxes = ArrayList<CheckBox>()
        // Ids are collected in row order, only for boxes that are checked and still enabled; an id
        // that can't be parsed as an Int is sent as 0.
        recommendFamily?.families?.forEachIndexed { index, family ->
            when (index) {
                0 -> if (checkBox1.isChecked && checkBox1.isEnabled) {
                    applyCheckBoxes.add(checkBox1)
                    familyIds.add(family?.id?.toIntOrNull() ?: 0)
                }
                1 -> if (checkBox2.isChecked && checkBox2.isEnabled) {
                    applyCheckBoxes.add(checkBox2)
                    familyIds.add(family?.id?.toIntOrNull() ?: 0)
                }
            }
        }
        // The success callback captures the clicked view and the boxes included in this request; a
        // returned Disposable is passed to addDisposable.
        FamilyNavigator.joinFamilies(request, true, { onJoinSuccess(view, applyCheckBoxes) }, null, getClassName(), null)?.let {
            if (it is Disposable) {
                addDisposable(it)
            }
        }
    }

    private fun onJoinSuccess(
        view: View,
        applyCheckBoxes: ArrayList<CheckBox>
    ) {
        // Tracked here rather than on click, so a failed request logs no apply click.
        trackClick(view.id)
        showShortRes(R.string.join_family_applied_successfully)
        // Disabling the applied boxes takes them out of the enabled-and-checked rule, so they are
        // never sent again.
        applyCheckBoxes.forEach {
            it.isChecked = true
            it.isEnabled = false
            it.isClickable = false
        }
        // A hidden row counts as done. Example: family 2 hidden and box 1 checked makes both sides
        // true, so the label changes to the applied text.
        if ((checkBox1.isChecked || family1.visibility != View.VISIBLE) && (checkBox2.isChecked || family2.visibility != View.VISIBLE)) {
            btnApply.isEnabled = false
            btnApply.text = ResourceUtils.getString(R.string.family_home_operate_applied)
        }

        // Once every shown box has been applied, none is both checked and enabled, so this yields
        // false.
        btnApply.isEnabled = (checkBox1.isChecked && checkBox1.isEnabled) || (checkBox2.isChecked && checkBox2.isEnabled)
    }

    private fun onSeeMoreClicked(view: View) {
        context?.let {
            FamilyNavigator.openFamilyList(it)
        }
        trackClick(view.id)
    }

    /**
     * This name is the page name for both analytics calls and is also passed to joinFamilies.
     */
    override fun getClassName(): String = if (isSharedRecommend) "recording_result" else "recording_cancel"


    /**
     * Click codes are 3 for see more, 4 for either family row, 2 for apply and 1 for any other id.
     */
    private fun trackClick(clickId: Int) {
        val params = mutableMapOf<String, Any>()
        when (clickId) {
            R.id.btn_see_more -> params["click"] = 3
            R.id.lyt_family1, R.id.lyt_family2 -> params["click"] = 4
            R.id.btn_apply -> params["click"] = 2
            else -> params["click"] = 1
        }
        AnalyticsTracker.getInstance().logClick(getClassName(), "family_recommend", null, params)
    }

    /**
     * Returns before showing tvRecordDesc when there are no user items. For each user, the
     * formatted string is built with two marker tokens, the name is put in and then the count, and
     * each inserted value is made bold.
     */
    private fun bindUserItems() {
        val users = recommendFamily?.userItems ?: return
        val list = mutableListOf<SpannableString>()
        users.forEach { user ->
            val recommendText = ResourceUtils.getFormattedString(R.string.recommend_resson_users_got, "{**name**}", "{**num**}")

            // The name offset is found before any replacement. The number offset is found after
            // the name is put in, so both spans point into the final text. Example: "{**name**}
            // got {**num**}" with "Ann" and "5" gives a bold span at 0..3, then "Ann got 5" with a
            // bold span at 8..9.
            val userPosition = recommendText.indexOf("{**name**}")
            val username = user.username.orEmpty()

            val userEndPosition = userPosition + username.length
            var text = recommendText.replace("{**name**}", username)

            val numPosition = text.indexOf("{**num**}")
            // A null count is formatted as 0, and a null result from the formatter falls back to
            // "0".
            val numText = SizeFormatter.formatCount(user.num ?: 0) ?: "0"
            val numEndPosition = numPosition + numText.length
            text = text.replace("{**num**}", numText)
            val spannableText = SpannableString(text)

            spannableText.setSpan(StyleSpan(Typeface.BOLD), userPosition, userEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(StyleSpan(Typeface.BOLD), numPosition, numEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            list.add(spannableText)
        }
        tvRecordDesc.visibility = View.VISIBLE
        tvRecordDesc.setList(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_solo_share_recommend_family, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bindings and row lookups need the created view, so setup happens here and not in
        // onCreate.
        setupViews()
        AnalyticsTracker.getInstance().logShow(getClassName(), "family_recommend", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so both fields are set before onViewCreated calls setupViews.
        recommendFamily = arguments?.getParcelable("recommend_family")
        isSharedRecommend = arguments?.getBoolean("is_shared_recommend") ?: false
    }
}
