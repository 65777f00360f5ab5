/*
 * Decides, for ten model classes, whether two values have the same content, which value identifies
 * each one, and a numeric score built from its fields. isSame is the entry point for comparison:
 * it settles null, identity, differing classes, lists and arrays itself, then hands two objects of
 * one class to matches. matches compares the chosen fields of a supported type and recurses back
 * into isSame for reference fields. convert returns each supported object's id, which matches
 * never reads, so identity and content stay apart. getScore reaches getDistance through the
 * runtime class, and no state is kept between calls.
 */
package com.quavarex.lego.factory;

import core.PlayerCore;

import bgm.BgmRecordItem;
import app.bgm.song.BgmSongAdapter;
import app.bgm.song.BgmSongTag;
import bgm.BgmTitleItem;
import app.bgm.song.TextActionModel;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

import address.AddressItem;

import mvp.MvpView;

/**
 * Stateless and final; each of the ten classes named by getSupportedTypes has its own branch in
 * matches, convert and getDistance, so adding a class means adding it in all four places.
 */
public final class LegoFactory_capturelib implements ValueScorer {
    /**
     * Dispatches on the exact runtime class, so a subclass of a supported type finds no branch and
     * scores -1; null scores 0 without any lookup.
     */
    @Override
    public double getScore(Object data) {
        return data == null ? 0 : this.getDistance(data, data.getClass());
    }

