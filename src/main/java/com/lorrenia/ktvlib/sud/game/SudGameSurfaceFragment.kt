/*
 * Hosts a game view inside a party room screen and keeps it in step with the room's game info. On
 * view creation it hands the room id to a SudGameViewModel, wires two debounced buttons and
 * observes LiveData from that view model and the room view model. Game-view, load, state and audio
 * events turn into view changes or calls on a shared PartyGameViewModel. Room info changes and
 * message 201 lead to switchGameIfNeeded, which applies the safe area to the shared game
 * rectangle, refreshes the buttons and switches only when the game id differs from the one
 * playing; message 203 releases the game.
 */
package com.lorrenia.ktvlib.sud.game

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.sud.viewmodel.PartyGameViewModel
import com.lorrenia.ktvlib.sud.viewmodel.SudGameViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.sud.PartySudGameInfo
import com.lorrenia.quasato.ktv.bean.sud.SudGameConfig
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import account.CurrentUserIdProvider
import tech.sud.gip.SudGIPWrapper.model.GameViewInfoModel
import databinding.SudGameSurfaceBinding
import locator.ServiceLocator.getSharedViewModel
import partyfactory.FragmentFactory

class SudGameSurfaceFragment : PartyBaseFragment() {

    /**
     * Always yields this fragment, so the view model lives in the fragment's own store, and
     * because Fragment implements HasDefaultViewModelProviderFactory the cast succeeds and its
     * default factory is used.
     */
    private val ownerLazy =  lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * The factory comes from the owner when it provides defaults, else from this fragment's
     * own defaults.
     */
    private val sudViewModelLazy = createViewModelLazy(
        SudGameViewModel::class, { ownerLazy.value.viewModelStore },
        factoryProducer = {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )


    /**
     * The lazy delegate stores the view model itself rather than a Lazy, so partyViewModel returns
     * the instance, fetched from the service locator on first use.
     */
    private val partyViewModelLazy by lazy {
        createPartyViewModel()
    }

    private val sudViewModel get() = sudViewModelLazy.value
    private val partyViewModel get() = partyViewModelLazy

    private var binding: SudGameSurfaceBinding? = null


    private fun observeSudViewModel() {
        // Posted on gameLayout so the height is read later, once the view has had a chance to be
        // laid out, rather than during onViewCreated.
        binding?.gameLayout?.postIfAttached {
            updateGameHeight()
        }
        // A null view clears the container; any other view replaces what is shown.
        sudViewModel.getGameViewLiveData().observe(viewLifecycleOwner) { view ->
            attachGameView(view)
        }
        sudViewModel.getLoadGameLiveData().observe(viewLifecycleOwner) { gameId ->
            loadGame2(gameId)
        }
        sudViewModel.getGameStateLiveData().observe(viewLifecycleOwner) { count ->
            onGameButtonsChanged(count)
        }
        sudViewModel.getGameAudioLiveData().observe(viewLifecycleOwner) { isSending ->
            onAudioChanged(isSending)
        }
    }

    /**
     * Skips null or empty ids and a dead activity; the currently playing id is passed along with
     * the new one.
     */
    private fun loadGame2(gameId: String?) {
        if (gameId.isNullOrEmpty() || !activity.isAlive()) return
        sudViewModel.loadGame(activity, gameId, sudViewModel.playingGameId)
    }

    /**
     * The count is unused; visibility is derived again from room state and the playing flag.
     */
    private fun onGameButtonsChanged(count: Int?) {
        updateButtonVisibility()
    }

    private fun onAudioChanged(isSending: Boolean) {
        partyViewModel.updateGameAudio(isSending)
    }


    private fun updateGameHeight() {
        // The 170dp fallback applies only when the binding or gameLayout is null; a laid-out
        // height becomes the rect top, with 140dp as its bottom.
        val gameHeight = binding?.gameLayout?.height ?: 170.dp
        setGameViewRect(gameHeight, 140.dp)
    }

    private fun attachGameView(view: View?) {
        if (view == null) {
            binding?.gameContainer?.removeAllViews()
        } else {
            (view.parent as? ViewGroup)?.removeView(view)
            binding?.gameContainer?.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun bindButtonClicks() {
        binding?.firstButton?.setOnDebouncedClick {
            showFirstConfirm()
        }
        binding?.secondButton?.setOnDebouncedClick {
            showSecondConfirm()
        }
    }

    private fun showFirstConfirm() {
        val message = ResourceUtils.getString(R.string.sud_game_stop_confirm)
        showConfirmDialog(message) {
            onFirstConfirmed()
        }
    }

    private fun onFirstConfirmed() {
        partyViewModel.stopGame()
    }

    private fun showSecondConfirm() {
        val message = ResourceUtils.getString(R.string.sud_game_exit_confirm)
        showConfirmDialog(message) {
            onSecondConfirmed()
        }
    }

    /**
     * The success toast is shown right after exitGame returns, without waiting for any result.
     */
    private fun onSecondConfirmed() {
        partyViewModel.exitGame()
        ToastUtils.show(R.string.sud_game_exit_success)
    }

    private fun observeGameData() {
        // The room LiveData may be null, in which case no observer is registered.
        roomViewModel().getSudGameInfoLiveData()?.observe(viewLifecycleOwner) { info ->
            onGameInfoChanged(info)
        }
        // The error payload is ignored and a fixed load-failed text is shown; a null tip in the
        // next observer falls back to the same text.
        sudViewModel.getGameErrorLiveData().observe(viewLifecycleOwner) { deleted ->
            showErrorToast(deleted)
        }
        sudViewModel.getGameTipLiveData().observe(viewLifecycleOwner) { hint ->
            showToast(hint)
        }
    }

    private fun onGameInfoChanged(info: PartySudGameInfo?) {
        switchGameIfNeeded()
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // 201 rechecks the game switch, 203 releases the game, and 700103 carries a user list; if
        // obj is not a list, the cast yields null and the method returns.
        when (message.what) {
            201 -> {
                switchGameIfNeeded()
            }

            203 -> {
                sudViewModel.releaseGame()
            }

            700103 -> {
                val list = message.obj as? MutableList<UserInfo> ?: return
                this.onUserListUpdated(list)
            }
        }
    }

    private fun showErrorToast(deleted: String?) {
        ToastUtils.show(ResourceUtils.getString(R.string.sud_game_load_failed))
    }

    private fun showToast(text: String?) {
        ToastUtils.show(text ?: ResourceUtils.getString(R.string.sud_game_load_failed))
    }

    private fun onUserListUpdated(list: List<UserInfo>) {
        // Both buttons are hidden only when the current user is in the list and the room is in
        // game mode; otherwise visibility is left as it was.
        val isMeInList = list.any { it.uid == CurrentUserIdProvider.getCurrentUserId() }
        if (isMeInList) {
            if (roomViewModel().isInGameMode()) {
                binding?.secondButton?.setGone()
                binding?.firstButton?.setGone()
            }
        }
    }

    /**
     * Both buttons stay hidden unless the game info has beforeRoomModeInfo and the user is host or
     * on the mic; then exactly one shows, the stop button while playing and the exit button
     * otherwise.
     */
    private fun updateButtonVisibility() {
        val info = roomViewModel().getSudGameInfo()
        val isDuets = info?.beforeRoomModeInfo != null
        if (!isDuets) {
            binding?.secondButton?.setGone()
            binding?.firstButton?.setGone()
            return
        }
        val isHost = roomViewModel().isHost()
        val isSeat = roomViewModel().isOnMic()
        if (!(isHost || isSeat)) {
            binding?.secondButton?.setGone()
            binding?.firstButton?.setGone()
            return
        }
        binding?.secondButton?.isVisible = !sudViewModel.isInPlayingState
        binding?.firstButton?.isVisible = sudViewModel.isInPlayingState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SudGameSurfaceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        sudViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        sudViewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The room id is passed before the buttons and observers are set up, ahead of any game
        // switch they trigger.
        sudViewModel.setRoomId(this@SudGameSurfaceFragment.getRoomId())
        bindButtonClicks()
        observeSudViewModel()
        observeGameData()
    }

    private fun setGameViewRect(height: Int, bottom: Int) {
        // The rect is created once with left and right at 0, stored on the view model and then
        // changed in place; later calls only overwrite top and bottom, so height 600 with bottom
        // 140dp gives top 600.
        val rect = sudViewModel.gameViewRect ?: GameViewInfoModel.GameViewRectModel().apply {
            this.left = 0
            this.right = 0
        }.also {
            sudViewModel.gameViewRect = it
        }
        rect.top = height
        rect.bottom = bottom
    }

    private fun showConfirmDialog(tips: String, clickAction: () -> Unit) {
        // Returns silently without a context; the dialog shows only while the context is alive,
        // and cancel has no action.
        val context = context ?: return
        SMAlertDialog.Builder(context)
            .setShowTitle(false)
            .setMessageText(tips)
            .setPositiveButtonText(ResourceUtils.getString(R.string.dialog_confirm)) { _, _ -> clickAction() }
            .setNegativeButtonText(ResourceUtils.getString(R.string.dialog_cancel), null)
            .build().apply {
                if (context.isAlive()) {
                    show()
                }
            }
    }

    private fun createPartyViewModel(): PartyGameViewModel {
        return getSharedViewModel(PartyGameViewModel::class.java)
    }


    /** A game can be added while the page is on screen. */
    private fun isCanAddGame(): Boolean = isViewReady()

    /**
     * Requires a ready view, an activity and game info. The safe area and buttons are refreshed
     * even when the game is unchanged, but the switch happens only for a new id: with "a" playing
     * and info naming "a", it returns after the refresh.
     */
    private fun switchGameIfNeeded() {
        FragmentFactory.log("isCanAddGame==${isCanAddGame()}")
        if (!isCanAddGame()) return

        if (activity == null) return

        val sudGameInfo = roomViewModel().getSudGameInfo()?: return
        val gameConfig = sudGameInfo.sudGameConfig

        applySafeArea(gameConfig)
        updateButtonVisibility()
        val gameId = sudGameInfo.gameId
        if (gameId == sudViewModel.playingGameId) {
            return
        }
        FragmentFactory.log(  "switch game")
        sudViewModel.switchGame(this@SudGameSurfaceFragment.getRoomId().toString(), gameId)
    }


    private fun applySafeArea(gameConfig: SudGameConfig?) {
        // Does nothing when the config or safe area is missing or bottom is not positive. The top
        // is the measured layout height if above 0, else the configured top in dp: height 0, top
        // 100 and bottom 60 give 100dp and 60dp.
        if (gameConfig == null) return

        val safeAreaConfig = gameConfig.safeAreaConfig ?: return

        if (safeAreaConfig.bottom <= 0){
            return
        }
        val curHeight = binding?.gameLayout?.height ?:0
        val top = if (curHeight > 0)
               curHeight
        else
            safeAreaConfig.top.dp

        val bottom = safeAreaConfig.bottom.dp

        setGameViewRect(top,bottom)
        FragmentFactory.log( "source ==gameConfig sudGameRect:top:${top} and bottom:$bottom")
    }
}
