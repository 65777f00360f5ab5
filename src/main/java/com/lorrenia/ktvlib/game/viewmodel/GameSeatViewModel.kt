/*
 * Runs the current user's seat in a game room: joining, quitting, kicking, and answering seat
 * invitations, each through a request to KTVRoomManager that runs on
 * RxSchedulers.applySchedulers(). Seat clicks and UI actions lead to tryJoinSeat, quitSeat or the
 * kick dialog, and every join first goes through shouldBlockJoin. requestJoinSeat also passes
 * through permissionHelper and SeatJoinPermissionCallback before reaching joinSeatRequest, and a
 * successful join ends in applySeatJoin. handleMessage turns room messages into seat refreshes,
 * quits, invites or invitation prompts. Join errors and confirmation dialogs reach the UI only
 * through the two LiveData fields, and permissionHelper must be set before requestJoinSeat can do
 * anything.
 */
package com.lorrenia.ktvlib.game.viewmodel

import account.UserManager
import mn.InviteMenuData as SeatActionInfo
import analytics.AnalyticsTracker
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData as z_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel as OnlineUserPopup
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.controller.RoomController as RoomStreamController
import com.lorrenia.ktvlib.game.bean.SeatJoinInfoGame
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.GameSeatHelper
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.proto.GameSeatSyncType
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGameKtv
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import com.lorrenia.quasato.online.smgateway.bean.notify.GameSeatNotify
import com.lorrenia.ktvlib.game.bean.request.GameJoinRequest
import com.lorrenia.ktvlib.game.bean.request.GameKickRequest
import com.lorrenia.ktvlib.game.bean.request.GameQuitRequest
import com.lorrenia.ktvlib.game.bean.response.GameInvitationHandleRes
import com.lorrenia.ktvlib.game.bean.response.GameInviteRes
import com.lorrenia.ktvlib.game.bean.response.GameJoinRes
import com.lorrenia.ktvlib.game.bean.response.GameKickRes
import com.lorrenia.ktvlib.game.bean.response.GameQuitRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import config.AppConfig
import app.error.RequestException
import locator.ServiceLocator
import app.AppHolder as KTVRoomManager
import manager.GameInviteManager
import app.ktv.event.ConfirmDialogParams
import app.ktv.event.SeatJoinEvent
import net.RxSchedulers
import com.lorrenia.baserecord.general.utils.PermissionHelper
import room.RoomManager
import rx.Disposable
import highlight.SeatHighlighter
import tuple.PairFactory

class GameSeatViewModel : BaseRoomViewModel(), MessageHandler {
   /**
    * Only RequestException failures from a join are posted here; other join errors are dropped,
    * and the other requests never post to it.
    */
   private val errorData = z_2<RequestException>()
   val errorLiveData: LiveData<RequestException> = errorData
   /**
    * Carries the kick confirmation and the auto-invite prompt. The Runnables inside do the real
    * work only when the UI runs them.
    */
   private val dialogData = z_2<ConfirmDialogParams>()
   val dialogLiveData: LiveData<ConfirmDialogParams> = dialogData
   private val roomManager: RoomManager = KTVRoomManager.getRoomManager()
   /**
    * Assigned from outside. While it is null, requestJoinSeat returns without joining or asking
    * for permissions.
    */
   var permissionHelper: PermissionHelper? = null
   /**
    * Set to true by SeatJoinPermissionCallback and never cleared in this class, so the audio setup
    * there runs at most once while it stays true.
    */
   var audioPermissionGranted: Boolean = false
   private var pendingEvent: SeatJoinEvent? = null

