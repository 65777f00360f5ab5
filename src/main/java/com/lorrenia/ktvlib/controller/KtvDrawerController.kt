/*
 * Builds and shows the bottom "more" drawer menu for a KTV room. rebuildItems takes the cached
 * drawer groups from RedDotManager, or a default group while DrawerDataLoader loads. It filters
 * every item by category, seat, show type, sub-mode and room state, adjusts icons and badges, and
 * stores the result in drawerGroups. The observable properties call rebuildItems whenever their
 * value changes, so callers only set state. While a DrawerDialog is open, the groups go to its
 * adapter; otherwise the click listener receives red-dot and unread-count updates directly. Item
 * clicks clear per-category flags, forward to the listener, dismiss the dialog, mark red dots read
 * and log analytics.
 */
package com.lorrenia.ktvlib.controller

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.KtvDrawerOuterAdapter
import com.lorrenia.ktvlib.component.KtvDrawerEntryComponent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.drawer.bean.DrawerGroupEntity
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.subscribeIgnoreResult
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserStore
import config.AppSettings
import drawer.DrawerDataLoader
import module.DrawerUnreadModule
import reddot.RedDotManager
import role.RoomRoleHelper
import scheduler.RxSchedulers
import store.DrawerFlagStore
import widget.ThemedDialog
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as SharedR

