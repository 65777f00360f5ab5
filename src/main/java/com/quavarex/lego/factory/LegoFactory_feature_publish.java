package com.quavarex.lego.factory;

import com.lorrenia.quasato.feature.publish.prepose.component.MapBuilder;
import com.lorrenia.quasato.feature.publish.prepose.component.MomentsHeaderCountViewHolder;
import com.lorrenia.quasato.feature.publish.prepose.component.MvpView;

import zennorel.ui.ZennoRelAdapter;

import wrapper.ContentWrapper;
import wrapper.ListWrapper;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

/**
 * Equality, scoring and key extraction for the publish feature's list models, always chosen by
 * exact class.
 */
public final class LegoFactory_feature_publish implements ValueScorer {
    @Override
    public double getScore(final Object value) {
        if (value == null) {
            return 0;
        }
        // Dispatches on the runtime class, so a subclass of a listed model scores -1.
        return getDistance(value, value.getClass());
    }
    
    @Override
    public boolean matches(final Object value, final Object template, final Class type) {
        // Type checks use exact class equality, so a subclass of a listed model skips every branch
        // and is compared with equals. The template must be of the same class as the type, or the
        // cast throws ClassCastException.
        if (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem.class.equals(type)) {
            com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem v1 = (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem)value;
            com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem v2 = (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem)template;
            if (v1.flag != v2.flag) {
                return  false;
            }
            if (v1.firstValue != v2.firstValue) {
                return  false;
            }
            if (v1.secondValue != v2.secondValue) {
                return  false;
            }
            if (v1.thirdValue != v2.thirdValue) {
                return  false;
            }
            // Reference fields go through isSame, so lists, arrays and nested models are compared
            // by content, while primitive fields compare with !=.
            if (!isSame(v1.stickers, v2.stickers)) {
                return  false;
            }
            if (!isSame(v1.searchComponent, v2.searchComponent)) {
                return  false;
            }
            return true;
        }
        if (MomentsHeaderCountViewHolder.CountInfo.class.equals(type)) {
            MomentsHeaderCountViewHolder.CountInfo v1 = (MomentsHeaderCountViewHolder.CountInfo)value;
            MomentsHeaderCountViewHolder.CountInfo v2 = (MomentsHeaderCountViewHolder.CountInfo)template;
            if (!isSame(v1.uri, v2.uri)) {
                return  false;
            }
            if (v1.count != v2.count) {
                return  false;
            }
            if (v1.flag != v2.flag) {
                return  false;
            }
            return true;
        }
        if (MapBuilder.MapEntry.class.equals(type)) {
            MapBuilder.MapEntry v1 = (MapBuilder.MapEntry)value;
            MapBuilder.MapEntry v2 = (MapBuilder.MapEntry)template;
            if (!isSame(v1.uri, v2.uri)) {
                return  false;
            }
            return true;
        }
        if (ZennoRelAdapter.ZennoRelModel.class.equals(type)) {
            ZennoRelAdapter.ZennoRelModel v1 = (ZennoRelAdapter.ZennoRelModel)value;
            ZennoRelAdapter.ZennoRelModel v2 = (ZennoRelAdapter.ZennoRelModel)template;
            if (v1.firstFlag != v2.firstFlag) {
                return  false;
            }
            if (v1.secondFlag != v2.secondFlag) {
                return  false;
            }
            if (!isSame(v1.tweet, v2.tweet)) {
                return  false;
            }
            if (!isSame(v1.lyricInfo, v2.lyricInfo)) {
                return  false;
            }
            if (v1.count != v2.count) {
                return  false;
            }
            return true;
        }
        if (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem.class.equals(type)) {
            com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem v1 = (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem)value;
            com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem v2 = (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem)template;
            if (!isSame(v1.uri, v2.uri)) {
                return  false;
            }
            if (v1.count != v2.count) {
                return  false;
            }
            if (v1.flag != v2.flag) {
                return  false;
            }
            return true;
        }
        if (MvpView.ViewItem.class.equals(type)) {
            MvpView.ViewItem v1 = (MvpView.ViewItem)value;
            MvpView.ViewItem v2 = (MvpView.ViewItem)template;
            if (!isSame(v1.uri, v2.uri)) {
                return  false;
            }
            if (v1.count != v2.count) {
                return  false;
            }
            if (v1.flag != v2.flag) {
                return  false;
            }
            return true;
        }
        // Reached for ContentItem, ListItem and any unlisted type. Value must not be null here;
        // isSame rules out null before it calls this method.
        return value.equals(template);
    }
    
    @Override
    public Object convert(final Object wrappedObj, final Class type) {
        if (ContentWrapper.ContentItem.class.equals(type)) {
            return ((ContentWrapper.ContentItem)wrappedObj).key;
        }
        if (ListWrapper.ListItem.class.equals(type)) {
            return ((ListWrapper.ListItem)wrappedObj).key;
        }
        if (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem.class.equals(type)) {
            return ((com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem)wrappedObj).key;
        }
        if (MvpView.ViewItem.class.equals(type)) {
            return ((MvpView.ViewItem)wrappedObj).key;
        }
        if (MapBuilder.MapEntry.class.equals(type)) {
            return ((MapBuilder.MapEntry)wrappedObj).key;
        }
        if (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem.class.equals(type)) {
            return ((com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem)wrappedObj).key;
        }
        if (MomentsHeaderCountViewHolder.CountInfo.class.equals(type)) {
            return ((MomentsHeaderCountViewHolder.CountInfo)wrappedObj).key;
        }
        return null;
    }
    
