/*
 * Describes nine capture and background-music model classes to the lego.LegoFactory contract, and
 * for each one supplies an index key, a numeric hash and a field-by-field equality test. The
 * one-argument getModelHash and the two-argument isModelEquals are the entry points. Both dispatch
 * on the model's exact runtime class to the per-class overloads, which run a chain of class
 * checks. The generic isModelEquals first settles identity, null and class mismatch, and walks
 * List and array contents recursively before it delegates. A class outside the registered set gets
 * a null index and a hash of -1, and its equality falls back to Object.equals.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureFilterComponent;
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent;
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent;
import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent;
import com.quasato.lorrenia.capturelib.talrivia.component.BgmNoMoreDataComponent;
import com.quasato.lorrenia.capturelib.talrivia.component.BgmSectionHeaderComponent;
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent;
import com.quasato.lorrenia.capturelib.talrivia.component.SearchBgmNoMoreDataComponent;
import com.quasato.lorrenia.capturelib.previewandedit.component.PublishEditLocationComponent;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Declares no fields, so every result depends only on the arguments passed in.
 */
public final class LegoFactory_feature_capture implements LegoFactory {

    @Override
    public Class[] getDefineModels() {
        // Every class listed here has a matching branch in getModelIndex, getModelHash and the
        // three-argument isModelEquals, so a new model needs an entry in all four places.
        return new Class[]{
                CaptureFilterComponent.Model.class,
                CapturePropsComponent.Model.class,
                CaptureTemplateComponent.Model.class,
                BgmComponent.BgmItem.class,
                BgmNoMoreDataComponent.NoMoreDataModel.class,
                BgmSectionHeaderComponent.Model.class,
                PublishBgmComponent.BgmItemModel.class,
                SearchBgmNoMoreDataComponent.NoMoreDataModel.class,
                PublishEditLocationComponent.Model.class,
        };
    }

    @Override
    public double getModelHash(Object model) {
        // A null model hashes to 0 and never reaches getClass(), which would throw on null.
        if (model == null) {
            return 0;
        }
        // Class.equals matches exactly, so a subclass of a registered model matches no branch
        // below and hashes to -1.
        return getModelHash(model, model.getClass());
    }

    @Override
    public Object getModelIndex(Object model, Class cls) {
        // Each branch casts without checking, so the caller must pass a model that is an instance
        // of cls or a ClassCastException follows. The key is a single field per class, for example
        // id for the filter model, getType() for the music no-more-data model and placeId for the
        // location model.
        if (CaptureFilterComponent.Model.class.equals(cls)) {
            return ((CaptureFilterComponent.Model)model).id;
        }
        if (CapturePropsComponent.Model.class.equals(cls)) {
            return ((CapturePropsComponent.Model)model).id;
        }
        if (CaptureTemplateComponent.Model.class.equals(cls)) {
            return ((CaptureTemplateComponent.Model)model).id;
        }
        if (BgmComponent.BgmItem.class.equals(cls)) {
            return ((BgmComponent.BgmItem)model).id;
        }
        if (BgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            return ((BgmNoMoreDataComponent.NoMoreDataModel)model).getType();
        }
        if (BgmSectionHeaderComponent.Model.class.equals(cls)) {
            return ((BgmSectionHeaderComponent.Model)model).getText();
        }
        if (PublishBgmComponent.BgmItemModel.class.equals(cls)) {
            return ((PublishBgmComponent.BgmItemModel)model).songIdText;
        }
        if (SearchBgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            return ((SearchBgmNoMoreDataComponent.NoMoreDataModel)model).type;
        }
        if (PublishEditLocationComponent.Model.class.equals(cls)) {
            return ((PublishEditLocationComponent.Model)model).placeId;
        }
        // Classes without a registered branch, including unlisted subclasses, have no index key.
        return null;
    }