   /**
    * Returns true when the join must stop, after showing a toast or guide. The checks run in this
    * order: already seated; game running and not an extreme player; the popup intercepting when
    * there is no gameSession; a guest who may not join. For example, a guest with no seat, no game
    * running and a session present is blocked only if canGuestJoinSeat() is false.
    */
   private fun shouldBlockJoin(joinInfo: SeatJoinInfoGame): Boolean {
      if (GameSeatHelper.getMySeat() != null) {
         ToastUtils.showShort(ResourceUtils.getString(R.string.game_seat_already_on_seat))
         return true
      } else {
         val status = roomManager.gameRoomStatus
         if (status != null && status.isGaming()) {
            val currentStatus = roomManager.gameRoomStatus
            if (currentStatus == null || !currentStatus.isExtremePlayer()) {
               ToastUtils.showShort(ResourceUtils.getString(R.string.game_seat_gaming_join_forbidden))
               return true
            }
         }

         val popup = ServiceLocator.get(OnlineUserPopup::class.java) as OnlineUserPopup
         // interceptJoinSeat is called only when gameSession is null, because && short-circuits.
         if (roomManager.gameSession == null && popup.interceptJoinSeat(joinInfo)) {
            return true
         } else if (UserManager.isGuest()) {
            if (!AlertDialogHelper.canGuestJoinSeat()) {
               // The guide gets a no-op callback, so closing it starts no join.
               popup.showGuestGuide { emptyAction() }
               return true
            } else {
               return false
            }
         } else {
            return false
         }
      }
   }

   private fun emptyAction() {}