    /**
     * data1 and data2 must be non-null instances of type for the listed classes, or the casts
     * throw ClassCastException; isSame guarantees this by checking classes first. Each branch
     * returns false at the first differing field and falls through to return true only when every
     * checked field agrees.
     */
    @Override
    public boolean matches(Object data1, Object data2, Class type) {
        if(PlayerCore.Item.class.equals(type)) {
            PlayerCore.Item  typeData1 = (PlayerCore.Item) data1;
            PlayerCore.Item  typeData2 = (PlayerCore.Item) data2;
            // Reference fields go through isSame, so nulls, lists and nested supported types are
            // compared by content; primitive fields such as type and selected are compared
            // directly with !=.
            if(!isSame(typeData1.name, typeData2.name)) {
                return false;
            }
            if(!isSame(typeData1.path, typeData2.path)) {
                return false;
            }
            if(typeData1.type != typeData2.type) {
                return false;
            }
            if(typeData1.selected != typeData2.selected) {
                return false;
            }
        } else if(BgmTitleItem.class.equals(type)) {
            BgmTitleItem  typeData1 = (BgmTitleItem) data1;
            BgmTitleItem  typeData2 = (BgmTitleItem) data2;
            if(!isSame(typeData1.text, typeData2.text)) {
                return false;
            }
        } else if(BgmSongTag.class.equals(type)) {
            BgmSongTag  typeData1 = (BgmSongTag) data1;
            BgmSongTag  typeData2 = (BgmSongTag) data2;
            if(!isSame(typeData1.label, typeData2.label)) {
                return false;
            }
        } else if(BgmSongAdapter.BgmSongModel.class.equals(type)) {
            BgmSongAdapter.BgmSongModel  typeData1 = (BgmSongAdapter.BgmSongModel) data1;
            BgmSongAdapter.BgmSongModel  typeData2 = (BgmSongAdapter.BgmSongModel) data2;
            if(!isSame(typeData1.songUrl, typeData2.songUrl)) {
                return false;
            }
            if(!isSame(typeData1.song, typeData2.song)) {
                return false;
            }
            if(typeData1.hasCover != typeData2.hasCover) {
                return false;
            }
            if(typeData1.showUse != typeData2.showUse) {
                return false;
            }
            if(typeData1.startTimeMs != typeData2.startTimeMs) {
                return false;
            }
            // isVideo and isFavorite go through isSame rather than !=, and getDistance tests them
            // against null, so they are reference values where null equals only null.
            if(!isSame(typeData1.isVideo, typeData2.isVideo)) {
                return false;
            }
            if(!isSame(typeData1.coverUrl, typeData2.coverUrl)) {
                return false;
            }
            if(typeData1.lyricStartOffset != typeData2.lyricStartOffset) {
                return false;
            }
            if(typeData1.kind != typeData2.kind) {
                return false;
            }
            if(typeData1.durationMs != typeData2.durationMs) {
                return false;
            }
            if(!isSame(typeData1.userName, typeData2.userName)) {
                return false;
            }
            if(!isSame(typeData1.isFavorite, typeData2.isFavorite)) {
                return false;
            }
            if(!isSame(typeData1.userId, typeData2.userId)) {
                return false;
            }
            if(typeData1.adapterPosition != typeData2.adapterPosition) {
                return false;
            }
            if(typeData1.hasRecording != typeData2.hasRecording) {
                return false;
            }
            if(typeData1.autoPlay != typeData2.autoPlay) {
                return false;
            }
            if(typeData1.isPreparing != typeData2.isPreparing) {
                return false;
            }
        } else if(TextActionModel.class.equals(type)) {
            TextActionModel  typeData1 = (TextActionModel) data1;
            TextActionModel  typeData2 = (TextActionModel) data2;
            if(!isSame(typeData1.action, typeData2.action)) {
                return false;
            }
        } else if(core.SessionCore.TemplateItem.class.equals(type)) {
            core.SessionCore.TemplateItem  typeData1 = (core.SessionCore.TemplateItem) data1;
            core.SessionCore.TemplateItem  typeData2 = (core.SessionCore.TemplateItem) data2;
            if(!isSame(typeData1.name, typeData2.name)) {
                return false;
            }
            if(!isSame(typeData1.path, typeData2.path)) {
                return false;
            }
            if(typeData1.type != typeData2.type) {
                return false;
            }
            if(typeData1.selected != typeData2.selected) {
                return false;
            }
        } else if(core.SessionItem.class.equals(type)) {
            core.SessionItem  typeData1 = (core.SessionItem) data1;
            core.SessionItem  typeData2 = (core.SessionItem) data2;
            // SessionItem checks type first and has no path comparison; getDistance reads the same
            // three fields in the same order.
            if(typeData1.type != typeData2.type) {
                return false;
            }
            if(!isSame(typeData1.name, typeData2.name)) {
                return false;
            }
            if(typeData1.selected != typeData2.selected) {
                return false;
            }
        } else if(MvpView.class.equals(type)) {
            MvpView  typeData1 = (MvpView) data1;
            MvpView  typeData2 = (MvpView) data2;
            if(typeData1.type != typeData2.type) {
                return false;
            }
            if(!isSame(typeData1.title, typeData2.title)) {
                return false;
            }
            if(!isSame(typeData1.subtitle, typeData2.subtitle)) {
                return false;
            }
        } else if(BgmRecordItem.Model.class.equals(type)) {
            BgmRecordItem.Model  typeData1 = (BgmRecordItem.Model) data1;
            BgmRecordItem.Model  typeData2 = (BgmRecordItem.Model) data2;
            if(!isSame(typeData1.songUrl, typeData2.songUrl)) {
                return false;
            }
            if(!isSame(typeData1.song, typeData2.song)) {
                return false;
            }
            if(typeData1.hasCover != typeData2.hasCover) {
                return false;
            }
            if(typeData1.showUse != typeData2.showUse) {
                return false;
            }
            if(typeData1.startTimeMs != typeData2.startTimeMs) {
                return false;
            }
            if(!isSame(typeData1.isVideo, typeData2.isVideo)) {
                return false;
            }
            if(!isSame(typeData1.coverUrl, typeData2.coverUrl)) {
                return false;
            }
            if(typeData1.lyricStartOffset != typeData2.lyricStartOffset) {
                return false;
            }
            if(typeData1.kind != typeData2.kind) {
                return false;
            }
            if(typeData1.durationMs != typeData2.durationMs) {
                return false;
            }
            if(!isSame(typeData1.userName, typeData2.userName)) {
                return false;
            }
            if(!isSame(typeData1.isFavorite, typeData2.isFavorite)) {
                return false;
            }
            if(!isSame(typeData1.userId, typeData2.userId)) {
                return false;
            }
            if(typeData1.adapterPosition != typeData2.adapterPosition) {
                return false;
            }
            if(typeData1.hasRecording != typeData2.hasRecording) {
                return false;
            }
            if(typeData1.autoPlay != typeData2.autoPlay) {
                return false;
            }
            if(typeData1.isPreparing != typeData2.isPreparing) {
                return false;
            }
            if(typeData1.isSelected != typeData2.isSelected) {
                return false;
            }
        } else if(AddressItem.class.equals(type)) {
            AddressItem  typeData1 = (AddressItem) data1;
            AddressItem  typeData2 = (AddressItem) data2;
            if(!isSame(typeData1.title, typeData2.title)) {
                return false;
            }
            if(!isSame(typeData1.subtitle, typeData2.subtitle)) {
                return false;
            }
            if(!isSame(typeData1.location, typeData2.location)) {
                return false;
            }
        } else {
            // Any class outside the ten, such as a String or boxed value reached from a field
            // comparison, falls back to equals; data1 must be non-null here, which isSame ensures.
            return data1.equals(data2);
        }
        return true;
    }