class KtvDrawerController(
    private val context: Context,
    private val roomId: Long,
    private val showType: Int,
    private val subMode: Int,
    var onDrawerItemClickListener: OnDrawerItemClickListener? = null,
    private var onDrawerParamsListener: OnDrawerParamsListener? = null
) : View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, KtvDrawerEntryComponent.OnItemClickListener {

    /**
     * 麦位seatID，变化触发菜单刷新
     */
    var currentSeatId: Int by kotlin.properties.Delegates.observable(SEAT_ID_DEFAULT) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            // Each observable here rebuilds only on a real change, so setting the same value again
            // does no work; the rebuild runs inside the setter call.
            rebuildItems()
        }
    }

    /**
     * When true, rebuildItems drops every category 1 item.
     */
    var bgMusicLimit: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * Only used in the category 32 check, together with sub-mode 101, the recording feature flag
     * and the params listener; its setter is private.
     */
    var hasHeadPhones: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }
        private set

    /**
     * When true, isItemShowable hides category 41.
     */
    var videoModeOpen: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * Either this flag or the room's canShowPkEntrance makes category 34 showable.
     */
    var isShowPkEntrance: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * Forces the category 35 relation icon to its open form; when false, the room's multi-intimacy
     * mode decides.
     */
    var isOpenRelation: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * When true, category 55 is removed from every group.
     */
    var isOpenTeamFight: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * Forces the category 61 singing-king icon to its open form; when false, the room's
     * singingKingInfo game status decides.
     */
    var isOpenSingingKing: Boolean by kotlin.properties.Delegates.observable(false) { _, oldValues, newValue ->
        if (oldValues != newValue) {
            rebuildItems()
        }
    }

    /**
     * Cleared in onDismiss, while closeBag is cleared in close.
     */
    private val dismissBag = r71.a_2()
    private val closeBag = r71.a_2()

    /**
     * Returns null for a null list or when no item has category 55; used to set the game badge.
     */
    private fun findCategory55Entity(data: List<DrawerInfoEntity>?) =
        data?.firstOrNull { it.category == 55 }

    /**
     * Category 38 is the message entry, and unread message counts are kept on it.
     */
    private fun findCategory38Entity(data: List<DrawerInfoEntity>?) =
        data?.firstOrNull { it.category == 38 }

    private fun hasRedDot(data: List<DrawerGroupEntity>?): Boolean {
        // True when any item in any group has its own red-dot flag or passes isRedDotVisible; null
        // lists or null items count as false.
        return data?.any { datum -> datum.items?.any { it.isShowRedDot || isRedDotVisible(it) } == true } ?: false
    }

    fun updateUnReadCount(count: Int) {
        // Writes the count into each cached group's category 38 item and into the shared default
        // copy, so the next rebuild has it whichever source it uses.
        RedDotManager.drawerData?.forEach { groupEntity ->
            findCategory38Entity(groupEntity.items)?.unReadCount = count
        }
        findCategory38Entity(DEFAULT_ENTITIES.asList())?.unReadCount = count

        // A positive count triggers no rebuild here and appears at the next rebuild. Example:
        // count 3 is stored silently, while count 0 is stored and the menu is rebuilt.
        if (count <= 0) {
            rebuildItems()
        }
    }

    fun updatePkApplyCount(applyCount: Int) {
        // Nothing happens when the room has no pkConfig. Example: acceptPk true, todayNotAcceptPk
        // false, applyCount 4 gives pkApplyCount 4; todayNotAcceptPk true gives 0.
        KtvRoomManager.getRoom(roomId).pkConfig?.let {
            // 接受PK且今天未关闭PK时才显示申请数
            pkApplyCount = if (it.acceptPk == true && it.todayNotAcceptPk == false) applyCount else 0
            rebuildItems()
        }
    }

    private fun isRedDotVisible(entity: DrawerInfoEntity): Boolean {
        // A category 2 red dot depends on room state and an app setting, not on the item's own
        // flag.
        return entity.getCategory() == 2
            && KtvRoomManager.getRoom(roomId).hasDrawerRedDot()
            && AppSettings.isDrawerRedDotEnabled()
    }

    private fun isItemShowable(item: DrawerInfoEntity): Boolean {
        // Besides deciding visibility, this mutates category 34 and 35 items, so every rebuild
        // also refreshes their badge and icon.
        return when (item.category) {
            54, 55 -> showType != 1
            // Needs API level 24 or later.
            33 -> Build.VERSION.SDK_INT > 23
            41 -> !videoModeOpen
            34 -> {
                // Copies the PK apply count onto the PK item so its badge matches
                // updatePkApplyCount.
                item.unReadCount = pkApplyCount
                isShowPkEntrance || KtvRoomManager.getRoom(roomId).canShowPkEntrance()
            }
            35 -> {
                // 根据关系开关设置图标
                item.image = null
                item.resId = KtvDrawerRules.getRelationIcon(
                    if (isOpenRelation) {
                        true
                    } else {
                        KtvRoomManager.getRoom(roomId).roomExtra.isMultiIntimacyMode == true
                    }
                )
                true
            }
            else -> true
        }
    }

    /**
     * isSort is true only when called from showDialog, which then runs resortList to lift a bubble
     * item.
     */
    fun rebuildItems(isSort: Boolean = false) {
        //从缓存获取数据
        val data = (RedDotManager.drawerData?.takeIf { it.isNotEmpty() } ?: run {
            DrawerDataLoader.getInstance().loadDrawerData(roomId)
            listOf(
                DrawerGroupEntity(
                    ResourceUtils.getString(SharedR.string.drawer_default_group_title),
                    if (!AppSettings.isDrawerExtraEntryEnabled()) DEFAULT_ENTITIES.toMutableList()
                    else mutableListOf(*DEFAULT_ENTITIES, PK_ENTITY)
                )
            )
        }).map { group ->
            val items = group.items?.filter { item ->
                KtvDrawerRules.isSupportedCategory(item.category)
            }?.filter { item ->
                when {
                    (bgMusicLimit && item.category == 1) -> false
                    // 耳返仅在指定子模式、插入耳机且开关可用时显示
                    item.category == 32 && !(subMode == 101 && hasHeadPhones && SMRecordDataUtils.getInstance().isFeatureEarback && onDrawerParamsListener?.isAvailable() == true) -> false
                    (item.category == 29 && subMode == 101) -> false
                    (item.category == 55 && isOpenTeamFight) -> false
                    (item.category == 0 && showType == 1) -> SeatItem.isHostId(currentSeatId)
                    // The when branches are checked in order, so earlier ones win. For example, a
                    // category 0 item under showType 1 depends only on the host seat. Items whose
                    // show is neither 0 nor showType are dropped.
                    item.show == 0 || item.show == showType -> {
                        //按麦位位置区分显示
                        if (showType != 1) {
                            // Outside showType 1, location 2 needs the host seat, 1 a valid
                            // non-host seat and 3 any valid seat; other locations always pass.
                            if (item.location == 2) {
                                SeatItem.isHostId(currentSeatId)
                            } else {
                                if (item.location == 1) {
                                    SeatItem.isValidSeatId(currentSeatId) && !SeatItem.isHostId(currentSeatId)
                                } else if (item.location == 3) {
                                    SeatItem.isValidSeatId(currentSeatId)
                                } else {
                                    true
                                }
                            }
                        } else {
                            true
                        }
                    }
                    else -> false
                }
            }?.filter { item ->
                isItemShowable(item)
            }?.filter { item ->
                KtvDrawerRules.isEntityAvailable(item, roomId)
            }?.apply {
                // Category 59 switches name and icon between its enabled and disabled variants by
                // the user's blacklist state.
                firstOrNull { it.category == 59 }?.let {
                    if (UserStore.isBlacklisted()) {
                        it.image = null
                        it.name = ResourceUtils.getString(SharedR.string.drawer_category_59_enabled);
                        it.resId = OnlineR.drawable.ic_drawer_category_59_enabled;
                    } else {
                        it.image = null
                        it.name = ResourceUtils.getString(SharedR.string.drawer_category_59_disabled);
                        it.resId = OnlineR.drawable.ic_drawer_category_59_disabled;
                    }
                }
                firstOrNull { it.category == 61 }?.let {
                    it.image = null
                    // Open when isOpenSingingKing is set, or when the room extra has
                    // singingKingInfo whose gameStatus isOpen is true; a null extra or info counts
                    // as closed.
                    it.resId = KtvDrawerRules.getSingingKingIcon(isOpenSingingKing || KtvRoomManager.getRoom(roomId)
                        .roomExtra.let { extra ->
                            extra?.singingKingInfo.let { king ->
                                extra != null && king != null && king.gameStatus?.isOpen == true
                            }
                        })
                }
                // Keeps the group's message item in step with the shared default copy that
                // getUnReadCount reads, writing only when the counts differ.
                findCategory38Entity(DEFAULT_ENTITIES.asList())?.let {
                    findCategory38Entity(this)?.let { bubble ->
                        bubble.takeIf { bubble.unReadCount != it.unReadCount }?.apply {
                            unReadCount = it.unReadCount
                        }
                    }
                }
                // The game item's badge comes from the room's DrawerUnreadModule.
                findCategory55Entity(this)?.let { game ->
                    game.unReadCount = KtvRoomManager.getModule(roomId, DrawerUnreadModule::class.java).getUnreadCount()
                }
            }
            // A new group is built with the filtered items, and groups left empty are dropped on
            // the next line.
            DrawerGroupEntity(group.title, items, group.sortIds)
        }.filter { it.items?.isNotEmpty() == true }
        if (isSort) {
            // resortList returns its input after reordering items inside it, so drawerGroups is
            // replaced whenever data is non-null.
            resortList(data)?.apply {
                drawerGroups.clear()
                drawerGroups.addAll(this)
            }
        } else {
            drawerGroups.clear()
            drawerGroups.addAll(data)
        }
        // With the dialog open, setDrawerData also notifies the listener; otherwise the listener
        // is told directly here.
        if (dialog != null) {
            dialog?.setDrawerData(drawerGroups)
        } else {
            onDrawerItemClickListener?.onRedDotChanged(hasRedDot(drawerGroups), getUnReadCount())
        }
    }

    /**
     * Plain unsorted rebuild.
     */
    fun refreshItems() {
        rebuildItems()
    }

    fun getUnReadCount(): Int {
        // Reads the shared default message copy that updateUnReadCount keeps current.
        return findCategory38Entity(DEFAULT_ENTITIES.asList())?.unReadCount ?: 0
    }

    /**
     * 菜单默认数据
     */
    companion object {
        /**
         * Initial seat id, so the first different seat id set from outside triggers a rebuild.
         */
        private const val SEAT_ID_DEFAULT: Int = -100
        /**
         * Lives in the companion, so these objects are shared by every controller, and
         * unread-count writes land on the shared instances.
         */
        private val DEFAULT_ENTITIES = arrayOf(
            DrawerInfoEntity().apply {
                this.isDynamic = false
                this.resId = R.drawable.ic_drawer_message;
                this.name = ResourceUtils.getString(SharedR.string.drawer_message);
                this.category = 38
            },
            DrawerInfoEntity().apply {
                this.isDynamic = false
                this.resId = GeneralR.drawable.ic_drawer_category_2;
                this.name = ResourceUtils.getString(SharedR.string.drawer_category_2);
                this.category = 2
            },
            DrawerInfoEntity().apply {
                this.isDynamic = false
                this.resId = GeneralR.drawable.ic_drawer_category_3;
                this.name = ResourceUtils.getString(SharedR.string.drawer_category_3);
                this.category = 3
            }
        )

        /**
         * With show 2 and location 3, the PK entry passes only when showType is 2 and the current
         * seat id is valid.
         */
        private val PK_ENTITY = DrawerInfoEntity().apply {
            this.isDynamic = false
            this.resId = GeneralR.drawable.ic_drawer_category_7
            this.name = ResourceUtils.getString(SharedR.string.drawer_category_7)
            this.category = 7
            this.show = 2
            this.location = 3
        }
    }

    interface OnDrawerItemClickListener {
        fun onDrawerItemClick(entity: DrawerInfoEntity)

        fun onRedDotChanged(showRedDot: Boolean, messageCount: Int)
    }

    /**
     * isAvailable is one of the conditions for showing category 32.
     */
    interface OnDrawerParamsListener {
        fun isAvailable(): Boolean
    }

    /**
     * Inner class, so it can reach the controller's listener and isRedDotVisible.
     */
    inner class DrawerDialog(context: Context) :
        ThemedDialog(context, R.style.DrawerDialogStyle) {
        private val lytDialog: ViewGroup by bindView(R.id.lyt_dialog)
        private val imbClose: ImageButton by bindView(R.id.imb_close)
        private val itemRecyclerView: RecyclerView by bindView(R.id.item_recycler_view)

        /**
         * The adapter receives the controller, which implements the entry item click interface.
         */
        private val outerAdapter = KtvDrawerOuterAdapter(roomId, this@KtvDrawerController)

        /**
         * Android calls onContentChanged after setContentView, which is where the close button and
         * adapter are wired.
         */
        init {
            setContentView(R.layout.dialog_ktv_drawer)
            itemRecyclerView.layoutManager = LinearLayoutManager(context)
        }

        private fun updateRedDotState(data: List<DrawerGroupEntity>) {
            // The red dot is true if any group has one; the unread count comes from the last group
            // holding a category 38 item and overwrites earlier values.
            var hasRedDot = false
            var unReadMsgCount = 0
            data.forEach { datum ->
                datum.items?.apply {
                    any { it.isShowRedDot || isRedDotVisible(it) }.apply {
                        if (this) {
                            hasRedDot = true
                        }
                    }
                }
                findCategory38Entity(datum.items)?.let {
                    unReadMsgCount = it.unReadCount
                }
            }
            onDrawerItemClickListener?.onRedDotChanged(hasRedDot, unReadMsgCount)
        }

        fun setDrawerData(data: List<DrawerGroupEntity>) {
            // The adapter gets the data first, then the listener is notified of red-dot state.
            outerAdapter.q(data)
            updateRedDotState(data)
        }

        /**
         * Runs after setContentView in init, so the bound views exist here.
         */
        override fun onContentChanged() {
            imbClose.setOnClickListener(this@KtvDrawerController)
            itemRecyclerView.adapter = outerAdapter
        }

        override fun show() {
            super.show()
            AnalyticsTracker2.logSimpleEvent(
                "bottommorebar_show"
            )
        }
    }

    /**
     * Set by updatePkApplyCount, reset to 0 when the PK item is clicked, and copied onto category
     * 34 in isItemShowable.
     */
    private var pkApplyCount: Int = 0

    /**
     * Non-null from showDialog until dismissal or close; rebuildItems uses it to decide where to
     * send the data.
     */
    private var dialog: DrawerDialog? = null
    /**
     * The same list is cleared and refilled on each rebuild and read by hasCategory.
     */
    private val drawerGroups = ArrayList<DrawerGroupEntity>()

    private fun showBubbleOnTop(list: MutableList<DrawerInfoEntity>, targetId: Int, content: String?) {
        // Matches by iconId, not category. Example: a target at index 3 in [a,b,c,t] gets its
        // bubble set and the list becomes [t,a,b,c]; a target already at index 0 stays in place.
        list.mapIndexed { index, e -> Pair(index, e) }
            .find { it.second.iconId == targetId }
            ?.let {
                it.second.apply {
                    isShowBubble = true
                    // A null content becomes an empty string.
                    bubbleContent = content ?: ""
                }
                if (it.first != 0) {
                    list.removeAt(it.first)
                    list.add(0, it.second)
                }
            }
    }

    /**
     * 处理二级集合排序
     */
    private fun resortList(data: List<DrawerGroupEntity>?): List<DrawerGroupEntity>? {
        // For each group with sortIds, picks the first id not yet in the cached list, records it
        // so each id bubbles only once, and lifts the matching item to the top with its tips.
        data?.forEach {
            it.sortIds?.takeIf { sortIds ->
                sortIds.isNotEmpty()
            }?.run {
                // The cached ids are read from app settings as a JSON int array on every group
                // pass.
                val cacheIds: MutableList<Int> = Gsons.getGson().fromJson(AppSettings.getCachedSortIds(), object : TypeToken<List<Int>>() {}.type)
                // 取第一个尚未展示过气泡的id
                val top = find { sortId -> !cacheIds.contains(sortId.id) }
                val iconId = top?.id ?: -1
                // iconId is -1 when every sort id is already cached, and then nothing changes.
                if (iconId != -1 && !cacheIds.contains(iconId)) {
                    cacheIds.add(iconId)
                    JsonUtils.toJson(cacheIds)?.let { itJson ->
                        AppSettings.setCachedSortIds(itJson)
                    }
                    // Works on a mutable copy and assigns it back, so the group's items list is
                    // replaced, not edited in place.
                    it.items?.toMutableList()?.let { list ->
                        showBubbleOnTop(list, iconId, top?.tips)
                        it.items = list
                    }
                }
            }
        }
        return data
    }

    fun showDialog() {
        // The dialog is shown first; rebuildItems(true) then pushes the sorted data into it.
        dialog = DrawerDialog(context).apply {
            setOnShowListener(this@KtvDrawerController)
            setOnDismissListener(this@KtvDrawerController)
            show()
        }
        rebuildItems(true)
    }

    /**
     * close clears closeBag and drops the dialog reference, while dismissBag is cleared by
     * onDismiss.
     */
    fun close() {
        dialog?.dismiss()
        closeBag.clear()
        dialog = null
    }

    /**
     * Reads only the cached drawer data, not drawerGroups; the parameter shadows the constructor's
     * showType. Returns false with no cache; otherwise true when an item has a red dot, matching
     * show (or 0) and location 0.
     */
    fun hasShowableItem(showType: Int): Boolean {
        RedDotManager.drawerData?.apply {
            val hasItem = any { group ->
                group.items?.find {
                    (it.isShowRedDot || isRedDotVisible(it)) && (showType == it.show || it.show == 0) && it.location == 0
                } != null
            }
            return hasItem
        }
        return false
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the close button is handled.
            R.id.imb_close -> dialog?.dismiss()
        }
    }

    /**
     * 点击菜单项时触发
     */
    override fun onItemClick(entity: DrawerInfoEntity, pos: Int) {
        // Categories 8 and 12 clear their stored flags, and 34 resets the apply count before the
        // listener runs.
        when (entity.category) {
            8 -> DrawerFlagStore.setCategory8Flag(false)
            12 -> DrawerFlagStore.setCategory12Flag(false)
            34 -> pkApplyCount = 0
        }
        onDrawerItemClickListener?.onDrawerItemClick(entity)

        // Order: listener, then dismiss, then the red-dot mark (which rebuilds and calls the
        // server), then analytics.
        dialog?.dismiss()

        entity.takeIf { it.isShowRedDot }?.let {
            markRedDotRead(it)
        }

        // Logged only when the entity has a url, which is sent as the game name.
        reportCommonGameClick(entity.url, pos)

        AnalyticsTracker2.logEvent(
            "bottommorebar_button_click", AnalyticsTracker2.EventBuilder()
                .putInt("type", entity.category)
                .putString("type_name", entity.name)
                .putString("type_key", entity.typeKey)
                .putInt("role", RoomRoleHelper.getRole(roomId))
        )
    }

    private fun reportCommonGameClick(url: String?, pos: Int) {
        if (url == null) {
            return
        }
        val logObject = AnalyticsTracker2.EventBuilder()
        logObject.putString("source_page", "drawer_ktv")
        logObject.putInt("pos", pos)
        logObject.putString("game_name", url)
        AnalyticsTracker2.logEvent("common_game_position_click", logObject)
    }

    override fun onShow(dialog: DialogInterface?) {
    }

    /**
     * Clearing the dialog makes later rebuilds report to the listener instead.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        dismissBag.clear()
        this.dialog = null
    }

    fun hasCategory(category: Int): Boolean {
        // Checks the last rebuilt groups, so the result reflects the current filters.
        return drawerGroups.any { it.items?.any { item -> item.getCategory() == category } ?: false }
    }

    private fun markRedDotRead(entity: DrawerInfoEntity) {
        // The flag is cleared and the menu rebuilt before the server call, whose result is
        // ignored.
        entity.setShowRedDot(false)
        rebuildItems()
        ApiClient.getService().clickDrawerIcon("ktv", entity.getIconId()).compose(RxSchedulers.applySchedulers()).subscribeIgnoreResult()
    }
}
