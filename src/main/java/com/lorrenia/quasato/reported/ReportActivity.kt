/*
 * Screen where the user files a report: it reads the report target and type from the launching
 * intent, shows the reasons supplied by the presenter as checkboxes, and lets the user attach
 * cropped screenshots or, for chat reports, pick chat messages. Checkbox changes update
 * selectedReasonIds, and activity results feed screenshotPaths, which is shared with the grid
 * adapter, or the presenter's reported messages. The presenter reads the collected state back
 * through the public getters when submitReport is called. Report types 4 and 5 are chat reports:
 * they hide the image section, show the chat picker, ask for confirmation before submitting and
 * keep the submit text grey until a reason is checked. presenter.start runs from onCreate after
 * the views are bound and the click handlers are set.
 */
package com.lorrenia.quasato.reported

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import keyboard.KeyboardUtils
import navigation.MvpView
import dialog.DialogUtils
import chat.ChatShareSender
import util.UserIdUtils
import app.prefs.AppPrefs

/**
 * Acts as its own ReportView, so the presenter calls back into the loading, reason list and submit
 * methods below.
 */
class ReportActivity : MVPActivity<ReportPresenter, ReportView>(), ReportView {
    private val mSubmitTv: TextView by bindView(R.id.report_submit)
    val titleTv: TextView by bindView(R.id.title_tv)
    private val tvMessageCount: TextView by bindView(R.id.tv_message_count)
    private val reportSelectChatItem: View by bindView(R.id.report_ll_select_chat_item)
    private val reportIvTipChat: View by bindView(R.id.report_iv_tip_chat)
    private val reportLlImage: View by bindView(R.id.report_ll_image)
    private val mShotRecyView: RecyclerView by bindView(R.id.rcy_report_shot)
    private val mShotTitle: TextView by bindView(R.id.report_shot_title)
    private val mReasonContainer: LinearLayout by bindView(R.id.lyt_reason_list)
    val backIv: ImageView by bindView(R.id.back_iv)
    val searchIv: ImageView by bindView(R.id.search_iv)
    val mEtDesc: EditText by bindView(R.id.tv_report_des)
    val mTvDesHint: TextView by bindView(R.id.tv_report_des_hint)
    val mBrowseFragmentContain: RelativeLayout by bindView(R.id.browser_fragment)
    /**
     * Ids of the checked reasons in check order; each check adds the id and each uncheck removes
     * one occurrence of it.
     */
    private val selectedReasonIds = mutableListOf<Int>()

    /**
     * Lazy so it is first built in initShotRecycler, after screenshotPaths exists; the adapter
     * gets the same list, so changes made here appear after notifyDataSetChanged.
     */
    val reasonAdapter: ExhibitBaseAdapter by lazy { ExhibitBaseAdapter(this, presenter, screenshotPaths) }
    /**
     * Missing extras fall back to type 1, empty id strings, false for the group flag and grade 0.
     */
    private val reportType: Int by lazy { intent.getIntExtra("report_type", 1) }
    private val reportSourceId: String by lazy { intent.getStringExtra("id") ?: "" }
    private val tweetId: String by lazy { intent.getStringExtra("tweet_id") ?: "" }
    private val recordingId: String by lazy { intent.getStringExtra("recording_id") ?: "" }
    private val smType: String by lazy { intent.getStringExtra("sm_type") ?: "" }
    private val isGroupReport: Boolean by lazy { intent.getBooleanExtra("report_is_group", false) }
    private val reportContentGrade: Int by lazy {
        intent.getIntExtra(
            "report_content_grade",
            0
        )
    }
    private val screenshotPaths = mutableListOf<String>()
    private val loadingDialog: LoadingView2 by lazy { LoadingView2(this) }
    /**
     * Set only on API 18 and up and null otherwise, which the safe call in onDestroy allows for.
     */
    private var windowHelper: KeyboardUtils.WindowHelper? = null

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun createPresenter(): ReportPresenter = ReportPresenterImpl(this)

    override fun onRefresh() {
        presenter.refresh()
    }

    override fun onSubmitReport() {
        presenter.submitReport(this)
    }

    /**
     * Removes the path at the given adapter position, then refreshes the grid, the counter title
     * and the submit colour; a position outside the list throws.
     */
    override fun removeScreenshot(position: Int) {
        screenshotPaths.removeAt(position)
        reasonAdapter.notifyDataSetChanged()
        mShotTitle.text = getString(R.string.report_shot, screenshotPaths.size.toString())
        refreshSubmitState()
    }

