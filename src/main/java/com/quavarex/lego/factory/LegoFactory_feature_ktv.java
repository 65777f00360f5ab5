/*
 * Describes a set of nested component model classes to the LegoFactory interface and gives, for
 * each class, a key value, a content comparison and a numeric content hash. getDefineModels lists
 * the classes. The other methods all dispatch on a Class compared with equals.
 * isModelEquals(Object, Object) handles identity, nulls, class mismatch, lists and arrays, then
 * hands single objects to the per-class isModelEquals, which calls back into the two-argument form
 * for nested fields. getModelHash(Object) passes the runtime class to getModelHash(Object, Class),
 * which adds one term per field into a double.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.ktvlib.component.BuildCreateRoomModeTitleComponent;
import com.lorrenia.ktvlib.component.HomeRecommendRoomGuideTitleItemComponent;
import com.lorrenia.ktvlib.component.JoinRoomExceptionFeedTitleComponent;
import com.lorrenia.ktvlib.component.KtvDrawerEntryComponent;
import com.lorrenia.ktvlib.component.KtvRoomPkHistoryRecordComponent;
import com.lorrenia.ktvlib.component.KtvRoomPkInitiateAllPkComponent;
import com.lorrenia.ktvlib.component.KtvRoomPkInitiateSeasonResultComponent;
import com.lorrenia.ktvlib.component.KtvRoomPkInvitingRoomComponent;
import com.lorrenia.ktvlib.component.KtvRoomPkInvitingTitleComponent;
import com.lorrenia.ktvlib.component.KtvRoomStageRuleImageComponent;
import com.lorrenia.ktvlib.component.KtvRoomStageRuleTextComponent;
import com.lorrenia.ktvlib.component.KtvStageStarLightComponent;
import com.lorrenia.ktvlib.component.MessageCommentComponent;
import com.lorrenia.ktvlib.component.PartySingleRowComponent;
import com.lorrenia.ktvlib.component.RoomMenuComponent;
import com.lorrenia.ktvlib.dialog.seatemoji.RoomSeatEmojiComponent;
import com.lorrenia.ktvlib.dialog.seatemoji.buy.RoomSeatEmojiBuySkuComponent;
import com.lorrenia.ktvlib.feature.numberbomb.component.NumberBombNumberComponent;
import com.lorrenia.ktvlib.feature.numberbomb.component.NumberBombWaitPlayerComponent;
import com.lorrenia.ktvlib.feature.onlineuser.component.KtvOnlineFriendComponent;
import com.lorrenia.ktvlib.feature.onlineuser.component.KtvOnlineUserTitleComponent;
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingTimeConfigComponent;
import com.lorrenia.ktvlib.feature.teamfight.TeamFightApplyComponent;
import com.lorrenia.ktvlib.feature.teamfight.TeamFightDetailUserComponent;
import com.lorrenia.ktvlib.feature.teamfight.TeamFightRecordComponent;
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongActionComponent;
import com.lorrenia.ktvlib.multiseat.component.SeatModeChooseComponent;
import com.lorrenia.ktvlib.square.component.PartySquareEmptyComponent;
import com.lorrenia.ktvlib.square.component.PartySquareFilterListComponent;
import com.lorrenia.ktvlib.square.component.PartySquareFilterTitleComponent;
import com.lorrenia.ktvlib.sud.component.ItemSudGameComponent;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Has no fields, so every method depends only on its arguments and one instance can serve any
 * number of callers. The class list and the per-class branches must be kept in step by hand: a
 * class added to getDefineModels with no branches gets a null key, a plain equals comparison and a
 * hash of -1.0.
 */
