/*
 * Provides a value scorer for seven online-room model types that yields numeric fingerprints,
 * per-field equality and ids. getDistance folds selected fields of a value into a double, and
 * matches compares those same fields one by one. convert pulls an id out of three of the types,
 * and getScore feeds a value's runtime class into getDistance. isSame and matches recurse into
 * each other: isSame handles identity, null, class mismatch, lists and arrays, then hands single
 * objects to matches, which calls isSame again for each reference field.
 */
package com.quavarex.lego.factory;

import com.lorrenia.quasato.ktv.bean.KtvBgImgBean;
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean;
import com.lorrenia.quasato.online.component.PartyHonorNoteAdapter;
import com.lorrenia.quasato.online.component.TextComponent;
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import app.model.ShareInfo;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

/**
 * Lego 对象比较工厂类, 所有比较在这里面方法里
 */
public final class LegoFactory_onlinelib implements ValueScorer {

    /**
     * Builds the fingerprint by summing one term per field: numbers are scaled by 1000, references
     * add their hashCode or 12345 when null, and booleans add 2335 for true or 1214 for false. For
     * example, a UserInfo with uid 3 and a null nickName gives 3 * 1000 + 12345 = 15345. The
     * fields summed for each type are the same ones matches compares for that type.
     */
    @Override
    public double getDistance(Object value, Class valueType) {
        // A null value scores 0 whatever valueType is passed.
        if (value == null) {
            return 0;
        }

        double distance = 0;
          if (UserInfo.class.equals(valueType)) {
            UserInfo data = (UserInfo) value;
            // The long literal makes the multiplication run in long arithmetic before the result
            // is added to the double.
            distance += data.uid * 1000L;
            distance += data.nickName == null ? 12345 : data.nickName.hashCode();
        } else  if (PartySquareRoomBean.class.equals(valueType)) {
            PartySquareRoomBean data = (PartySquareRoomBean) value;
            distance += data.index * 1000;
            distance += data.roomName == null ? 12345 : data.roomName.hashCode();
            distance += data.roomMode * 1000;
            distance += data.streams == null ? 12345 : data.streams.hashCode();
            distance += data.group * 1000;
            distance += data.playingSong == null ? 12345 : data.playingSong.hashCode();
            distance += data.songIcon == null ? 12345 : data.songIcon.hashCode();
            distance += data.tagList == null ? 12345 : data.tagList.hashCode();
            distance += data.textColor == null ? 12345 : data.textColor.hashCode();
            distance += data.topRightIcon == null ? 12345 : data.topRightIcon.hashCode();
            distance += data.roomOwner * 1000L;
        } else  if (KtvBgImgBean.class.equals(valueType)) {
            KtvBgImgBean data = (KtvBgImgBean) value;
            distance += data.icon == null ? 12345 : data.icon.hashCode();
            distance += data.isSelected ? 2335 : 1214;
        } else  if (MultiPlayerSongInfo.class.equals(valueType)) {
            MultiPlayerSongInfo data = (MultiPlayerSongInfo) value;
            distance += data.getSongId() * 1000L;
            distance += data.getSongName() == null ? 12345 : data.getSongName().hashCode();
            distance += data.getSongArtist() == null ? 12345 : data.getSongArtist().hashCode();
            distance += data.getStatus() * 1000;
        } else  if (TextComponent.TextItem.class.equals(valueType)) {
            TextComponent.TextItem data = (TextComponent.TextItem) value;
            distance += data.text == null ? 12345 : data.text.hashCode();
        } else  if (PartyHonorNoteAdapter.NoteModel.class.equals(valueType)) {
            PartyHonorNoteAdapter.NoteModel data = (PartyHonorNoteAdapter.NoteModel) value;
            distance += data.getType() * 1000;
        } else  if (ShareInfo.class.equals(valueType)) {
            ShareInfo data = (ShareInfo) value;
            distance += data.text == null ? 12345 : data.text.hashCode();
            distance += data.ratio == null ? 12345 : data.ratio.hashCode();
            distance += data.width == null ? 12345 : data.width.hashCode();
            distance += data.height == null ? 12345 : data.height.hashCode();
        } else {
            // Any class without a branch here scores -1. Because dispatch uses equals on Class
            // objects, a subclass of a listed type also lands here.
            return -1;
        }

        return distance;
    }

