/*
 * Gives a fixed set of family-feature model classes three services: an index value read from one
 * field, a numeric hash summed from chosen fields, and a deep equality check over the same fields
 * the hash reads. Hashing and comparing both pick a branch by testing the exact runtime class with
 * Class.equals, so a subclass not named in a chain gets the fallback: -1.0 from the hash and plain
 * equals from the comparison. The two-argument isModelEquals handles identity, nulls, class
 * mismatch, lists and arrays, and passes single objects to the three-argument form. That form's
 * per-class branches call back into the two-argument form for each reference field, so nested
 * lists and models are compared recursively. No state is kept between calls, so the methods can
 * run in any order.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.familylib.bean.FamilyHomeButton;
import com.lorrenia.quasato.familylib.component.FamilyTitleDescItemComponent;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Hashes and compares the family feature's list models field by field.
 */
public final class LegoFactory_feature_family implements LegoFactory {
    /**
     * Returns a new array on each call, so a caller that changes it does not affect later calls.
     * Being listed here does not give a class a hash or equality branch. AlbumPreviewModel,
     * CardModel, IntimacyItem, TopicFamilyModel, SquareTopicModel, TagGroupModel, TagHeadModel and
     * TagItemModel appear here and in getModelIndex, but they hash to -1.0 and compare through
     * their own equals. A class gets field-level handling only where a branch in each dispatch
     * chain below names it.
     */
    @Override
    public Class[] getDefineModels() {
        // FamilyHomeButton and FamilyTitleDescItemModel are named through imports and the rest by
        // full names. Both forms denote the same Class objects that the Class.equals tests in the
        // dispatch chains compare against.
        return new Class[] {
                    FamilyHomeButton.class,
                    com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyAlbumPreviewComponent.AlbumPreviewModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyControlCenterCardComponent.CardModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem.class,
                    com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem.class,
                    com.lorrenia.quasato.familylib.component.FamilyIntimacyItemConponent.IntimacyItem.class,
                    com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem.class,
                    com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model.class,
                    com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model.class,
                    com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem.class,
                    com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel.class,
                    com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel.class,
                    com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareTopicFamilyComponent.TopicFamilyModel.class,
                    com.lorrenia.quasato.familylib.component.FamilySquareTopicItemFamilyComponent.SquareTopicModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTagGroupComponent.TagGroupModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTagHeadComponent.TagHeadModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTagItemComponent.TagItemModel.class,
                    FamilyTitleDescItemComponent.FamilyTitleDescItemModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel.class,
                    com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel.class,
                    com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model.class,
                    com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model.class,
                    com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model.class,
                    com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel.class,
                    com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel.class,
                    com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel.class
                };
    }

    /**
     * Entry point for hashing. It returns 0.0 for null and otherwise hands the model's own runtime
     * class to the two-argument form. A FamilyAlbumPhotoUploadModel whose albumId and timestamp
     * are both null also sums to 0.0, so a zero result alone does not tell a null model from a
     * real one.
     */
    @Override
    public double getModelHash(Object model) {
        if ((model == null)) {
            // The float literal 0.0F widens to the double 0.0 on return, the same value the
            // two-argument form gives for null.
            return 0.0F;
        }
        // The class comes from the instance, not from a declared type. A subclass of a listed
        // model that is not itself named in the chain therefore falls through to -1.0, even though
        // its fields could be read through the parent type.
        return getModelHash(model, model.getClass());
    }