    @Override
    public boolean isModelEquals(Object m1, Object m2) {
        // 引用相同一定相同
        if (m1 == m2) {
            return true;
        }
        // Two nulls were already accepted by the identity test above, so reaching here with one
        // null means exactly one side is missing.
        if (m1 == null || m2 == null) {
            return false;
        }

        // The classes must match exactly, so an ArrayList and a LinkedList holding equal elements
        // compare unequal. This check also guarantees that m2 can take the same casts as m1 in the
        // per-class overload.
        if (!m1.getClass().equals(m2.getClass())) {
            return false;
        }
        
        // Lists are compared position by position through this same method, so nested lists,
        // arrays and registered models inside them follow the same rules; [a, b] and [b, a] are
        // unequal.
        if (m1 instanceof List) {
            List list1 = (List)m1;
            List list2 = (List)m2;

            int size1 = list1.size();
            int size2 = list2.size();

            if (size1 != size2) {
                return false;
            }

            for (int i = 0, size = list1.size(); i < size; i++) {
                Object ele1 = list1.get(i);
                Object ele2 = list2.get(i);
                if (!isModelEquals(ele1, ele2)) {
                    return false;
                }
            }
            return true;
        }
        
        // java.lang.reflect.Array handles primitive arrays as well as object arrays by boxing each
        // element; for int[]{1,2} against int[]{1,2}, each pair of boxed Integers ends in the
        // equals fallback of the per-class overload and the result is true.
        if (m1.getClass().isArray()) {

            int size1 = Array.getLength(m1);
            int size2 = Array.getLength(m2);

            if (size1 != size2) {
                return false;
            }

            for (int i = 0; i < size1; i++) {
                Object e1 = Array.get(m1, i);
                Object e2 = Array.get(m2, i);
                if (!isModelEquals(e1, e2)) {
                    return false;
                }
            }
            return true;
        } 

        // Anything that is neither a List nor an array goes to the per-class comparison, keyed on
        // the shared runtime class.
        return isModelEquals(m1, m2, m1.getClass());
    }