    /**
     * Lists the seven classes that have branches in getDistance and matches. Only three of them
     * also have a branch in convert.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[] {
                TextComponent.TextItem.class,
                KtvBgImgBean.class,
                ShareInfo.class,
                PartySquareRoomBean.class,
                PartyHonorNoteAdapter.NoteModel.class,
                MultiPlayerSongInfo.class,
                UserInfo.class,
        };
    }

    /**
     * Returns roomId, id or getPlayId() for the three handled types and null for every other type.
     * For those three types, value must be non-null, since it is cast and then dereferenced
     * directly.
     */
    @Override
    public Object convert(Object value, Class valueType) {
          if (PartySquareRoomBean.class.equals(valueType)) {
            PartySquareRoomBean data = (PartySquareRoomBean) value;
            return data.roomId;
        } else  if (KtvBgImgBean.class.equals(valueType)) {
            KtvBgImgBean data = (KtvBgImgBean) value;
            return data.id;
        } else  if (MultiPlayerSongInfo.class.equals(valueType)) {
            MultiPlayerSongInfo data = (MultiPlayerSongInfo) value;
            return data.getPlayId();
        } else {
            return null;
        }
    }

    /**
     * Uses the runtime class rather than a declared type. A subclass instance of a supported type
     * therefore falls through every branch of getDistance and scores -1.
     */
    @Override
    public double getScore(Object value) {
        if (value == null) {
            return 0;
        }

        Class valueType = value.getClass();
        return getDistance(value, valueType);
    }

