/*
 * Scores, compares and keys a fixed set of 24 live-room list models, dispatching on exact class
 * equality against each model class. isSame is the entry for deep equality: it settles identity,
 * null, differing classes, lists and arrays itself and passes any other object to matches with its
 * runtime class. matches then compares chosen fields of each model, routing reference fields back
 * through isSame, so nested models, lists and arrays inside a model are compared the same way.
 * getScore and getDistance fold the same fields into one double, convert returns a per-type key
 * field, and getSupportedTypes names the types. The class holds no fields, so its methods can be
 * called in any order.
 */
package com.quavarex.lego.factory;

import adapter.ValueScorer;

import live.adapter.ActionCardAdapter;
import live.adapter.AnchorTaskRewardAdapter;
import live.adapter.DescCardAdapter;
import live.adapter.DrawerItemAdapter;
import live.adapter.GifterAdapter;
import live.adapter.ImageAdapter;
import live.adapter.LinkItemAdapter;
import live.adapter.RankUserAdapter;
import live.adapter.TaskProgressDelegate;
import live.adapter.TaskStatusAdapter;
import live.adapter.TextItemAdapter;
import live.adapter.TipsDelegate;
import live.adapter.TitleAdapter;
import live.adapter.TitleDelegate;
import live.adapter.TitleItemAdapter;
import live.adapter.UserListAdapter;
import live.adapter.VideoQualityDelegate;

import live.chat.FilterPanelContract;

import live.gift.GiftEventAdapter;

import live.nickname.NickNameAdapter;

import live.ui.CategoryHeaderItem;
import live.ui.PartyRankAdapter;
import live.ui.RankListAdapter;
import live.ui.StickerAdapter;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Each method tests the class with equals, so a subclass of a listed model takes none of its
 * branches and gets the fallback result (equals in matches, -1.0 in getDistance, null in convert).
 */
@SuppressWarnings("ALL")
public final class LegoFactory_livelib implements ValueScorer {
    /**
     * Scores an item by its own runtime class, so the caller cannot pick which branch of
     * getDistance applies.
     */
    @Override
    public double getScore(Object item) {
        // The null check must come before item.getClass(), which would throw on null; it gives the
        // same 0.0 that getDistance gives for null.
        if (item == null) return 0.0;
        // A subclass instance or an unsupported class reaches the fallback of getDistance and
        // scores -1.0.
        return getDistance(item, item.getClass());
    }

