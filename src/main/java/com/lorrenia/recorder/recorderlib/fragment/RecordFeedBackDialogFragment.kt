/*
 * A bottom-anchored feedback dialog for a song: the user picks a reason from a list and submits it
 * through the presenter. The song details from newInstance travel as arguments to
 * presenter.restoreState in onViewCreated. The presenter then calls showReportReasons with the
 * reasons and a parallel list of check flags. Check callbacks record selectedIndex and show or
 * hide a free-text field depending on the last flag. Submitting passes the index and the typed
 * text to the presenter, and the Listener hears when the dialog is shown or dismissed.
 */
package com.lorrenia.recorder.recorderlib.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.S3
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recorder.ReportPresenter
import app.recorder.ReportView
import app.recorder.feedback.SongFeedbackPresenter
import com.lorrenia.common.view.dialog.ReportReason
import com.lorrenia.quasato.shared.view.dialog.ReportReasonAdapter
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import keyboard.KeyboardUtils

/**
 * 录音房反馈弹窗
 */
public class RecordFeedBackDialogFragment : MVPDialogFragment<ReportPresenter, ReportView>(),
    ReportView {
    private val tvFeedbackHolder = bindView<TextView>(R.id.d4)
    private val recyclerViewHolder = bindView<RecyclerView>(R.id.w3)
    private val etReasonOtherHolder = bindView<EditText>(R.id.O)
    private val tvReasonOtherCountHolder = bindView<TextView>(R.id.r4)

    private val tvFeedback by tvFeedbackHolder
    private val recyclerView by recyclerViewHolder
    private val etReasonOther by etReasonOtherHolder
    private val tvReasonOtherCount by tvReasonOtherCountHolder

    private var listener: Listener? = null

    private lateinit var mAdapter: ReportReasonAdapter
    /**
     * A value of -1 means no reason has been checked yet, and it is what the presenter receives if
     * the user submits without checking one.
     */
    private var selectedIndex = -1

    public interface Listener {
        public fun onShown()
        public fun onDismissed()
    }

    override fun createPresenter(): SongFeedbackPresenter = SongFeedbackPresenter()

    private fun initViews() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        tvFeedback.setOnClickListener { onSubmitClick(it) }
    }

    private fun onSubmitClick(view: View) {
        // The text is empty unless the last reason is checked, because leaving that reason clears
        // the field.
        presenter.onReportError(selectedIndex, etReasonOther.text.toString())
        closeDialog()
    }

    private fun onDialogShow(dialog: DialogInterface) {
        listener?.onShown()
    }

    /**
     * Unchecking a row never resets selectedIndex, so it keeps the last position that was checked.
     * With five reasons, checking position 4 shows the field and disables submit. Checking
     * position 2 afterwards leaves flag 4 as it was, so the field stays open only if flag 4 is
     * still true.
     */
    private fun onReasonChecked(checkList: ArrayList<Boolean>, position: Int, isChecked: Boolean) {
        if (isChecked) {
            selectedIndex = position
        }
        checkList[position] = isChecked
        // Only the last flag decides the field's visibility, whichever position just changed.
        if (checkList[checkList.size - 1]) {
            etReasonOther.visibility = View.VISIBLE // 选择other出现输入文字输入框
            tvReasonOtherCount.visibility = View.VISIBLE
            KeyboardUtils.showSoftInput(etReasonOther)
            etReasonOther.requestFocus()
            // Submit stays disabled for as long as the last flag is true.
            setSubmitEnabled(false)
        } else {
            etReasonOther.visibility = View.GONE
            tvReasonOtherCount.visibility = View.GONE
            KeyboardUtils.hideSoftInput(etReasonOther)
            etReasonOther.clearFocus()
            // Clearing the text here keeps text typed under the last reason from being sent with a
            // different one.
            etReasonOther.text.clear()
            setSubmitEnabled(true)
        }
    }

    private fun setSubmitEnabled(isEnable: Boolean) {
        if (isEnable) {
            tvFeedback.isClickable = true
            tvFeedback.isEnabled = true
        } else {
            tvFeedback.isClickable = false
            tvFeedback.isEnabled = false
        }
    }

    /**
     * Called by the presenter, and each call builds a fresh adapter. The check callback is wired
     * to the same listCheck that the adapter was given, so onReasonChecked writes into that list.
     */
    override fun showReportReasons(reasonList: ArrayList<ReportReason>, listCheck: ArrayList<Boolean>) {
        mAdapter = ReportReasonAdapter(reasonList, 1, listCheck)
        recyclerView.adapter = mAdapter
        mAdapter.setListener { index, isChecked ->
            onReasonChecked(listCheck, index, isChecked)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnShowListener { onDialogShow(it) }
        return dialog
    }

    /**
     * Showing goes through showSafely rather than the default DialogFragment transaction.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        showSafely(manager, tag)
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.record_feedback, container, false)
    }

    fun closeDialog() {
        S3()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    /**
     * The window exists only once the dialog is created, so the layout is adjusted here. It is
     * pinned to the bottom at full width, with its padding and background removed so the inflated
     * layout draws edge to edge.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)

        val attrs = window?.attributes
        attrs?.gravity = Gravity.BOTTOM
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attrs
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must restore its state from the arguments before the views are wired up.
        presenter.restoreState(arguments)
        initViews()
    }

    public fun setListener(listener: Listener?) {
        this.listener = listener
    }

    public companion object {

        /**
         * Only songId is non-null. The other values are stored as given and may be null under
         * their keys.
         */
        public fun newInstance(songId: String, source: String?, page: String?, songName: String?): RecordFeedBackDialogFragment {
            val fragment = RecordFeedBackDialogFragment()
            val bundle = Bundle()
            bundle.putString("song_id", songId)
            bundle.putString("page", page)
            bundle.putString("source", source)
            bundle.putString("song_name", songName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
