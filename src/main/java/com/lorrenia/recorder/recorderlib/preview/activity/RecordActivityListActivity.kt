/*
 * Shows a list of activities passed in by the caller, lets the user select at most one of them or
 * clear the selection, and returns the last toggled activity with its new state when the page is
 * left. createIntent packs the list and the preselected id into extras. setupList reads them back,
 * builds one row model per activity, marks the row whose id matches, and wires row taps to
 * selection toggling and detail opening. The tapped state stays in selectedPair until
 * onBackPressed writes it into the result intent.
 */
package com.lorrenia.recorder.recorderlib.preview.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean
import com.lorrenia.recorder.recorderlib.preview.component.RecordActivityComponent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import databinding.RecordActivityListBinding
import detail.ActivityDetailNavigator
import util.PairFactory

/**
 * 录制活动列表页面
 *
 */
class RecordActivityListActivity : BaseActivity<RecordActivityListBinding>() {

    companion object {

        /**
         * Result extra holding the last toggled ActivityData, or null when no row was tapped.
         */
        const val KEY_UPDATE_ACTIVITY = "update_status_activity"
        /**
         * Result extra holding whether that activity ended up selected (true) or deselected
         * (false).
         */
        const val KEY_UPDATE_ACTIVITY_SELECTED_STATUS = "update_status_activity_select"

        /**
         * Builds the launch intent, using the "activity_list" and "selected_id" keys that
         * setupList reads back.
         */
        fun createIntent(
            activity: Activity,
            activityList: List<RecordPushActivityBean.ActivityData>,
            selectActivityId: Int?
        ): Intent {
            return Intent(activity, RecordActivityListActivity::class.java).apply {
                // The list is cast to ArrayList because putParcelableArrayListExtra takes that
                // type.
                putParcelableArrayListExtra(
                    "activity_list",
                    activityList as ArrayList<RecordPushActivityBean.ActivityData>
                )
                putExtra("selected_id", selectActivityId)
            }
        }
    }


    /**
     * Last tapped activity and whether the tap left it selected; it stays null until a row is
     * tapped.
     */
    private var selectedPair: Pair<RecordPushActivityBean.ActivityData, Boolean>? = null
    /**
     * Created on the first detail open and released in onDestroy.
     */
    private var detailNavigator: ActivityDetailNavigator? = null
    private var listAdapter = LegoAdapter()

    override fun pageId(): String = ""

    override fun getLayout(): RecordActivityListBinding {
        return RecordActivityListBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getBinding().btnBack.setOnClickListener {
            onBackPressed()
        }
        setupList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtils2.applyImmersive(this)
    }

    private fun setupList() {
        val recycler = getBinding().recyclerView
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        listAdapter.x(
            RecordActivityComponent(object : RecordActivityComponent.ActivityListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(model: RecordActivityComponent.ActivityModel) {
                    // A tap toggles the tapped row: if it was unselected it becomes the only
                    // selected row, and if it was selected every row ends up unselected. For
                    // example, with ids 3 and 5 and 3 selected, tapping 5 gives selectedPair (5,
                    // true) with only 5 selected, and tapping 5 again gives (5, false) with no row
                    // selected.
                    val oldValue = model.isSelected
                    selectedPair = PairFactory.create(model.data, !oldValue)
                    listAdapter.items.forEach {
                        if (it is RecordActivityComponent.ActivityModel) {
                            it.isSelected = it.data.id == model.data.id && !oldValue
                        }
                    }
                    // The whole list is refreshed because up to two rows can change state at once.
                    listAdapter.notifyDataSetChanged()
                }

                override fun onActivityClick(activityData: RecordPushActivityBean.ActivityData) {
                    openDetail(activityData)
                }
            }))
        recycler.adapter = listAdapter
        val activityList =
            intent.getParcelableArrayListExtra<RecordPushActivityBean.ActivityData>("activity_list")
        // Without the extra, -1 is used, so a row starts selected only if an activity has id -1.
        val selectedId = intent.getIntExtra("selected_id", -1)

        // If the list extra is missing, no rows are shown.
        activityList?.let {
            listAdapter.q(it.map { data ->
                RecordActivityComponent.ActivityModel(selectedId == data.id, data)
            })
        }
    }

    private fun openDetail(data: RecordPushActivityBean.ActivityData) {
        // The navigator is reused across opens, so at most one instance exists per page.
        if (detailNavigator == null) {
            detailNavigator = ActivityDetailNavigator()
        }
        detailNavigator?.open(this, data)
    }

    override fun onBackPressed() {
        // The result is always RESULT_OK, even when nothing was tapped, in which case both extras
        // are null.
        val result = Intent().apply {
            putExtra(KEY_UPDATE_ACTIVITY, selectedPair?.first)
            putExtra(KEY_UPDATE_ACTIVITY_SELECTED_STATUS, selectedPair?.second)
        }
        // setResult must come before super.onBackPressed, which finishes the page and delivers the
        // result.
        setResult(Activity.RESULT_OK, result)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Releases the navigator created by openDetail, if any, and drops the reference.
        detailNavigator?.release()
        detailNavigator = null
        super.onDestroy()
    }
}