    /**
     * Both items must be non-null instances of itemType, or the casts below throw
     * ClassCastException; isSame checks this before calling. itemType picks the branch, and any
     * class not tested here falls through to item1.equals(item2).
     */
    @Override
    public boolean matches(Object item1, Object item2, Class itemType) {
        // The fields checked for each type are exactly the ones summed in getDistance for that
        // type. Keep the two lists in step when a field is added or removed, or items that match
        // could score differently. TitleItemAdapter.Model, TitleDelegate.Model and
        // TipsDelegate.Model are supported types without a branch here, so they reach the
        // equals fallback.
        if (!RankListAdapter.RankItem.class.equals(itemType))
            if (!DrawerItemAdapter.Model.class.equals(itemType))
                if (!ImageAdapter.ImageItem.class.equals(itemType))
                    if (!FilterPanelContract.ChatMessageEntry.class.equals(itemType))
                        if (!TaskStatusAdapter.Model.class.equals(itemType))
                            if (!UserListAdapter.UserModel2.class.equals(itemType))
                                if (!VideoQualityDelegate.VideoQualityItem.class.equals(itemType))
                                    if (!DescCardAdapter.Model.class.equals(itemType))
                                        if (!StickerAdapter.StickerModel2.class.equals(itemType))
                                            if (!NickNameAdapter.NickNameEntry.class.equals(itemType))
                                                if (!GifterAdapter.GifterModel.class.equals(itemType))
                                                    if (!TitleAdapter.TitleItem.class.equals(itemType))
                                                        if (!TextItemAdapter.TextItem.class.equals(itemType))
                                                            if (!GiftEventAdapter.GiftEventEntry.class.equals(itemType))
                                                                if (!AnchorTaskRewardAdapter.Model.class.equals(itemType))
                                                                    if (!TaskProgressDelegate.Model.class.equals(itemType))
                                                                        if (!CategoryHeaderItem.StringValueHolder.class.equals(itemType))
                                                                            if (!ActionCardAdapter.Model.class.equals(itemType))
                                                                                if (!LinkItemAdapter.LinkModel.class.equals(itemType))
                                                                                    if (!PartyRankAdapter.RankModel.class.equals(itemType))
                                                                                        if (!RankUserAdapter.RankItem.class.equals(itemType))
                                                                                            return item1.equals(item2);
                                                                                        else {
                                                                                            // Five display fields are compared, but userId,
                                                                                            // which convert returns as the key, is not, so two
                                                                                            // rank rows for different users with the same
                                                                                            // avatar, pendant and spend match.
                                                                                            RankUserAdapter.RankItem ta = (RankUserAdapter.RankItem) item1, tb = (RankUserAdapter.RankItem) item2;
                                                                                            if (!isSame(ta.avatarUrl, tb.avatarUrl)) return false;
                                                                                            if (!isSame(ta.pendantUrl, tb.pendantUrl)) return false;
                                                                                            if (!isSame(ta.pendantType, tb.pendantType)) return false;
                                                                                            if (!isSame(ta.pendantSmallRes, tb.pendantSmallRes)) return false;
                                                                                            if (!isSame(ta.spend, tb.spend)) return false;
                                                                                            return true;
                                                                                        }
                                                                                    else {
                                                                                        PartyRankAdapter.RankModel ta = (PartyRankAdapter.RankModel) item1, tb = (PartyRankAdapter.RankModel) item2;
                                                                                        // userBean goes through isSame, so if its class is
                                                                                        // one of the supported models it is compared field
                                                                                        // by field, if it is a List or array element by
                                                                                        // element, and otherwise by equals.
                                                                                        if (!isSame(ta.userBean, tb.userBean)) return false;
                                                                                        if (!isSame(ta.rankType, tb.rankType)) return false;
                                                                                        // scoreType is compared with != instead of isSame,
                                                                                        // as for every field that getDistance multiplies by
                                                                                        // 1000.
                                                                                        if (ta.scoreType != tb.scoreType) return false;
                                                                                        return true;
                                                                                    }
                                                                                else {
                                                                                    // Content and link are read through getters; the key
                                                                                    // that convert returns for this type takes no part
                                                                                    // in the comparison.
                                                                                    LinkItemAdapter.LinkModel ta = (LinkItemAdapter.LinkModel) item1, tb = (LinkItemAdapter.LinkModel) item2;
                                                                                    if (!isSame(ta.getContent(), tb.getContent())) return false;
                                                                                    if (!isSame(ta.getLink(), tb.getLink())) return false;
                                                                                    return true;
                                                                                }
                                                                            else {
                                                                                // Compares actionText and deepLink only; title,
                                                                                // which convert uses as the key, is left out.
                                                                                ActionCardAdapter.Model ta = (ActionCardAdapter.Model) item1, tb = (ActionCardAdapter.Model) item2;
                                                                                if (!isSame(ta.actionText, tb.actionText)) return false;
                                                                                if (!isSame(ta.deepLink, tb.deepLink)) return false;
                                                                                return true;
                                                                            }
                                                                        else {
                                                                            // The holder matches on its single value field
                                                                            // alone.
                                                                            CategoryHeaderItem.StringValueHolder ta = (CategoryHeaderItem.StringValueHolder) item1, tb = (CategoryHeaderItem.StringValueHolder) item2;
                                                                            if (!isSame(ta.value, tb.value)) return false;
                                                                            return true;
                                                                        }
                                                                    else {
                                                                        // max, curr and verified are compared directly;
                                                                        // name, the convert key, is not compared.
                                                                        TaskProgressDelegate.Model ta = (TaskProgressDelegate.Model) item1, tb = (TaskProgressDelegate.Model) item2;
                                                                        if (ta.max != tb.max) return false;
                                                                        if (ta.curr != tb.curr) return false;
                                                                        if (ta.verified != tb.verified) return false;
                                                                        return true;
                                                                    }
                                                                else {
                                                                    // count goes through isSame here, while
                                                                    // GiftEventEntry.count below is compared with !=.
                                                                    AnchorTaskRewardAdapter.Model ta = (AnchorTaskRewardAdapter.Model) item1, tb = (AnchorTaskRewardAdapter.Model) item2;
                                                                    if (!isSame(ta.getIconUrl(), tb.getIconUrl())) return false;
                                                                    if (!isSame(ta.count, tb.count)) return false;
                                                                    return true;
                                                                }
                                                            else {
                                                                // name, label, count and isNew are compared; key,
                                                                // the convert result, is not.
                                                                GiftEventAdapter.GiftEventEntry ta = (GiftEventAdapter.GiftEventEntry) item1, tb = (GiftEventAdapter.GiftEventEntry) item2;
                                                                if (!isSame(ta.name, tb.name)) return false;
                                                                if (!isSame(ta.label, tb.label)) return false;
                                                                if (ta.count != tb.count) return false;
                                                                if (ta.isNew != tb.isNew) return false;
                                                                return true;
                                                            }
                                                        else {
                                                            // Only the description is compared.
                                                            TextItemAdapter.TextItem ta = (TextItemAdapter.TextItem) item1, tb = (TextItemAdapter.TextItem) item2;
                                                            if (!isSame(ta.getDesc(), tb.getDesc())) return false;
                                                            return true;
                                                        }
                                                    else {
                                                        // Only the title, read through its getter, is
                                                        // compared.
                                                        TitleAdapter.TitleItem ta = (TitleAdapter.TitleItem) item1, tb = (TitleAdapter.TitleItem) item2;
                                                        if (!isSame(ta.getTitle(), tb.getTitle())) return false;
                                                        return true;
                                                    }
                                                else {
                                                    GifterAdapter.GifterModel ta = (GifterAdapter.GifterModel) item1, tb = (GifterAdapter.GifterModel) item2;
                                                    // gifter goes through isSame, so a nested supported
                                                    // model is compared by its own branch; empty is
                                                    // compared directly.
                                                    if (!isSame(ta.gifter, tb.gifter)) return false;
                                                    if (ta.empty != tb.empty) return false;
                                                    return true;
                                                }
                                            else {
                                                // Only name is compared; key is what convert
                                                // returns.
                                                NickNameAdapter.NickNameEntry ta = (NickNameAdapter.NickNameEntry) item1, tb = (NickNameAdapter.NickNameEntry) item2;
                                                if (!isSame(ta.name, tb.name)) return false;
                                                return true;
                                            }
                                        else {
                                            // sticker goes through isSame and disabled is compared
                                            // directly, so toggling disabled alone makes two items
                                            // differ.
                                            StickerAdapter.StickerModel2 ta = (StickerAdapter.StickerModel2) item1, tb = (StickerAdapter.StickerModel2) item2;
                                            if (!isSame(ta.sticker, tb.sticker)) return false;
                                            if (ta.disabled != tb.disabled) return false;
                                            return true;
                                        }
                                    else {
                                        // Compares desc and noteContent; hashKey, the convert key,
                                        // is not compared.
                                        DescCardAdapter.Model ta = (DescCardAdapter.Model) item1, tb = (DescCardAdapter.Model) item2;
                                        if (!isSame(ta.desc, tb.desc)) return false;
                                        if (!isSame(ta.noteContent, tb.noteContent)) return false;
                                        return true;
                                    }
                                else {
                                    // quality and selected are compared directly and qualityText
                                    // through isSame, so a change in selection alone breaks the
                                    // match.
                                    VideoQualityDelegate.VideoQualityItem ta = (VideoQualityDelegate.VideoQualityItem) item1, tb = (VideoQualityDelegate.VideoQualityItem) item2;
                                    if (ta.quality != tb.quality) return false;
                                    if (!isSame(ta.qualityText, tb.qualityText)) return false;
                                    if (ta.selected != tb.selected) return false;
                                    return true;
                                }
                            else {
                                // Name, avatar and info are compared, userId (the convert key) is
                                // not.
                                UserListAdapter.UserModel2 ta = (UserListAdapter.UserModel2) item1, tb = (UserListAdapter.UserModel2) item2;
                                if (!isSame(ta.userName, tb.userName)) return false;
                                if (!isSame(ta.userAvatar, tb.userAvatar)) return false;
                                if (!isSame(ta.userInfo, tb.userInfo)) return false;
                                return true;
                            }
                        else {
                            // Level is compared through its getter with != and the icon through
                            // isSame.
                            TaskStatusAdapter.Model ta = (TaskStatusAdapter.Model) item1, tb = (TaskStatusAdapter.Model) item2;
                            if (ta.getLevel() != tb.getLevel()) return false;
                            if (!isSame(ta.getIcon(), tb.getIcon())) return false;
                            return true;
                        }
                    else {
                        // payload goes through isSame, so a List or array payload is compared
                        // element by element; the three flag and level fields are compared
                        // directly, and id is not compared.
                        FilterPanelContract.ChatMessageEntry ta = (FilterPanelContract.ChatMessageEntry) item1, tb = (FilterPanelContract.ChatMessageEntry) item2;
                        if (!isSame(ta.payload, tb.payload)) return false;
                        if (!isSame(ta.text, tb.text)) return false;
                        if (ta.isMine != tb.isMine) return false;
                        if (ta.level != tb.level) return false;
                        if (ta.isRead != tb.isRead) return false;
                        return true;
                    }
                else {
                    // Only the image URL is compared.
                    ImageAdapter.ImageItem ta = (ImageAdapter.ImageItem) item1, tb = (ImageAdapter.ImageItem) item2;
                    if (!isSame(ta.getImgUrl(), tb.getImgUrl())) return false;
                    return true;
                }
            else {
                // All four getter values go through isSame; getId, which convert returns, is not
                // among them.
                DrawerItemAdapter.Model ta = (DrawerItemAdapter.Model) item1, tb = (DrawerItemAdapter.Model) item2;
                if (!isSame(ta.getIconUrl(), tb.getIconUrl())) return false;
                if (!isSame(ta.getIconRes(), tb.getIconRes())) return false;
                if (!isSame(ta.getName(), tb.getName())) return false;
                if (!isSame(ta.getType(), tb.getType())) return false;
                return true;
            }
        else {
            // Same three fields as PartyRankAdapter.RankModel above; rankId, the convert key, is
            // not compared.
            RankListAdapter.RankItem ta = (RankListAdapter.RankItem) item1, tb = (RankListAdapter.RankItem) item2;
            if (!isSame(ta.userBean, tb.userBean)) return false;
            if (!isSame(ta.rankType, tb.rankType)) return false;
            if (ta.scoreType != tb.scoreType) return false;
            return true;
        }
    }