    @Override
    public double getModelHash(Object model, Class cls) {
        if (model == null) {
            return 0;
        }
        // Each hash is a plain sum of per-field terms: a string or object adds its hashCode, or
        // 12345 if null; a boolean adds 2335 if true and 1214 if false; a number adds itself times
        // 1000. For resId 2, null name and isSelected true the result is 2000 + 12345 + 2335 =
        // 16680.0. Each product is evaluated in the field's own type before it is added to the
        // running double.
        if (CaptureFilterComponent.Model.class.equals(cls)) {
            CaptureFilterComponent.Model obj = (CaptureFilterComponent.Model)model;
            return 0.0
            + obj.resId * 1000
            + (obj.name == null ? 12345 : obj.name.hashCode())
            + (obj.isSelected ? 2335 : 1214)
            ;

        }
        // The props and template models use the identical formula over iconUrl, name,
        // downloadState and isSelected, so instances of the two classes with the same values
        // produce the same hash. The equality check still separates them by class.
        if (CapturePropsComponent.Model.class.equals(cls)) {
            CapturePropsComponent.Model obj = (CapturePropsComponent.Model)model;
            return 0.0
            + (obj.iconUrl == null ? 12345 : obj.iconUrl.hashCode())
            + (obj.name == null ? 12345 : obj.name.hashCode())
            + obj.downloadState * 1000
            + (obj.isSelected ? 2335 : 1214)
            ;

        }
        if (CaptureTemplateComponent.Model.class.equals(cls)) {
            CaptureTemplateComponent.Model obj = (CaptureTemplateComponent.Model)model;
            return 0.0
            + (obj.iconUrl == null ? 12345 : obj.iconUrl.hashCode())
            + (obj.name == null ? 12345 : obj.name.hashCode())
            + obj.downloadState * 1000
            + (obj.isSelected ? 2335 : 1214)
            ;

        }
        // Sums the same seventeen fields that isModelEquals compares for this class. The 1000l
        // factors make those products long arithmetic. Because terms are only added, swapping
        // values between fields collides: isPlaying true with showUse false adds 2335 + 1214, the
        // same 3549 as the reverse.
        if (BgmComponent.BgmItem.class.equals(cls)) {
            BgmComponent.BgmItem obj = (BgmComponent.BgmItem)model;
            return 0.0
            + (obj.bgmUrl == null ? 12345 : obj.bgmUrl.hashCode())
            + (obj.song == null ? 12345 : obj.song.hashCode())
            + (obj.isPlaying ? 2335 : 1214)
            + (obj.showUse ? 2335 : 1214)
            + obj.soundStartTime * 1000
            + (obj.isVideo ? 2335 : 1214)
            + (obj.coverImage == null ? 12345 : obj.coverImage.hashCode())
            + obj.lyricStartOffsetTime * 1000l
            + obj.type * 1000
            + obj.durationMs * 1000l
            + (obj.singerName == null ? 12345 : obj.singerName.hashCode())
            + (obj.isFavorite ? 2335 : 1214)
            + (obj.userId == null ? 12345 : obj.userId.hashCode())
            + obj.adapterPosition * 1000
            + (obj.hasRecording ? 2335 : 1214)
            + (obj.shouldAutoPlay ? 2335 : 1214)
            + (obj.isActive ? 2335 : 1214)
            ;

        }
        // The int 0 start makes the sum int arithmetic, widened to double on return. Only
        // getText() is hashed and compared, while getModelIndex keys this model by getType(),
        // which neither hash nor equality looks at.
        if (BgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            BgmNoMoreDataComponent.NoMoreDataModel obj = (BgmNoMoreDataComponent.NoMoreDataModel)model;
            return 0
            + (obj.getText() == null ? 12345 : obj.getText().hashCode())
            ;

        }
        // The header is hashed and compared on getAction() alone, although its index is getText().
        if (BgmSectionHeaderComponent.Model.class.equals(cls)) {
            BgmSectionHeaderComponent.Model obj = (BgmSectionHeaderComponent.Model)model;
            return 0
            + (obj.getAction() == null ? 12345 : obj.getAction().hashCode())
            ;

        }
        // Covers the same eighteen fields that the matching isModelEquals branch checks.
        // songIdText, the index key for this class, is not part of the hash or the equality test.
        if (PublishBgmComponent.BgmItemModel.class.equals(cls)) {
            PublishBgmComponent.BgmItemModel obj = (PublishBgmComponent.BgmItemModel)model;
            return 0.0
            + (obj.songId == null ? 12345 : obj.songId.hashCode())
            + (obj.song == null ? 12345 : obj.song.hashCode())
            + (obj.playing ? 2335 : 1214)
            + (obj.selected ? 2335 : 1214)
            + obj.state * 1000
            + (obj.stored ? 2335 : 1214)
            + (obj.localPath == null ? 12345 : obj.localPath.hashCode())
            + obj.playCount * 1000l
            + obj.useCount * 1000
            + obj.updateTime * 1000l
            + (obj.subtitle == null ? 12345 : obj.subtitle.hashCode())
            + (obj.collected ? 2335 : 1214)
            + (obj.extra == null ? 12345 : obj.extra.hashCode())
            + obj.position * 1000
            + (obj.loading ? 2335 : 1214)
            + (obj.hidden ? 2335 : 1214)
            + (obj.downloaded ? 2335 : 1214)
            + (obj.inCollection ? 2335 : 1214)
            ;

        }
        // The search variant reads the public text field directly, where the other no-more-data
        // model goes through getText().
        if (SearchBgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            SearchBgmNoMoreDataComponent.NoMoreDataModel obj = (SearchBgmNoMoreDataComponent.NoMoreDataModel)model;
            return 0
            + (obj.text == null ? 12345 : obj.text.hashCode())
            ;

        }
        // locationModel adds its own hashCode here, but equality compares it through
        // isModelEquals, which ends in equals unless its class is registered or it is a List or
        // array.
        if (PublishEditLocationComponent.Model.class.equals(cls)) {
            PublishEditLocationComponent.Model obj = (PublishEditLocationComponent.Model)model;
            return 0.0
            + (obj.name == null ? 12345 : obj.name.hashCode())
            + (obj.address == null ? 12345 : obj.address.hashCode())
            + (obj.locationModel == null ? 12345 : obj.locationModel.hashCode())
            ;

        }
        // Unregistered classes get -1, which keeps them apart from the 0 returned for null.
        return -1;
    }