public final class LegoFactory_feature_ktv implements LegoFactory {
    /**
     * Builds a new array on each call, so a caller that changes it does not affect later calls.
     * The other methods match classes by equality, never by position in this array, so the order
     * of entries has no effect on them.
     */
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
                BuildCreateRoomModeTitleComponent.TitleItem.class, HomeRecommendRoomGuideTitleItemComponent.TitleItemModel.class,
                JoinRoomExceptionFeedTitleComponent.TitleItem.class, KtvDrawerEntryComponent.Model.class,
                KtvRoomPkHistoryRecordComponent.PkRecordModel.class, KtvRoomPkInitiateAllPkComponent.AllPkBean.class,
                KtvRoomPkInitiateSeasonResultComponent.ResultModel.class, KtvRoomPkInvitingRoomComponent.InvitingRoomModel.class,
                KtvRoomPkInvitingTitleComponent.Model.class, KtvRoomStageRuleImageComponent.ImageModel2.class,
                KtvRoomStageRuleTextComponent.TextModel.class, KtvStageStarLightComponent.StarLightModel.class,
                MessageCommentComponent.CommentItem.class, PartySingleRowComponent.Model.class,
                RoomMenuComponent.RoomMenuModel.class, RoomSeatEmojiComponent.SeatEmojiItemWrapper.class,
                RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel.class, NumberBombNumberComponent.NumberModel.class,
                NumberBombWaitPlayerComponent.WaitPlayerModel.class, KtvOnlineFriendComponent.OnlineFriendModel.class,
                KtvOnlineUserTitleComponent.TitleModel.class, SingingKingTimeConfigComponent.TimeConfigModel.class,
                TeamFightApplyComponent.ApplyModel.class, TeamFightDetailUserComponent.UserItem.class,
                TeamFightRecordComponent.RecordItem.class, HeartbeatChorusSongActionComponent.SongActionModel.class,
                SeatModeChooseComponent.SeatModeItem.class, PartySquareEmptyComponent.EmptyMessage.class,
                PartySquareFilterListComponent.FilterData.class, PartySquareFilterTitleComponent.TitleData.class,
                ItemSudGameComponent.SudGameModel.class
        };
    }

    /**
     * Picks one field or getter per class as the item's key and returns it boxed as Object. obj
     * must be a non-null instance of exactly clazz for the matching branch: a null obj throws
     * NullPointerException when the field is read, and an instance of another class throws
     * ClassCastException at the cast. Classes with no branch yield null, among them the title-only
     * models, the seat emoji, number bomb, seat mode and game models.
     */
    @Override
    public Object getModelIndex(Object obj, Class clazz) {
        if (KtvDrawerEntryComponent.Model.class.equals(clazz)) {
            return ((KtvDrawerEntryComponent.Model) obj).id;
        }
        if (KtvRoomPkHistoryRecordComponent.PkRecordModel.class.equals(clazz)) {
            // The key is the record's start time, read through its getter, not an id field.
            return ((KtvRoomPkHistoryRecordComponent.PkRecordModel) obj).getStartTime();
        }
        if (KtvRoomPkInitiateAllPkComponent.AllPkBean.class.equals(clazz)) {
            return ((KtvRoomPkInitiateAllPkComponent.AllPkBean) obj).timeLeft;
        }
        if (KtvRoomPkInvitingRoomComponent.InvitingRoomModel.class.equals(clazz)) {
            return ((KtvRoomPkInvitingRoomComponent.InvitingRoomModel) obj).expireElapsedTime;
        }
        // This key and the ones from text, getText and image are display values, so two items
        // showing the same text or image get the same key.
        if (KtvRoomPkInvitingTitleComponent.Model.class.equals(clazz)) {
            return ((KtvRoomPkInvitingTitleComponent.Model) obj).getTitle();
        }
        if (KtvRoomStageRuleImageComponent.ImageModel2.class.equals(clazz)) {
            return ((KtvRoomStageRuleImageComponent.ImageModel2) obj).image;
        }
        if (KtvRoomStageRuleTextComponent.TextModel.class.equals(clazz)) {
            return ((KtvRoomStageRuleTextComponent.TextModel) obj).text;
        }
        if (KtvStageStarLightComponent.StarLightModel.class.equals(clazz)) {
            return ((KtvStageStarLightComponent.StarLightModel) obj).starLightCopy;
        }
        if (MessageCommentComponent.CommentItem.class.equals(clazz)) {
            return ((MessageCommentComponent.CommentItem) obj).itemId;
        }
        // PartySingleRowComponent.Model, OnlineFriendModel and ApplyModel all use their index
        // field as the key; index is not among the fields compared or hashed below.
        if (PartySingleRowComponent.Model.class.equals(clazz)) {
            return ((PartySingleRowComponent.Model) obj).index;
        }
        if (KtvOnlineFriendComponent.OnlineFriendModel.class.equals(clazz)) {
            return ((KtvOnlineFriendComponent.OnlineFriendModel) obj).index;
        }
        if (KtvOnlineUserTitleComponent.TitleModel.class.equals(clazz)) {
            return ((KtvOnlineUserTitleComponent.TitleModel) obj).getText();
        }
        if (TeamFightApplyComponent.ApplyModel.class.equals(clazz)) {
            return ((TeamFightApplyComponent.ApplyModel) obj).index;
        }
        if (TeamFightDetailUserComponent.UserItem.class.equals(clazz)) {
            return ((TeamFightDetailUserComponent.UserItem) obj).key;
        }
        if (TeamFightRecordComponent.RecordItem.class.equals(clazz)) {
            return ((TeamFightRecordComponent.RecordItem) obj).key;
        }
        if (PartySquareEmptyComponent.EmptyMessage.class.equals(clazz)) {
            return ((PartySquareEmptyComponent.EmptyMessage) obj).text;
        }
        // Reached for defined classes without a key branch above and for any class outside
        // getDefineModels.
        return null;
    }

    /**
     * Dispatches on obj.getClass(), which is matched with Class.equals, so a subclass of a model
     * class is not recognised. Like a List, an array or a String, it falls through to the -1.0
     * that the two-argument form returns for unmatched classes.
     */
    @Override
    public double getModelHash(Object obj) {
        // Null gives 0.0, the same value the two-argument form returns for a null model, so both
        // entry points agree on null.
        if (obj == null) {
            return 0.0d;
        }
        return getModelHash(obj, obj.getClass());
    }

    /**
     * Compares two values by content. Lists and arrays are compared element by element, and other
     * objects go through the per-class comparison, which calls back here for nested fields.
     * Nesting of any depth is therefore handled by recursion between the two overloads.
     */
    @Override
    public boolean isModelEquals(Object modelA, Object modelB) {
        // The identity test covers both-null and same-instance pairs, so the branches below can
        // assume at least one side is non-null.
        if (modelA == modelB) {
            return true;
        }
        // Exactly one side is null here. Returning false means the three-argument form is never
        // reached with a null modelA from this method.
        if (modelA == null || modelB == null) {
            return false;
        }
        // Runtime classes must be identical before any field is read. So an ArrayList and a
        // LinkedList holding equal elements compare unequal, and the casts in the three-argument
        // form cannot fail when called from here.
        if (!modelA.getClass().equals(modelB.getClass())) {
            return false;
        }
        // Lists are compared by position, not as sets: [x, y] and [y, x] are unequal unless x and
        // y themselves compare equal.
        if (modelA instanceof List) {
            List<?> a = (List) modelA;
            List<?> b = (List) modelB;
            if (a.size() != b.size()) {
                return false;
            }
            int size = a.size();
            // Each element pair goes back through this method, so elements may be lists, arrays,
            // model objects or plain values. Two empty lists skip the loop and are equal.
            for (int i = 0; i < size; i++) {
                if (!isModelEquals(a.get(i), b.get(i))) {
                    return false;
                }
            }
            return true;
        } else if (!modelA.getClass().isArray()) {
            // Both sides share the class passed here. Known model classes are compared field by
            // field, and anything else, such as String or a boxed number, falls back to equals.
            return isModelEquals(modelA, modelB, modelA.getClass());
        } else {
            // java.lang.reflect.Array reads the length and elements of any array type, primitive
            // or object. Primitive elements come back boxed, so an int[] pair is compared as
            // Integer objects through the equals fallback. Arrays of different lengths fail before
            // any element is read.
            int length = Array.getLength(modelA);
            if (length != Array.getLength(modelB)) {
                return false;
            }
            // The loop stops at the first element pair that differs; when length is zero it never
            // runs, so two empty arrays of the same class are equal.
            for (int i = 0; i < length; i++) {
                if (!isModelEquals(Array.get(modelA, i), Array.get(modelB, i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Compares the listed fields of the class named by clazz and returns false at the first one
     * that differs. Both arguments must be non-null instances of clazz; the two-argument form
     * guarantees this when it calls here. Reference fields go through the two-argument form, which
     * handles their nulls and any nested lists. The remaining fields are compared directly with
     * !=. For models that have a key in getModelIndex, the key field is not among the compared
     * fields, so two items with different keys but equal compared fields are equal here.
     */
    @Override
    public boolean isModelEquals(Object modelA, Object modelB, Class clazz) {
        // The three title-only models that follow compare just title, so two items are equal when
        // both titles are null or when the titles compare equal under the two-argument rules.
        if (BuildCreateRoomModeTitleComponent.TitleItem.class.equals(clazz)) {
            BuildCreateRoomModeTitleComponent.TitleItem a = (BuildCreateRoomModeTitleComponent.TitleItem) modelA;
            BuildCreateRoomModeTitleComponent.TitleItem b = (BuildCreateRoomModeTitleComponent.TitleItem) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            return true;
        } else if (HomeRecommendRoomGuideTitleItemComponent.TitleItemModel.class.equals(clazz)) {
            HomeRecommendRoomGuideTitleItemComponent.TitleItemModel a = (HomeRecommendRoomGuideTitleItemComponent.TitleItemModel) modelA;
            HomeRecommendRoomGuideTitleItemComponent.TitleItemModel b = (HomeRecommendRoomGuideTitleItemComponent.TitleItemModel) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            return true;
        } else if (JoinRoomExceptionFeedTitleComponent.TitleItem.class.equals(clazz)) {
            JoinRoomExceptionFeedTitleComponent.TitleItem a = (JoinRoomExceptionFeedTitleComponent.TitleItem) modelA;
            JoinRoomExceptionFeedTitleComponent.TitleItem b = (JoinRoomExceptionFeedTitleComponent.TitleItem) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            return true;
        } else if (KtvDrawerEntryComponent.Model.class.equals(clazz)) {
            KtvDrawerEntryComponent.Model a = (KtvDrawerEntryComponent.Model) modelA;
            KtvDrawerEntryComponent.Model b = (KtvDrawerEntryComponent.Model) modelB;
            if (!isModelEquals(a.iconUrl, b.iconUrl)) {
                return false;
            }
            if (a.iconRes != b.iconRes) {
                return false;
            }
            if (!isModelEquals(a.name, b.name)) {
                return false;
            }
            if (a.category != b.category) {
                return false;
            }
            return true;
        } else if (KtvRoomPkHistoryRecordComponent.PkRecordModel.class.equals(clazz)) {
            KtvRoomPkHistoryRecordComponent.PkRecordModel a = (KtvRoomPkHistoryRecordComponent.PkRecordModel) modelA;
            KtvRoomPkHistoryRecordComponent.PkRecordModel b = (KtvRoomPkHistoryRecordComponent.PkRecordModel) modelB;
            if (a.getPkType() != b.getPkType()) {
                return false;
            }
            if (a.getFromRoomId() != b.getFromRoomId()) {
                return false;
            }
            if (a.getToRoomId() != b.getToRoomId()) {
                return false;
            }
            if (a.getWinnerRoomId() != b.getWinnerRoomId()) {
                return false;
            }
            if (!isModelEquals(a.getFromCover(), b.getFromCover())) {
                return false;
            }
            if (!isModelEquals(a.getToCover(), b.getToCover())) {
                return false;
            }
            return true;
        } else if (KtvRoomPkInitiateAllPkComponent.AllPkBean.class.equals(clazz)) {
            KtvRoomPkInitiateAllPkComponent.AllPkBean a = (KtvRoomPkInitiateAllPkComponent.AllPkBean) modelA;
            KtvRoomPkInitiateAllPkComponent.AllPkBean b = (KtvRoomPkInitiateAllPkComponent.AllPkBean) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            if (!isModelEquals(a.desc, b.desc)) {
                return false;
            }
            if (!isModelEquals(a.subtitle, b.subtitle)) {
                return false;
            }
            if (!isModelEquals(a.buttonText, b.buttonText)) {
                return false;
            }
            if (a.seasonPkStartTime != b.seasonPkStartTime) {
                return false;
            }
            return true;
        } else if (KtvRoomPkInitiateSeasonResultComponent.ResultModel.class.equals(clazz)) {
            KtvRoomPkInitiateSeasonResultComponent.ResultModel a = (KtvRoomPkInitiateSeasonResultComponent.ResultModel) modelA;
            KtvRoomPkInitiateSeasonResultComponent.ResultModel b = (KtvRoomPkInitiateSeasonResultComponent.ResultModel) modelB;
            if (!isModelEquals(a.seasonDetail, b.seasonDetail)) {
                return false;
            }
            if (!isModelEquals(a.levelConfig, b.levelConfig)) {
                return false;
            }
            return true;
        } else if (KtvRoomPkInvitingRoomComponent.InvitingRoomModel.class.equals(clazz)) {
            KtvRoomPkInvitingRoomComponent.InvitingRoomModel a = (KtvRoomPkInvitingRoomComponent.InvitingRoomModel) modelA;
            KtvRoomPkInvitingRoomComponent.InvitingRoomModel b = (KtvRoomPkInvitingRoomComponent.InvitingRoomModel) modelB;
            if (a.onlineUserCount != b.onlineUserCount) {
                return false;
            }
            if (a.rank != b.rank) {
                return false;
            }
            if (a.isChecked != b.isChecked) {
                return false;
            }
            if (!isModelEquals(a.roomName, b.roomName)) {
                return false;
            }
            if (!isModelEquals(a.coverUrl, b.coverUrl)) {
                return false;
            }
            if (!isModelEquals(a.userName, b.userName)) {
                return false;
            }
            if (!isModelEquals(a.avatarUrl, b.avatarUrl)) {
                return false;
            }
            if (!isModelEquals(a.winRate, b.winRate)) {
                return false;
            }
            if (!isModelEquals(a.roomInfo, b.roomInfo)) {
                return false;
            }
            return true;
        } else if (KtvStageStarLightComponent.StarLightModel.class.equals(clazz)) {
            KtvStageStarLightComponent.StarLightModel a = (KtvStageStarLightComponent.StarLightModel) modelA;
            KtvStageStarLightComponent.StarLightModel b = (KtvStageStarLightComponent.StarLightModel) modelB;
            if (a.selected != b.selected) {
                return false;
            }
            if (a.starLight != b.starLight) {
                return false;
            }
            return true;
        } else if (PartySingleRowComponent.Model.class.equals(clazz)) {
            PartySingleRowComponent.Model a = (PartySingleRowComponent.Model) modelA;
            PartySingleRowComponent.Model b = (PartySingleRowComponent.Model) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            if (!isModelEquals(a.subtitle, b.subtitle)) {
                return false;
            }
            if (!isModelEquals(a.tag, b.tag)) {
                return false;
            }
            if (!isModelEquals(a.icon, b.icon)) {
                return false;
            }
            if (a.rank != b.rank) {
                return false;
            }
            if (a.score != b.score) {
                return false;
            }
            if (a.count != b.count) {
                return false;
            }
            if (a.pinned != b.pinned) {
                return false;
            }
            return true;
        } else if (RoomMenuComponent.RoomMenuModel.class.equals(clazz)) {
            RoomMenuComponent.RoomMenuModel a = (RoomMenuComponent.RoomMenuModel) modelA;
            RoomMenuComponent.RoomMenuModel b = (RoomMenuComponent.RoomMenuModel) modelB;
            if (!isModelEquals(a.item, b.item)) {
                return false;
            }
            if (a.totalSize != b.totalSize) {
                return false;
            }
            return true;
        } else if (RoomSeatEmojiComponent.SeatEmojiItemWrapper.class.equals(clazz)) {
            RoomSeatEmojiComponent.SeatEmojiItemWrapper a = (RoomSeatEmojiComponent.SeatEmojiItemWrapper) modelA;
            RoomSeatEmojiComponent.SeatEmojiItemWrapper b = (RoomSeatEmojiComponent.SeatEmojiItemWrapper) modelB;
            if (a.selected != b.selected) {
                return false;
            }
            if (!isModelEquals(a.item, b.item)) {
                return false;
            }
            return true;
        } else if (RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel.class.equals(clazz)) {
            RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel a = (RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel) modelA;
            RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel b = (RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel) modelB;
            if (a.selected != b.selected) {
                return false;
            }
            if (!isModelEquals(a.sku, b.sku)) {
                return false;
            }
            return true;
        } else if (NumberBombNumberComponent.NumberModel.class.equals(clazz)) {
            NumberBombNumberComponent.NumberModel a = (NumberBombNumberComponent.NumberModel) modelA;
            NumberBombNumberComponent.NumberModel b = (NumberBombNumberComponent.NumberModel) modelB;
            if (a.bubbleImageRes != b.bubbleImageRes) {
                return false;
            }
            if (a.textColorRes != b.textColorRes) {
                return false;
            }
            if (!isModelEquals(a.user, b.user)) {
                return false;
            }
            if (a.highlighted != b.highlighted) {
                return false;
            }
            if (!isModelEquals(a.bean, b.bean)) {
                return false;
            }
            return true;
        } else if (NumberBombWaitPlayerComponent.WaitPlayerModel.class.equals(clazz)) {
            NumberBombWaitPlayerComponent.WaitPlayerModel a = (NumberBombWaitPlayerComponent.WaitPlayerModel) modelA;
            NumberBombWaitPlayerComponent.WaitPlayerModel b = (NumberBombWaitPlayerComponent.WaitPlayerModel) modelB;
            if (!isModelEquals(a.tag, b.tag)) {
                return false;
            }
            if (a.moreCount != b.moreCount) {
                return false;
            }
            if (!isModelEquals(a.player, b.player)) {
                return false;
            }
            return true;
        } else if (KtvOnlineFriendComponent.OnlineFriendModel.class.equals(clazz)) {
            KtvOnlineFriendComponent.OnlineFriendModel a = (KtvOnlineFriendComponent.OnlineFriendModel) modelA;
            KtvOnlineFriendComponent.OnlineFriendModel b = (KtvOnlineFriendComponent.OnlineFriendModel) modelB;
            if (a.online != b.online) {
                return false;
            }
            if (!isModelEquals(a.userInfo, b.userInfo)) {
                return false;
            }
            if (a.time != b.time) {
                return false;
            }
            return true;
        } else if (KtvOnlineUserTitleComponent.TitleModel.class.equals(clazz)) {
            KtvOnlineUserTitleComponent.TitleModel a = (KtvOnlineUserTitleComponent.TitleModel) modelA;
            KtvOnlineUserTitleComponent.TitleModel b = (KtvOnlineUserTitleComponent.TitleModel) modelB;
            if (a.getTextColor() != b.getTextColor()) {
                return false;
            }
            if (a.getStyle() != b.getStyle()) {
                return false;
            }
            return true;
        } else if (SingingKingTimeConfigComponent.TimeConfigModel.class.equals(clazz)) {
            SingingKingTimeConfigComponent.TimeConfigModel a = (SingingKingTimeConfigComponent.TimeConfigModel) modelA;
            SingingKingTimeConfigComponent.TimeConfigModel b = (SingingKingTimeConfigComponent.TimeConfigModel) modelB;
            if (a.getSelected() != b.getSelected()) {
                return false;
            }
            if (!isModelEquals(a.getTime(), b.getTime())) {
                return false;
            }
            return true;
        } else if (TeamFightApplyComponent.ApplyModel.class.equals(clazz)) {
            TeamFightApplyComponent.ApplyModel a = (TeamFightApplyComponent.ApplyModel) modelA;
            TeamFightApplyComponent.ApplyModel b = (TeamFightApplyComponent.ApplyModel) modelB;
            if (!isModelEquals(a.userInfo, b.userInfo)) {
                return false;
            }
            if (a.seatId != b.seatId) {
                return false;
            }
            if (a.teamId != b.teamId) {
                return false;
            }
            return true;
        } else if (TeamFightDetailUserComponent.UserItem.class.equals(clazz)) {
            TeamFightDetailUserComponent.UserItem a = (TeamFightDetailUserComponent.UserItem) modelA;
            TeamFightDetailUserComponent.UserItem b = (TeamFightDetailUserComponent.UserItem) modelB;
            if (!isModelEquals(a.user, b.user)) {
                return false;
            }
            if (a.position != b.position) {
                return false;
            }
            return true;
        } else if (TeamFightRecordComponent.RecordItem.class.equals(clazz)) {
            TeamFightRecordComponent.RecordItem a = (TeamFightRecordComponent.RecordItem) modelA;
            TeamFightRecordComponent.RecordItem b = (TeamFightRecordComponent.RecordItem) modelB;
            if (!isModelEquals(a.record, b.record)) {
                return false;
            }
            return true;
        } else if (HeartbeatChorusSongActionComponent.SongActionModel.class.equals(clazz)) {
            HeartbeatChorusSongActionComponent.SongActionModel a = (HeartbeatChorusSongActionComponent.SongActionModel) modelA;
            HeartbeatChorusSongActionComponent.SongActionModel b = (HeartbeatChorusSongActionComponent.SongActionModel) modelB;
            if (a.actionStatus != b.actionStatus) {
                return false;
            }
            if (!isModelEquals(a.song, b.song)) {
                return false;
            }
            return true;
        } else if (SeatModeChooseComponent.SeatModeItem.class.equals(clazz)) {
            SeatModeChooseComponent.SeatModeItem a = (SeatModeChooseComponent.SeatModeItem) modelA;
            SeatModeChooseComponent.SeatModeItem b = (SeatModeChooseComponent.SeatModeItem) modelB;
            if (a.isSelected != b.isSelected) {
                return false;
            }
            if (!isModelEquals(a.data, b.data)) {
                return false;
            }
            return true;
        } else if (PartySquareFilterListComponent.FilterData.class.equals(clazz)) {
            PartySquareFilterListComponent.FilterData a = (PartySquareFilterListComponent.FilterData) modelA;
            PartySquareFilterListComponent.FilterData b = (PartySquareFilterListComponent.FilterData) modelB;
            if (!isModelEquals(a.items, b.items)) {
                return false;
            }
            return true;
        } else if (PartySquareFilterTitleComponent.TitleData.class.equals(clazz)) {
            PartySquareFilterTitleComponent.TitleData a = (PartySquareFilterTitleComponent.TitleData) modelA;
            PartySquareFilterTitleComponent.TitleData b = (PartySquareFilterTitleComponent.TitleData) modelB;
            if (!isModelEquals(a.title, b.title)) {
                return false;
            }
            return true;
        } else if (ItemSudGameComponent.SudGameModel.class.equals(clazz)) {
            ItemSudGameComponent.SudGameModel a = (ItemSudGameComponent.SudGameModel) modelA;
            ItemSudGameComponent.SudGameModel b = (ItemSudGameComponent.SudGameModel) modelB;
            if (!isModelEquals(a.gameId, b.gameId)) {
                return false;
            }
            if (!isModelEquals(a.name, b.name)) {
                return false;
            }
            if (!isModelEquals(a.icon, b.icon)) {
                return false;
            }
            if (!isModelEquals(a.desc, b.desc)) {
                return false;
            }
            if (a.selected != b.selected) {
                return false;
            }
            return true;
        } else {
            // Among the defined classes, only KtvRoomPkInvitingTitleComponent.Model,
            // KtvRoomStageRuleImageComponent.ImageModel2, KtvRoomStageRuleTextComponent.TextModel,
            // MessageCommentComponent.CommentItem and PartySquareEmptyComponent.EmptyMessage reach
            // this fallback. It also serves every String, boxed number and other nested value. A
            // null modelA here throws NullPointerException.
            return modelA.equals(modelB);
        }
    }

    /**
     * Adds one term per field, over the same fields as the matching branch of the three-argument
     * isModelEquals. The term depends on the field. A reference field adds its hashCode, or 12345
     * when null. A boxed number adds its value times 1000.0 in double arithmetic, or 0.0 when
     * null. A primitive number adds its value times 1000, multiplied in the field's own type
     * before widening, so that product follows the overflow rules of that type. A boolean adds
     * 2335 for true and 1214 for false. Because terms are added, equal hashes do not imply equal
     * models.
     */
    @Override
    public double getModelHash(Object model, Class clazz) {
        // Checked before any class test, so a null model gives 0.0 whatever clazz is.
        if (model == null) {
            return 0.0d;
        }
        if (BuildCreateRoomModeTitleComponent.TitleItem.class.equals(clazz)) {
            BuildCreateRoomModeTitleComponent.TitleItem m = (BuildCreateRoomModeTitleComponent.TitleItem) model;
            // A title of "a" adds "a".hashCode(), which is 97, giving 97.0; a null title gives
            // 12345.0. The other two title-only branches give the same values.
            return 0.0d + ((double) (m.title != null ? m.title.hashCode() : 12345));
        } else if (HomeRecommendRoomGuideTitleItemComponent.TitleItemModel.class.equals(clazz)) {
            HomeRecommendRoomGuideTitleItemComponent.TitleItemModel m = (HomeRecommendRoomGuideTitleItemComponent.TitleItemModel) model;
            return 0.0d + ((double) (m.title != null ? m.title.hashCode() : 12345));
        } else if (JoinRoomExceptionFeedTitleComponent.TitleItem.class.equals(clazz)) {
            JoinRoomExceptionFeedTitleComponent.TitleItem m = (JoinRoomExceptionFeedTitleComponent.TitleItem) model;
            return 0.0d + ((double) (m.title != null ? m.title.hashCode() : 12345));
        } else if (KtvDrawerEntryComponent.Model.class.equals(clazz)) {
            KtvDrawerEntryComponent.Model m = (KtvDrawerEntryComponent.Model) model;
            // With iconUrl and name null, iconRes 2 and category 1, the sum is 12345 + 2000.0 +
            // 12345 + 1000 = 27690.0. iconRes is null-checked and unboxed, so its product is a
            // double, while category is multiplied before widening.
            return (0.0d + ((double) (m.iconUrl != null ? m.iconUrl.hashCode() : 12345))) + (m.iconRes != null ? ((double) m.iconRes.intValue()) * 1000.0d : 0.0d) + ((double) (m.name != null ? m.name.hashCode() : 12345)) + ((double) (m.category * 1000));
        } else if (KtvRoomPkHistoryRecordComponent.PkRecordModel.class.equals(clazz)) {
            KtvRoomPkHistoryRecordComponent.PkRecordModel m = (KtvRoomPkHistoryRecordComponent.PkRecordModel) model;
            // The four boxed getters each add 0.0 when null. For pkType 1, room ids 10, 20 and 10
            // and both covers null, the sum is 1000 + 10000 + 20000 + 10000 + 12345 + 12345 =
            // 65690.0. The long ids are converted to double before multiplying, so the product
            // cannot wrap, but values beyond 2^53 lose low bits in the conversion.
            return (0.0d + (m.getPkType() != null ? ((double) m.getPkType().intValue()) * 1000.0d : 0.0d)) + (m.getFromRoomId() != null ? ((double) m.getFromRoomId().longValue()) * 1000.0d : 0.0d) + (m.getToRoomId() != null ? ((double) m.getToRoomId().longValue()) * 1000.0d : 0.0d) + (m.getWinnerRoomId() != null ? ((double) m.getWinnerRoomId().longValue()) * 1000.0d : 0.0d) + ((double) (m.getFromCover() != null ? m.getFromCover().hashCode() : 12345)) + ((double) (m.getToCover() != null ? m.getToCover().hashCode() : 12345));
        } else if (KtvRoomPkInitiateAllPkComponent.AllPkBean.class.equals(clazz)) {
            KtvRoomPkInitiateAllPkComponent.AllPkBean m = (KtvRoomPkInitiateAllPkComponent.AllPkBean) model;
            // These ternaries test for null first, but the rule is unchanged. With all four texts
            // null and seasonPkStartTime null, the sum is 4 × 12345 = 49380.0.
            return (((0.0d + ((double) (m.title == null ? 12345 : m.title.hashCode()))) + ((double) (m.desc == null ? 12345 : m.desc.hashCode()))) + ((double) (m.subtitle == null ? 12345 : m.subtitle.hashCode()))) + ((double) (m.buttonText != null ? m.buttonText.hashCode() : 12345)) + (m.seasonPkStartTime != null ? ((double) m.seasonPkStartTime.longValue()) * 1000.0d : 0.0d);
        } else if (KtvRoomPkInitiateSeasonResultComponent.ResultModel.class.equals(clazz)) {
            KtvRoomPkInitiateSeasonResultComponent.ResultModel m = (KtvRoomPkInitiateSeasonResultComponent.ResultModel) model;
            // The nested objects add their own hashCode, not a getModelHash result. With both null
            // the sum is 24690.0.
            return (0.0d + ((double) (m.seasonDetail != null ? m.seasonDetail.hashCode() : 12345))) + ((double) (m.levelConfig != null ? m.levelConfig.hashCode() : 12345));
        } else if (KtvRoomPkInvitingRoomComponent.InvitingRoomModel.class.equals(clazz)) {
            KtvRoomPkInvitingRoomComponent.InvitingRoomModel m = (KtvRoomPkInvitingRoomComponent.InvitingRoomModel) model;
            // With onlineUserCount 5 and rank 2 the running sum is 7000.0. Adding isChecked false
            // (1214) and six null references (6 × 12345) gives 82284.0.
            double hash = 0.0d + ((double) (m.onlineUserCount * 1000)) + ((double) (m.rank * 1000));
            return ((((((hash + ((double) (m.isChecked ? 2335 : 1214))) + ((double) (m.roomName != null ? m.roomName.hashCode() : 12345))) + ((double) (m.coverUrl != null ? m.coverUrl.hashCode() : 12345))) + ((double) (m.userName != null ? m.userName.hashCode() : 12345))) + ((double) (m.avatarUrl != null ? m.avatarUrl.hashCode() : 12345))) + ((double) (m.winRate != null ? m.winRate.hashCode() : 12345))) + ((double) (m.roomInfo != null ? m.roomInfo.hashCode() : 12345));
        } else if (KtvStageStarLightComponent.StarLightModel.class.equals(clazz)) {
            KtvStageStarLightComponent.StarLightModel m = (KtvStageStarLightComponent.StarLightModel) model;
            // selected true with starLight 3 gives 2335 + 3000 = 5335.0; selected false gives
            // 4214.0.
            double hash = 0.0d + ((double) (m.selected ? 2335 : 1214));
            return hash + ((double) (m.starLight * 1000));
        } else if (PartySingleRowComponent.Model.class.equals(clazz)) {
            PartySingleRowComponent.Model m = (PartySingleRowComponent.Model) model;
            // With all four references null, rank 1 and score, count and pinned 0, the sum is
            // 49380 + 1000 = 50380.0. Swapping the values of two numeric fields leaves the sum
            // unchanged; only isModelEquals tells such models apart.
            return (((((((0.0d + ((double) (m.title == null ? 12345 : m.title.hashCode()))) + ((double) (m.subtitle == null ? 12345 : m.subtitle.hashCode()))) + ((double) (m.tag == null ? 12345 : m.tag.hashCode()))) + ((double) (m.icon != null ? m.icon.hashCode() : 12345))) + ((double) (m.rank * 1000))) + ((double) (m.score * 1000))) + ((double) (m.count * 1000))) + ((double) (m.pinned * 1000));
        } else if (RoomMenuComponent.RoomMenuModel.class.equals(clazz)) {
            RoomMenuComponent.RoomMenuModel m = (RoomMenuComponent.RoomMenuModel) model;
            // With item null and totalSize 4, the sum is 12345 + 4000 = 16345.0.
            return (0.0d + ((double) (m.item != null ? m.item.hashCode() : 12345))) + ((double) (m.totalSize * 1000));
        } else if (RoomSeatEmojiComponent.SeatEmojiItemWrapper.class.equals(clazz)) {
            RoomSeatEmojiComponent.SeatEmojiItemWrapper m = (RoomSeatEmojiComponent.SeatEmojiItemWrapper) model;
            // The boolean constants are added, not mixed in, so flipping selected moves the hash
            // by exactly 2335 − 1214 = 1121.
            double hash = 0.0d + ((double) (m.selected ? 2335 : 1214));
            return hash + ((double) (m.item != null ? m.item.hashCode() : 12345));
        } else if (RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel.class.equals(clazz)) {
            RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel m = (RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel) model;
            // Uses the same scheme as the emoji wrapper: with selected false and sku null, the sum
            // is 1214 + 12345 = 13559.0.
            double hash = 0.0d + ((double) (m.selected ? 2335 : 1214));
            return hash + ((double) (m.sku != null ? m.sku.hashCode() : 12345));
        } else if (NumberBombNumberComponent.NumberModel.class.equals(clazz)) {
            NumberBombNumberComponent.NumberModel m = (NumberBombNumberComponent.NumberModel) model;
            // highlighted is unboxed with booleanValue and no null check, so this branch requires
            // it to be non-null. With both resource ids null, user and bean null and highlighted
            // false, the sum is 0 + 0 + 12345 + 1214 + 12345 = 25904.0.
            return ((((0.0d + (m.bubbleImageRes != null ? ((double) m.bubbleImageRes.intValue()) * 1000.0d : 0.0d)) + (m.textColorRes != null ? ((double) m.textColorRes.intValue()) * 1000.0d : 0.0d)) + ((double) (m.user != null ? m.user.hashCode() : 12345))) + ((double) (m.highlighted.booleanValue() ? 2335 : 1214))) + ((double) (m.bean != null ? m.bean.hashCode() : 12345));
        } else if (NumberBombWaitPlayerComponent.WaitPlayerModel.class.equals(clazz)) {
            NumberBombWaitPlayerComponent.WaitPlayerModel m = (NumberBombWaitPlayerComponent.WaitPlayerModel) model;
            // With tag null, moreCount 2 and player null, the sum is 12345 + 2000 + 12345 =
            // 26690.0.
            return (0.0d + ((double) (m.tag != null ? m.tag.hashCode() : 12345))) + ((double) (m.moreCount * 1000)) + ((double) (m.player != null ? m.player.hashCode() : 12345));
        } else if (KtvOnlineFriendComponent.OnlineFriendModel.class.equals(clazz)) {
            KtvOnlineFriendComponent.OnlineFriendModel m = (KtvOnlineFriendComponent.OnlineFriendModel) model;
            double hash = 0.0d + ((double) (m.online ? 2335 : 1214));
            // time is boxed and adds 0.0 when null. With online true and userInfo null, the sum is
            // 2335 + 12345 = 14680.0, and a time of 5 raises it to 19680.0.
            return hash + ((double) (m.userInfo != null ? m.userInfo.hashCode() : 12345)) + (m.time != null ? ((double) m.time.longValue()) * 1000.0d : 0.0d);
        } else if (KtvOnlineUserTitleComponent.TitleModel.class.equals(clazz)) {
            KtvOnlineUserTitleComponent.TitleModel m = (KtvOnlineUserTitleComponent.TitleModel) model;
            // Only the two getter values count, so a colour of 0 and a style of 0 give 0.0, the
            // same value as a null model.
            return (0.0d + ((double) (m.getTextColor() * 1000))) + ((double) (m.getStyle() * 1000));
        } else if (SingingKingTimeConfigComponent.TimeConfigModel.class.equals(clazz)) {
            SingingKingTimeConfigComponent.TimeConfigModel m = (SingingKingTimeConfigComponent.TimeConfigModel) model;
            double hash = 0.0d + ((double) (m.getSelected() ? 2335 : 1214));
            // With selected false and a null time, the sum is 1214 + 12345 = 13559.0.
            return hash + ((double) (m.getTime() != null ? m.getTime().hashCode() : 12345));
        } else if (TeamFightApplyComponent.ApplyModel.class.equals(clazz)) {
            TeamFightApplyComponent.ApplyModel m = (TeamFightApplyComponent.ApplyModel) model;
            // index, the key, is left out. With userInfo null, seatId 3 and teamId 1, the sum is
            // 12345 + 3000 + 1000 = 16345.0.
            return (((0.0d + ((double) (m.userInfo != null ? m.userInfo.hashCode() : 12345))) + ((double) (m.seatId * 1000))) + ((double) (m.teamId * 1000)));
        } else if (TeamFightDetailUserComponent.UserItem.class.equals(clazz)) {
            TeamFightDetailUserComponent.UserItem m = (TeamFightDetailUserComponent.UserItem) model;
            // With user null and position 2, the sum is 12345 + 2000 = 14345.0.
            return (0.0d + ((double) (m.user != null ? m.user.hashCode() : 12345))) + ((double) (m.position * 1000));
        } else if (TeamFightRecordComponent.RecordItem.class.equals(clazz)) {
            TeamFightRecordComponent.RecordItem m = (TeamFightRecordComponent.RecordItem) model;
            // A null record gives 12345.0; otherwise the value is the record's own hashCode.
            return 0.0d + ((double) (m.record != null ? m.record.hashCode() : 12345));
        } else if (HeartbeatChorusSongActionComponent.SongActionModel.class.equals(clazz)) {
            HeartbeatChorusSongActionComponent.SongActionModel m = (HeartbeatChorusSongActionComponent.SongActionModel) model;
            // With actionStatus 1 and song null, the sum is 1000.0 + 12345 = 13345.0; a null
            // actionStatus adds 0.0.
            return (0.0d + (m.actionStatus != null ? ((double) m.actionStatus.intValue()) * 1000.0d : 0.0d)) + ((double) (m.song != null ? m.song.hashCode() : 12345));
        } else if (SeatModeChooseComponent.SeatModeItem.class.equals(clazz)) {
            SeatModeChooseComponent.SeatModeItem m = (SeatModeChooseComponent.SeatModeItem) model;
            double hash = 0.0d + ((double) (m.isSelected ? 2335 : 1214));
            // With isSelected true and data null, the sum is 2335 + 12345 = 14680.0.
            return hash + ((double) (m.data != null ? m.data.hashCode() : 12345));
        } else if (PartySquareFilterListComponent.FilterData.class.equals(clazz)) {
            PartySquareFilterListComponent.FilterData m = (PartySquareFilterListComponent.FilterData) model;
            // The collection's own hashCode is used for its contents, not getModelHash on each
            // element; null gives 12345.0.
            return 0.0d + ((double) (m.items != null ? m.items.hashCode() : 12345));
        } else if (PartySquareFilterTitleComponent.TitleData.class.equals(clazz)) {
            PartySquareFilterTitleComponent.TitleData m = (PartySquareFilterTitleComponent.TitleData) model;
            return 0.0d + ((double) (m.title != null ? m.title.hashCode() : 12345));
        } else if (!ItemSudGameComponent.SudGameModel.class.equals(clazz)) {
            return -1.0d;
        } else {
            // The temporaries hold parts of one five-term sum, so the result does not depend on
            // how the terms are grouped.
            ItemSudGameComponent.SudGameModel m = (ItemSudGameComponent.SudGameModel) model;
            double hash = 0.0d + ((double) (m.gameId == null ? 12345 : m.gameId.hashCode()));
            double nameHash = (double) (m.name == null ? 12345 : m.name.hashCode());
            double withIcon = hash + nameHash + ((double) (m.icon == null ? 12345 : m.icon.hashCode()));
            double descHash = (double) (m.desc == null ? 12345 : m.desc.hashCode());
            double withDesc = withIcon + descHash;
            // selected is unboxed with booleanValue, so it must be non-null. With gameId, name,
            // icon and desc all null and selected true, the sum is 4 × 12345 + 2335 = 51715.0.
            return withDesc + ((double) (m.selected.booleanValue() ? 2335 : 1214));
        }
    }
}