    // Returns the identifying field of a supported model, or null for other types.
    @Override
    public Object convert(Object item, Class itemType) {
        // None of the returned fields is among those matches compares, so two items can share a
        // key yet differ in content, or match in content under different keys.
        // ImageAdapter.ImageItem, TaskStatusAdapter.Model and the other supported types
        // without a branch here always give null. So does a model whose key field holds null, and
        // the two cases cannot be told apart.
        if (NickNameAdapter.NickNameEntry.class.equals(itemType))
            return ((NickNameAdapter.NickNameEntry) item).key;
        // TitleItemAdapter.Model has a key here and appears in getSupportedTypes.
        if (TitleItemAdapter.Model.class.equals(itemType))
            return ((TitleItemAdapter.Model) item).getTitle();
        if (DrawerItemAdapter.Model.class.equals(itemType))
            return ((DrawerItemAdapter.Model) item).getId();
        if (UserListAdapter.UserModel2.class.equals(itemType))
            return ((UserListAdapter.UserModel2) item).userId;
        if (ActionCardAdapter.Model.class.equals(itemType))
            return ((ActionCardAdapter.Model) item).title;
        // TipsDelegate.Model is keyed by its tips field.
        if (TipsDelegate.Model.class.equals(itemType))
            return ((TipsDelegate.Model) item).tips;
        if (TaskProgressDelegate.Model.class.equals(itemType))
            return ((TaskProgressDelegate.Model) item).name;
        if (DescCardAdapter.Model.class.equals(itemType))
            return ((DescCardAdapter.Model) item).hashKey;
        if (LinkItemAdapter.LinkModel.class.equals(itemType))
            return ((LinkItemAdapter.LinkModel) item).getKey();
        // TitleDelegate.Model is keyed by its title field.
        if (TitleDelegate.Model.class.equals(itemType))
            return ((TitleDelegate.Model) item).title;
        if (RankUserAdapter.RankItem.class.equals(itemType))
            return ((RankUserAdapter.RankItem) item).userId;
        if (GiftEventAdapter.GiftEventEntry.class.equals(itemType))
            return ((GiftEventAdapter.GiftEventEntry) item).key;
        // PartyRankAdapter.RankModel and RankListAdapter.RankItem share the same compared fields
        // but use differently named key fields, id and rankId.
        if (PartyRankAdapter.RankModel.class.equals(itemType))
            return ((PartyRankAdapter.RankModel) item).id;
        if (RankListAdapter.RankItem.class.equals(itemType))
            return ((RankListAdapter.RankItem) item).rankId;
        if (FilterPanelContract.ChatMessageEntry.class.equals(itemType))
            return ((FilterPanelContract.ChatMessageEntry) item).id;
        // Reached by supported types without a key branch and by any other class.
        return null;
    }