    /**
     * Returns the one field each model uses as its index, or null for classes with no index
     * branch, such as FamilyHomeButton, PhotoModel and AlmeLinBaseViewModel. The model must be
     * an instance of clazz. A mismatched class throws ClassCastException, and a null model throws
     * NullPointerException on the field read once a branch matches.
     */
    @Override
    public Object getModelIndex(Object model, Class clazz) {
        // Each test compares the class passed in, not the model's runtime class, so the caller
        // decides which branch runs. The model is cast only after a branch matches, and the cast
        // and field read then run once.
        if (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel.class.equals(clazz)) {
            // The content returned here is not among the fields the hash and equality branches
            // read for AlbumAboutModel, which use only count and showCreate. A change in content
            // alone therefore changes neither the hash nor the field comparison.
            return ((com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel) model).getContent();
        } else if (com.lorrenia.quasato.familylib.component.FamilyAlbumPreviewComponent.AlbumPreviewModel.class.equals(clazz)) {
            // AlbumPreviewModel has an index here but no branch in getModelHash or the
            // three-argument isModelEquals. Its instances hash to -1.0 and are compared by their
            // own equals.
            return ((com.lorrenia.quasato.familylib.component.FamilyAlbumPreviewComponent.AlbumPreviewModel) model).getAlbumInfo();
        } else if (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel) model).getButton();
        } else if (com.lorrenia.quasato.familylib.component.FamilyControlCenterCardComponent.CardModel.class.equals(clazz)) {
            // CardModel, like AlbumPreviewModel, has only an index branch, so getCard() is the one
            // field this class reads from it.
            return ((com.lorrenia.quasato.familylib.component.FamilyControlCenterCardComponent.CardModel) model).getCard();
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel.class.equals(clazz)) {
            // The index is id2, while the hash for this class adds only deeplink2. Two empty-room
            // models with different id2 values and the same deeplink2 therefore get the same hash.
            return ((com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel) model).id2;
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel.class.equals(clazz)) {
            // Both older room models are indexed by roomId. Neither the hash nor the equality
            // branch for these classes reads roomId; they read displayed fields such as deeplink,
            // title, cover, level and users.
            return ((com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel) model).roomId;
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel) model).roomId;
        } else if (com.lorrenia.quasato.familylib.component.FamilyIntimacyItemConponent.IntimacyItem.class.equals(clazz)) {
            // IntimacyItem is read here through its item field but has no hash or equality branch,
            // so item is the only field this class touches for it.
            return ((com.lorrenia.quasato.familylib.component.FamilyIntimacyItemConponent.IntimacyItem) model).item;
        } else if (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem.class.equals(clazz)) {
            // JoinItem is indexed by its join title, while the hash and equality branches read
            // joinType and selectedJoinType instead.
            return ((com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem) model).getJoinTitle();
        } else if (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel.class.equals(clazz)) {
            // The index is uniqueKey, while hashing and comparing FamilyMemberModel look only at
            // member.
            return ((com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel) model).uniqueKey;
        } else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model.class.equals(clazz)) {
            // The two newcomer background models each expose an index through getIndex(), while
            // their hash and equality branches read only bgUrl and bgSelected.
            return ((com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model) model).getIndex();
        } else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model) model).getIndex();
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem) model).getTitle();
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel.class.equals(clazz)) {
            // HeadModel and NormalRankModel are both indexed by a field named key. The hash and
            // equality branches read items for HeadModel and user, rank and rankScore for
            // NormalRankModel, and never read key.
            return ((com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel) model).key;
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel) model).key;
        } else if (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model.class.equals(clazz)) {
            // The search model is indexed by familyId, which is a different value from the
            // getIndex() that getModelHash adds for the same class.
            return ((com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model) model).familyId;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model.class.equals(clazz)) {
            // The guide and level models are both indexed by title. Their hash and equality
            // branches leave title out and read deeplink with fromRefresh, or level.
            return ((com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model) model).title;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel) model).title;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel) model).familyId;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem.class.equals(clazz)) {
            // RecommendItem is indexed by id, which none of its thirteen hashed and compared
            // fields include.
            return ((com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem) model).id;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareTopicFamilyComponent.TopicFamilyModel.class.equals(clazz)) {
            // TopicFamilyModel reads familyInfo as a field and SquareTopicModel reads it through a
            // getter. Neither class has a hash or equality branch.
            return ((com.lorrenia.quasato.familylib.component.FamilySquareTopicFamilyComponent.TopicFamilyModel) model).familyInfo;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareTopicItemFamilyComponent.SquareTopicModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilySquareTopicItemFamilyComponent.SquareTopicModel) model).getFamilyInfo();
        } else if (com.lorrenia.quasato.familylib.component.FamilyTagGroupComponent.TagGroupModel.class.equals(clazz)) {
            // TagGroupModel, TagHeadModel and TagItemModel stop at the index. Their tagLists, tip
            // and tag values are returned here, and the classes hash to -1.0 elsewhere.
            return ((com.lorrenia.quasato.familylib.component.FamilyTagGroupComponent.TagGroupModel) model).tagLists;
        } else if (com.lorrenia.quasato.familylib.component.FamilyTagHeadComponent.TagHeadModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilyTagHeadComponent.TagHeadModel) model).getTip();
        } else if (com.lorrenia.quasato.familylib.component.FamilyTagItemComponent.TagItemModel.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.component.FamilyTagItemComponent.TagItemModel) model).getTag();
        } else if (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel.class.equals(clazz)) {
            // TitleSetModel is indexed by titleId, while its hash and equality read titleName,
            // titleLimit, selected, errorText and reachLimit.
            return ((com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel) model).titleId;
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model.class.equals(clazz)) {
            // The three newer room models are all indexed through getRoomId(). Their hash and
            // equality read deeplink for the empty variant, and familyId with room for the
            // multiple and single variants.
            return ((com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model) model).getRoomId();
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model) model).getRoomId();
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model.class.equals(clazz)) {
            return ((com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model) model).getRoomId();
        } else if (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel.class.equals(clazz)) {
            // Only the exact AlmeLinTopUserModel class has an index. A AlmeLinBaseViewModel
            // instance gets null from this method.
            return ((com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel) model).index;
        }
        // Reached for FamilyInfoInviteModel, MemberItem, RemoveItem, FamilyTitleDescItemModel,
        // UserItemModel, TraitLabelModel and FamilyAlbumPhotoUploadModel, besides the classes the
        // javadoc names, and for any class not listed. With no matching branch the model is never
        // cast or read, so a null model paired with such a class returns null here instead of
        // throwing.
        return null;
    }

    /**
     * Top-level comparison. It settles identity, nulls and class mismatch, walks lists and arrays
     * element by element, and sends everything else to the three-argument form with modelN's
     * runtime class. Because the class check comes first, the three-argument form is reached from
     * here only with two non-null objects of the same exact class.
     */
    @Override
    public boolean isModelEquals(Object modelN, Object modelO) {
        // Identity also covers two nulls, which compare as equal here before the null test below
        // is reached.
        if (modelN == modelO) {
            return true;
        } else if ((modelN == null) || (modelO == null)) {
            // Exactly one side is null at this point, since the case of both being null returned
            // true above.
            return false;
        }
        else if (!modelN.getClass().equals(modelO.getClass())) {
            // Classes must match exactly before any content is looked at. An ArrayList against a
            // LinkedList with the same elements, an int[] against an Integer[], or an Integer 1
            // against a Long 1 all return false here.
            return false;
        }

        // Both sides now share one class, so when modelN is a List, modelO is a List as well and
        // the casts below cannot fail.
        if (modelN instanceof List) {
            List listN = (List) modelN;
            List listO = (List) modelO;

            // Sizes are compared first so the loop never asks either list for an index past its
            // end. Two empty lists of the same class skip the loop and return true.
            if (listN.size() != listO.size()) {
                return false;
            }

            int size = listN.size();
            // Elements are compared pairwise by position through this same method, so order
            // matters: [a, b] and [b, a] differ, and nested lists, arrays and listed models
            // recurse. For a LinkedList each get(i) walks from an end, which makes this loop
            // quadratic in the size.
            for (int i = 0; i < size; i++) {
                if (!isModelEquals(listN.get(i), listO.get(i))) {
                    return false;
                }
            }
            // Reached only when every position matched, including the case of two empty lists.
            return true;
        } else if (modelN.getClass().isArray()) {
            // Array.getLength and Array.get work on primitive and object arrays alike, so this one
            // loop serves int[], String[] and arrays of models.
            int lengthN = Array.getLength(modelN);
            int lengthO = Array.getLength(modelO);

            if (lengthN != lengthO) {
                return false;
            }

            for (int i = 0; i < lengthN; i++) {
                // Array.get boxes primitive elements, so for an int[] each pair arrives as Integer
                // objects and ends in the equals fallback of the three-argument form, where 3 and
                // 3 compare equal.
                if (!isModelEquals(Array.get(modelN, i), Array.get(modelO, i))) {
                    return false;
                }
            }

            return true;

        } else {
            // modelN's runtime class is passed, so only a branch that names that exact class runs.
            // Classes with no branch end in modelN.equals(modelO).
            return isModelEquals(modelN, modelO, modelN.getClass());
        }
    }

    /**
     * Sums one term per chosen field into a double. An object field adds its hashCode(), or
     * 12345.0 when null. A number read without a null check adds 1000 times its value, a boxed
     * number adds 1000 times doubleValue() or 0 when null, and a flag adds 2335 for true or 1214
     * for false. Addition ignores which field a value sits in, so values swapped between fields of
     * the same kind can give the same sum, and isModelEquals settles real equality. The model must
     * be an instance of clazz, or the matching branch's cast throws ClassCastException.
     */
    @Override
    public double getModelHash(Object model, Class clazz) {
        // A null model returns 0.0 before any branch runs, so no cast or field read happens on it.
        if ((model == null)) {
            return 0.0F;
        }
        // With every object field null and lastUpdateTime and nums both 0, the sum is seven times
        // 12345.0, that is 86415.0, since seven of the nine fields are null-checked objects.
        if (FamilyHomeButton.class.equals(clazz)) {
            double h = 0;
            final FamilyHomeButton mdl = (FamilyHomeButton) model;
            // Swapping the title and deeplink strings leaves the sum unchanged, because both add
            // their hashCode to the same running total.
            h += mdl.title == null ? 12345.0 : mdl.title.hashCode();
            h += mdl.deeplink == null ? 12345.0 : mdl.deeplink.hashCode();
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            // A lastUpdateTime of 5 adds 5000 to the sum. nums below is scaled the same way with
            // 1000.
            h += mdl.lastUpdateTime * 1000L;
            h += mdl.key == null ? 12345.0 : mdl.key.hashCode();
            h += mdl.newText == null ? 12345.0 : mdl.newText.hashCode();
            h += mdl.nums * 1000;
            h += mdl.controlButtonsUpdateTimes == null ? 12345.0 : mdl.controlButtonsUpdateTimes.hashCode();
            h += mdl.extras == null ? 12345.0 : mdl.extras.hashCode();
            // The nine fields read here are the same nine the FamilyHomeButton branch of the
            // three-argument isModelEquals checks.
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel.class.equals(clazz)) {
            // A count of 3 with showCreate true gives 3 * 1000.0 + 2335 = 5335.0. A null count
            // with showCreate false gives 1214.0.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel mdl = (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel) model;
            h += mdl.getCount() == null? 0 : mdl.getCount().doubleValue() * 1000.0;
            h += mdl.getShowCreate() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel.class.equals(clazz)) {
            // With url set to a string whose hashCode is h, the other four object fields null,
            // createTime null and canDelete false, the sum is 4 * 12345.0 + h + 0 + 1214 = 50594.0
            // + h.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel mdl = (com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel) model;
            h += mdl.photoId == null ? 12345.0 : mdl.photoId.hashCode();
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            h += mdl.url == null ? 12345.0 : mdl.url.hashCode();
            h += mdl.albumName == null ? 12345.0 : mdl.albumName.hashCode();
            h += mdl.creator == null ? 12345.0 : mdl.creator.hashCode();
            // createTime is the one boxed number here. When null it adds 0, where a null object
            // field above adds 12345.0.
            h += mdl.createTime == null? 0 : mdl.createTime.doubleValue() * 1000.0;
            h += mdl.canDelete == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel.class.equals(clazz)) {
            // Only hideBottomLine is hashed, so every ButtonModel hashes to 2335.0 or 1214.0. The
            // hash separates only the two flag states and never reflects getButton(), the index
            // for this class.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel mdl = (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel) model;
            h += mdl.getHideBottomLine() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel.class.equals(clazz)) {
            // An empty-room model with a null deeplink2 hashes to exactly 12345.0.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel mdl = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel) model;
            h += mdl.deeplink2 == null ? 12345.0 : mdl.deeplink2.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel.class.equals(clazz)) {
            // deeplink3, title, cover, level and users each add a hashCode or 12345.0, and count
            // is scaled by 1000, so a count of 4 adds 4000.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel mdl = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel) model;
            h += mdl.deeplink3 == null ? 12345.0 : mdl.deeplink3.hashCode();
            h += mdl.title == null ? 12345.0 : mdl.title.hashCode();
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            h += mdl.level == null ? 12345.0 : mdl.level.hashCode();
            h += mdl.users == null ? 12345.0 : mdl.users.hashCode();
            h += mdl.count * 1000;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel.class.equals(clazz)) {
            // Same terms as the normal room branch, with deeplink4 in place of deeplink3 and music
            // added as one more hashCode or 12345.0. Which branch runs depends on the exact class,
            // not on the shared field names.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel mdl = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel) model;
            h += mdl.deeplink4 == null ? 12345.0 : mdl.deeplink4.hashCode();
            h += mdl.title == null ? 12345.0 : mdl.title.hashCode();
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            h += mdl.level == null ? 12345.0 : mdl.level.hashCode();
            h += mdl.music == null ? 12345.0 : mdl.music.hashCode();
            h += mdl.users == null ? 12345.0 : mdl.users.hashCode();
            h += mdl.count * 1000;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel.class.equals(clazz)) {
            // The sum is the info field's hashCode widened to double, or 12345.0 when info is
            // null.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel mdl = (com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel) model;
            h += mdl.info == null ? 12345.0 : mdl.info.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem.class.equals(clazz)) {
            // userId is read as a field, while cover and name come from getters. Each getter is
            // called twice, once for the null test and once for hashCode, so it must return the
            // same value both times for the term to be consistent.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem mdl = (com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem) model;
            h += mdl.userId == null ? 12345.0 : mdl.userId.hashCode();
            h += mdl.getCover() == null ? 12345.0 : mdl.getCover().hashCode();
            h += mdl.getName() == null ? 12345.0 : mdl.getName().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem.class.equals(clazz)) {
            // Like ButtonModel, a RemoveItem hashes to 2335.0 or 1214.0 depending only on its
            // flag.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem mdl = (com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem) model;
            h += mdl.getFromFamilyGroup() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem.class.equals(clazz)) {
            // A joinType of 2 with selectedJoinType 3 gives 2000.0 + 3000.0 = 5000.0. This is the
            // same sum as joinType 3 with selectedJoinType 2, so swapped values collide here.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem mdl = (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem) model;
            h += mdl.getJoinType() == null? 0 : mdl.getJoinType().doubleValue() * 1000.0;
            h += mdl.selectedJoinType == null? 0 : mdl.selectedJoinType.doubleValue() * 1000.0;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel.class.equals(clazz)) {
            // Only member is hashed. UserItemModel below uses the same formula, so instances of
            // the two classes with the same member get the same hash.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel mdl = (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel) model;
            h += mdl.member == null ? 12345.0 : mdl.member.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model.class.equals(clazz)) {
            // The newcomer background model and its dialog variant use identical formulas.
            // Instances of the two classes with equal bgUrl and bgSelected hash alike, while the
            // class check in isModelEquals still separates them.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model mdl = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model) model;
            h += mdl.getBgUrl() == null ? 12345.0 : mdl.getBgUrl().hashCode();
            h += mdl.getBgSelected() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model.class.equals(clazz)) {
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model mdl = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model) model;
            h += mdl.getBgUrl() == null ? 12345.0 : mdl.getBgUrl().hashCode();
            h += mdl.getBgSelected() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem.class.equals(clazz)) {
            // Only content is hashed, while getModelIndex returns the title for this class.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem mdl = (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem) model;
            h += mdl.getContent() == null ? 12345.0 : mdl.getContent().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel.class.equals(clazz)) {
            // The items field is hashed by its own hashCode, while the equality branch compares it
            // through the recursive two-argument form.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel mdl = (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel) model;
            h += mdl.items == null ? 12345.0 : mdl.items.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel.class.equals(clazz)) {
            // Uses the same three fields and formula as the AlmeLinBaseViewModel branch. A rank of
            // 1 with null user and rankScore gives 12345.0 + 1000.0 + 12345.0 = 25690.0.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel mdl = (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel) model;
            h += mdl.user == null ? 12345.0 : mdl.user.hashCode();
            h += mdl.rank == null? 0 : mdl.rank.doubleValue() * 1000.0;
            h += mdl.rankScore == null ? 12345.0 : mdl.rankScore.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model.class.equals(clazz)) {
            // Ten terms feed the sum: six null-checked objects, three numbers scaled by 1000 and
            // one boxed index. With all objects null, a total of 5, maxMembers 50, status 0 and a
            // null index, the sum is 74070.0 + 5000 + 50000 = 129070.0.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model mdl = (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model) model;
            h += mdl.getShowId() == null ? 12345.0 : mdl.getShowId().hashCode();
            h += mdl.getCover() == null ? 12345.0 : mdl.getCover().hashCode();
            h += mdl.getLevel() == null ? 12345.0 : mdl.getLevel().hashCode();
            h += mdl.getName() == null ? 12345.0 : mdl.getName().hashCode();
            h += mdl.getTotal() * 1000;
            h += mdl.maxMembers * 1000;
            h += mdl.getStatus() * 1000;
            h += mdl.getFamilyLabel() == null ? 12345.0 : mdl.getFamilyLabel().hashCode();
            // getIndex() is hashed here, while getModelIndex returns familyId for this class, so
            // the index value and this hashed index are separate fields.
            h += mdl.getIndex() == null? 0 : mdl.getIndex().doubleValue() * 1000.0;
            h += mdl.getRInfo() == null ? 12345.0 : mdl.getRInfo().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model.class.equals(clazz)) {
            // The hash is deeplink's hashCode or 12345.0, plus 2335 or 1214 for fromRefresh. The
            // title used as the index is left out.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model mdl = (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model) model;
            h += mdl.deeplink == null ? 12345.0 : mdl.deeplink.hashCode();
            h += mdl.fromRefresh == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel.class.equals(clazz)) {
            // Only level is hashed, so guide titles and other fields do not enter this class's
            // hash.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel mdl = (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel) model;
            h += mdl.level == null ? 12345.0 : mdl.level.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel.class.equals(clazz)) {
            // Twelve terms: five null-checked objects, six counts and limits scaled by 1000, and
            // the boxed rank. A freeExpValue of 1 and a paidExpValue of 1 both add 1000, so moving
            // a point from one to the other leaves the sum unchanged.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel mdl = (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel) model;
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            h += mdl.portrait == null ? 12345.0 : mdl.portrait.hashCode();
            h += mdl.level == null ? 12345.0 : mdl.level.hashCode();
            h += mdl.name == null ? 12345.0 : mdl.name.hashCode();
            h += mdl.totalCount * 1000;
            h += mdl.maxCount * 1000;
            h += mdl.rank == null? 0 : mdl.rank.doubleValue() * 1000.0;
            h += mdl.freeExpLimit * 1000;
            h += mdl.freeExpValue * 1000;
            h += mdl.paidExpLimit * 1000;
            h += mdl.paidExpValue * 1000;
            h += mdl.familyLabel == null ? 12345.0 : mdl.familyLabel.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem.class.equals(clazz)) {
            // Thirteen terms: nine null-checked objects and the four counts online, total, max and
            // status scaled by 1000. online 2, total 10 and max 50 add 62000 together, the same as
            // online 10, total 2 and max 50.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem mdl = (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem) model;
            h += mdl.cover == null ? 12345.0 : mdl.cover.hashCode();
            h += mdl.decorate == null ? 12345.0 : mdl.decorate.hashCode();
            h += mdl.level == null ? 12345.0 : mdl.level.hashCode();
            h += mdl.name == null ? 12345.0 : mdl.name.hashCode();
            h += mdl.online * 1000;
            h += mdl.total * 1000;
            h += mdl.max * 1000;
            h += mdl.onlineAvatars == null ? 12345.0 : mdl.onlineAvatars.hashCode();
            h += mdl.memberAvatars == null ? 12345.0 : mdl.memberAvatars.hashCode();
            h += mdl.reason == null ? 12345.0 : mdl.reason.hashCode();
            h += mdl.status * 1000;
            h += mdl.relationShipUsers == null ? 12345.0 : mdl.relationShipUsers.hashCode();
            h += mdl.familyLabel == null ? 12345.0 : mdl.familyLabel.hashCode();
            return h;
        }
        else if (FamilyTitleDescItemComponent.FamilyTitleDescItemModel.class.equals(clazz)) {
            // The sum is bean's hashCode or 12345.0, plus 2335 or 1214 for showTopLine.
            double h = 0;
            final FamilyTitleDescItemComponent.FamilyTitleDescItemModel mdl = (FamilyTitleDescItemComponent.FamilyTitleDescItemModel) model;
            h += mdl.bean == null ? 12345.0 : mdl.bean.hashCode();
            h += mdl.getShowTopLine() == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel.class.equals(clazz)) {
            // selected true with reachLimit false adds 2335 + 1214 = 3549, the same as selected
            // false with reachLimit true. Those two flag states hash alike when the other fields
            // match.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel mdl = (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel) model;
            h += mdl.titleName == null ? 12345.0 : mdl.titleName.hashCode();
            h += mdl.titleLimit == null ? 12345.0 : mdl.titleLimit.hashCode();
            h += mdl.selected == true ? 2335 : 1214;
            h += mdl.errorText == null ? 12345.0 : mdl.errorText.hashCode();
            h += mdl.reachLimit == true ? 2335 : 1214;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel.class.equals(clazz)) {
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel mdl = (com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel) model;
            h += mdl.member == null ? 12345.0 : mdl.member.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel.class.equals(clazz)) {
            // getLabel() is called twice, for the null test and for hashCode, so a getter that
            // builds a new value on each call must still give equal hashCodes.
            double h = 0;
            final com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel mdl = (com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel) model;
            h += mdl.getLabel() == null ? 12345.0 : mdl.getLabel().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model.class.equals(clazz)) {
            // Only deeplink is hashed, while getModelIndex reads getRoomId() for this class.
            double h = 0;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model mdl = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model) model;
            h += mdl.deeplink == null ? 12345.0 : mdl.deeplink.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model.class.equals(clazz)) {
            // The multiple and single room variants hash familyId and room with the same formula.
            // Instances of the two with equal values collide, and the class check in isModelEquals
            // keeps them apart.
            double h = 0;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model mdl = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model) model;
            h += mdl.getFamilyId() == null ? 12345.0 : mdl.getFamilyId().hashCode();
            h += mdl.getRoom() == null ? 12345.0 : mdl.getRoom().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model.class.equals(clazz)) {
            double h = 0;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model mdl = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model) model;
            h += mdl.getFamilyId() == null ? 12345.0 : mdl.getFamilyId().hashCode();
            h += mdl.getRoom() == null ? 12345.0 : mdl.getRoom().hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel.class.equals(clazz)) {
            // Both fields are boxed numbers that add 0 when null, so an upload model with both
            // null hashes to 0.0, like a null model. An albumId of 7 with a null timestamp gives
            // 7000.0.
            double h = 0;
            final com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel mdl = (com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel) model;
            h += mdl.albumId == null? 0 : mdl.albumId.doubleValue() * 1000.0;
            h += mdl.timestamp == null? 0 : mdl.timestamp.doubleValue() * 1000.0;
            return h;
        }
        else if (com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel.class.equals(clazz)) {
            // Matches only the exact AlmeLinBaseViewModel class. NormalRankModel uses the same
            // formula over fields of the same names, so the two can share a hash while the class
            // check keeps them unequal.
            double h = 0;
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mdl = (com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel) model;
            h += mdl.user == null ? 12345.0 : mdl.user.hashCode();
            h += mdl.rank == null? 0 : mdl.rank.doubleValue() * 1000.0;
            h += mdl.rankScore == null ? 12345.0 : mdl.rankScore.hashCode();
            return h;
        }
        else if (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel.class.equals(clazz)) {
            double h = 0;
            // Matches only the exact AlmeLinTopUserModel class. The fields are read through the
            // AlmeLinBaseViewModel type and hashed exactly as in the base branch above. A top
            // user and a base model with the same user, rank and rankScore therefore hash alike,
            // and isModelEquals still tells them apart by class.
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mdl = (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel) model;
            h += mdl.user == null ? 12345.0 : mdl.user.hashCode();
            h += mdl.rank == null? 0 : mdl.rank.doubleValue() * 1000.0;
            h += mdl.rankScore == null ? 12345.0 : mdl.rankScore.hashCode();
            return h;
        }
        // Returned for a non-null model whose class has no branch, which includes the eight listed
        // classes noted at getDefineModels and any subclass not named above. A branch sum can also
        // be negative, since hashCode values can be, so -1.0 alone does not prove that no branch
        // matched.
        return -1.0;
    }

    /**
     * Compares two models field by field in the branch that names clazz exactly, returning false
     * at the first field that differs. Reference fields go back through the two-argument form, so
     * two nulls match, a single null fails, strings use equals, and lists, arrays and listed
     * models recurse. Called directly, a null model that reaches a branch throws
     * NullPointerException at the first field read, and a clazz the models are not instances of
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean isModelEquals(Object modelN, Object modelO, Class clazz) {

        if (FamilyHomeButton.class.equals(clazz)) {
            final FamilyHomeButton mN = (FamilyHomeButton) modelN;
            final FamilyHomeButton mO = (FamilyHomeButton) modelO;
            // title is compared through the two-argument form rather than equals, so a null title
            // on both sides counts as equal and a null on one side is a difference.
            if (!isModelEquals(mN.title, mO.title)) {
                return false;
            }
            if (!isModelEquals(mN.deeplink, mO.deeplink)) {
                return false;
            }
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (mN.lastUpdateTime != mO.lastUpdateTime) {
                return false;
            }
            if (!isModelEquals(mN.key, mO.key)) {
                return false;
            }
            if (!isModelEquals(mN.newText, mO.newText)) {
                return false;
            }
            if (mN.nums != mO.nums) {
                return false;
            }
            // If this field holds a List or an array, the two-argument form compares it element by
            // element. Any other type ends in its own equals.
            if (!isModelEquals(mN.controlButtonsUpdateTimes, mO.controlButtonsUpdateTimes)) {
                return false;
            }
            if (!isModelEquals(mN.extras, mO.extras)) {
                return false;
            }
            // Reached only when all nine fields matched. These are the nine fields the
            // FamilyHomeButton hash branch reads.
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel mN = (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel mO = (com.lorrenia.quasato.familylib.component.FamilyAlbumAboutComponent.AlbumAboutModel) modelO;
            if (mN.getCount() != mO.getCount()) {
                return false;
            }
            if (mN.getShowCreate() != mO.getShowCreate()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel.class.equals(clazz)) {
            // The five reference fields go through the recursive comparison. The order of the
            // checks changes only how early a difference returns false, not the result.
            final com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel mN = (com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel mO = (com.lorrenia.quasato.familylib.component.FamilyAlbumPhotoComponent.PhotoModel) modelO;
            if (!isModelEquals(mN.photoId, mO.photoId)) {
                return false;
            }
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (!isModelEquals(mN.url, mO.url)) {
                return false;
            }
            if (!isModelEquals(mN.albumName, mO.albumName)) {
                return false;
            }
            if (!isModelEquals(mN.creator, mO.creator)) {
                return false;
            }
            if (mN.createTime != mO.createTime) {
                return false;
            }
            if (mN.canDelete != mO.canDelete) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel.class.equals(clazz)) {
            // getButton(), the index for this class, is not compared, so only the bottom-line flag
            // can make two ButtonModels differ.
            final com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel mN = (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel mO = (com.lorrenia.quasato.familylib.component.FamilyControlCenterButtonComponent.ButtonModel) modelO;
            if (mN.getHideBottomLine() != mO.getHideBottomLine()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel.class.equals(clazz)) {
            // id2, the index, is not compared, so two empty-room models with the same deeplink2
            // pass this branch whatever their id2 values.
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel mN = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel mO = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomEmptyComponent.EmptyRoomModel) modelO;
            if (!isModelEquals(mN.deeplink2, mO.deeplink2)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel mN = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel mO = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel) modelO;
            if (!isModelEquals(mN.deeplink3, mO.deeplink3)) {
                return false;
            }
            if (!isModelEquals(mN.title, mO.title)) {
                return false;
            }
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (!isModelEquals(mN.level, mO.level)) {
                return false;
            }
            // users goes through the recursive form. When both sides are lists of the same class
            // they must have equal sizes and pairwise-equal elements in the same order.
            if (!isModelEquals(mN.users, mO.users)) {
                return false;
            }
            if (mN.count != mO.count) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel mN = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel mO = (com.lorrenia.quasato.familylib.component.FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel) modelO;
            if (!isModelEquals(mN.deeplink4, mO.deeplink4)) {
                return false;
            }
            if (!isModelEquals(mN.title, mO.title)) {
                return false;
            }
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (!isModelEquals(mN.level, mO.level)) {
                return false;
            }
            // music is the one field the single room checks beyond the normal room's set, apart
            // from deeplink4 taking deeplink3's place.
            if (!isModelEquals(mN.music, mO.music)) {
                return false;
            }
            if (!isModelEquals(mN.users, mO.users)) {
                return false;
            }
            if (mN.count != mO.count) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel mN = (com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel mO = (com.lorrenia.quasato.familylib.component.FamilyInfoInviteComponent.FamilyInfoInviteModel) modelO;
            // The whole result rests on info. When info is a listed model it is compared by that
            // model's own branch, otherwise by its equals.
            if (!isModelEquals(mN.info, mO.info)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem.class.equals(clazz)) {
            // cover and name are read through getters here, once per side, unlike the hash branch,
            // which calls each getter twice.
            final com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem mN = (com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem mO = (com.lorrenia.quasato.familylib.component.FamilyInfoMemberComponent.MemberItem) modelO;
            if (!isModelEquals(mN.userId, mO.userId)) {
                return false;
            }
            if (!isModelEquals(mN.getCover(), mO.getCover())) {
                return false;
            }
            if (!isModelEquals(mN.getName(), mO.getName())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem mN = (com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem mO = (com.lorrenia.quasato.familylib.component.FamilyInfoRemoveComponent.RemoveItem) modelO;
            if (mN.getFromFamilyGroup() != mO.getFromFamilyGroup()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem mN = (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem mO = (com.lorrenia.quasato.familylib.component.FamilyJoinTypeComponent.JoinItem) modelO;
            if (mN.getJoinType() != mO.getJoinType()) {
                return false;
            }
            if (mN.selectedJoinType != mO.selectedJoinType) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel.class.equals(clazz)) {
            // Only member decides equality, so the uniqueKey used as the index does not affect it.
            final com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel mN = (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel mO = (com.lorrenia.quasato.familylib.component.FamilyMemberComponent.FamilyMemberModel) modelO;
            if (!isModelEquals(mN.member, mO.member)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model.class.equals(clazz)) {
            // bgUrl is compared through the recursive form; the index from getIndex() is not
            // compared.
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model mN = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model mO = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent.Model) modelO;
            if (!isModelEquals(mN.getBgUrl(), mO.getBgUrl())) {
                return false;
            }
            if (mN.getBgSelected() != mO.getBgSelected()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model.class.equals(clazz)) {
            // The dialog variant checks the same two fields as the newcomer background model, but
            // a pair mixing the two classes never reaches here, because the classes differ.
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model mN = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model mO = (com.lorrenia.quasato.familylib.component.FamilyNewcomerBgDialogComponent.Model) modelO;
            if (!isModelEquals(mN.getBgUrl(), mO.getBgUrl())) {
                return false;
            }
            if (mN.getBgSelected() != mO.getBgSelected()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem.class.equals(clazz)) {
            // Only content is compared, so two AboutItems with different titles, the index, still
            // match when their contents match.
            final com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem mN = (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem) modelN;
            final com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem mO = (com.lorrenia.quasato.familylib.component.AlmeLinAboutComponent.AboutItem) modelO;
            if (!isModelEquals(mN.getContent(), mO.getContent())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel mN = (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel) modelN;
            final com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel mO = (com.lorrenia.quasato.familylib.component.AlmeLinHeadComponent.HeadModel) modelO;
            // items is compared by the recursive form, so it is checked element by element when it
            // is a List or an array.
            if (!isModelEquals(mN.items, mO.items)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel.class.equals(clazz)) {
            // user and rankScore go through the recursive form, matching the fields the
            // NormalRankModel hash branch reads.
            final com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel mN = (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel) modelN;
            final com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel mO = (com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent.NormalRankModel) modelO;
            if (!isModelEquals(mN.user, mO.user)) {
                return false;
            }
            if (mN.rank != mO.rank) {
                return false;
            }
            if (!isModelEquals(mN.rankScore, mO.rankScore)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model.class.equals(clazz)) {
            // The six reference fields here are showId, cover, level, name, familyLabel and rInfo,
            // each compared through the recursive form so nulls on both sides match.
            final com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model mN = (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model mO = (com.lorrenia.quasato.familylib.component.FamilySearchComponent.Model) modelO;
            if (!isModelEquals(mN.getShowId(), mO.getShowId())) {
                return false;
            }
            if (!isModelEquals(mN.getCover(), mO.getCover())) {
                return false;
            }
            if (!isModelEquals(mN.getLevel(), mO.getLevel())) {
                return false;
            }
            if (!isModelEquals(mN.getName(), mO.getName())) {
                return false;
            }
            if (mN.getTotal() != mO.getTotal()) {
                return false;
            }
            if (mN.maxMembers != mO.maxMembers) {
                return false;
            }
            if (mN.getStatus() != mO.getStatus()) {
                return false;
            }
            if (!isModelEquals(mN.getFamilyLabel(), mO.getFamilyLabel())) {
                return false;
            }
            if (mN.getIndex() != mO.getIndex()) {
                return false;
            }
            if (!isModelEquals(mN.getRInfo(), mO.getRInfo())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model.class.equals(clazz)) {
            // deeplink is compared through the recursive form, while title, the index, is not
            // compared at all.
            final com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model mN = (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model mO = (com.lorrenia.quasato.familylib.component.FamilySquareGuideComponent.Model) modelO;
            if (!isModelEquals(mN.deeplink, mO.deeplink)) {
                return false;
            }
            if (mN.fromRefresh != mO.fromRefresh) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel.class.equals(clazz)) {
            // Only level is compared, so the title returned as the index never decides equality.
            final com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel mN = (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel mO = (com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent.LevelModel) modelO;
            if (!isModelEquals(mN.level, mO.level)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel.class.equals(clazz)) {
            // cover, portrait, level, name and familyLabel go through the recursive form, and
            // familyId, the index, is not compared.
            final com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel mN = (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel mO = (com.lorrenia.quasato.familylib.component.FamilySquareRankComponent.AlmeLinModel) modelO;
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (!isModelEquals(mN.portrait, mO.portrait)) {
                return false;
            }
            if (!isModelEquals(mN.level, mO.level)) {
                return false;
            }
            if (!isModelEquals(mN.name, mO.name)) {
                return false;
            }
            if (mN.totalCount != mO.totalCount) {
                return false;
            }
            if (mN.maxCount != mO.maxCount) {
                return false;
            }
            if (mN.rank != mO.rank) {
                return false;
            }
            if (mN.freeExpLimit != mO.freeExpLimit) {
                return false;
            }
            if (mN.freeExpValue != mO.freeExpValue) {
                return false;
            }
            if (mN.paidExpLimit != mO.paidExpLimit) {
                return false;
            }
            if (mN.paidExpValue != mO.paidExpValue) {
                return false;
            }
            if (!isModelEquals(mN.familyLabel, mO.familyLabel)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem.class.equals(clazz)) {
            // RecommendItem's id, its index, is not among the thirteen fields checked here.
            final com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem mN = (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem) modelN;
            final com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem mO = (com.lorrenia.quasato.familylib.component.FamilySquareRecommendComponent.RecommendItem) modelO;
            if (!isModelEquals(mN.cover, mO.cover)) {
                return false;
            }
            if (!isModelEquals(mN.decorate, mO.decorate)) {
                return false;
            }
            if (!isModelEquals(mN.level, mO.level)) {
                return false;
            }
            if (!isModelEquals(mN.name, mO.name)) {
                return false;
            }
            if (mN.online != mO.online) {
                return false;
            }
            if (mN.total != mO.total) {
                return false;
            }
            if (mN.max != mO.max) {
                return false;
            }
            // When the avatar fields are lists or arrays they compare position by position, so the
            // same avatars in a different order count as a difference.
            if (!isModelEquals(mN.onlineAvatars, mO.onlineAvatars)) {
                return false;
            }
            if (!isModelEquals(mN.memberAvatars, mO.memberAvatars)) {
                return false;
            }
            if (!isModelEquals(mN.reason, mO.reason)) {
                return false;
            }
            if (mN.status != mO.status) {
                return false;
            }
            // relationShipUsers and familyLabel close the check list, in the same order the hash
            // branch adds them.
            if (!isModelEquals(mN.relationShipUsers, mO.relationShipUsers)) {
                return false;
            }
            if (!isModelEquals(mN.familyLabel, mO.familyLabel)) {
                return false;
            }
            return true;
        } else if (FamilyTitleDescItemComponent.FamilyTitleDescItemModel.class.equals(clazz)) {
            // bean goes through the recursive form, so a bean that is a List, an array or a listed
            // model is compared in depth.
            final FamilyTitleDescItemComponent.FamilyTitleDescItemModel mN = (FamilyTitleDescItemComponent.FamilyTitleDescItemModel) modelN;
            final FamilyTitleDescItemComponent.FamilyTitleDescItemModel mO = (FamilyTitleDescItemComponent.FamilyTitleDescItemModel) modelO;
            if (!isModelEquals(mN.bean, mO.bean)) {
                return false;
            }
            if (mN.getShowTopLine() != mO.getShowTopLine()) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel.class.equals(clazz)) {
            // titleName, titleLimit and errorText go through the recursive form, and titleId, the
            // index, is not compared.
            final com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel mN = (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel mO = (com.lorrenia.quasato.familylib.component.FamilyTitleSetComponent.TitleSetModel) modelO;
            if (!isModelEquals(mN.titleName, mO.titleName)) {
                return false;
            }
            if (!isModelEquals(mN.titleLimit, mO.titleLimit)) {
                return false;
            }
            if (mN.selected != mO.selected) {
                return false;
            }
            if (!isModelEquals(mN.errorText, mO.errorText)) {
                return false;
            }
            if (mN.reachLimit != mO.reachLimit) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel.class.equals(clazz)) {
            // Compares only member, like FamilyMemberModel, though a pair mixing the two classes
            // is already rejected by the class check.
            final com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel mN = (com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel mO = (com.lorrenia.quasato.familylib.component.FamilyTitleUserItemComponent.UserItemModel) modelO;
            if (!isModelEquals(mN.member, mO.member)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel.class.equals(clazz)) {
            // getLabel() is called once per side here and compared through the recursive form.
            final com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel mN = (com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel) modelN;
            final com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel mO = (com.lorrenia.quasato.familylib.component.FamilyTraitLabelComponent.TraitLabelModel) modelO;
            if (!isModelEquals(mN.getLabel(), mO.getLabel())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model.class.equals(clazz)) {
            // Only deeplink is compared for the empty variant, so its getRoomId() index does not
            // affect equality.
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model mN = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model mO = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewEmptyComponent.Model) modelO;
            if (!isModelEquals(mN.deeplink, mO.deeplink)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model.class.equals(clazz)) {
            // familyId is checked before room. Either one differing returns false, and
            // getRoomId(), the index, is not compared.
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model mN = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model mO = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewMultipleComponent.Model) modelO;
            if (!isModelEquals(mN.getFamilyId(), mO.getFamilyId())) {
                return false;
            }
            if (!isModelEquals(mN.getRoom(), mO.getRoom())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model mN = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model) modelN;
            final com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model mO = (com.lorrenia.quasato.familylib.home.component.FamilyHomeRoomNewSingleComponent.Model) modelO;
            if (!isModelEquals(mN.getFamilyId(), mO.getFamilyId())) {
                return false;
            }
            if (!isModelEquals(mN.getRoom(), mO.getRoom())) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel.class.equals(clazz)) {
            final com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel mN = (com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel) modelN;
            final com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel mO = (com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel) modelO;
            if (mN.albumId != mO.albumId) {
                return false;
            }
            if (mN.timestamp != mO.timestamp) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel.class.equals(clazz)) {
            // user and rankScore go through the recursive form, matching the fields this class's
            // hash branch reads.
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mN = (com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel) modelN;
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mO = (com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel) modelO;
            if (!isModelEquals(mN.user, mO.user)) {
                return false;
            }
            if (mN.rank != mO.rank) {
                return false;
            }
            if (!isModelEquals(mN.rankScore, mO.rankScore)) {
                return false;
            }
            return true;
        } else if (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel.class.equals(clazz)) {
            // Same field checks as AlmeLinBaseViewModel. This branch is reached only for the
            // exact subclass, and mixed pairs are already rejected by the class check in the
            // two-argument form.
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mN = (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel) modelN;
            final com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel mO = (com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel) modelO;
            if (!isModelEquals(mN.user, mO.user)) {
                return false;
            }
            if (mN.rank != mO.rank) {
                return false;
            }
            if (!isModelEquals(mN.rankScore, mO.rankScore)) {
                return false;
            }
            return true;
        }
        // Fallback for classes with no branch, including the eight listed classes noted at
        // getDefineModels, strings, boxed numbers and boxed array elements. modelN is the
        // receiver, so a class that does not override equals falls back to Object.equals identity,
        // and two distinct instances with the same contents compare unequal.
        return modelN.equals(modelO);
    }
}