    @Override
    public boolean isSame(final Object v1, final Object v2) {
        // Identity also covers both values being null.
        if (v1 == v2) {
            return true;
        }
        if (v1 == null || v2 == null) {
            return false;
        }
        // Classes must match exactly, so an ArrayList and a LinkedList holding equal items, or a
        // model and its subclass, are never the same.
        if (!v1.getClass().equals(v2.getClass())) {
            return false;
        }
        if (v1 instanceof List) {
            List<Object> list1 = (List<Object>) v1;
            List<Object> list2 = (List<Object>) v2;
            if (list1.size() != list2.size()) {
                return false;
            }
            for (int i = 0, size = list1.size(); i < size; i++) {
                Object itemV1 = list1.get(i);
                Object itemV2 = list2.get(i);
                if (!isSame(itemV1, itemV2)) {
                    return false;
                }
            }
            return true;
        } 
        else if (v1.getClass().isArray()) {
            int length = Array.getLength(v1);
            if(length != Array.getLength(v2)) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                Object itemV1 = Array.get(v1, i);
                Object itemV2 = Array.get(v2, i);
                if (!isSame(itemV1, itemV2)) {
                    return false;
                }
            }
            return true;
        }
        else {
            // Both values share one class at this point, so matches can cast the template to the
            // value's class without failing.
            return matches(v1, v2, v1.getClass());
        }
    }
    
    // Sums per-field hash values of a supported model; -1 for unsupported types.
    @Override
    public double getDistance(final Object value, final Class type) {
        // Null scores 0 and unsupported types score -1, but hash values can be negative, so a
        // model's sum may also land on 0 or -1.
        if (value == null) {
            return 0;
        }
        if (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem.class.equals(type)) {
            com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem v = (com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem)value;
            double score = 0;
            score += (v.flag ? 2335 : 1214);
            score += v.firstValue * 1000;
            score += v.secondValue * 1000;
            score += v.thirdValue * 1000;
            score += (v.stickers != null) ? v.stickers.hashCode() : 12345;
            score += (v.searchComponent != null) ? v.searchComponent.hashCode() : 12345;
            return score;
        }
        if (MvpView.ViewItem.class.equals(type)) {
            MvpView.ViewItem v = (MvpView.ViewItem)value;
            double score = 0;
            // A null field adds 12345 in place of its hash, and a flag adds 2335 when true or 1214
            // when false. Example: uri null, count 3, flag true gives 12345 + 3000 + 2335 = 17680.
            score += (v.uri != null) ? v.uri.hashCode() : 12345;
            score += v.count * 1000;
            score += (v.flag ? 2335 : 1214);
            return score;
        }
        if (MapBuilder.MapEntry.class.equals(type)) {
            MapBuilder.MapEntry v = (MapBuilder.MapEntry)value;
            double score = 0;
            score += (v.uri != null) ? v.uri.hashCode() : 12345;
            return score;
        }
        if (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem.class.equals(type)) {
            com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem v = (com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem)value;
            double score = 0;
            score += (v.uri != null) ? v.uri.hashCode() : 12345;
            score += v.count * 1000;
            score += (v.flag ? 2335 : 1214);
            return score;
        }
        if (MomentsHeaderCountViewHolder.CountInfo.class.equals(type)) {
            MomentsHeaderCountViewHolder.CountInfo v = (MomentsHeaderCountViewHolder.CountInfo)value;
            double score = 0;
            score += (v.uri != null) ? v.uri.hashCode() : 12345;
            // The long literal keeps count * 1000 out of int arithmetic before the sum widens to
            // double.
            score += v.count * 1000L;
            score += (v.flag ? 2335 : 1214);
            return score;
        }
        if (ZennoRelAdapter.ZennoRelModel.class.equals(type)) {
            ZennoRelAdapter.ZennoRelModel v = (ZennoRelAdapter.ZennoRelModel)value;
            double score = 0;
            score += (v.firstFlag ? 2335 : 1214);
            score += (v.secondFlag ? 2335 : 1214);
            score += (v.tweet != null) ? v.tweet.hashCode() : 12345;
            score += (v.lyricInfo != null) ? v.lyricInfo.hashCode() : 12345;
            score += v.count * 1000L;
            return score;
        }
        return -1.0d;
    }
    
    @Override
    public Class[] getSupportedTypes() {
        // ListItem and ContentItem are handled only by convert, so for them matches falls back to
        // equals and getDistance returns -1.
        return new Class[] {com.lorrenia.quasato.feature.publish.edit.component.StickerComponent.StickerItem.class, MomentsHeaderCountViewHolder.CountInfo.class, MapBuilder.MapEntry.class, ListWrapper.ListItem.class, ZennoRelAdapter.ZennoRelModel.class, com.lorrenia.quasato.feature.publish.prepose.component.AlbumItemDelegate.AlbumItem.class, MvpView.ViewItem.class, ContentWrapper.ContentItem.class};
    }
}