   /**
    * force skips only the "gaming" check. forceQuitSeat passes true, while dispatchSeatAction and
    * message 820010 use the default false.
    */
   fun quitSeat(seatItem: SeatItemGame, force: Boolean = false) {
      val status = roomManager.gameRoomStatus
      if (status != null && status.isGaming() && !force) {
         ToastUtils.showShort(ResourceUtils.getString(R.string.game_seat_gaming_quit_forbidden))
      } else {
         val disposable: Disposable = KTVRoomManager
            .quitGameSeat(GameQuitRequest(seatItem.seatId))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
               { onQuitSeatSuccess(it) }, { onQuitSeatFailure(it) }
            )
         // Registering the subscription with the base class ties it to this view model's lifetime.
         this.addDispose(disposable)
      }
   }

   private fun onQuitSeatSuccess(res: GameQuitRes) {
      if (AppConfig.isDebug()) {
         ToastUtils.showShort("quit seat success")
      }

      // Seats are reloaded instead of edited locally, so the list matches the server after the
      // quit.
      KTVRoomManager.refreshGameSeats()
   }

   /**
    * Like the other failure handlers here, this maps non-RequestException errors to code -1 and
    * shows anything only in debug builds. In release builds the failure is silent.
    */
   private fun onQuitSeatFailure(error: Throwable) {
      val errorCode: Int
      if (error is RequestException) {
         errorCode = error.errCode
      } else {
         errorCode = -1
      }

      if (AppConfig.isDebug()) {
         ToastUtils.showShort("quit seat fail; errorCode: $errorCode")
      }
   }

   private fun onRefuseSuccess(res: GameInvitationHandleRes) {
      if (AppConfig.isDebug()) {
         ToastUtils.showShort("refuse success")
      }
   }

   private fun onRefuseFailure(error: Throwable) {
      val errorCode: Int
      if (error is RequestException) {
         errorCode = error.errCode
      } else {
         errorCode = -1
      }

      if (AppConfig.isDebug()) {
         ToastUtils.showShort("refuse fail; errorCode: $errorCode")
      }
   }

   /**
    * Sends handling code 2, while agreeInvitation sends 1 for the same user id.
    */
   fun refuseInvitation(userId: Long) {
      KTVRoomManager.handleGameInvitation(userId, 2).compose(RxSchedulers.applySchedulers()).subscribe(
         { onRefuseSuccess(it) }, { onRefuseFailure(it) }
      )
   }

   /**
    * Reached only from message 820011 after the id has been parsed and checked as positive.
    */
   private fun inviteUser(userId: Long) {
      KTVRoomManager.inviteGameSeat(userId).compose(RxSchedulers.applySchedulers()).subscribe(
         { onInviteSuccess(it) }, { onInviteFailure(it) }
      )
   }

   private fun onInviteSuccess(res: GameInviteRes) {
      if (AppConfig.isDebug()) {
         ToastUtils.showShort("invite success")
      }
   }

   private fun onInviteFailure(error: Throwable) {
      val errorCode: Int
      if (error is RequestException) {
         errorCode = error.errCode
      } else {
         errorCode = -1
      }

      if (AppConfig.isDebug()) {
         ToastUtils.showShort("invite fail; errorCode: $errorCode")
      }
   }

   /**
    * Join, quit and kick sync events all trigger the same full seat reload, and any other sync
    * type is ignored.
    */
   private fun handleGameSync(ktv: IncrSyncRoomGameKtv) {
      when (ktv.type) {
         GameSeatSyncType.GAME_JOIN_SEAT -> {
            KTVRoomManager.refreshGameSeats()
         }
         GameSeatSyncType.GAME_QUIT_SEAT -> {
            KTVRoomManager.refreshGameSeats()
         }
         GameSeatSyncType.GAME_KICK_SEAT -> {
            KTVRoomManager.refreshGameSeats()
         }
         else -> {
         }
      }
   }

   private fun onAgreeSuccess(res: GameInvitationHandleRes) {
      if (AppConfig.isDebug()) {
         ToastUtils.showShort("agree success")
      }
   }

   private fun onAgreeFailure(error: Throwable) {
      val errorCode: Int
      if (error is RequestException) {
         errorCode = error.errCode
      } else {
         errorCode = -1
      }

      if (AppConfig.isDebug()) {
         ToastUtils.showShort("agree fail; errorCode: $errorCode")
      }
   }

   // Only seat id 999 is handled here; any other seat is left to the caller.
   fun handleSpecialSeat(seatId: Int?, force: Boolean = false): Boolean {
      if (seatId != null && seatId == 999) {
         val joinInfo = SeatJoinInfoGame(seatId, if (force) 1 else 0)

         this.tryJoinSeat(joinInfo)
         return true
      } else {
         return false
      }
   }

   /**
    * subRoomMode 201 gives room_type 1, 202 gives 2, and any other value or a missing room bean
    * gives 0. For example, subRoomMode 202 yields {"room_type": 2}.
    */
   private fun buildRoomTypeParams(): Map<String, Any> {
      val bean = roomManager.getRoomBean()
      val subRoomMode: Int?
      if (bean != null) {
         subRoomMode = bean.subRoomMode
      } else {
         subRoomMode = null
      }

      var roomType: Int = 0
      if (subRoomMode != null && subRoomMode == 201) {
         roomType = 1
      } else if (subRoomMode != null && subRoomMode == 202) {
         roomType = 2
      }

      return mapOf(PairFactory.create("room_type", roomType))
   }

   /**
    * An empty seat starts a join, the user's own seat opens the self action set, and another
    * user's seat opens the action set for that user.
    */
   private fun handleSeatClick(seat: SeatItemGame) {
      val userInfo = seat.userInfo
      if (userInfo == null) {
         this.joinSeat(seat)
      } else if (userInfo.uid.toString() == UserManager.getUserId()) {
         this.sendSelfSeatEvent(seat)
      } else {
         this.sendSeatInviteEvent(seat, userInfo)
      }
   }

   private fun onJoinSeatSuccess(res: GameJoinRes) {
      this.applySeatJoin(res)
   }

   private fun onJoinSeatFailure(error: Throwable) {
      if (error is RequestException) {
         errorData.value = error
      }
   }

   private fun kickFromSeat(seat: SeatItemGame) {
      val disposable: Disposable = KTVRoomManager.kickGameSeat(GameKickRequest(seat.seatId)).compose(RxSchedulers.applySchedulers()).subscribe(
         { onKickSuccess(it) }, { onKickFailure(it) }
      )
      this.addDispose(disposable)
   }

   private fun onKickSuccess(res: GameKickRes) {
      if (AppConfig.isDebug()) {
         ToastUtils.showShort("kick seat success")
      }

      KTVRoomManager.refreshGameSeats()
   }

   private fun onKickFailure(error: Throwable) {
      val errorCode: Int
      if (error is RequestException) {
         errorCode = error.errCode
      } else {
         errorCode = -1
      }

      if (AppConfig.isDebug()) {
         ToastUtils.showShort("kick seat fail; errorCode: $errorCode")
      }
   }

   /**
    * Uses 0 as the second value and passes the clicked seat along.
    */
   private fun joinSeat(seat: SeatItemGame) {
      this.tryJoinSeat(SeatJoinInfoGame(seat.seatId, 0, seat))
   }

   /**
    * A null seat does nothing. A missing user or nickname falls back to the literal "this user" in
    * the message.
    */
   private fun showKickDialog(seatItem: SeatItemGame?) {
      if (seatItem != null) {
         val userInfo = seatItem.userInfo
         val nickName: String?
         if (userInfo != null) {
            nickName = userInfo.nickName
         } else {
            nickName = null
         }

         val name: String
         if (nickName == null) {
            name = "this user"
         } else {
            name = nickName
         }

         val message: String = ResourceUtils.getFormattedString(R.string.game_seat_kick_confirm, name)
         // The kick request is sent only when the dialog's positive action runs the Runnable.
         val params = ConfirmDialogParams(
            message,
            Runnable { runKickSeat(seatItem) }
         )
         dialogData.value = params
      }
   }

   private fun runKickSeat(seat: SeatItemGame) {
      this.kickFromSeat(seat)
   }

   private fun sendSeatInviteEvent(seat: SeatItemGame, info: UserInfo) {
      val actionInfo = SeatActionInfo()
      actionInfo.setUserInfo(info)
      actionInfo.setSeat(seat)
      // Action codes follow dispatchSeatAction: 3 alone, or 3 and 2 when canKickUser allows the
      // kick option.
      if (!AlertDialogHelper.canKickUser(info)) {
         actionInfo.setActions(setOf(3))
      } else {
         actionInfo.setActions(setOf(3, 2))
      }

      KTVRoomManager.sendEvent(820004, actionInfo)
   }

   private fun sendSelfSeatEvent(seat: SeatItemGame) {
      val actionInfo = SeatActionInfo()
      actionInfo.setUserInfo(NotifyUtils.getMyUserInfo())
      actionInfo.setSeat(seat)
      // The user's own seat always gets codes 3 and 1 with the user's own info.
      actionInfo.setActions(setOf(3, 1))
      KTVRoomManager.sendEvent(820004, actionInfo)
   }

   /**
    * Type 0 opens a prompt: accept agrees and logs a click, the negative button refuses, and a
    * show event is logged at once. Types 1 and 2 mark the sender's uid as invited true or false.
    * Other types are ignored.
    */
   private fun handleSeatNotify(notify: GameSeatNotify) {
      when (notify.type) {
         0 -> {
            val message: String = ResourceUtils.getString(R.string.multi_room_seat_auto_invite)
            val buttonText: String = ResourceUtils.getString(R.string.multi_room_seat_auto_invite_btn)
            val params = ConfirmDialogParams(
               message,
               Runnable { acceptAutoInvite(notify) },
               negativeCallback = Runnable { declineAutoInvite(notify) },
               negativeText = buttonText
            )
            dialogData.value = params
            AnalyticsTracker.getInstance().logShow("room", "game_invited_seat", null, this.buildRoomTypeParams())
         }
         1 -> GameInviteManager.markInvite(true, notify.uid)
         2 -> GameInviteManager.markInvite(false, notify.uid)
         else -> {
         }
      }
   }

   private fun acceptAutoInvite(notify: GameSeatNotify) {
      this.agreeInvitation(notify.uid)
      AnalyticsTracker.getInstance().logClick("party_room", "game_invited_seat_join", null, this.buildRoomTypeParams())
   }

   private fun declineAutoInvite(notify: GameSeatNotify) {
      this.refuseInvitation(notify.uid)
   }

   /**
    * The order is: store the new seat, redraw highlights, flag the popup as seated, reload seats,
    * then either start publishing or let the popup handle not being ready.
    */
   private fun applySeatJoin(res: GameJoinRes) {
      GameSeatHelper.updateMySeat(res.itemGame, res.seatItem)
      SeatHighlighter.refresh(roomManager.getGameSeatList())
      val popup = ServiceLocator.get(OnlineUserPopup::class.java) as OnlineUserPopup
      popup.setOnSeat(true)
      KTVRoomManager.refreshGameSeats()
      if (popup.isReady()) {
         RoomStreamController.startPublishing()
      } else {
         popup.onNotReady()
      }
   }

   /**
    * The join to seat 999 and the agree request start independently without chaining, so either
    * can fail while the other succeeds.
    */
   fun agreeInvitation(userId: Long) {
      this.tryJoinSeat(SeatJoinInfoGame(999, 1))
      KTVRoomManager.handleGameInvitation(userId, 1).compose(RxSchedulers.applySchedulers()).subscribe(
         { onAgreeSuccess(it) }, { onAgreeFailure(it) }
      )
   }

   fun setPendingEvent(event: SeatJoinEvent?) {
      pendingEvent = event
   }

   /**
    * The callback is installed before the permission check, so a grant that arrives later resumes
    * this same join through SeatJoinPermissionCallback.
    */
   fun requestJoinSeat(seatJoinInfo: SeatJoinInfoGame) {
      if (!this.shouldBlockJoin(seatJoinInfo)) {
         val helper = permissionHelper ?: return
         helper.setCallback(SeatJoinPermissionCallback(helper, this, seatJoinInfo))
         if (!helper.hasPermissions()) {
            helper.requestPermissions()
         } else {
            this.joinSeatRequest(seatJoinInfo)
         }
      }
   }

   /**
    * True if any seat has no user. A null list gives false.
    */
   fun hasEmptySeat(): Boolean {
      val seats = roomManager.getGameSeatList()
      var hasEmpty = false
      if (seats != null) {
         for (seat in seats) {
            if (seat.userInfo == null) {
               hasEmpty = true
            }
         }
      }

      return hasEmpty
   }

   /**
    * Sends the target seat id and the current seat id from roomManager, or 0 when roomManager
    * reports no seat.
    */
   fun joinSeatRequest(seatJoinInfo: SeatJoinInfoGame) {
      if (!this.shouldBlockJoin(seatJoinInfo)) {
         val mySeat = roomManager.getMyGameSeat()
         val request = GameJoinRequest(seatJoinInfo.seatId, if (mySeat != null) mySeat.seatId else 0)
         val disposable: Disposable = KTVRoomManager.joinGameSeat(request).compose(RxSchedulers.applySchedulers()).subscribe(
            { onJoinSeatSuccess(it) }, { onJoinSeatFailure(it) }
         )
         this.addDispose(disposable)
      }
   }

   /**
    * Guest clicks are ignored entirely.
    */
   fun onSeatClicked(seat: SeatItemGame) {
      if (!UserManager.isGuest()) {
         this.handleSeatClick(seat)
      }
   }

   /**
    * Builds a SeatItemGame from the seat id alone and forces the quit, so a running game does not
    * stop it.
    */
   fun forceQuitSeat() {
      val mySeat = roomManager.getMyGameSeat()
      if (mySeat != null) {
         this.quitSeat(SeatItemGame(mySeat.seatId), true)
      }
   }

   // Actions: 0 join, 1 quit, 2 kick, 3 forward the user info.
   fun dispatchSeatAction(action: Int, info: UserInfo?, seat: SeatItemGame?) {
      // Join and quit need a non-null seat. Kick passes a null seat on to showKickDialog, which
      // ignores it, and code 3 forwards info even when it is null.
      when (action) {
         0 -> if (seat != null) {
            this.tryJoinSeat(SeatJoinInfoGame(seat.seatId, 0, seat))
         }
         1 -> if (seat != null) {
            this.quitSeat(seat)
         }
         2 -> this.showKickDialog(seat)
         3 -> KTVRoomManager.sendEvent(810004, info)
         else -> {
         }
      }
   }

   /**
    * Unlike requestJoinSeat, this skips the permission step and goes straight to joinSeatRequest.
    */
   fun tryJoinSeat(seatJoinInfo: SeatJoinInfoGame) {
      if (!this.shouldBlockJoin(seatJoinInfo)) {
         this.joinSeatRequest(seatJoinInfo)
      }
   }

   fun resetState() {
   }

   override fun onCleared() {
      super.onCleared()
   }

   override fun dispatchMessage(msg: Message) {
   }

   /**
    * Each case checks the payload type first, and a payload of the wrong type is ignored.
    */
   override fun handleMessage(msg: Message) {
      when (msg.what) {
         720001 -> {
            val obj: Any? = msg.obj
            if (obj is GetSeatRes) {
               // Redraws highlights from roomManager.getSeatList(), not from the game seat list
               // the other cases use.
               SeatHighlighter.refresh(roomManager.getSeatList())
            }
         }
         720005 -> {
            val mySeat = roomManager.getMyGameSeat()
            if (mySeat != null) {
               // The highlight and the user are cleared on the user's own seat before every game
               // seat is redrawn.
               SeatHighlighter.clearSeat(mySeat.seatId)
               mySeat.clearUser()
            }

            SeatHighlighter.refresh(roomManager.getGameSeatList())
         }
         820007 -> {
            val obj: Any? = msg.obj
            if (obj is IncrSyncRoomGameKtv) {
               this.handleGameSync(obj)
            }
         }
         820010 -> {
            val mySeat = GameSeatHelper.getMySeat()
            if (mySeat != null) {
               // Not forced, so this quit is refused while a game is running.
               this.quitSeat(mySeat)
            }
         }
         820011 -> {
            val obj: Any? = msg.obj
            if (obj is String) {
               // The payload must be a numeric string with a value above 0. For example, "123"
               // invites user 123, while "0" or "abc" does nothing.
               val userId: Long? = obj.toLongOrNull()
               if (userId != null) {
                  if (userId > 0L) {
                     this.inviteUser(userId)
                  }
               }
            }
         }
         820012 -> {
            val obj: Any? = msg.obj
            if (obj is GameSeatNotify) {
               this.handleSeatNotify(obj)
            }
         }
         else -> {
         }
      }
   }

   /**
    * Each instance is bound to one join, so a grant or denial always concerns the seat that
    * started the request.
    */
   class SeatJoinPermissionCallback(
      private val permissionHelper: PermissionHelper,
      private val viewModel: GameSeatViewModel,
      private val joinInfo: SeatJoinInfoGame
   ) : PermissionHelper.Callback {
      /**
       * Sends event 820009 with the pending join info and cancels the helper.
       */
      override fun onPermissionDenied() {
         KTVRoomManager.sendEvent(820009, SeatJoinEvent(this.joinInfo))
         this.permissionHelper.cancel()
      }

      override fun onPermissionsGranted(permissions: Set<String>) {
         // Joins only if every required permission is now held. Otherwise, once nothing is
         // pending, it sends the same 820009 event as a denial.
         if (this.permissionHelper.hasPermissions()) {
            this.viewModel.joinSeatRequest(this.joinInfo)
         } else if (!this.permissionHelper.isPending()) {
            KTVRoomManager.sendEvent(820009, SeatJoinEvent(this.joinInfo))
         }

         // Runs separately from the join result. Once RECORD_AUDIO is held, a "zego" SDK gets
         // audio enabled and the room reloaded by its bean id, and only the first time, because of
         // the flag.
         if (this.permissionHelper.hasPermission("android.permission.RECORD_AUDIO") && !this.viewModel.audioPermissionGranted) {
            this.viewModel.audioPermissionGranted = true
            val controller = RoomStreamController
            if (controller.getSdkName() == "zego") {
               controller.enableAudio()
               val bean = this.viewModel.roomManager.getRoomBean()
               if (bean != null) {
                  controller.reloadRoom(bean.id)
               }
            }
         }
      }
   }
}