    @Override
    public boolean isModelEquals(Object m1, Object m2, Class cls) {
        // Assumes both arguments are non-null instances of cls; the generic overload ensures this,
        // and a direct caller must do the same or meet a ClassCastException or
        // NullPointerException.
        if (CaptureFilterComponent.Model.class.equals(cls)) {
            CaptureFilterComponent.Model obj1 = (CaptureFilterComponent.Model)m1;
            CaptureFilterComponent.Model obj2 = (CaptureFilterComponent.Model)m2;        


            // Primitive fields use !=, while reference fields recurse through the generic
            // isModelEquals, which handles null, lists and arrays and ends in equals for types
            // such as String.
            if (obj1.resId != obj2.resId) {
                return false;
            }

            if (!isModelEquals(obj1.name, obj2.name)) {
                return false;
            }
            if (obj1.isSelected != obj2.isSelected) {
                return false;
            }
            return true;

        }
        if (CapturePropsComponent.Model.class.equals(cls)) {
            CapturePropsComponent.Model obj1 = (CapturePropsComponent.Model)m1;
            CapturePropsComponent.Model obj2 = (CapturePropsComponent.Model)m2;        

            if (!isModelEquals(obj1.iconUrl, obj2.iconUrl)) {
                return false;
            }

            if (!isModelEquals(obj1.name, obj2.name)) {
                return false;
            }
            if (obj1.downloadState != obj2.downloadState) {
                return false;
            }
            if (obj1.isSelected != obj2.isSelected) {
                return false;
            }
            return true;

        }
        if (CaptureTemplateComponent.Model.class.equals(cls)) {
            CaptureTemplateComponent.Model obj1 = (CaptureTemplateComponent.Model)m1;
            CaptureTemplateComponent.Model obj2 = (CaptureTemplateComponent.Model)m2;        

            if (!isModelEquals(obj1.iconUrl, obj2.iconUrl)) {
                return false;
            }

            if (!isModelEquals(obj1.name, obj2.name)) {
                return false;
            }
            if (obj1.downloadState != obj2.downloadState) {
                return false;
            }
            if (obj1.isSelected != obj2.isSelected) {
                return false;
            }
            return true;

        }
        // The checks return on the first differing field, so their order changes only how soon a
        // difference is found, not the result.
        if (BgmComponent.BgmItem.class.equals(cls)) {
            BgmComponent.BgmItem obj1 = (BgmComponent.BgmItem)m1;
            BgmComponent.BgmItem obj2 = (BgmComponent.BgmItem)m2;        

            if (!isModelEquals(obj1.bgmUrl, obj2.bgmUrl)) {
                return false;
            }

            if (!isModelEquals(obj1.song, obj2.song)) {
                return false;
            }
            if (obj1.isPlaying != obj2.isPlaying) {
                return false;
            }
            if (obj1.showUse != obj2.showUse) {
                return false;
            }
            if (obj1.soundStartTime != obj2.soundStartTime) {
                return false;
            }
            if (obj1.isVideo != obj2.isVideo) {
                return false;
            }
            if (!isModelEquals(obj1.coverImage, obj2.coverImage)) {
                return false;
            }
            if (obj1.lyricStartOffsetTime != obj2.lyricStartOffsetTime) {
                return false;
            }
            if (obj1.type != obj2.type) {
                return false;
            }
            if (obj1.durationMs != obj2.durationMs) {
                return false;
            }
            if (!isModelEquals(obj1.singerName, obj2.singerName)) {
                return false;
            }
            if (obj1.isFavorite != obj2.isFavorite) {
                return false;
            }
            if (!isModelEquals(obj1.userId, obj2.userId)) {
                return false;
            }
            if (obj1.adapterPosition != obj2.adapterPosition) {
                return false;
            }
            if (obj1.hasRecording != obj2.hasRecording) {
                return false;
            }
            if (obj1.shouldAutoPlay != obj2.shouldAutoPlay) {
                return false;
            }
            if (obj1.isActive != obj2.isActive) {
                return false;
            }
            return true;

        }
        if (BgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            BgmNoMoreDataComponent.NoMoreDataModel obj1 = (BgmNoMoreDataComponent.NoMoreDataModel)m1;
            BgmNoMoreDataComponent.NoMoreDataModel obj2 = (BgmNoMoreDataComponent.NoMoreDataModel)m2;        

            if (!isModelEquals(obj1.getText(), obj2.getText())) {
                return false;
            }
            return true;

        }
        if (BgmSectionHeaderComponent.Model.class.equals(cls)) {
            BgmSectionHeaderComponent.Model obj1 = (BgmSectionHeaderComponent.Model)m1;
            BgmSectionHeaderComponent.Model obj2 = (BgmSectionHeaderComponent.Model)m2;        

            if (!isModelEquals(obj1.getAction(), obj2.getAction())) {
                return false;
            }
            return true;

        }
        // Compares the fields in the same order as the hash above; a new field must be added to
        // both places, or equal models could hash differently.
        if (PublishBgmComponent.BgmItemModel.class.equals(cls)) {
            PublishBgmComponent.BgmItemModel obj1 = (PublishBgmComponent.BgmItemModel)m1;
            PublishBgmComponent.BgmItemModel obj2 = (PublishBgmComponent.BgmItemModel)m2;        

            if (!isModelEquals(obj1.songId, obj2.songId)) {
                return false;
            }

            if (!isModelEquals(obj1.song, obj2.song)) {
                return false;
            }
            if (obj1.playing != obj2.playing) {
                return false;
            }
            if (obj1.selected != obj2.selected) {
                return false;
            }
            if (obj1.state != obj2.state) {
                return false;
            }
            if (obj1.stored != obj2.stored) {
                return false;
            }
            if (!isModelEquals(obj1.localPath, obj2.localPath)) {
                return false;
            }
            if (obj1.playCount != obj2.playCount) {
                return false;
            }
            if (obj1.useCount != obj2.useCount) {
                return false;
            }
            if (obj1.updateTime != obj2.updateTime) {
                return false;
            }
            if (!isModelEquals(obj1.subtitle, obj2.subtitle)) {
                return false;
            }
            if (obj1.collected != obj2.collected) {
                return false;
            }
            if (!isModelEquals(obj1.extra, obj2.extra)) {
                return false;
            }
            if (obj1.position != obj2.position) {
                return false;
            }
            if (obj1.loading != obj2.loading) {
                return false;
            }
            if (obj1.hidden != obj2.hidden) {
                return false;
            }
            if (obj1.downloaded != obj2.downloaded) {
                return false;
            }
            if (obj1.inCollection != obj2.inCollection) {
                return false;
            }
            return true;

        }
        if (SearchBgmNoMoreDataComponent.NoMoreDataModel.class.equals(cls)) {
            SearchBgmNoMoreDataComponent.NoMoreDataModel obj1 = (SearchBgmNoMoreDataComponent.NoMoreDataModel)m1;
            SearchBgmNoMoreDataComponent.NoMoreDataModel obj2 = (SearchBgmNoMoreDataComponent.NoMoreDataModel)m2;        

            if (!isModelEquals(obj1.text, obj2.text)) {
                return false;
            }
            return true;

        }
        if (PublishEditLocationComponent.Model.class.equals(cls)) {
            PublishEditLocationComponent.Model obj1 = (PublishEditLocationComponent.Model)m1;
            PublishEditLocationComponent.Model obj2 = (PublishEditLocationComponent.Model)m2;        

            if (!isModelEquals(obj1.name, obj2.name)) {
                return false;
            }

            if (!isModelEquals(obj1.address, obj2.address)) {
                return false;
            }

            if (!isModelEquals(obj1.locationModel, obj2.locationModel)) {
                return false;
            }
            return true;

        }
        // Reached for any class not listed above, including the String and boxed values passed in
        // by the recursive field and element comparisons.
        return m1.equals(m2);
    }
}
