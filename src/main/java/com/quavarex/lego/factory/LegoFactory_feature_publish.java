/*
 * Compares, scores and unwraps eight publish-feature model types through the ValueScorer adapter.
 * getScore passes a value's runtime class to getDistance, which adds a fixed set of per-field
 * numbers into a double. isSame is the recursive comparison: it handles identity, null, differing
 * classes, lists and arrays itself, and hands every other pair to matches. matches compares six of
 * the model types field by field and uses equals for anything else; its nested fields go back
 * through isSame, so comparisons can go several levels deep. convert returns one chosen field for
 * seven of the listed types, and getSupportedTypes names all eight.
 */
package com.quavarex.lego.factory;

import com.lorrenia.quasato.feature.publish.edit.component.PublishCommunityComponent;
import com.lorrenia.quasato.feature.publish.edit.component.PublishCommunityTitleComponent;
import com.lorrenia.quasato.feature.publish.edit.component.PublishEditImageComponent;
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumFlipImageComponent;
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridImageComponent;
import com.lorrenia.quasato.feature.publish.prepose.component.AlbumGridVideoComponent;
import com.lorrenia.quasato.feature.publish.prepose.component.PreposeAlbumSelectedComponent;
import com.lorrenia.quasato.feature.publish.sing.component.PublishZennoRelComponent;



import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

public final class LegoFactory_feature_publish implements ValueScorer {
    @Override
    public double getScore(final Object value) {
        // A null value scores 0, the same as getDistance returns for null, so null is never
        // reported as the -1 an unsupported type gets.
        if (value == null) {
            return 0;
        }
        return getDistance(value, value.getClass());
    }
    
    @Override
    public boolean matches(final Object value, final Object template, final Class type) {
        // The casts assume value and template are both of the given type; isSame keeps that true
        // by only calling here after checking that both have the same class.
        if (PublishEditImageComponent.Model.class.equals(type)) {
            PublishEditImageComponent.Model v1 = (PublishEditImageComponent.Model)value;
            PublishEditImageComponent.Model v2 = (PublishEditImageComponent.Model)template;
            if (v1.getUseBgColorCreate() != v2.getUseBgColorCreate()) {
                return  false;
            }
            if (v1.getImageType() != v2.getImageType()) {
                return  false;
            }
            if (v1.getWidth() != v2.getWidth()) {
                return  false;
            }
            if (v1.getHeight() != v2.getHeight()) {
                return  false;
            }
            // Stickers and triple go through isSame rather than equals, so lists or arrays of
            // supported models are compared element by element with these same field rules.
            if (!isSame(v1.getStickers(), v2.getStickers())) {
                return  false;
            }
            if (!isSame(v1.getTriple(), v2.getTriple())) {
                return  false;
            }
            return true;
        }
        if (AlbumGridVideoComponent.GridVideoModel.class.equals(type)) {
            AlbumGridVideoComponent.GridVideoModel v1 = (AlbumGridVideoComponent.GridVideoModel)value;
            AlbumGridVideoComponent.GridVideoModel v2 = (AlbumGridVideoComponent.GridVideoModel)template;
            if (!isSame(v1.coverUri, v2.coverUri)) {
                return  false;
            }
            if (v1.duration != v2.duration) {
                return  false;
            }
            if (v1.disabled != v2.disabled) {
                return  false;
            }
            return true;
        }
        if (PreposeAlbumSelectedComponent.Model.class.equals(type)) {
            PreposeAlbumSelectedComponent.Model v1 = (PreposeAlbumSelectedComponent.Model)value;
            PreposeAlbumSelectedComponent.Model v2 = (PreposeAlbumSelectedComponent.Model)template;
            if (!isSame(v1.coverUri, v2.coverUri)) {
                return  false;
            }
            return true;
        }
        if (PublishZennoRelComponent.ZennoRelModel.class.equals(type)) {
            PublishZennoRelComponent.ZennoRelModel v1 = (PublishZennoRelComponent.ZennoRelModel)value;
            PublishZennoRelComponent.ZennoRelModel v2 = (PublishZennoRelComponent.ZennoRelModel)template;
            if (v1.isPreparing != v2.isPreparing) {
                return  false;
            }
            if (v1.isPlay != v2.isPlay) {
                return  false;
            }
            // tweetBean and lyricinfo are compared recursively; if their classes have no branch
            // here, the comparison ends in the equals fallback at the bottom.
            if (!isSame(v1.tweetBean, v2.tweetBean)) {
                return  false;
            }
            if (!isSame(v1.lyricinfo, v2.lyricinfo)) {
                return  false;
            }
            if (v1.curPlayTime != v2.curPlayTime) {
                return  false;
            }
            return true;
        }
        if (AlbumGridImageComponent.GridImageModel.class.equals(type)) {
            AlbumGridImageComponent.GridImageModel v1 = (AlbumGridImageComponent.GridImageModel)value;
            AlbumGridImageComponent.GridImageModel v2 = (AlbumGridImageComponent.GridImageModel)template;
            if (!isSame(v1.coverUri, v2.coverUri)) {
                return  false;
            }
            if (v1.selection != v2.selection) {
                return  false;
            }
            if (v1.disabled != v2.disabled) {
                return  false;
            }
            return true;
        }
        if (AlbumFlipImageComponent.FlipImageModel.class.equals(type)) {
            AlbumFlipImageComponent.FlipImageModel v1 = (AlbumFlipImageComponent.FlipImageModel)value;
            AlbumFlipImageComponent.FlipImageModel v2 = (AlbumFlipImageComponent.FlipImageModel)template;
            if (!isSame(v1.coverUri, v2.coverUri)) {
                return  false;
            }
            if (v1.selection != v2.selection) {
                return  false;
            }
            if (v1.disabled != v2.disabled) {
                return  false;
            }
            return true;
        }
        // Any type without a branch, including boxed primitives from arrays and the community and
        // title models, is compared with the value's own equals.
        return value.equals(template);
    }
    