    /**
     * Each call inflates one row per reason and appends it to the container; existing rows are not
     * cleared first.
     */
    override fun showReportReasons(dataList: ArrayList<EntityReportReason.ReasonBean>?) {
        if (mReasonContainer == null || dataList == null || dataList.isEmpty()) return
        for (item in dataList) {
            val itemView = View.inflate(mReasonContainer.context, R.layout.report_reason_list_item, null)
            val titleTextView: TextView = itemView.findViewById(R.id.tv_reason_content)
            val checkBox: CheckBox = itemView.findViewById(R.id.cb_reason_check)
            titleTextView.text = item.reasonText
            // The reason id rides on the checkbox tag and is cast back to Int in the listener.
            checkBox.tag = item.reasonId
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                updateSelectedReason(isChecked, checkBox.tag as Int)
                refreshSubmitState()
            }
            itemView.parent?.let {
                (it as ViewGroup).removeView(itemView)
            }
            mReasonContainer.addView(itemView)
        }
    }

    /**
     * Picking, camera capture, cropping and chat history selection all return here and end by
     * refreshing the submit colour and the chat tip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Each ?: return in these branches leaves onActivityResult entirely, so the
                // refresh calls at the end are skipped as well.
                when (requestCode) {
                    // picked image
                    1 -> CropImage.a(data?.data ?: return).c(1, 1).k(1080, 1080).m(this)
                    // camera capture
                    2 -> CropImage.a(FileUtils.toUri(presenter.getCameraImagePath()) ?: return).c(1, 1).k(1080, 1080).m(this)
                    // crop result
                    203 -> {
                        // A null crop path adds nothing and leaves the counter unchanged.
                        val resultPath = presenter.getCropResultPath(data ?: return)
                        if (resultPath != null) {
                            screenshotPaths.add(resultPath)
                            reasonAdapter.notifyDataSetChanged()
                            mShotTitle.text = getString(R.string.report_shot, screenshotPaths.size.toString())
                        }
                    }
                }
            }
            // Result code 204 is handled whatever the request code was and only shows a toast.
            204 -> {
                showShortRes(R.string.choose_damaged_picture_tip)
            }
        }
        // Runs separately from the result-code branch: a cancelled pick or one with no list resets
        // the presenter's messages to an empty list and the count to 0, so picking 3 messages and
        // then cancelling a second pick leaves 0.
        if (requestCode == 10000) {
            val reportedMessageList = data?.getParcelableArrayListExtra<Parcelable>("select_history_result_key")
            if (resultCode == Activity.RESULT_OK && reportedMessageList != null) {
                presenter.setReportedMessages(reportedMessageList)
                tvMessageCount.text = ResourceUtils.getFormattedString(R.string.item_count, reportedMessageList.size)
            } else {
                presenter.setReportedMessages(arrayListOf())
                tvMessageCount.text = ResourceUtils.getFormattedString(R.string.item_count, 0)
            }
        }
        refreshSubmitState()
        updateTipVisibility()
    }

    /**
     * Hides and empties the browser container before handing over to the default back handling.
     */
    override fun onBackPressed() {
        if (mBrowseFragmentContain.visibility == View.VISIBLE) {
            mBrowseFragmentContain.visibility = View.GONE
        }
        mBrowseFragmentContain.removeAllViews()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        // KeyboardUtils is registered only from API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            windowHelper = KeyboardUtils.register(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The navigation bar colour is set only from API 21.
            window.navigationBarColor = resources.getColor(R.color.white_fa)
        }
        initViews()
        initShotRecycler()

        // Chat reports start with a grey submit text because no reason is checked yet; other types
        // start enabled and refreshSubmitState never changes them.
        if (isChatReport()) {
            reportSelectChatItem.visibility = View.VISIBLE
            tvMessageCount.text = ResourceUtils.getFormattedString(R.string.item_count, 0)
            updateSubmitButtonColor(false)
            reportLlImage.visibility = View.GONE
        } else {
            reportSelectChatItem.visibility = View.GONE
            updateSubmitButtonColor(true)
            reportLlImage.visibility = View.VISIBLE
        }

        reportSelectChatItem.setOnClickListener {
            // Type 5 opens the user chat history. Other types pass the source id as is for a
            // group, or convert it with UserIdUtils.toImId for a one-to-one chat.
            when (reportType) {
                5 -> {
                    MvpView.selectUserChatHistory(this)
                }
                else -> {
                    if (isGroupReport) {
                        ChatShareSender.selectChatHistory(this, reportSourceId, isGroupReport)
                    } else {
                        ChatShareSender.selectChatHistory(this, UserIdUtils.toImId(reportSourceId), isGroupReport)
                    }
                }
            }
        }
        updateTipVisibility()
    }

    override fun onDestroy() {
        // Drops both ReportCallbacks callbacks and unregisters the keyboard helper before the
        // activity is destroyed.
        ReportCallbacks.setResultCallback(null)
        ReportCallbacks.setCancelCallback(null)
        windowHelper?.unregister()
        super.onDestroy()
    }

    /**
     * These getters are read by the presenter when it builds the submission; the two list getters
     * further down return the live lists, not copies.
     */
    fun getReportType(): Int = reportType

    fun getReportSourceId(): String = reportSourceId

    fun getTweetId(): String = tweetId

    fun getSmType(): String = smType

    fun getRecordingId(): String = recordingId

    fun isGroupReport(): Boolean = isGroupReport

    fun getReportContentGrade(): Int = reportContentGrade

    fun getSelectedReasonIds(): MutableList<Int> {
        return selectedReasonIds
    }

    fun getScreenshotPaths(): MutableList<String> {
        return screenshotPaths
    }

    /**
     * Only types 4 and 5 count as chat reports; every other value, including the default 1, does
     * not.
     */
    fun isChatReport(): Boolean {
        return when (reportType) {
            4, 5 -> true
            else -> false
        }
    }

    /**
     * Unchecking an id that is not in the list leaves it unchanged.
     */
    fun updateSelectedReason(isSelected: Boolean, reasonId: Int) {
        if (isSelected) {
            selectedReasonIds.add(reasonId)
        } else {
            if (selectedReasonIds.contains(reasonId)) {
                selectedReasonIds.remove(reasonId)
            }
        }
    }

    /**
     * True only when at least one reason is checked and the presenter reports no submission in
     * progress.
     */
    private fun canSubmitReport(): Boolean {
        return selectedReasonIds.size > 0 && !presenter.isSubmitting()
    }

    /**
     * Only chat reports are recoloured here, and only the text colour is set.
     */
    private fun refreshSubmitState() {
        if (isChatReport()) {
            updateSubmitButtonColor(canSubmitReport())
        }
    }

    private fun initViews() {
        backIv.setOnClickListener { finish() }
        // Both counters start at "0" before any description text or screenshot exists.
        mTvDesHint.text = getString(R.string.report_des_hint, "0")
        mShotTitle.text = getString(R.string.report_shot, "0")
        mEtDesc.addTextChangedListener(DescTextWatcher(mTvDesHint))
        searchIv.visibility = View.GONE
        titleTv.text = getString(R.string.text_Report)

        // Chat reports submit only after the confirm button of the alert dialog, while cancel just
        // dismisses it; other types submit at once.
        mSubmitTv.setOnClickListener {
            if (isChatReport()) {
                DialogUtils.createAlertDialog(
                    this@ReportActivity,
                    "",
                    ResourceUtils.getString(R.string.report_chat_history_tip),
                    ResourceUtils.getString(R.string.txt_confirm),
                    { dialog, which ->
                        dialog?.dismiss()
                        presenter.submitReport(this@ReportActivity)
                    },
                    ResourceUtils.getString(R.string.cancle),
                    { dialog, which ->
                        dialog?.dismiss()
                    }
                )?.show()
            } else {
                presenter.submitReport(this@ReportActivity)
            }
        }
        // This is the first read of the lazy reportType extra, and it happens before
        // initShotRecycler creates the adapter.
        presenter.start(reportType)
    }

    private fun initShotRecycler() {
        // Screenshots are laid out four per row.
        mShotRecyView.layoutManager = GridLayoutManager(this, 4)
        mShotRecyView.adapter = reasonAdapter
    }

    private fun updateSubmitButtonColor(isAvailable: Boolean) {
        if (isAvailable) {
            mSubmitTv.setTextColorRes(R.color.common_base_color)
        } else {
            mSubmitTv.setTextColorRes(R.color.common_gray_primary)
        }
    }

    // The chat tip is shown only once, then the flag is cleared
    private fun updateTipVisibility() {
        // Non-chat reports leave the tip view as the layout defines it; since this also runs after
        // each activity result that reaches the end, a tip shown on open is hidden by the next
        // such result once the flag is cleared.
        if (isChatReport()) {
            if (AppPrefs.isShowReportChatTip()) {
                reportIvTipChat.visibility = View.VISIBLE
                AppPrefs.setShowReportChatTip(false)
            } else {
                reportIvTipChat.visibility = View.GONE
            }
        }
    }

}