    /**
     * Deep equality, used both by callers and by matches for reference fields, which makes the
     * comparison recursive through nested models, lists and arrays.
     */
    @Override
    public boolean isSame(Object item1, Object item2) {
        // Identity also covers two nulls, which count as the same.
        if (item1 == item2) return true;
        // After the identity check, exactly one null means a difference.
        if (item1 == null || item2 == null) return false;
        // Classes must be identical: an ArrayList and another List class with the same elements
        // differ, and so do Integer 1 and Long 1.
        if (!item1.getClass().equals(item2.getClass())) return false;
        // The class check above guarantees item2 is a List of the same class, so the second cast
        // cannot fail.
        if (item1 instanceof List) {
            List l1 = (List) item1; List l2 = (List) item2;
            if (l1.size() != l2.size()) return false;
            for (int j = 0, length = l1.size(); j < length; j ++) {
                // Elements are compared in order, so the lists [a, b] and [b, a] differ even when
                // both hold the same items.
                if (!isSame(l1.get(j), l2.get(j))) return false;
            }
            return true;
        }
        // Covers arrays of any component type through reflection; int[] against Integer[] already
        // failed the class check.
        if (item1.getClass().isArray()) {
            int length = Array.getLength(item1);
            if (length != Array.getLength(item2)) return false;
            for (int j = 0; j < length; j ++) {
                // Array.get boxes primitive elements, so for two int[] {1, 2} each pair of
                // Integers ends in matches with Integer.class and is settled by equals, giving
                // true.
                if (!isSame(Array.get(item1, j), Array.get(item2, j))) return false;
            }
            return true;
        }
        // Any other object goes to matches with its exact runtime class, which picks the model
        // branch or the equals fallback.
        return matches(item1, item2, item1.getClass());
    }

