/*
 * Gives model classes of the common component package a content comparison, an identity key and a
 * numeric score. isSame handles null, identity, class mismatches, lists and arrays, then calls
 * matches. matches compares getter or field values for the models that define content and uses
 * equals for the rest. convert picks a key from a field or getter that differs by type, and
 * getDistance turns the compared values into a sum, with -1 for models that have no branch. Calls
 * share no state.
 */
package com.quavarex.lego.factory;

import com.lorrenia.common.component.ActionAdapter;
import com.lorrenia.common.component.BannerAdapter;
import com.lorrenia.common.component.BannerItemBinder;
import com.lorrenia.common.component.LoadMoreAdapter;
import com.lorrenia.common.component.LoadMoreComponent;
import com.lorrenia.common.component.LoadingAdapter;
import com.lorrenia.common.component.MultiTextAdapter;
import com.lorrenia.common.component.NoMoreAdapter;
import com.lorrenia.common.component.SectionAdapter;
import com.lorrenia.common.component.SpacerAdapter;
import com.lorrenia.common.component.TextAdapter;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

/**
 * Stateless; getSupportedTypes lists every model handled here, but only some of them get
 * field-by-field branches in matches and getDistance.
 */
public final class LegoFactory_common implements ValueScorer {
    /**
     * Uses the exact runtime class; NoMoreModel, MultiTextModel, SectionModel, SpacerModel and
     * LoadingModel get a field sum, every other listed model gets -1, and null gets 0.
     */
    @Override
    public double getScore(Object data) {
        return data == null ? 0 : this.getDistance(data, data.getClass());
    }

    /**
     * For the listed models, data1 and data2 must be non-null instances of type, or the casts
     * fail. NoMoreModel and LoadingModel compare only getContent(), so two instances with
     * different stable ids but equal content still match.
     */
    @Override
    public boolean matches(Object data1, Object data2, Class type) {
        if(NoMoreAdapter.NoMoreModel.class.equals(type)) {
            NoMoreAdapter.NoMoreModel  typeData1 = (NoMoreAdapter.NoMoreModel) data1;
            NoMoreAdapter.NoMoreModel  typeData2 = (NoMoreAdapter.NoMoreModel) data2;
            if(!isSame(typeData1.getContent(), typeData2.getContent())) {
                return false;
            }
        } else if(MultiTextAdapter.MultiTextModel.class.equals(type)) {
            MultiTextAdapter.MultiTextModel  typeData1 = (MultiTextAdapter.MultiTextModel) data1;
            MultiTextAdapter.MultiTextModel  typeData2 = (MultiTextAdapter.MultiTextModel) data2;
            if(!isSame(typeData1.title, typeData2.title)) {
                return false;
            }
            if(!isSame(typeData1.subtitle, typeData2.subtitle)) {
                return false;
            }
            if(!isSame(typeData1.caption, typeData2.caption)) {
                return false;
            }
            if(!isSame(typeData1.footer, typeData2.footer)) {
                return false;
            }
        } else if(SectionAdapter.SectionModel.class.equals(type)) {
            // SectionModel matches on background colour id and both paddings; its text, which
            // convert returns as the key, is not compared.
            SectionAdapter.SectionModel  typeData1 = (SectionAdapter.SectionModel) data1;
            SectionAdapter.SectionModel  typeData2 = (SectionAdapter.SectionModel) data2;
            if(!isSame(typeData1.getBackgroundColorID(), typeData2.getBackgroundColorID())) {
                return false;
            }
            if(!isSame(typeData1.getVerticalPadding(), typeData2.getVerticalPadding())) {
                return false;
            }
            if(!isSame(typeData1.getHorizontalPadding(), typeData2.getHorizontalPadding())) {
                return false;
            }
        } else if(SpacerAdapter.SpacerModel.class.equals(type)) {
            // SpacerModel compares background colour id and space height, the same two values
            // getDistance sums.
            SpacerAdapter.SpacerModel  typeData1 = (SpacerAdapter.SpacerModel) data1;
            SpacerAdapter.SpacerModel  typeData2 = (SpacerAdapter.SpacerModel) data2;
            if(!isSame(typeData1.getBackgroundColorID(), typeData2.getBackgroundColorID())) {
                return false;
            }
            if(!isSame(typeData1.getSpaceHeight(), typeData2.getSpaceHeight())) {
                return false;
            }
        } else if(LoadingAdapter.LoadingModel.class.equals(type)) {
            LoadingAdapter.LoadingModel  typeData1 = (LoadingAdapter.LoadingModel) data1;
            LoadingAdapter.LoadingModel  typeData2 = (LoadingAdapter.LoadingModel) data2;
            if(!isSame(typeData1.getContent(), typeData2.getContent())) {
                return false;
            }
        } else {
            // BannerModel, ActionModel, TextModel, LoadMoreModel, LoadMoreItem and BannerItem all
            // land here. data1 is non-null when reached through
            // isSame.
            return data1.equals(data2);
        }
        return true;
    }

