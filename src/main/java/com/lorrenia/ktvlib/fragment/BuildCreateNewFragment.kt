/*
 * Runs a screen for creating a room: the user picks a room mode, types a name or draws a random
 * one, picks tags from a recommended row or a dialog, and then submits. A fragment-scoped
 * BuildCreateViewModel loads the config, room modes and tag config, and performs the create call.
 * An activity-scoped RoomTagOperateViewModel holds the chosen and recommended tags, which the
 * fragment copies into its selected-tag adapter and selection helper. The create button stays
 * disabled until the config load succeeds and the name is not blank. A successful create joins the
 * new room, posts a delayed event and finishes the activity.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.RoomSelectedTagAdapter
import com.lorrenia.ktvlib.component.RoomModeBgAdapter
import com.lorrenia.ktvlib.component.SimpleTextAdapter
import com.lorrenia.ktvlib.dialog.ChooseRoomTagDialog
import com.lorrenia.ktvlib.viewmodel.BuildCreateViewModel
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BackHandledFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.BuildCreateRoomBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.general.R as GeneralR
import com.quavarex.lego.LegoAdapter
import keyboard.KeyboardUtils
import eventbus.EventBus
import event.RoomCreatedEvent
import scheduler.IoScheduler
import decoration.SpaceItemDecoration
import listener.OnItemClickListener
import analytics.AnalyticsTracker
import logging.LogParams
import java.util.concurrent.TimeUnit
import com.lorrenia.ktvlib.component.TagAdapter as SelectionTagAdapter

class BuildCreateNewFragment : BackHandledFragment(), OnItemClickListener,
    LogParams {

    private val imgSearch: ImageView by bindView(GeneralR.id.U1)
    private val imgBackward: ImageView by bindView(R.id.b0)
    private val txtTitle: TextView by bindView(R.id.Go)
    private val ivMore: ImageView by bindView(R.id.J9)
    private val rvRoomMode: RecyclerView by bindView(R.id.Cm)
    private val tvRoomNameTitle: TextView by bindView(R.id.Dr)
    private val ivRandom: ImageView by bindView(R.id.ca)
    private val edtRoomName: EditText by bindView(R.id.i3)
    private val rlRoomTag: View by bindView(R.id.nl)
    private val tvRoomTagSelectedCount: TextView by bindView(R.id.Gr)
    private val rvSelectedRoomTag: RecyclerView by bindView(R.id.Fm)
    private val rvRecommendRoomTag: RecyclerView by bindView(R.id.ym)
    private val btnCreate: Button by bindView(R.id.y0)
    private val tvRoomTagDescription: TextView by bindView(R.id.Fr)
    private val llRandomContainer: LinearLayout by bindView(R.id.of)

    /**
     * Scoped to this fragment, unlike roomTagViewModel, which is shared by everything in the same
     * activity.
     */
    private val createViewModel: BuildCreateViewModel by lazy {
        ViewModelProvider(this).get(BuildCreateViewModel::class.java)
    }
    private val roomModeAdapter: LegoAdapter by lazy {
        LegoAdapter()
    }
    private val recommendTagAdapter: LegoAdapter by lazy {
        LegoAdapter()
    }
    private val selectionHelper = SelectionTagAdapter()
    private val roomTagViewModel: RoomTagOperateViewModel by activityViewModels()

    private val selectedTagAdapter: RoomSelectedTagAdapter by lazy {
        RoomSelectedTagAdapter(deleteAble = true)
    }

    /**
     * Rotation for the more-arrow: 0° in left-to-right layouts, 180° under RTL so it points the
     * other way.
     */
    private val defaultRotation = 0F
    private val arrowRotation = 180F
    /**
     * Becomes true only when the config request reports SUCCESS; until then
     * updateCreateButtonState keeps the create button disabled whatever the name holds.
     */
    private var createSucceeded = false

    /**
     * Category string sent with every analytics call that passes through it.
     */
    fun getEventCategory(): String = "create_room"

    private fun showTagDialogOf() = showTagDialog()

    private fun updateCreateButtonOf() = updateCreateButtonState()

    private fun recommendAdapterOf() = recommendTagAdapter

    private fun selectedAdapterOf() = selectedTagAdapter

    private fun roomNameInputOf() = edtRoomName

    private fun roomNameTitleOf() = tvRoomNameTitle

    private fun viewModelOf() = createViewModel

    private fun loadInitialData() {
        viewModelOf().loadConfig()
    }

    /**
     * Must run before observeViewModel, because the observers write into the adapters and layout
     * managers set up here.
     */
    private fun setupViews() {
        setupRecyclerViews()
        imgBackward.onClick {
            AnalyticsTracker.getInstance().logClick(getEventCategory(), "back", sourceName, null)
            activity?.finish()
        }
        imgSearch.visibility = View.INVISIBLE
        txtTitle.setText(R.string.La)
        rlRoomTag.onClick {
            showTagDialogOf()
        }
        llRandomContainer.onClick {
            // Replaces the name, puts the cursor at its end (0 when the text is null), then shows
            // the keyboard 50 ms later from the view's message queue.
            roomNameInputOf().setText(viewModelOf().randomRoomName())
            roomNameInputOf().setSelection(roomNameInputOf().text?.length ?: 0)
            roomNameInputOf().postDelayed({
                KeyboardUtils.showKeyboard(roomNameInputOf())
            }, 50)
            AnalyticsTracker.getInstance().logClick(getEventCategory(), "random_name", sourceName, null)
        }
        // Starts disabled; only the config-success observer and the name watcher can enable it.
        btnCreate.isEnabled = false
        btnCreate.onClick {
            // Sends the current name and a toList copy of the selected tags, so later edits to the
            // adapter do not change the list that was handed over.
            viewModelOf().createRoom(
                roomNameInputOf().text?.toString(),
                selectedAdapterOf().getTags()?.toList()
            )
        }
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.alignItems = 0
        layoutManager.justifyContent = 0
        rvRoomMode.layoutManager = layoutManager
        // Mirrors the 11 dp gap between the first and third arguments by layout direction; the 4
        // dp value stays in the last argument either way.
        if (ResourceUtils.isLayoutRtl()) {
            rvRoomMode.addItemDecoration(
                SpaceItemDecoration(dp2px(11), 0, 0, dp2px(4))
            )
        } else {
            rvRoomMode.addItemDecoration(
                SpaceItemDecoration(0, 0, dp2px(11), dp2px(4))
            )
        }
        rvRoomMode.isNestedScrollingEnabled = false
        roomModeAdapter.B(SimpleTextAdapter())
        roomModeAdapter.B(
            RoomModeBgAdapter(this)
        )
        rvRoomMode.adapter = roomModeAdapter
        roomNameInputOf().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the title, a space, then current length over the configured maximum, e.g.
                // 7 typed characters with a limit of 20 give "… 7/20". It also re-checks the
                // create button on every edit.
                roomNameTitleOf().text =
                    "${ResourceUtils.getString(R.string.Q9)} ${s?.length}/${
                        ResourceUtils.getInteger(R.integer.d)
                    }"
                updateCreateButtonOf()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun getPageName(): String {
        return "createvoiceroompage"
    }

    override fun getSourceName(): String {
        return "party_room"
    }

    override fun onPageSelected(isVisibleToUser: Boolean) {
        super.onPageSelected(isVisibleToUser)
        // Only a visible page gets the cursor, the deferred keyboard and the show event; hiding
        // the page does nothing here.
        if (isVisibleToUser) {
            edtRoomName.postDelayed({
                edtRoomName.isCursorVisible = true
                KeyboardUtils.showKeyboard(edtRoomName)
            }, 50)
            AnalyticsTracker.getInstance()
                .logShow(getEventCategory(), "create_room", sourceName, null)
        }
    }

    override fun onBackPressed() = false

    private fun setupRecyclerViews() {
        ivMore.rotation = if (ResourceUtils.isRtl()) {
            arrowRotation
        } else {
            defaultRotation
        }
        rvSelectedRoomTag.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvSelectedRoomTag.adapter = selectedTagAdapter
        rvRecommendRoomTag.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Tapping a recommended tag toggles it. If it is already selected, it is removed;
        // otherwise chooseTag tries to add it. The row is redrawn and the count refreshed only
        // when that call returns true, so a failed add (for example, over the limit) leaves the UI
        // untouched.
        selectionHelper.setOnItemClickListener { position, data ->
            (if (selectedAdapterOf().containsTag(data)) {
                // 取消
                removeSelectedTagOf(data)
            } else {
                chooseTag(data)
            }).apply {
                if (this) {
                    recommendAdapterOf().notifyItemChanged(position)
                    refreshTagCount()
                }
            }
        }
        recommendTagAdapter.B(selectionHelper)
        rvRecommendRoomTag.adapter = recommendTagAdapter
        selectedAdapterOf().setOnAddClick {
            showTagDialogOf()
        }
        // Tapping a selected chip removes it by position. getOrNull turns an out-of-range position
        // into a no-op. The removal is logged as a cancel and the tag is handed to the recommend
        // adapter before the counter refreshes.
        selectedAdapterOf().setOnTagClick { position ->
            selectedAdapterOf().getTags()?.getOrNull(position)?.let {
                selectedAdapterOf().removeAt(position)
                uploadCancelTag(it)
                recommendAdapterOf().A(it)
                refreshTagCount()
            }
        }
    }

    private fun observeViewModel() {
        viewModelOf().roomModes.observe(viewLifecycleOwner) {
            it?.let {
                roomModeAdapter.u(it)
            }
        }
        viewModelOf().configState.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.SUCCESS -> {
                    // The config result both unlocks the button, subject to the name check, and,
                    // when the data is a BuildCreateRoomBean, sets the button label from it.
                    createSucceeded = true
                    updateCreateButtonState()
                    (it.data as? BuildCreateRoomBean)?.let { bean ->
                        btnCreate.text = bean.createText
                    }
                }
                ReqState.FAIL -> {
                    ToastUtils.showToast(it.message)
                }
                else -> {

                }
            }
        }

        viewModelOf().createState.observe(viewLifecycleOwner) {
            when (it.state) {
                // Acts only when the data is a RoomBean. It shows a toast, joins the room, logs
                // success, and schedules RoomCreatedEvent 300 ms later on the IO scheduler. The
                // activity is then finished, so the event is posted after the finish call has run.
                ReqState.SUCCESS -> {
                    (it.data as? RoomBean)?.let { roomBean ->
                        ToastUtils.showToastRes(R.string.h8)
                        KtvRouter.joinRoom(
                            context,
                            roomBean,
                            LogRecordBean.obtain(getEventCategory(), sourceName),
                            "native_create",
                            "voiceroom_create"
                        )
                        AnalyticsTracker.getInstance().logEvent(
                            getEventCategory(),
                            "create",
                            null,
                            sourceName,
                            mapOf("result" to "success")
                        )
                        IoScheduler.getInstance().schedule({
                            EventBus.getInstance()
                                .post(
                                    RoomCreatedEvent(
                                        roomBean.id
                                    )
                                )
                        }, 300, TimeUnit.MILLISECONDS)
                        activity?.finish()
                    }
                }
                ReqState.FAIL -> {
                    ToastUtils.showToast(it.message)
                }
                else -> {

                }
            }
        }


        viewModelOf().roomTagConfig.observe(viewLifecycleOwner) {
            // Shows the tag guide text and passes the whole config on to the shared tag view
            // model.
            tvRoomTagDescription.text = it.getTagGuideDesc()
            roomTagViewModel.setTagDescription(it)
        }

        // Each time the shared selected count changes, the selected list is rebuilt from the
        // shared view model's tag list. The same tags are pushed into the selection helper, then
        // both lists and the counter are redrawn.
        roomTagViewModel.getSelectedCount().observe(viewLifecycleOwner) {
            selectedTagAdapter.replaceTags(roomTagViewModel.getTagList())
            selectionHelper.setSelectedTags(selectedAdapterOf().getTags())
            recommendAdapterOf().notifyDataSetChanged()
            refreshTagCount()
            selectedTagAdapter.notifyDataSetChanged()
        }

        viewModelOf().selectedRoomMode.observe(viewLifecycleOwner) {
            selectRoomMode(it)
        }


        // Copies tags already held by the activity-scoped view model in one step at setup, without
        // waiting for a change to the selected count.
        selectedTagAdapter.replaceTags(roomTagViewModel.getTagList())
        selectionHelper.setSelectedTags(selectedAdapterOf().getTags())
        selectedTagAdapter.notifyDataSetChanged()
        refreshTagCount()

        roomTagViewModel.getTagInfoStatus().observe(viewLifecycleOwner) {
            if (it.state == ReqState.SUCCESS) {
                // Only SUCCESS replaces the recommended list; data that is not a
                // TagSelectionState, or has no recommended tags, gives an empty list.
                recommendAdapterOf().u(
                    (it.data as? RoomTagOperateViewModel.TagSelectionState)?.recommendTags ?: emptyList()
                )
            }
        }

    }

    private fun removeSelectedTagOf(data: TagInfoBean) = removeSelectedTag(data)

    /**
     * Only RoomModeItemBean data is handled; any other click payload is ignored.
     */
    override fun onItemClick(view: View, data: Any?, vararg otherData: Any?) {
        // room mode click
        (data as? RoomModeItemBean)?.also {
            viewModelOf().selectRoomMode(it)
            updateCreateButtonOf()
            AnalyticsTracker.getInstance().logClick(
                getEventCategory(),
                "type",
                sourceName,
                mapOf("mode" to it.modeKey)
            )
        }
    }

    /**
     * Forwards the mode to the shared tag view model; this runs from the selectedRoomMode
     * observer, not directly from the click.
     */
    private fun selectRoomMode(data: RoomModeItemBean) {
        roomTagViewModel.showRoomModeTags(data)
    }

    /**
     * Logs a cancel_tag click with the tag key under the create_room category and a null source.
     */
    private fun uploadCancelTag(data: TagInfoBean) {
        AnalyticsTracker.getInstance().logClick(
            "create_room",
            "cancel_tag",
            null,
            mapOf(
                "tag_id" to data.key
            )
        )
    }

    /**
     * Shows "count/max" from the selected adapter, e.g. 2 of 3 allowed gives "2/3".
     */
    private fun refreshTagCount() {
        tvRoomTagSelectedCount.text = "${selectedAdapterOf().getTagCount()}/${selectedAdapterOf().getMaxCount()}"
    }

    /**
     * Logs the cancel only when the adapter reports that the tag was actually removed, and returns
     * that result to the click handler.
     */
    private fun removeSelectedTag(data: TagInfoBean): Boolean {
        val isCancel = selectedAdapterOf().removeTag(data)
        if (isCancel) {
            uploadCancelTag(data)
        }
        return isCancel
    }

    /**
     * Enabled only after config success and with a name that is not blank, e.g. a name of three
     * spaces keeps it disabled.
     */
    private fun updateCreateButtonState() {
        btnCreate.isEnabled =
            if (!createSucceeded) false else !edtRoomName.text.isNullOrBlank()
    }

    /**
     * Hides the keyboard first, then opens the tag dialog on the child fragment manager.
     */
    private fun showTagDialog() {
        KeyboardUtils.hideKeyboard(roomNameInputOf())
        ChooseRoomTagDialog.show(this.childFragmentManager, 1)
    }

    /**
     * Returns the adapter's add result. On false it shows the over-limit toast, but only if the
     * view model supplies non-blank text. On true it logs choose_tag with the tag key.
     */
    private fun chooseTag(data: TagInfoBean): Boolean {
        return selectedAdapterOf().addTag(data).apply {
            if (!this) {
                if(!roomTagViewModel.getTagCountExceedToast().isNullOrBlank()){
                    ToastUtils.showToast(roomTagViewModel.getTagCountExceedToast())
                }
            }
            if (this) {
                AnalyticsTracker.getInstance().logClick(
                    "create_room",
                    "choose_tag",
                    null,
                    mapOf(
                        "tag_id" to data.key
                    )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_build_create_new,
            container,
            false
        )
    }

    /**
     * Hides the soft keyboard before the base pause logic runs.
     */
    override fun onPause() {
        KeyboardUtils.hideSoftInput(activity)
        super.onPause()
    }

    /**
     * The order matters: views first, then observers, then the config load, so the load's results
     * reach observers that are already registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        loadInitialData()
    }

    companion object {
        /**
         * Attaches an empty Bundle as arguments.
         */
        fun createInstance(): BuildCreateNewFragment {
            val bundle = Bundle()
            return BuildCreateNewFragment().apply {
                arguments = bundle
            }
        }
    }
}