    // Content hash over the compared fields; -1 for types without compared fields.
    @Override
    public double getDistance(Object item, Class itemType) {
        // A null item scores 0.0, the same as getScore gives.
        if (item == null) return 0.0;
        // The leading 0.0 makes each sum below double arithmetic, so adding several int hash codes
        // cannot wrap around. A null name gives 12345.0.
        if (NickNameAdapter.NickNameEntry.class.equals(itemType)) {
            NickNameAdapter.NickNameEntry target = (NickNameAdapter.NickNameEntry) item;
            return 0.0 +
            (target.name != null ? target.name.hashCode() : 12345.0);
        }
        // Each null getter value adds 12345.0, so a model with all four null scores 4 × 12345 =
        // 49380.0.
        if (DrawerItemAdapter.Model.class.equals(itemType)) {
            DrawerItemAdapter.Model target = (DrawerItemAdapter.Model) item;
            return 0.0 +
            (target.getIconUrl() != null ? target.getIconUrl().hashCode() : 12345.0) +
            (target.getIconRes() != null ? target.getIconRes().hashCode() : 12345.0) +
            (target.getName() != null ? target.getName().hashCode() : 12345.0) +
            (target.getType() != null ? target.getType().hashCode() : 12345.0);
        }
        if (UserListAdapter.UserModel2.class.equals(itemType)) {
            UserListAdapter.UserModel2 target = (UserListAdapter.UserModel2) item;
            return 0.0 +
            (target.userName != null ? target.userName.hashCode() : 12345.0) +
            (target.userAvatar != null ? target.userAvatar.hashCode() : 12345.0) +
            (target.userInfo != null ? target.userInfo.hashCode() : 12345.0);
        }
        if (ActionCardAdapter.Model.class.equals(itemType)) {
            ActionCardAdapter.Model target = (ActionCardAdapter.Model) item;
            return 0.0 +
            (target.actionText != null ? target.actionText.hashCode() : 12345.0) +
            (target.deepLink != null ? target.deepLink.hashCode() : 12345.0);
        }
        // The level is scaled by 1000 before the icon hash is added; level 3 with a null icon
        // gives 3000 + 12345 = 15345.0.
        if (TaskStatusAdapter.Model.class.equals(itemType)) {
            TaskStatusAdapter.Model target = (TaskStatusAdapter.Model) item;
            return 0.0 +
            target.getLevel() * 1000 +
            (target.getIcon() != null ? target.getIcon().hashCode() : 12345.0);
        }
        if (AnchorTaskRewardAdapter.Model.class.equals(itemType)) {
            AnchorTaskRewardAdapter.Model target = (AnchorTaskRewardAdapter.Model) item;
            return 0.0 +
            (target.getIconUrl() != null ? target.getIconUrl().hashCode() : 12345.0) +
            (target.count != null ? target.count.hashCode() : 12345.0);
        }
        // A boolean adds 1214 when false and 2335 when true; a null gifter with empty true gives
        // 12345 + 2335 = 14680.0.
        if (GifterAdapter.GifterModel.class.equals(itemType)) {
            GifterAdapter.GifterModel target = (GifterAdapter.GifterModel) item;
            return 0.0 +
            (target.gifter != null ? target.gifter.hashCode() : 12345.0) +
            (!target.empty ? 1214 : 2335);
        }
        // max and curr carry the same weight, so max 10, curr 3 and max 3, curr 10 with verified
        // true both give 10000 + 3000 + 2335 = 15335.0; equal scores do not mean matches returns
        // true.
        if (TaskProgressDelegate.Model.class.equals(itemType)) {
            TaskProgressDelegate.Model target = (TaskProgressDelegate.Model) item;
            return 0.0 +
            target.max * 1000 +
            target.curr * 1000 +
            (!target.verified ? 1214 : 2335);
        }
        if (DescCardAdapter.Model.class.equals(itemType)) {
            DescCardAdapter.Model target = (DescCardAdapter.Model) item;
            return 0.0 +
            (target.desc != null ? target.desc.hashCode() : 12345.0) +
            (target.noteContent != null ? target.noteContent.hashCode() : 12345.0);
        }
        // quality 2, a null qualityText and selected false give 2000 + 12345 + 1214 = 15559.0.
        if (VideoQualityDelegate.VideoQualityItem.class.equals(itemType)) {
            VideoQualityDelegate.VideoQualityItem target = (VideoQualityDelegate.VideoQualityItem) item;
            return 0.0 +
            target.quality * 1000 +
            (target.qualityText != null ? target.qualityText.hashCode() : 12345.0) +
            (!target.selected ? 1214 : 2335);
        }
        if (LinkItemAdapter.LinkModel.class.equals(itemType)) {
            LinkItemAdapter.LinkModel target = (LinkItemAdapter.LinkModel) item;
            return 0.0 +
            (target.getContent() != null ? target.getContent().hashCode() : 12345.0) +
            (target.getLink() != null ? target.getLink().hashCode() : 12345.0);
        }
        if (ImageAdapter.ImageItem.class.equals(itemType)) {
            ImageAdapter.ImageItem target = (ImageAdapter.ImageItem) item;
            return 0.0 +
            (target.getImgUrl() != null ? target.getImgUrl().hashCode() : 12345.0);
        }
        // Sums the same five fields that matches compares, each null adding 12345.0.
        if (RankUserAdapter.RankItem.class.equals(itemType)) {
            RankUserAdapter.RankItem target = (RankUserAdapter.RankItem) item;
            return 0.0 +
            (target.avatarUrl != null ? target.avatarUrl.hashCode() : 12345.0) +
            (target.pendantUrl != null ? target.pendantUrl.hashCode() : 12345.0) +
            (target.pendantType != null ? target.pendantType.hashCode() : 12345.0) +
            (target.pendantSmallRes != null ? target.pendantSmallRes.hashCode() : 12345.0) +
            (target.spend != null ? target.spend.hashCode() : 12345.0);
        }
        if (TextItemAdapter.TextItem.class.equals(itemType)) {
            TextItemAdapter.TextItem target = (TextItemAdapter.TextItem) item;
            return 0.0 +
            (target.getDesc() != null ? target.getDesc().hashCode() : 12345.0);
        }
        if (TitleAdapter.TitleItem.class.equals(itemType)) {
            TitleAdapter.TitleItem target = (TitleAdapter.TitleItem) item;
            return 0.0 +
            (target.getTitle() != null ? target.getTitle().hashCode() : 12345.0);
        }
        // Null name and label, count 5 and isNew true give 12345 + 12345 + 5000 + 2335 = 32025.0.
        if (GiftEventAdapter.GiftEventEntry.class.equals(itemType)) {
            GiftEventAdapter.GiftEventEntry target = (GiftEventAdapter.GiftEventEntry) item;
            return 0.0 +
            (target.name != null ? target.name.hashCode() : 12345.0) +
            (target.label != null ? target.label.hashCode() : 12345.0) +
            target.count * 1000 +
            (!target.isNew ? 1214 : 2335);
        }
        if (CategoryHeaderItem.StringValueHolder.class.equals(itemType)) {
            CategoryHeaderItem.StringValueHolder target = (CategoryHeaderItem.StringValueHolder) item;
            return 0.0 +
            (target.value != null ? target.value.hashCode() : 12345.0);
        }
        // Same formula as RankListAdapter.RankItem below, so a party rank model and a rank list
        // item with equal fields score the same.
        if (PartyRankAdapter.RankModel.class.equals(itemType)) {
            PartyRankAdapter.RankModel target = (PartyRankAdapter.RankModel) item;
            return 0.0 +
            (target.userBean != null ? target.userBean.hashCode() : 12345.0) +
            (target.rankType != null ? target.rankType.hashCode() : 12345.0) +
            target.scoreType * 1000;
        }
        if (RankListAdapter.RankItem.class.equals(itemType)) {
            RankListAdapter.RankItem target = (RankListAdapter.RankItem) item;
            return 0.0 +
            (target.userBean != null ? target.userBean.hashCode() : 12345.0) +
            (target.rankType != null ? target.rankType.hashCode() : 12345.0) +
            target.scoreType * 1000;
        }
        // sticker hash plus 1214 or 2335 for the disabled flag.
        if (StickerAdapter.StickerModel2.class.equals(itemType)) {
            StickerAdapter.StickerModel2 target = (StickerAdapter.StickerModel2) item;
            return 0.0 +
            (target.sticker != null ? target.sticker.hashCode() : 12345.0) +
            (!target.disabled ? 1214 : 2335);
        }
        // isMine is written true-first but maps the same way as the other flags (true 2335, false
        // 1214). Null payload and text, isMine false, level 2 and isRead true give 12345 + 12345 +
        // 1214 + 2000 + 2335 = 30239.0.
        if (FilterPanelContract.ChatMessageEntry.class.equals(itemType)) {
            FilterPanelContract.ChatMessageEntry target = (FilterPanelContract.ChatMessageEntry) item;
            return 0.0 +
            (target.payload != null ? target.payload.hashCode() : 12345.0) +
            (target.text != null ? target.text.hashCode() : 12345.0) +
            (target.isMine ? 2335 : 1214) +
            target.level * 1000 +
            (!target.isRead ? 1214 : 2335);
        }
        // Reached by the three supported types without a branch here (TitleItemAdapter.Model,
        // TitleDelegate.Model, TipsDelegate.Model) and by any other class. A sum of
        // negative hashes can also equal -1.0.
        return -1.0;
    }

