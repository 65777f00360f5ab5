/*
 * One chosenTags list is handed to both the selected-tags adapter and the tag grid's component, so
 * both draw the same choice, and it is refilled in place rather than replaced. The view model's
 * scope and the tag source depend on the type. Tag info results fill the list and the grid, while
 * save results close the dialog or toast.
 */
package com.lorrenia.ktvlib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.common.view.dialog.CommonBaseDialogFragment
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.RoomSelectedTagAdapter
import com.lorrenia.ktvlib.component.KtvRoomTagItemComponent
import com.lorrenia.ktvlib.component.TitleAdapter
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.quavarex.lego.LegoAdapter
import databinding.DialogChooseRoomTagBinding
import java.util.LinkedList

/**
 * The room tag chooser: the chosen tags (at most three; a tap on one takes it off) over the topics' tags (a tap adds or
 * takes off one). [TYPE_CREATE] chooses for a room being created: the create page's view model (scoped to the
 * activity) holds the mode's tags and keeps the choice. [TYPE_EDIT] edits a room's tags and saves them to the server;
 * [TYPE_VIEW] only shows them.
 */
class ChooseRoomTagDialog : CommonBaseDialogFragment() {

    private lateinit var binding: DialogChooseRoomTagBinding
    private lateinit var viewModel: RoomTagOperateViewModel
    private val chosenTags = LinkedList<TagInfoBean>()
    private val selectedAdapter = RoomSelectedTagAdapter()
    private val tagComponent = KtvRoomTagItemComponent()
    private val tagAdapter = LegoAdapter()

    /**
     * Without arguments the dialog falls back to view-only.
     */
    private val type: Int get() = arguments?.getInt(KEY_TYPE) ?: TYPE_VIEW
    /**
     * Null when no id was passed, keeping "no room" apart from an id of 0.
     */
    private val roomId: Long? get() = arguments?.takeIf { it.containsKey(KEY_ROOM_ID) }?.getLong(KEY_ROOM_ID)
    private val editable: Boolean get() = type != TYPE_VIEW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChooseRoomTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Create mode shares the activity's view model, so the choice outlives the dialog and
        // reaches the create page; other modes get one of their own per dialog.
        viewModel = if (type == TYPE_CREATE) {
            ViewModelProvider(requireActivity()).get(RoomTagOperateViewModel::class.java)
        } else {
            ViewModelProvider(this).get(RoomTagOperateViewModel::class.java)
        }
        // The adapter gets the same list instance the grid component reads below.
        selectedAdapter.setTags(chosenTags)
        selectedAdapter.setDeleteAble(editable)
        selectedAdapter.setOnTagClick { position ->
            selectedAdapter.removeAt(position)
            // The grid is redrawn so the removed tag no longer shows as chosen there.
            tagAdapter.notifyDataSetChanged()
        }
        binding.rvSelectedTags.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSelectedTags.adapter = selectedAdapter

        tagComponent.selectedData = chosenTags
        // In view mode taps on the grid do nothing.
        tagComponent.onItemClickListener = { _, tag -> if (editable) toggleTag(tag) }
        tagAdapter.B(TitleAdapter())
        tagAdapter.B(tagComponent)
        val manager = GridLayoutManager(context, 3)
        // Tags fill one of the three columns; any other row, such as a title, or a position past
        // the list takes the full width.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (tagAdapter.y().getOrNull(position) is TagInfoBean) 1 else 3
        }
        binding.rvTags.layoutManager = manager
        binding.rvTags.adapter = tagAdapter

        binding.tvSave.visibility = if (editable) View.VISIBLE else View.GONE
        binding.tvSave.onClick { save() }
        observeViewModel()
        // Create mode asks the server for nothing; its chosen tags come from the view model's kept
        // list when the status succeeds.
        if (type != TYPE_CREATE) {
            viewModel.fetchRoomTagInfo(roomId)
        }
    }

    private fun observeViewModel() {
        viewModel.getTagInfoStatus().observe(viewLifecycleOwner) { bean ->
            when (bean?.state) {
                ReqState.LOADING -> binding.contentContainer.showLoadingIfHidden()
                ReqState.SUCCESS -> {
                    binding.contentContainer.setLoadingVisible(false)
                    binding.contentContainer.showContentState()
                    val state = bean.data as? RoomTagOperateViewModel.TagSelectionState
                    chosenTags.clear()
                    // Cleared and refilled in place so both adapters holding this list see the new
                    // choice; create mode keeps what the create page already chose.
                    chosenTags.addAll(if (type == TYPE_CREATE) viewModel.getTagList() else state?.selectedTags.orEmpty())
                    selectedAdapter.notifyDataSetChanged()
                    // Topic items are preferred, recommended tags are the fallback, and a missing
                    // state gives an empty grid.
                    tagAdapter.u(state?.topicTagItems ?: state?.recommendTags.orEmpty())
                }
                ReqState.FAIL -> {
                    binding.contentContainer.setLoadingVisible(false)
                    binding.contentContainer.showWarningMessage(bean.message)
                }
                else -> {}
            }
        }
        viewModel.getSaveStatus().observe(viewLifecycleOwner) { bean ->
            when (bean?.state) {
                ReqState.SUCCESS -> {
                    // The status is cleared before closing, so it no longer holds this success.
                    viewModel.clearSaveStatus()
                    dismissSafely()
                }
                ReqState.FAIL -> ToastUtils.showShort(bean.message)
                else -> {}
            }
        }
    }

    private fun toggleTag(tag: TagInfoBean) {
        if (selectedAdapter.containsTag(tag)) {
            selectedAdapter.removeTag(tag)
        } else if (!selectedAdapter.addTag(tag)) {
            ToastUtils.showShort(viewModel.getTagCountExceedToast())
        }
        tagAdapter.notifyDataSetChanged()
    }

    private fun save() {
        // Create mode only hands a copy to the view model and closes; edit mode saves to the
        // server and closes when the save status reports success.
        if (type == TYPE_CREATE) {
            viewModel.setTagList(ArrayList(chosenTags))
            dismissSafely()
        } else {
            // A copy is passed, so later changes to chosenTags do not alter what is saved.
            viewModel.saveSelectedTags(roomId, ArrayList(chosenTags))
        }
    }

    companion object {
        const val TYPE_CREATE = 1
        const val TYPE_EDIT = 2
        const val TYPE_VIEW = 3
        private const val KEY_TYPE = "type"
        private const val KEY_ROOM_ID = "room_id"

        fun show(fm: FragmentManager, type: Int, roomId: Long? = null) {
            val dialog = ChooseRoomTagDialog()
            dialog.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                // The id is put only when given, which the roomId getter checks with containsKey.
                roomId?.let { putLong(KEY_ROOM_ID, it) }
            }
            dialog.safeShow(fm, "choose_room_tag")
        }
    }
}
