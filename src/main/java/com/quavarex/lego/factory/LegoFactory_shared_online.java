/*
 * Gives eight model classes a hand-written key, content hash and field-by-field equality through
 * the LegoFactory interface. The one-argument hash and two-argument equality accept any object.
 * They deal with null and pass the runtime class to the class-keyed overloads, which pick a branch
 * by exact class match. Equality recurses: each reference field goes back through the two-argument
 * form, which walks lists and arrays element by element and then dispatches again. It ends at the
 * object's own equals for classes without a branch. The class keeps no state between calls.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.ktv.bean.KtvBgImgBean;
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean;
import com.lorrenia.quasato.online.blockwords.BlockWordsSettingComponent;
import com.lorrenia.quasato.online.component.IntimateFriendComponent;
import com.lorrenia.quasato.online.component.RoomModeSwitchTitleComponent;
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.explain.ExplainContentComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_shared_online implements LegoFactory {
    /**
     * Lists the model classes that have branches below, in the same order as those branches; a new
     * array is built on every call.
     */
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
            KtvBgImgBean.class,
            PartySquareRoomBean.class,
            BlockWordsSettingComponent.WordModel.class,
            IntimateFriendComponent.IntimateFriendModel.class,
            RoomModeSwitchTitleComponent.TitleModel.class,
            MultiPlayerSongInfo.class,
            ExplainContentComponent.ExplainModel.class,
            UserInfo.class,
            };
    }

    /**
     * Null maps to 0, as in the two-argument overload. Otherwise the exact runtime class picks the
     * branch, so a subclass of a listed model matches nothing and gets -1.
     */
    @Override
    public double getModelHash(Object model) {
        if (model == null) {
            return 0;
        }
        return getModelHash(model, model.getClass());
    }

    /**
     * Returns the value that identifies an instance (id, roomId or play id) for four of the listed
     * classes. The other four listed classes and any unlisted class get null. When clazz matches a
     * branch, object must be non-null, since a field is read right after the cast.
     */
    @Override
    public Object getModelIndex(Object object, Class clazz) {
        if (KtvBgImgBean.class.equals(clazz)) {
            KtvBgImgBean model = (KtvBgImgBean) object;
            return model.id;
        }
        if (PartySquareRoomBean.class.equals(clazz)) {
            PartySquareRoomBean model = (PartySquareRoomBean) object;
            return model.roomId;
        }
        if (BlockWordsSettingComponent.WordModel.class.equals(clazz)) {
            BlockWordsSettingComponent.WordModel model = (BlockWordsSettingComponent.WordModel) object;
            return model.id;
        }
        if (MultiPlayerSongInfo.class.equals(clazz)) {
            MultiPlayerSongInfo model = (MultiPlayerSongInfo) object;
            return model.getPlayId();
        }

        return null;
    }

    /**
     * Settles the shape before the content: the same reference is equal, a single null is unequal,
     * and differing runtime classes are unequal. So an ArrayList never equals a LinkedList holding
     * the same items, and an int[] never equals an Integer[].
     */
    @Override
    public boolean isModelEquals(Object left, Object right) {
        if (left == right) {
            return  true;
        }

        if (left == null || right == null) {
            return false;
        }

        if (!left.getClass().equals(right.getClass())) {
            return false;
        }

        // Sizes are checked first so the index loop stays in range for both lists; pairs then
        // compare by position, so [a, b] and [b, a] are unequal.
        if (left instanceof List) {
            List leftList = (List) left;
            List rightList = (List) right;
            if (leftList.size() != rightList.size()) {
                return false;
            }
            int count = leftList.size();
            for (int index = 0; index < count; index++) {
                if(!isModelEquals(leftList.get(index), rightList.get(index))) {
                    return false;
                }
            }

            return true;
        }

        // Arrays, primitive ones included, are read through reflection, which boxes each element
        // before the recursive call.
        if (left.getClass().isArray()) {
            int count = Array.getLength(left);
            if (count != Array.getLength(right)) {
                return false;
            }

            for (int index = 0; index < count; index++) {
                if (!isModelEquals(Array.get(left, index), Array.get(right, index))) {
                    return false;
                }
            }

            return true;
        }

        // Left is known non-null here, which the final equals fallback in the overload needs.
        return isModelEquals(left, right, left.getClass());
    }

    /**
     * Builds the hash as a plain sum: a reference field adds its hashCode, or 12345 when null, a
     * boolean adds 2335 or 1214, and a number adds itself times 1000. Null input gives 0 and a
     * class without a branch gives -1. For a KtvBgImgBean with a null icon that is selected, the
     * sum is 12345 + 2335 = 14680.
     */
    @Override
    public double getModelHash(Object object, Class clazz) {
        if (object == null) {
            return 0;
        }

        double sum = 0;
        // Only icon and isSelected count here; the id that getModelIndex returns is not part of
        // the sum.
        if (KtvBgImgBean.class.equals(clazz)) {
            KtvBgImgBean model = (KtvBgImgBean) object;
            sum += (model.icon != null ? model.icon.hashCode() : 12345);
            sum += (model.isSelected ? 2335 : 1214);
            return sum;
        }
        // Covers the same thirteen fields as the matching equality branch; keep the two lists in
        // step so that models compared equal also give equal sums.
        if (PartySquareRoomBean.class.equals(clazz)) {
            PartySquareRoomBean model = (PartySquareRoomBean) object;
            sum += model.index * 1000;
            sum += (model.roomName != null ? model.roomName.hashCode() : 12345);
            sum += model.roomMode * 1000;
            sum += model.subRoomMode * 1000;
            sum += (model.streams != null ? model.streams.hashCode() : 12345);
            sum += model.group * 1000;
            sum += (model.playingSong != null ? model.playingSong.hashCode() : 12345);
            sum += (model.songIcon != null ? model.songIcon.hashCode() : 12345);
            sum += (model.tagList != null ? model.tagList.hashCode() : 12345);
            sum += (model.socialTag != null ? model.socialTag.hashCode() : 12345);
            sum += (model.textColor != null ? model.textColor.hashCode() : 12345);
            sum += (model.topRightIcon != null ? model.topRightIcon.hashCode() : 12345);
            sum += model.roomOwner * 1000;
            return sum;
        }
        if (BlockWordsSettingComponent.WordModel.class.equals(clazz)) {
            BlockWordsSettingComponent.WordModel model = (BlockWordsSettingComponent.WordModel) object;
            // A null type counts as 0, so with a null type and a null word the sum is 0 + 12345 =
            // 12345.
            sum += ((double)(model.type == null ? 0 : model.type)) * 1000.0;
            sum += (model.word != null ? model.word.hashCode() : 12345);
            return sum;
        }
        if (IntimateFriendComponent.IntimateFriendModel.class.equals(clazz)) {
            IntimateFriendComponent.IntimateFriendModel model = (IntimateFriendComponent.IntimateFriendModel) object;
            sum += (model.avatarUrl != null ? model.avatarUrl.hashCode() : 12345);
            sum += (model.levelIcon != null ? model.levelIcon.hashCode() : 12345);
            sum += model.type * 1000;
            return sum;
        }
        if (RoomModeSwitchTitleComponent.TitleModel.class.equals(clazz)) {
            RoomModeSwitchTitleComponent.TitleModel model = (RoomModeSwitchTitleComponent.TitleModel) object;
            sum += (model.title != null ? model.title.hashCode() : 12345);
            return sum;
        }
        if (MultiPlayerSongInfo.class.equals(clazz)) {
            MultiPlayerSongInfo model = (MultiPlayerSongInfo) object;
            sum += model.getSongId() * 1000;
            sum += (model.getSongName() != null ? model.getSongName().hashCode() : 12345);
            sum += (model.getSongArtist() != null ? model.getSongArtist().hashCode() : 12345);
            sum += model.getStatus() * 1000;
            return sum;
        }
        if (ExplainContentComponent.ExplainModel.class.equals(clazz)) {
            ExplainContentComponent.ExplainModel model = (ExplainContentComponent.ExplainModel) object;
            sum += (model.text != null ? model.text.hashCode() : 12345);
            // Each boxed number is null-checked before unboxing, so a missing size, color or
            // gravity adds 0 instead of throwing.
            sum += ((double)(model.textSize == null ? 0 : model.textSize)) * 1000.0;
            sum += ((double)(model.textColor == null ? 0 : model.textColor)) * 1000.0;
            sum += ((double)(model.gravity == null ? 0 : model.gravity)) * 1000.0;
            return sum;
        }
        // A user with uid 7 and a null nickName sums to 7000 + 12345 = 19345.
        if (UserInfo.class.equals(clazz)) {
            UserInfo model = (UserInfo) object;
            sum += model.uid * 1000;
            sum += (model.nickName != null ? model.nickName.hashCode() : 12345);
            return sum;
        }

        return -1;
    }

    /**
     * Compares two models of clazz on the same fields the hash adds up and returns false at the
     * first difference. Reference fields go back through the two-argument isModelEquals, so nested
     * lists and arrays follow those rules, and a field that is null on both sides counts as equal.
     * For listed classes, both arguments must be non-null instances of clazz, since the casts and
     * field reads assume it.
     */
    @Override
    public boolean isModelEquals(Object left, Object right, Class clazz) {
        if (KtvBgImgBean.class.equals(clazz)) {
            KtvBgImgBean leftModel = (KtvBgImgBean) left;
            KtvBgImgBean rightModel = (KtvBgImgBean) right;

            if (!isModelEquals(leftModel.icon, rightModel.icon)) {
                return false;
            }
            if (leftModel.isSelected != rightModel.isSelected) {
                return false;
            }
            return true;
        }
        if (PartySquareRoomBean.class.equals(clazz)) {
            PartySquareRoomBean leftModel = (PartySquareRoomBean) left;
            PartySquareRoomBean rightModel = (PartySquareRoomBean) right;

            if (leftModel.index != rightModel.index) {
                return false;
            }
            if (!isModelEquals(leftModel.roomName, rightModel.roomName)) {
                return false;
            }
            if (leftModel.roomMode != rightModel.roomMode) {
                return false;
            }
            if (leftModel.subRoomMode != rightModel.subRoomMode) {
                return false;
            }
            if (!isModelEquals(leftModel.streams, rightModel.streams)) {
                return false;
            }
            if (leftModel.group != rightModel.group) {
                return false;
            }
            // If playingSong holds one of the listed classes, its own branch decides; otherwise
            // its equals does.
            if (!isModelEquals(leftModel.playingSong, rightModel.playingSong)) {
                return false;
            }
            if (!isModelEquals(leftModel.songIcon, rightModel.songIcon)) {
                return false;
            }
            if (!isModelEquals(leftModel.tagList, rightModel.tagList)) {
                return false;
            }
            if (!isModelEquals(leftModel.socialTag, rightModel.socialTag)) {
                return false;
            }
            if (!isModelEquals(leftModel.textColor, rightModel.textColor)) {
                return false;
            }
            if (!isModelEquals(leftModel.topRightIcon, rightModel.topRightIcon)) {
                return false;
            }
            if (leftModel.roomOwner != rightModel.roomOwner) {
                return false;
            }
            return true;
        }
        if (BlockWordsSettingComponent.WordModel.class.equals(clazz)) {
            BlockWordsSettingComponent.WordModel leftModel = (BlockWordsSettingComponent.WordModel) left;
            BlockWordsSettingComponent.WordModel rightModel = (BlockWordsSettingComponent.WordModel) right;

            if (leftModel.type != rightModel.type) {
                return false;
            }
            if (!isModelEquals(leftModel.word, rightModel.word)) {
                return false;
            }
            return true;
        }
        if (IntimateFriendComponent.IntimateFriendModel.class.equals(clazz)) {
            IntimateFriendComponent.IntimateFriendModel leftModel = (IntimateFriendComponent.IntimateFriendModel) left;
            IntimateFriendComponent.IntimateFriendModel rightModel = (IntimateFriendComponent.IntimateFriendModel) right;

            if (!isModelEquals(leftModel.avatarUrl, rightModel.avatarUrl)) {
                return false;
            }
            if (!isModelEquals(leftModel.levelIcon, rightModel.levelIcon)) {
                return false;
            }
            if (leftModel.type != rightModel.type) {
                return false;
            }
            return true;
        }
        if (RoomModeSwitchTitleComponent.TitleModel.class.equals(clazz)) {
            RoomModeSwitchTitleComponent.TitleModel leftModel = (RoomModeSwitchTitleComponent.TitleModel) left;
            RoomModeSwitchTitleComponent.TitleModel rightModel = (RoomModeSwitchTitleComponent.TitleModel) right;

            if (!isModelEquals(leftModel.title, rightModel.title)) {
                return false;
            }
            return true;
        }
        if (MultiPlayerSongInfo.class.equals(clazz)) {
            MultiPlayerSongInfo leftModel = (MultiPlayerSongInfo) left;
            MultiPlayerSongInfo rightModel = (MultiPlayerSongInfo) right;

            // Song id and status are compared with != on the getter results, while name and artist
            // go through the recursive compare.
            if (leftModel.getSongId() != rightModel.getSongId()) {
                return false;
            }
            if (!isModelEquals(leftModel.getSongName(), rightModel.getSongName())) {
                return false;
            }
            if (!isModelEquals(leftModel.getSongArtist(), rightModel.getSongArtist())) {
                return false;
            }
            if (leftModel.getStatus() != rightModel.getStatus()) {
                return false;
            }
            return true;
        }
        if (ExplainContentComponent.ExplainModel.class.equals(clazz)) {
            ExplainContentComponent.ExplainModel leftModel = (ExplainContentComponent.ExplainModel) left;
            ExplainContentComponent.ExplainModel rightModel = (ExplainContentComponent.ExplainModel) right;

            if (!isModelEquals(leftModel.text, rightModel.text)) {
                return false;
            }
            if (leftModel.textSize != rightModel.textSize) {
                return false;
            }
            if (leftModel.textColor != rightModel.textColor) {
                return false;
            }
            if (leftModel.gravity != rightModel.gravity) {
                return false;
            }
            return true;
        }
        if (UserInfo.class.equals(clazz)) {
            UserInfo leftModel = (UserInfo) left;
            UserInfo rightModel = (UserInfo) right;

            if (leftModel.uid != rightModel.uid) {
                return false;
            }
            if (!isModelEquals(leftModel.nickName, rightModel.nickName)) {
                return false;
            }
            return true;
        }
        // Unlisted classes, strings among them, fall back to the object's own equals, which needs
        // a non-null left.
        return left.equals(right);
    }
}