    /**
     * Lists the 24 model classes, one of each, in an order unrelated to the branch order of the
     * other methods.
     */
    @Override
    public Class[] getSupportedTypes() {
        // A new array is built on each call. A class added here also needs branches in matches and
        // getDistance, and a key in convert if it has one, or it falls back to equals, -1.0 and
        // null.
        return new Class[] { RankListAdapter.RankItem.class, DrawerItemAdapter.Model.class, FilterPanelContract.ChatMessageEntry.class, ImageAdapter.ImageItem.class, TaskStatusAdapter.Model.class, TitleItemAdapter.Model.class, UserListAdapter.UserModel2.class, VideoQualityDelegate.VideoQualityItem.class, TitleDelegate.Model.class, DescCardAdapter.Model.class, StickerAdapter.StickerModel2.class, NickNameAdapter.NickNameEntry.class, GifterAdapter.GifterModel.class, TitleAdapter.TitleItem.class, GiftEventAdapter.GiftEventEntry.class, TextItemAdapter.TextItem.class, AnchorTaskRewardAdapter.Model.class, TaskProgressDelegate.Model.class, CategoryHeaderItem.StringValueHolder.class, ActionCardAdapter.Model.class, TipsDelegate.Model.class, LinkItemAdapter.LinkModel.class, PartyRankAdapter.RankModel.class, RankUserAdapter.RankItem.class };
    }
}