    @Override
    public Object convert(final Object wrappedObj, final Class type) {
        // Each branch returns a single field of the model; ZennoRelModel has no branch, so it and
        // any unlisted class get null.
        if (PublishCommunityComponent.CommunityModel.class.equals(type)) {
            return ((PublishCommunityComponent.CommunityModel)wrappedObj).getCommunityId();
        }
        if (PublishCommunityTitleComponent.TitleModel.class.equals(type)) {
            return ((PublishCommunityTitleComponent.TitleModel)wrappedObj).getTitleId();
        }
        if (PublishEditImageComponent.Model.class.equals(type)) {
            return ((PublishEditImageComponent.Model)wrappedObj).getImgUri();
        }
        if (AlbumFlipImageComponent.FlipImageModel.class.equals(type)) {
            return ((AlbumFlipImageComponent.FlipImageModel)wrappedObj).id;
        }
        if (PreposeAlbumSelectedComponent.Model.class.equals(type)) {
            return ((PreposeAlbumSelectedComponent.Model)wrappedObj).id;
        }
        if (AlbumGridImageComponent.GridImageModel.class.equals(type)) {
            return ((AlbumGridImageComponent.GridImageModel)wrappedObj).id;
        }
        if (AlbumGridVideoComponent.GridVideoModel.class.equals(type)) {
            return ((AlbumGridVideoComponent.GridVideoModel)wrappedObj).id;
        }
        return null;
    }
    
    @Override
    public boolean isSame(final Object v1, final Object v2) {
        // Reference equality also covers the case where both are null, so the null check below
        // only fires when exactly one side is null.
        if (v1 == v2) {
            return true;
        }
        if (v1 == null || v2 == null) {
            return false;
        }
        // Classes must match exactly: an ArrayList and a LinkedList with equal items are not the
        // same, and a subclass instance never matches its parent.
        if (!v1.getClass().equals(v2.getClass())) {
            return false;
        }
        if (v1 instanceof List) {
            List<Object> list1 = (List<Object>) v1;
            List<Object> list2 = (List<Object>) v2;
            if (list1.size() != list2.size()) {
                return false;
            }
            // Items are compared in order by position, so two lists with the same items in a
            // different order are not the same.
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
            // java.lang.reflect.Array works for both object and primitive arrays; primitive items
            // come back boxed and so reach the equals fallback in matches.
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
            // For non-container values the runtime class chooses the matches branch, which makes
            // both casts there valid because both classes were just found to be equal.
            return matches(v1, v2, v1.getClass());
        }
    }
    
