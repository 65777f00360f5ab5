/*
 * Drives a panel that lets a user who is not on the magic stage choose which on-stage player to
 * focus. Room events observed from the character view model rebuild the row list from
 * FamilyRoomInteractionHolder.stagePlayers, or hide the panel when the stage stops. Selections
 * from selectStage or rebuildItems go through refreshItems, which hands the rows to the adapter,
 * shows the selected player's avatar and label, pushes the focus index to the view model and
 * recomputes panel visibility. Hiding the panel clears rows and focus, so the next stage event has
 * to rebuild them.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import binding.FragmentMagicStageChangeFocusBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.magicstage.bean.MagicStageScenePlayer
import com.lorrenia.ktvlib.magicstage.component.StageIndexAdapter
import com.lorrenia.ktvlib.magicstage.event.MagicStageComeStageEvent
import com.lorrenia.ktvlib.magicstage.event.MagicStageStopEvent
import com.lorrenia.ktvlib.magicstage.event.MagicStageWalkOffEvent
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingerViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import locator.ServiceLocator
import roomevent.RoomEvent
import roomstate.FamilyRoomInteractionHolder

/**
 * 切换魔法舞台焦点位置的面板
 */
class MagicStageChangeFocusFragment : PartyBaseFragment() {
    /**
     * Resolved when the fragment is constructed, unlike the lazily resolved view models below.
     */
    private val stageViewModel: MagicStageSingViewModel = ServiceLocator.get(MagicStageSingViewModel::class.java)
    /**
     * Each lazy delegate calls a companion function object once, on first access.
     */
    private val sceneViewModel by lazy(SceneViewModelProvider)
    private val focusViewModel by lazy(FocusViewModelProvider)
    private val adapter by lazy(FocusAdapterFactory)
    private var binding: FragmentMagicStageChangeFocusBinding? = null
    private val items = mutableListOf<StageIndexAdapter.StageIndexItem>()
    /**
     * Whether the stage list is shown; it changes only through toggleStageList.
     */
    private var expanded = false
    /**
     * Stage index of the focused player, or -1 when none is focused.
     */
    private var focusedIndex = -1
    /**
     * A player coming on or walking off rebuilds the rows, a stop hides the panel and clears the
     * selection, and all other events are ignored.
     */
    private val stageObserver = Observer<RoomEvent> {
        when (it) {
            is MagicStageComeStageEvent,
            is MagicStageWalkOffEvent -> {
                syncStagePlayers()
            }
            is MagicStageStopEvent -> {
                setPanelVisible(false)
            }
            else -> {

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FragmentMagicStageChangeFocusBinding.inflate(inflater, container, false).also { binding = it }.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        bindLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the shared observer explicitly when the view is destroyed.
        focusViewModel.stageEvents().removeObserver(stageObserver)
    }

    private fun bindLiveData() {
        // A change in focus enablement only requests visibility; setPanelVisible still applies its
        // other checks.
        focusViewModel.focusEnabled().observe(viewLifecycleOwner) { onStageVisibleChanged(it) }
        focusViewModel.stageEvents().observe(viewLifecycleOwner, stageObserver)
    }

    private fun setupRecycler() {
        binding?.apply {
            rcyStageList.layoutManager = LinearLayoutManager(context)
            // Row clicks report the clicked index, which is routed to selectStage.
            adapter.B(StageIndexAdapter {
                onItemSelected(it)
            })
            rcyStageList.adapter = adapter
            layExpand.setOnClick {
                onExpandClicked()
            }
        }
    }

    private fun onStageVisibleChanged(visible: Boolean) {
        setPanelVisible(visible)
    }

    private fun onItemSelected(index: Int) {
        selectStage(index)
    }

    private fun onExpandClicked() {
        toggleStageList()
    }

    private fun selectStage(index: Int) {
        // Stores the index locally and in the view model, then marks the rows whose stage index
        // matches it.
        focusedIndex = index
        focusViewModel.setFocusIndex(index)
        items.forEach { it.selected = (it.index == index) }
        refreshItems()
    }

    private fun resetSelection() {
        // Clears the focus and the rows, blanks the avatar and label, and collapses an open list
        // so that the next rebuild starts fresh.
        focusedIndex = -1
        items.clear()
        binding?.apply {
            avatar.setImageBitmap(null as Drawable?)
            indexLabel.text = null
        }
        if (expanded) {
            toggleStageList()
        }
    }

    private fun showSelectedPlayer(item: StageIndexAdapter.StageIndexItem?) {
        // When no row is selected, the avatar, label and view-model focus are left unchanged.
        if (item == null) return
        binding?.avatar?.loadAvatar(item.avatarUrl)
        // The label is a formatted string resource filled with the row's display index.
        binding?.indexLabel?.text = ResourceUtils.getString(R.string.A4, item.displayIndex())
        focusViewModel.setFocusIndex(item.index)
    }


    private fun toggleStageList() {
        // Flips the state, then shows or hides the list and swaps the expand icon to match.
        expanded = !expanded
        binding?.apply {
            rcyStageList.visibility = if (expanded) View.VISIBLE else View.GONE
            expandIcon.setImageResource(if (expanded) R.drawable.t1 else R.drawable.s1)
        }
    }

    private fun syncStagePlayers() {
        // If the user is on stage, the panel is hidden, which also clears the rows, and no rows
        // are built.
        if (sceneViewModel.isSelfOnStage()) {
            setPanelVisible(false)
            return
        }
        val players = FamilyRoomInteractionHolder.stagePlayers
        // If the focused player has left, focus falls back to -1 so that rebuildItems picks a
        // default row.
        val hasFocused = players.any { it.stageIndex == focusedIndex }
        if (!hasFocused) {
            focusedIndex = -1
        }
        rebuildItems(players)
    }

    private fun setPanelVisible(visible: Boolean) {
        binding?.changeIndexFrame?.apply {
            // The panel is shown only if the caller asks for it, the user is off stage, the stage
            // has started, rows exist and focus is enabled; if any check fails, the panel is
            // hidden.
            visibility = if (
                visible &&
                !sceneViewModel.isSelfOnStage() &&
                stageViewModel.isStageStarted() &&
                items.isNotEmpty() &&
                focusViewModel.focusEnabled().value == true
            ) View.VISIBLE else View.GONE
        }
        // Only an explicit hide request clears the selection; a show request that fails the checks
        // keeps the rows.
        if (!visible) {
            resetSelection()
        }
    }

    private fun refreshItems() {
        // Passes a copy, so a later clear or addAll on items does not alter the list already
        // handed to the adapter.
        adapter.u(items.toList())
        showSelectedPlayer(items.firstOrNull { it.selected })
        // Empty rows lead to setPanelVisible(false), and therefore to resetSelection.
        setPanelVisible(items.isNotEmpty())
    }

    private fun rebuildItems(players: List<MagicStageScenePlayer>) {
        items.clear()
        items.addAll(players.mapIndexed { index, player ->
            StageIndexAdapter.StageIndexItem().apply {
                this.index = player.stageIndex
                // The avatar URL is null when the player has no stage user.
                this.avatarUrl = player.stageUser?.profile_image
                // Example: with stage indices [1, 3] and focus 3, only stage 3 is selected; with
                // focus -1, the first row (stage 1) is selected. A focus of 0 also takes the
                // default path.
                this.selected = if (focusedIndex > 0) {
                    this.index == focusedIndex
                } else {
                    this.index == 0 || index == 0
                }
            }
        })
        refreshItems()
    }

    companion object {
        /**
         * These function objects serve as lazy initializers, and each one resolves its dependency
         * when the property is first read.
         */
        private object SceneViewModelProvider : () -> MagicStageSingerViewModel {
            override fun invoke(): MagicStageSingerViewModel {
                return ServiceLocator.get(MagicStageSingerViewModel::class.java)
            }
        }

        private object FocusViewModelProvider : () -> MagicStageCharacterViewModel {
            override fun invoke(): MagicStageCharacterViewModel {
                return ServiceLocator.get(MagicStageCharacterViewModel::class.java)
            }
        }

        private object FocusAdapterFactory : () -> LegoAdapter {
            override fun invoke(): LegoAdapter {
                return LegoAdapter()
            }
        }
    }
}