    /**
     * Returns the id field of a supported object as its identity key, leaving content comparison
     * to matches; any other class, including a subclass of a supported one, yields null. data must
     * be a non-null instance of type, or the cast or the field read throws.
     */
    @Override
    public Object convert(Object data, Class type) {
        if(PlayerCore.Item.class.equals(type)) {
            PlayerCore.Item  typeData = (PlayerCore.Item) data;
            return typeData.id;
        }if(core.SessionCore.TemplateItem.class.equals(type)) {
            core.SessionCore.TemplateItem  typeData = (core.SessionCore.TemplateItem) data;
            return typeData.id;
        }if(core.SessionItem.class.equals(type)) {
            core.SessionItem  typeData = (core.SessionItem) data;
            return typeData.id;
        }if(BgmRecordItem.Model.class.equals(type)) {
            BgmRecordItem.Model  typeData = (BgmRecordItem.Model) data;
            return typeData.id;
        }if(BgmSongAdapter.BgmSongModel.class.equals(type)) {
            BgmSongAdapter.BgmSongModel  typeData = (BgmSongAdapter.BgmSongModel) data;
            return typeData.id;
        }if(BgmTitleItem.class.equals(type)) {
            BgmTitleItem  typeData = (BgmTitleItem) data;
            return typeData.id;
        }if(TextActionModel.class.equals(type)) {
            TextActionModel  typeData = (TextActionModel) data;
            return typeData.id;
        }if(BgmSongTag.class.equals(type)) {
            BgmSongTag  typeData = (BgmSongTag) data;
            return typeData.id;
        }if(MvpView.class.equals(type)) {
            MvpView  typeData = (MvpView) data;
            return typeData.id;
        }if(AddressItem.class.equals(type)) {
            AddressItem  typeData = (AddressItem) data;
            return typeData.id;
        }
        return null;
    }