    /**
     * The returned field differs by type: content, title, stableId, imageUrl, id or text. Unlisted
     * types return null. LoadingComponent is LoadingAdapter under the name the group member list
     * uses, so its LoadingModel returns stableId (the first of its two branches).
     */
    @Override
    public Object convert(Object data, Class type) {
        if(BannerAdapter.BannerModel.class.equals(type)) {
            BannerAdapter.BannerModel  typeData = (BannerAdapter.BannerModel) data;
            return typeData.content;
        }if(ActionAdapter.ActionModel.class.equals(type)) {
            ActionAdapter.ActionModel  typeData = (ActionAdapter.ActionModel) data;
            return typeData.getTitle();
        }if(NoMoreAdapter.NoMoreModel.class.equals(type)) {
            NoMoreAdapter.NoMoreModel  typeData = (NoMoreAdapter.NoMoreModel) data;
            return typeData.getStableId();
        }if(BannerItemBinder.BannerModel.class.equals(type)) {
            BannerItemBinder.BannerModel  typeData = (BannerItemBinder.BannerModel) data;
            return typeData.imageUrl;
        }if(LoadMoreAdapter.LoadMoreModel.class.equals(type)) {
            LoadMoreAdapter.LoadMoreModel  typeData = (LoadMoreAdapter.LoadMoreModel) data;
            return typeData.getTitle();
        }if(MultiTextAdapter.MultiTextModel.class.equals(type)) {
            MultiTextAdapter.MultiTextModel  typeData = (MultiTextAdapter.MultiTextModel) data;
            return typeData.id;
        }if(TextAdapter.TextModel.class.equals(type)) {
            TextAdapter.TextModel  typeData = (TextAdapter.TextModel) data;
            return typeData.getText();
        }if(SectionAdapter.SectionModel.class.equals(type)) {
            SectionAdapter.SectionModel  typeData = (SectionAdapter.SectionModel) data;
            return typeData.getText();
        }if(LoadMoreComponent.Model.class.equals(type)) {
            LoadMoreComponent.Model  typeData = (LoadMoreComponent.Model) data;
            return typeData.title;
        }if(LoadingAdapter.LoadingModel.class.equals(type)) {
            LoadingAdapter.LoadingModel  typeData = (LoadingAdapter.LoadingModel) data;
            return typeData.getStableId();
        }if(LoadingAdapter.LoadingModel.class.equals(type)) {
            LoadingAdapter.LoadingModel  typeData = (LoadingAdapter.LoadingModel) data;
            return typeData.getContent();
        }
        return null;
    }