    /**
     * Both arguments are cast to valueType without checks, so callers must pass two non-null
     * instances of that type. isSame ensures this before it delegates here. Primitive fields are
     * compared with !=, while reference fields go through isSame so that nested lists, arrays and
     * supported types are compared recursively. The first differing field returns false.
     */
    @Override
    public boolean matches(Object lhs, Object rhs, Class valueType) {
          if (TextComponent.TextItem.class.equals(valueType)) {
            TextComponent.TextItem newData = (TextComponent.TextItem) lhs;
            TextComponent.TextItem oldData = (TextComponent.TextItem) rhs;
            if (!isSame(newData.text, oldData.text)) {
                return false;
            }
            return true;
        } else  if (KtvBgImgBean.class.equals(valueType)) {
            KtvBgImgBean newData = (KtvBgImgBean) lhs;
            KtvBgImgBean oldData = (KtvBgImgBean) rhs;
            if (!isSame(newData.icon, oldData.icon)) {
                return false;
            }
            // Boolean flags are compared directly; a change in selection alone makes the two beans
            // differ.
            if (newData.isSelected != oldData.isSelected) {
                return false;
            }
            return true;
        } else  if (ShareInfo.class.equals(valueType)) {
            ShareInfo newData = (ShareInfo) lhs;
            ShareInfo oldData = (ShareInfo) rhs;
            if (!isSame(newData.text, oldData.text)) {
                return false;
            }
            if (!isSame(newData.ratio, oldData.ratio)) {
                return false;
            }
            if (!isSame(newData.width, oldData.width)) {
                return false;
            }
            if (!isSame(newData.height, oldData.height)) {
                return false;
            }
            return true;
        } else  if (PartySquareRoomBean.class.equals(valueType)) {
            PartySquareRoomBean newData = (PartySquareRoomBean) lhs;
            PartySquareRoomBean oldData = (PartySquareRoomBean) rhs;
            if (newData.index != oldData.index) {
                return false;
            }
            if (!isSame(newData.roomName, oldData.roomName)) {
                return false;
            }
            if (newData.roomMode != oldData.roomMode) {
                return false;
            }
            if (!isSame(newData.streams, oldData.streams)) {
                return false;
            }
            if (newData.group != oldData.group) {
                return false;
            }
            if (!isSame(newData.playingSong, oldData.playingSong)) {
                return false;
            }
            if (!isSame(newData.songIcon, oldData.songIcon)) {
                return false;
            }
            if (!isSame(newData.tagList, oldData.tagList)) {
                return false;
            }
            if (!isSame(newData.textColor, oldData.textColor)) {
                return false;
            }
            if (!isSame(newData.topRightIcon, oldData.topRightIcon)) {
                return false;
            }
            if (newData.roomOwner != oldData.roomOwner) {
                return false;
            }
            return true;
        } else  if (PartyHonorNoteAdapter.NoteModel.class.equals(valueType)) {
            PartyHonorNoteAdapter.NoteModel newData = (PartyHonorNoteAdapter.NoteModel) lhs;
            PartyHonorNoteAdapter.NoteModel oldData = (PartyHonorNoteAdapter.NoteModel) rhs;
            if (newData.getType() != oldData.getType()) {
                return false;
            }
            return true;
        } else  if (MultiPlayerSongInfo.class.equals(valueType)) {
            MultiPlayerSongInfo newData = (MultiPlayerSongInfo) lhs;
            MultiPlayerSongInfo oldData = (MultiPlayerSongInfo) rhs;
            if (newData.getSongId() != oldData.getSongId()) {
                return false;
            }
            if (!isSame(newData.getSongName(), oldData.getSongName())) {
                return false;
            }
            if (!isSame(newData.getSongArtist(), oldData.getSongArtist())) {
                return false;
            }
            if (newData.getStatus() != oldData.getStatus()) {
                return false;
            }
            return true;
        } else  if (UserInfo.class.equals(valueType)) {
            UserInfo newData = (UserInfo) lhs;
            UserInfo oldData = (UserInfo) rhs;
            if (newData.uid != oldData.uid) {
                return false;
            }
            if (!isSame(newData.nickName, oldData.nickName)) {
                return false;
            }
            return true;
        } else {
            // Types without a branch fall back to equals, which throws if lhs is null.
            return lhs.equals(rhs);
        }
    }

    /**
     * Compares two values structurally. Identity is checked first, which also makes two nulls
     * equal. After that, a single null makes the values differ, and the classes must be exactly
     * equal. Lists and arrays are then compared element by element, and any other object goes to
     * matches with its runtime class.
     */
    @Override
    public boolean isSame(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        // This exact class check makes the casts in matches valid. It also makes an ArrayList and
        // a LinkedList with equal elements compare as different.
        if (!lhs.getClass().equals(rhs.getClass())) {
            return false;
        }

        if (lhs instanceof List) {
            List l = (List) lhs;
            List r = (List) rhs;
            // Lists of different sizes differ before any element is visited; two empty lists
            // compare as equal.
            if (l.size() != r.size()) {
                return false;
            }

            for (int i = 0, N = l.size(); i < N; i++) {
                if (!isSame(l.get(i), r.get(i))) {
                    return false;
                }
            }

            return true;
        } else if (lhs.getClass().isArray()){
            // Array.get boxes primitive elements, so an int[] element arrives as an Integer and is
            // compared through the equals fallback in matches.
            int l = Array.getLength(lhs);
            int r = Array.getLength(rhs);
            if (l != r) {
                return false;
            }

            for (int i = 0; i < l; i++) {
                if (!isSame(Array.get(lhs, i), Array.get(rhs, i))) {
                    return false;
                }
            }

            return true;
        } else {
            // A supported model class reaches its field-by-field branch here. Strings and boxed
            // numbers use equals.
            return matches(lhs, rhs, lhs.getClass());
        }
    }
}