    // Sums per-field hash values of a supported model; -1 for unsupported types.
    @Override
    public double getDistance(final Object value, final Class type) {
        // Null yields 0 here too, even when the type is supported, so a null field never adds its
        // hash.
        if (value == null) {
            return 0;
        }
        if (PublishEditImageComponent.Model.class.equals(type)) {
            PublishEditImageComponent.Model v = (PublishEditImageComponent.Model)value;
            double score = 0;
            // Each boolean adds one of two constants, 2335 for true and 1214 for false, so
            // flipping one flag moves the score by 1121.
            score += (v.getUseBgColorCreate() ? 2335 : 1214);
            // Numeric fields are weighted by 1000 so that a difference of one unit outweighs a
            // flag change.
            score += v.getImageType() * 1000;
            score += v.getWidth() * 1000;
            score += v.getHeight() * 1000;
            // A null collection adds the constant 12345 instead of 0. For example, a model with
            // flag false, imageType 1, width 100, height 50 and both lists null scores 1214 + 1000
            // + 100000 + 50000 + 12345 + 12345 = 176904.
            score += (v.getStickers() != null) ? v.getStickers().hashCode() : 12345;
            score += (v.getTriple() != null) ? v.getTriple().hashCode() : 12345;
            return score;
        }
        if (AlbumFlipImageComponent.FlipImageModel.class.equals(type)) {
            AlbumFlipImageComponent.FlipImageModel v = (AlbumFlipImageComponent.FlipImageModel)value;
            double score = 0;
            // The same pattern is used for each album model. For example, coverUri null, selection
            // 2 and disabled false give 12345 + 2000 + 1214 = 15559.
            score += (v.coverUri != null) ? v.coverUri.hashCode() : 12345;
            score += v.selection * 1000;
            score += (v.disabled ? 2335 : 1214);
            return score;
        }
        if (PreposeAlbumSelectedComponent.Model.class.equals(type)) {
            PreposeAlbumSelectedComponent.Model v = (PreposeAlbumSelectedComponent.Model)value;
            double score = 0;
            // Only coverUri feeds this score, which agrees with matches comparing nothing but
            // coverUri for this type.
            score += (v.coverUri != null) ? v.coverUri.hashCode() : 12345;
            return score;
        }
        if (AlbumGridImageComponent.GridImageModel.class.equals(type)) {
            AlbumGridImageComponent.GridImageModel v = (AlbumGridImageComponent.GridImageModel)value;
            double score = 0;
            score += (v.coverUri != null) ? v.coverUri.hashCode() : 12345;
            score += v.selection * 1000;
            score += (v.disabled ? 2335 : 1214);
            return score;
        }
        if (AlbumGridVideoComponent.GridVideoModel.class.equals(type)) {
            AlbumGridVideoComponent.GridVideoModel v = (AlbumGridVideoComponent.GridVideoModel)value;
            double score = 0;
            score += (v.coverUri != null) ? v.coverUri.hashCode() : 12345;
            // The long literal makes the multiplication happen in long arithmetic when duration is
            // an int or a narrower type, rather than in int.
            score += v.duration * 1000L;
            score += (v.disabled ? 2335 : 1214);
            return score;
        }
        if (PublishZennoRelComponent.ZennoRelModel.class.equals(type)) {
            PublishZennoRelComponent.ZennoRelModel v = (PublishZennoRelComponent.ZennoRelModel)value;
            double score = 0;
            score += (v.isPreparing ? 2335 : 1214);
            score += (v.isPlay ? 2335 : 1214);
            score += (v.tweetBean != null) ? v.tweetBean.hashCode() : 12345;
            score += (v.lyricinfo != null) ? v.lyricinfo.hashCode() : 12345;
            // curPlayTime is weighted like duration, so each unit of play time adds 1000, the same
            // as a selection or size unit elsewhere.
            score += v.curPlayTime * 1000L;
            return score;
        }
        // -1 marks a class with no branch, such as the community and title models, which are
        // listed as supported but are only handled by convert.
        return -1.0d;
    }
    
    @Override
    public Class[] getSupportedTypes() {
        // A new array is built on each call, so callers may change it without affecting later
        // calls; its order does not follow the branch order of the other methods.
        return new Class[] {PublishEditImageComponent.Model.class, AlbumGridVideoComponent.GridVideoModel.class, PreposeAlbumSelectedComponent.Model.class, PublishCommunityTitleComponent.TitleModel.class, PublishZennoRelComponent.ZennoRelModel.class, AlbumGridImageComponent.GridImageModel.class, AlbumFlipImageComponent.FlipImageModel.class, PublishCommunityComponent.CommunityModel.class};
    }
}