    /**
     * Checks run from cheapest to most specific: identity (which also makes two nulls equal), one
     * null, exact class, then lists, arrays and finally matches. Example: two ArrayLists holding
     * "a" and null pass the class check with size 2; "a" versus "a" reaches matches and its equals
     * fallback, null versus null passes by identity, so the result is true.
     */
    @Override
    public boolean isSame(Object data1, Object data2) {
        if(data1 == data2) {
            return true;
        }
        if(data1 == null || data2 == null) {
            return false;
        }
        // Exact class equality means an ArrayList never equals a LinkedList with the same
        // elements, and int[] never equals Integer[]; it is also what makes the casts in matches
        // succeed.
        if (!data1.getClass().equals(data2.getClass())) {
            return false;
        }
        // Lists are compared index by index, so order matters, and elements may themselves be
        // lists, arrays or supported types.
        if (data1 instanceof List) {
            List data1List = (List) data1;
            List data2List = (List) data2;
            if(data1List.size() != data2List.size()) {
                return false;
            }
            int size = data1List.size();
            for (int i = 0; i < size; i++) {
                if(!isSame(data1List.get(i), data2List.get(i))) {
                    return false;
                }
            }
            return true;
        }
        // java.lang.reflect.Array also reads primitive arrays, boxing each element before the
        // recursive call.
        if(data1.getClass().isArray()) {
            int size = Array.getLength(data1);
            if(size != Array.getLength(data2)) {
                return false;
            }
            for(int i = 0; i < size; i++) {
                if(!isSame(Array.get(data1, i), Array.get(data2, i))) {
                    return false;
                }
            }
            return true;
        }

        // Passes the runtime class, so matches picks its branch from the object itself.
        return matches(data1, data2, data1.getClass());
    }