    /**
     * Order of checks: identity (two nulls count as equal), then a single null, exact class,
     * element-wise recursion for lists and arrays, and finally matches with the runtime class.
     * Example: two NoMoreModels whose getContent() values are equal strings pass the class check,
     * reach matches, and return true through the content comparison.
     */
    @Override
    public boolean isSame(Object data1, Object data2) {
        if(data1 == data2) {
            return true;
        }
        if(data1 == null || data2 == null) {
            return false;
        }
        // Exact class equality is what lets matches cast both arguments to one type.
        if (!data1.getClass().equals(data2.getClass())) {
            return false;
        }
        // Order counts: lists holding a, b and b, a are not the same.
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
        // Array.get boxes primitive elements, so int[] contents end up compared through equals on
        // Integer in the matches fallback.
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

        return matches(data1, data2, data1.getClass());
    }

    /**
     * Each branch adds a term for each value matches compares: 12345 for null, otherwise its
     * hashCode. Example: a SpacerModel whose colour id and height are both null scores 12345 +
     * 12345 = 24690.
     */
    @Override
    public double getDistance(Object data, Class type) {
        if(data == null) {
            return 0;
        }
        if(NoMoreAdapter.NoMoreModel.class.equals(type)) {
            NoMoreAdapter.NoMoreModel  typeData = (NoMoreAdapter.NoMoreModel) data;
            double distance = 0;
            distance += typeData.getContent() == null ? 12345 : typeData.getContent().hashCode();
            return distance;
        }if(MultiTextAdapter.MultiTextModel.class.equals(type)) {
            MultiTextAdapter.MultiTextModel  typeData = (MultiTextAdapter.MultiTextModel) data;
            double distance = 0;
            distance += typeData.title == null ? 12345 : typeData.title.hashCode();
            distance += typeData.subtitle == null ? 12345 : typeData.subtitle.hashCode();
            distance += typeData.caption == null ? 12345 : typeData.caption.hashCode();
            distance += typeData.footer == null ? 12345 : typeData.footer.hashCode();
            return distance;
        }if(SectionAdapter.SectionModel.class.equals(type)) {
            SectionAdapter.SectionModel  typeData = (SectionAdapter.SectionModel) data;
            double distance = 0;
            distance += typeData.getBackgroundColorID() == null ? 12345 : typeData.getBackgroundColorID().hashCode();
            distance += typeData.getVerticalPadding() == null ? 12345 : typeData.getVerticalPadding().hashCode();
            distance += typeData.getHorizontalPadding() == null ? 12345 : typeData.getHorizontalPadding().hashCode();
            return distance;
        }if(SpacerAdapter.SpacerModel.class.equals(type)) {
            SpacerAdapter.SpacerModel  typeData = (SpacerAdapter.SpacerModel) data;
            double distance = 0;
            distance += typeData.getBackgroundColorID() == null ? 12345 : typeData.getBackgroundColorID().hashCode();
            distance += typeData.getSpaceHeight() == null ? 12345 : typeData.getSpaceHeight().hashCode();
            return distance;
        }if(LoadingAdapter.LoadingModel.class.equals(type)) {
            LoadingAdapter.LoadingModel  typeData = (LoadingAdapter.LoadingModel) data;
            double distance = 0;
            distance += typeData.getContent() == null ? 12345 : typeData.getContent().hashCode();
            return distance;
        }
        // Every model without a branch, including all those that matches compares through equals,
        // returns -1.
        return -1;
    }

    /**
     * Returns a fresh array on each call; being listed here does not imply a getDistance branch or
     * a field-by-field comparison.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[]{
                LoadMoreAdapter.LoadMoreModel.class,
                SpacerAdapter.SpacerModel.class,
                NoMoreAdapter.NoMoreModel.class,
                LoadingAdapter.LoadingModel.class,
                BannerAdapter.BannerModel.class,
                SectionAdapter.SectionModel.class,
                LoadingAdapter.LoadingModel.class,
                MultiTextAdapter.MultiTextModel.class,
                LoadMoreComponent.Model.class,
                ActionAdapter.ActionModel.class,
                BannerItemBinder.BannerModel.class,
                TextAdapter.TextModel.class,
        };
    }
}