    /**
     * Adds one term for each field that matches compares for the type: a null reference adds
     * 12345, a non-null one its hashCode, a boolean 2335 when true and 1214 when false, a number
     * 1000 times its value. Example: a PlayerCore.Item with null name and path, type 2 and
     * selected true gives 12345 + 12345 + 2000 + 2335 = 29025.
     */
    @Override
    public double getDistance(Object data, Class type) {
        // Null data scores 0 whatever type is passed.
        if(data == null) {
            return 0;
        }
        if(PlayerCore.Item.class.equals(type)) {
            PlayerCore.Item  typeData = (PlayerCore.Item) data;
            double distance = 0;
            distance += typeData.name == null ? 12345 : typeData.name.hashCode();
            distance += typeData.path == null ? 12345 : typeData.path.hashCode();
            distance += typeData.type * 1000;
            distance += typeData.selected ? 2335 : 1214;
            return distance;
        }if(core.SessionCore.TemplateItem.class.equals(type)) {
            core.SessionCore.TemplateItem  typeData = (core.SessionCore.TemplateItem) data;
            double distance = 0;
            distance += typeData.name == null ? 12345 : typeData.name.hashCode();
            distance += typeData.path == null ? 12345 : typeData.path.hashCode();
            distance += typeData.type * 1000;
            distance += typeData.selected ? 2335 : 1214;
            return distance;
        }if(core.SessionItem.class.equals(type)) {
            core.SessionItem  typeData = (core.SessionItem) data;
            double distance = 0;
            distance += typeData.type * 1000;
            distance += typeData.name == null ? 12345 : typeData.name.hashCode();
            distance += typeData.selected ? 2335 : 1214;
            return distance;
        }if(BgmRecordItem.Model.class.equals(type)) {
            BgmRecordItem.Model  typeData = (BgmRecordItem.Model) data;
            double distance = 0;
            distance += typeData.songUrl == null ? 12345 : typeData.songUrl.hashCode();
            distance += typeData.song == null ? 12345 : typeData.song.hashCode();
            distance += typeData.hasCover ? 2335 : 1214;
            distance += typeData.showUse ? 2335 : 1214;
            distance += typeData.startTimeMs * 1000;
            distance += typeData.isVideo == null ? 12345 : typeData.isVideo.hashCode();
            distance += typeData.coverUrl == null ? 12345 : typeData.coverUrl.hashCode();
            // lyricStartOffset and durationMs are multiplied by the long literal 1000L, so those
            // products are computed in long arithmetic before being added to the double.
            distance += typeData.lyricStartOffset * 1000L;
            distance += typeData.kind * 1000;
            distance += typeData.durationMs * 1000L;
            distance += typeData.userName == null ? 12345 : typeData.userName.hashCode();
            distance += typeData.isFavorite == null ? 12345 : typeData.isFavorite.hashCode();
            distance += typeData.userId == null ? 12345 : typeData.userId.hashCode();
            distance += typeData.adapterPosition * 1000;
            distance += typeData.hasRecording ? 2335 : 1214;
            distance += typeData.autoPlay ? 2335 : 1214;
            distance += typeData.isPreparing ? 2335 : 1214;
            distance += typeData.isSelected ? 2335 : 1214;
            return distance;
        }if(BgmSongAdapter.BgmSongModel.class.equals(type)) {
            BgmSongAdapter.BgmSongModel  typeData = (BgmSongAdapter.BgmSongModel) data;
            double distance = 0;
            distance += typeData.songUrl == null ? 12345 : typeData.songUrl.hashCode();
            distance += typeData.song == null ? 12345 : typeData.song.hashCode();
            distance += typeData.hasCover ? 2335 : 1214;
            distance += typeData.showUse ? 2335 : 1214;
            distance += typeData.startTimeMs * 1000;
            distance += typeData.isVideo == null ? 12345 : typeData.isVideo.hashCode();
            distance += typeData.coverUrl == null ? 12345 : typeData.coverUrl.hashCode();
            distance += typeData.lyricStartOffset * 1000L;
            distance += typeData.kind * 1000;
            distance += typeData.durationMs * 1000L;
            distance += typeData.userName == null ? 12345 : typeData.userName.hashCode();
            distance += typeData.isFavorite == null ? 12345 : typeData.isFavorite.hashCode();
            distance += typeData.userId == null ? 12345 : typeData.userId.hashCode();
            distance += typeData.adapterPosition * 1000;
            distance += typeData.hasRecording ? 2335 : 1214;
            distance += typeData.autoPlay ? 2335 : 1214;
            distance += typeData.isPreparing ? 2335 : 1214;
            return distance;
        }if(BgmTitleItem.class.equals(type)) {
            BgmTitleItem  typeData = (BgmTitleItem) data;
            double distance = 0;
            // A BgmTitleItem with null text scores exactly 12345; with text present, the score is
            // that text's hashCode.
            distance += typeData.text == null ? 12345 : typeData.text.hashCode();
            return distance;
        }if(TextActionModel.class.equals(type)) {
            TextActionModel  typeData = (TextActionModel) data;
            double distance = 0;
            distance += typeData.action == null ? 12345 : typeData.action.hashCode();
            return distance;
        }if(BgmSongTag.class.equals(type)) {
            BgmSongTag  typeData = (BgmSongTag) data;
            double distance = 0;
            distance += typeData.label == null ? 12345 : typeData.label.hashCode();
            return distance;
        }if(MvpView.class.equals(type)) {
            MvpView  typeData = (MvpView) data;
            double distance = 0;
            distance += typeData.type * 1000;
            distance += typeData.title == null ? 12345 : typeData.title.hashCode();
            distance += typeData.subtitle == null ? 12345 : typeData.subtitle.hashCode();
            return distance;
        }if(AddressItem.class.equals(type)) {
            AddressItem  typeData = (AddressItem) data;
            double distance = 0;
            distance += typeData.title == null ? 12345 : typeData.title.hashCode();
            distance += typeData.subtitle == null ? 12345 : typeData.subtitle.hashCode();
            distance += typeData.location == null ? 12345 : typeData.location.hashCode();
            return distance;
        }
        // Classes without a branch get -1 rather than the 0 used for null.
        return -1;
    }

    /**
     * Builds a new array on each call, listing the same ten classes that have branches in matches,
     * convert and getDistance; a caller may change the returned array without affecting later
     * calls.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[]{
                PlayerCore.Item.class,
                BgmTitleItem.class,
                BgmSongTag.class,
                BgmSongAdapter.BgmSongModel.class,
                TextActionModel.class,
                core.SessionCore.TemplateItem.class,
                core.SessionItem.class,
                MvpView.class,
                BgmRecordItem.Model.class,
                AddressItem.class,
        };
    }
}
