/*
 * Supplies per-class identity, hashing and equality for a fixed set of model classes through the
 * LegoFactory interface, using explicit if/else chains keyed on exact Class objects instead of
 * reflection over fields. getDefineModels lists the classes, getModelIndex pulls one identifying
 * value from an instance, getModelHash sums weighted field hashes, and isModelEquals walks
 * references, lists and arrays before comparing, class by class, the fields the hash reads. The
 * one-argument hash and two-argument equality forms resolve the runtime class and delegate to the
 * class-taking forms, where all per-class logic lives. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Holds no fields; each method works only from its arguments. A model class gets field-level
 * hashing and equality only through its own branch in getModelHash(Object, Class) and
 * isModelEquals(Object, Object, Class). Being returned from getDefineModels does not add one.
 */
public final class LegoFactory_feature_live implements LegoFactory {


    /**
     * Returns a new array on each call, so a caller that writes into it cannot change what later
     * calls return. No method in this class reads the array, so each new class must also be added
     * by hand to the chains below.
     */
    @Override
    public Class[] getDefineModels() {
        // CommentItem and the verified-dialog SubTitleModel, TipsModel and TitleModel appear here
        // and in getModelIndex but have no branch in the hash or field-equality chains.
        return new Class[] {
            com.lorrenia.livelib.commentreport.LiveMessageCommentComponent.CommentItem.class,
            com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2.class,
            com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel.class,
            com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel.class,
            com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel.class,
            com.lorrenia.livelib.component.StickerComponent.StickerItem.class,
            com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel.class,
            com.lorrenia.livelib.props.component.LivePropsComponent.Model.class,
            com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model.class,
            com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model.class,
            com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model.class,
            com.lorrenia.livelib.room.component.LiveAdminListComponent.Model.class,
            com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel.class,
            com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData.class,
            com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData.class,
            com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData.class,
            com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogSubTitleComponent.SubTitleModel.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTipsComponent.TipsModel.class,
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTitleComponent.TitleModel.class,
            com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel.class,
            com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel.class,
            com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel.class,
        };
    }

    /**
     * Takes the class from the instance itself, and the branches test Class.equals rather than
     * instanceof. A subclass of a listed model therefore matches no branch and gets the shared
     * fallback hash.
     */
    @Override
    public double getModelHash(final Object object) {
        // Null returns 0 before getClass() could throw. This whole-object null value is distinct
        // from the 12345 that a null field contributes inside a model.
        if (object == null) return 0d;
        // Delegates to the class-taking overload, which repeats the null check and then picks a
        // branch.
        return getModelHash(object, object.getClass());
    }

    /**
     * Returns one identifying field or getter result per class, or null. The model must be
     * non-null and an instance of cls, or the cast or field read throws. GiftItemModel,
     * StickerItem, StickerTagModel, the three AnchorTask models, the three LiveSuggest models and
     * QualityModel have no branch and get null.
     */
    @Override
    public Object getModelIndex(final Object model, final Class cls) {
        // Each branch tests exact class equality and returns on the first match. Each class
        // appears once, so reordering the branches does not change any result.
        if (com.lorrenia.livelib.commentreport.LiveMessageCommentComponent.CommentItem.class.equals(cls)) {
            return ((com.lorrenia.livelib.commentreport.LiveMessageCommentComponent.CommentItem) model).uuid;
        }
        if (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2.class.equals(cls)) {
            return ((com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2) model).rankId;
        }
        if (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel) model).rankId;
        }
        if (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel.class.equals(cls)) {
            // SelectGiftModel and several later classes supply their index through a getter rather
            // than a field. The getter's value is returned unchanged.
            return ((com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel) model).getIndex();
        }
        if (com.lorrenia.livelib.props.component.LivePropsComponent.Model.class.equals(cls)) {
            return ((com.lorrenia.livelib.props.component.LivePropsComponent.Model) model).getId();
        }
        if (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveAdminListComponent.Model) model).getUserId();
        }
        if (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel) model).id;
        }
        if (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem) model).uid;
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model.class.equals(cls)) {
            // Several verified-dialog classes key on a text value rather than an id. Two instances
            // of one of these classes that carry the same text share an index.
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model) model).title;
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model) model).key;
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel) model).key;
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogSubTitleComponent.SubTitleModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogSubTitleComponent.SubTitleModel) model).getTitle();
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel) model).getName();
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogTipsComponent.TipsModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogTipsComponent.TipsModel) model).getTips();
        }
        if (com.lorrenia.livelib.room.component.LiveVerifiedDialogTitleComponent.TitleModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.component.LiveVerifiedDialogTitleComponent.TitleModel) model).getTitle();
        }
        if (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel.class.equals(cls)) {
            return ((com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel) model).getId();
        }
        if (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel.class.equals(cls)) {
            return ((com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel) model).title;
        }
        // Null stands both for listed classes without an identifying value and for classes not
        // handled at all. A caller cannot tell the two apart from the return value.
        return null;
    }

    /**
     * Structural equality entry point. The class-taking overload calls it again for every
     * object-typed field, so nested values pass back through the checks below.
     */
    @Override
    public boolean isModelEquals(final Object A, final Object B) {
        // The identity check comes first, so two nulls count as equal and a list compared with
        // itself is not walked.
        if (A == B) {
            return true;
        }
        // After the identity check at most one side can be null here, so the pair is unequal.
        if (A == null || B == null) {
            return false;
        }
        // The exact runtime classes must match. An ArrayList never equals a LinkedList with the
        // same elements, and a boxed Integer never equals a Long of the same value. This check
        // also lets the branches below cast B the same way as A.
        if (!A.getClass().equals(B.getClass())) {
            return false;
        }
        // Lists are compared element by element in order, each pair going through this method.
        // Lists of model objects therefore use field-level equality rather than the list's own
        // equals.
        if (A instanceof List) {
            List<?> listA = (List<?>)A;
            List<?> listB = (List<?>)B;
            // A size mismatch rejects early: [x] against [x, y] returns false without looking at
            // x.
            if (listA.size() != listB.size()) {return false;}
            for (int i = 0, size = listA.size(); i < size; i++) {
                if (!isModelEquals(listA.get(i), listB.get(i))) {
                    return false;
                }
            }
            return true;
        }
        // Arrays of any component type, primitives included, are walked through
        // java.lang.reflect.Array. Array.get boxes primitive elements, so a pair of int[] elements
        // ends up compared as Integer objects by the fallback equals.
        if (A.getClass().isArray()) {
            int arrLen = Array.getLength(A);
            // Both arrays have the same class, so Array.getLength on B works just as it does on A;
            // only the lengths can differ.
            if (arrLen != Array.getLength(B)) {
                return false;
            }
            for (int i = 0; i < arrLen; i++) {
                if (!isModelEquals(Array.get(A, i), Array.get(B, i))) {
                    return false;
                }
            }
            return true;
        }
        // Passes A's runtime class, so the class-taking overload receives a non-null A and a B of
        // that same class. A class without a branch there falls back to A.equals(B).
        return isModelEquals(A, B, A.getClass());
    }

    // Null references count as 12345, booleans as 2335 (true) or 1214 (false); unknown classes hash to -1.
    @Override
    public double getModelHash(final Object object, final Class cls) {
        // A null object returns 0 even when cls is a handled class, matching the one-argument
        // overload.
        if (object == null) return 0d;
        // Starts at 0, and each branch adds one sum of terms. The terms are combined by plain
        // addition, so their order does not matter and two same-weighted fields with swapped
        // values give the same total. A matching hash therefore does not prove equality;
        // isModelEquals decides that.
        double hash = 0d;
        // Example: a RankModel2 with null userBean, null rankType and scoreType 2 gives 12345 +
        // 12345 + 2 * 1000 = 26690. The product scoreType * 1000 is computed in scoreType's own
        // numeric type before it joins the double sum.
        if (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2 ins = (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2) object;
            hash += (ins.userBean == null ? 12345d : ins.userBean.hashCode()) + (ins.rankType == null ? 12345d : ins.rankType.hashCode()) + ins.scoreType * 1000;
        } else if (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel ins = (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel) object;
            hash += (ins.userBean == null ? 12345d : ins.userBean.hashCode()) + (ins.rankType == null ? 12345d : ins.rankType.hashCode()) + ins.scoreType * 1000;
        } else if (com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel ins = (com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel) object;
            // Nested beans contribute their own hashCode rather than a recursive getModelHash.
            // Their term therefore depends on how that bean class defines hashCode.
            hash += ((ins.getGiftBean() == null) ? 12345d : ins.getGiftBean().hashCode());
        } else if (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel ins = (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel) object;
            // Example: a bgUrl whose String hash is h, with bgSelected false, gives h + 1214.
            hash += ((ins.getBgUrl() == null) ? 12345d : ins.getBgUrl().hashCode()) + (ins.getBgSelected() ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.component.StickerComponent.StickerItem.class.equals(cls)) {
            com.lorrenia.livelib.component.StickerComponent.StickerItem ins = (com.lorrenia.livelib.component.StickerComponent.StickerItem) object;
            hash += ((ins.getSticker() == null) ? 12345d : ins.getSticker().hashCode()) + (ins.getExist() ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel.class.equals(cls)) {
            com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel ins = (com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel) object;
            hash += ((ins.getContent() == null) ? 12345d : ins.getContent().hashCode());
        } else if (com.lorrenia.livelib.props.component.LivePropsComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.props.component.LivePropsComponent.Model ins = (com.lorrenia.livelib.props.component.LivePropsComponent.Model) object;
            // Four terms: two nullable strings, the download state scaled by 1000, and the
            // selected flag. With both strings null, state 1 and selected true, the sum is 12345 +
            // 12345 + 1000 + 2335 = 28025.
            hash += ((ins.getIconUrl() == null) ? 12345d : ins.getIconUrl().hashCode()) + ((ins.getName() == null) ? 12345d : ins.getName().hashCode()) + ins.getDownloadState() * 1000 + (ins.isSelected() ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model ins = (com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model) object;
            // The gifter object's hashCode is added to the isEmpty flag term. Equality compares
            // the gifter through isModelEquals instead.
            hash += ((ins.getGifter() == null) ? 12345d : ins.getGifter().hashCode()) + (ins.isEmpty() ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model ins = (com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model) object;
            // Both getters are object-typed and null-checked, so a null count adds 12345 just like
            // a null icon URL.
            hash += ((ins.getIconUrl() == null) ? 12345d : ins.getIconUrl().hashCode()) + ((ins.getNum() == null) ? 12345d : ins.getNum().hashCode());
        } else if (com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model ins = (com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model) object;
            // The level is scaled by 1000, so level 3 with a null icon gives 3000 + 12345 = 15345.
            hash += ins.getLevel() * 1000 + ((ins.getIcon() == null) ? 12345d : ins.getIcon().hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveAdminListComponent.Model ins = (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model) object;
            // Three nullable user values, each adding its hashCode or 12345 when null.
            hash += ((ins.getUserName() == null) ? 12345d : ins.getUserName().hashCode()) + ((ins.getUserAvatar() == null) ? 12345d : ins.getUserAvatar().hashCode()) + ((ins.getUserInfo() == null) ? 12345d : ins.getUserInfo().hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel ins = (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel) object;
            // The boxed iconRes is null-checked and then unboxed. Unlike the object terms, a null
            // iconRes adds 0, which is also what an iconRes of 0 adds, so the hash cannot tell a
            // missing resource from a zero one.
            hash += ((ins.iconUrl == null) ? 12345d : ins.iconUrl.hashCode()) + ((ins.iconRes == null) ? 0d : ins.iconRes * 1000d) + ((ins.name == null) ? 12345d : ins.name.hashCode()) + ((ins.type == null) ? 12345d : ins.type.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData ins = (com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData) object;
            // The three LiveSuggest data classes each hash a single nullable text or URL field.
            hash += ((ins.desc == null) ? 12345d : ins.desc.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData ins = (com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData) object;
            hash += ((ins.url == null) ? 12345d : ins.url.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData ins = (com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData) object;
            hash += ((ins.text == null) ? 12345d : ins.text.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem ins = (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem) object;
            // pendantType and spend follow the same rule as iconRes above: null and zero both add
            // 0, while a pendantType of 2 adds 2000.
            hash += ((ins.profileImage == null) ? 12345d : ins.profileImage.hashCode()) + ((ins.pendantUrl == null) ? 12345d : ins.pendantUrl.hashCode()) + ((ins.pendantType == null) ? 0d : ins.pendantType * 1000d) + ((ins.pendantSmallRes == null) ? 12345d : ins.pendantSmallRes.hashCode()) + ((ins.spend == null) ? 0d : ins.spend * 1000d);
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model ins = (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model) object;
            // Each verified-dialog model hashes only the fields its equality branch compares, not
            // its index field, such as the action model's title.
            hash += ((ins.actionText == null) ? 12345d : ins.actionText.hashCode()) + ((ins.deepLink == null) ? 12345d : ins.deepLink.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model ins = (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model) object;
            hash += ((ins.desc == null) ? 12345d : ins.desc.hashCode()) + ((ins.noteContent == null) ? 12345d : ins.noteContent.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel ins = (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel) object;
            hash += ((ins.content == null) ? 12345d : ins.content.hashCode()) + ((ins.link == null) ? 12345d : ins.link.hashCode());
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel ins = (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel) object;
            // getMax and getCurr carry the same weight. Max 5 with curr 3 and max 3 with curr 5
            // both give 5000 + 3000; with verified true the total is 10335.
            hash += ins.getMax() * 1000 + 0d + ins.getCurr() * 1000 + (ins.verified ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel ins = (com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel) object;
            // Example: quality 2, a null quality text and selected false give 2000 + 12345 + 1214
            // = 15559.
            hash += ins.getQuality() * 1000 + ((ins.getQualityText() == null) ? 12345d : ins.getQualityText().hashCode()) + (ins.selected ? 2335d : 1214d);
        } else if (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel.class.equals(cls)) {
            com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel ins = (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel) object;
            // Only the icon URL is hashed, although getModelIndex keys this class on getId.
            hash += ((ins.getIconUrl() == null) ? 12345d : ins.getIconUrl().hashCode());
        } else if (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel.class.equals(cls)) {
            com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel ins = (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel) object;
            // textColor * 1000 is computed in textColor's own type before it joins the double sum,
            // just like the other scaled numbers above.
            hash += ins.textColor * 1000 + (ins.isCompact ? 2335d : 1214d);
        } else {
            // This is an assignment, not an addition, so every instance of a class with no branch
            // gets the same value. That includes CommentItem and the verified-dialog
            // SubTitleModel, TipsModel and TitleModel listed in getDefineModels.
            hash = -1;
        }

        // A handful of int-range terms sums well inside the 2^53 range where doubles hold whole
        // numbers exactly, so the total loses no precision.
        return hash;
    }

    /**
     * For handled classes, A and B must be non-null instances of exactly cls, or the casts and
     * field reads throw. The two-argument overload sets this up before calling.
     */
    @Override
    public boolean isModelEquals(final Object A, final Object B, final Class cls) {
        // Each branch returns false at the first differing field and falls through to the final
        // true only when all its fields match. The fields checked are the ones the hash sums for
        // that class.
        if (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2 ORIGIN_A = (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2) A;
            com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2 ORIGIN_B = (com.lorrenia.livelib.component.LiveRankCommonComponent.RankModel2) B;
            // Object fields go back through the two-argument isModelEquals, so nulls, lists,
            // arrays and nested model classes are handled there. Primitives such as scoreType are
            // compared with ==.
            if (!isModelEquals(ORIGIN_A.userBean, ORIGIN_B.userBean)) {return false;}
            if (!isModelEquals(ORIGIN_A.rankType, ORIGIN_B.rankType)) {return false;}
            if (!(ORIGIN_A.scoreType == ORIGIN_B.scoreType)) {return false;}
        } else if (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel ORIGIN_A = (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel) A;
            com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel ORIGIN_B = (com.lorrenia.livelib.component.LiveRankFirstComponent.RankItemModel) B;
            if (!isModelEquals(ORIGIN_A.userBean, ORIGIN_B.userBean)) {return false;}
            if (!isModelEquals(ORIGIN_A.rankType, ORIGIN_B.rankType)) {return false;}
            if (!(ORIGIN_A.scoreType == ORIGIN_B.scoreType)) {return false;}
        } else if (com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel ORIGIN_A = (com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel) A;
            com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel ORIGIN_B = (com.lorrenia.livelib.component.LiveRecommendGiftComponent.GiftItemModel) B;
            if (!isModelEquals(ORIGIN_A.getGiftBean(), ORIGIN_B.getGiftBean())) {return false;}
        } else if (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel.class.equals(cls)) {
            com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel ORIGIN_A = (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel) A;
            com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel ORIGIN_B = (com.lorrenia.livelib.component.LiveSelectGiftLIstComponent.SelectGiftModel) B;
            if (!isModelEquals(ORIGIN_A.getBgUrl(), ORIGIN_B.getBgUrl())) {return false;}
            // Boolean getters compare with ==, the counterpart of the flag term in the hash.
            if (!(ORIGIN_A.getBgSelected() == ORIGIN_B.getBgSelected())) {return false;}
        } else if (com.lorrenia.livelib.component.StickerComponent.StickerItem.class.equals(cls)) {
            com.lorrenia.livelib.component.StickerComponent.StickerItem ORIGIN_A = (com.lorrenia.livelib.component.StickerComponent.StickerItem) A;
            com.lorrenia.livelib.component.StickerComponent.StickerItem ORIGIN_B = (com.lorrenia.livelib.component.StickerComponent.StickerItem) B;
            if (!isModelEquals(ORIGIN_A.getSticker(), ORIGIN_B.getSticker())) {return false;}
            if (!(ORIGIN_A.getExist() == ORIGIN_B.getExist())) {return false;}
        } else if (com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel.class.equals(cls)) {
            com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel ORIGIN_A = (com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel) A;
            com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel ORIGIN_B = (com.lorrenia.livelib.component.StickerTagComponent.StickerTagModel) B;
            if (!isModelEquals(ORIGIN_A.getContent(), ORIGIN_B.getContent())) {return false;}
        } else if (com.lorrenia.livelib.props.component.LivePropsComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.props.component.LivePropsComponent.Model ORIGIN_A = (com.lorrenia.livelib.props.component.LivePropsComponent.Model) A;
            com.lorrenia.livelib.props.component.LivePropsComponent.Model ORIGIN_B = (com.lorrenia.livelib.props.component.LivePropsComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.getIconUrl(), ORIGIN_B.getIconUrl())) {return false;}
            if (!isModelEquals(ORIGIN_A.getName(), ORIGIN_B.getName())) {return false;}
            // downloadState is compared with ==, the counterpart of its scaled hash term.
            if (!(ORIGIN_A.getDownloadState() == ORIGIN_B.getDownloadState())) {return false;}
            if (!(ORIGIN_A.isSelected() == ORIGIN_B.isSelected())) {return false;}
        } else if (com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model) A;
            com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.AnchorTaskGifterComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.getGifter(), ORIGIN_B.getGifter())) {return false;}
            if (!(ORIGIN_A.isEmpty() == ORIGIN_B.isEmpty())) {return false;}
        } else if (com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model) A;
            com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.AnchorTaskRewardComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.getIconUrl(), ORIGIN_B.getIconUrl())) {return false;}
            if (!isModelEquals(ORIGIN_A.getNum(), ORIGIN_B.getNum())) {return false;}
        } else if (com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model) A;
            com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.AnchorTaskStatusComponent.Model) B;
            // The level is checked before the icon, so a level change rejects without comparing
            // icons.
            if (!(ORIGIN_A.getLevel() == ORIGIN_B.getLevel())) {return false;}
            if (!isModelEquals(ORIGIN_A.getIcon(), ORIGIN_B.getIcon())) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveAdminListComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model) A;
            com.lorrenia.livelib.room.component.LiveAdminListComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.LiveAdminListComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.getUserName(), ORIGIN_B.getUserName())) {return false;}
            if (!isModelEquals(ORIGIN_A.getUserAvatar(), ORIGIN_B.getUserAvatar())) {return false;}
            if (!isModelEquals(ORIGIN_A.getUserInfo(), ORIGIN_B.getUserInfo())) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel ORIGIN_A = (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel) A;
            com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel ORIGIN_B = (com.lorrenia.livelib.room.component.LiveDrawerEntryComponent.DrawerItemModel) B;
            if (!isModelEquals(ORIGIN_A.iconUrl, ORIGIN_B.iconUrl)) {return false;}
            // iconRes is boxed, so it goes through isModelEquals and ends in the boxed value's
            // equals. A null iconRes equals only another null here, even though null and 0 hash
            // alike.
            if (!isModelEquals(ORIGIN_A.iconRes, ORIGIN_B.iconRes)) {return false;}
            if (!isModelEquals(ORIGIN_A.name, ORIGIN_B.name)) {return false;}
            if (!isModelEquals(ORIGIN_A.type, ORIGIN_B.type)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData ORIGIN_A = (com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData) A;
            com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData ORIGIN_B = (com.lorrenia.livelib.room.component.LiveSuggestDescComponent.DescData) B;
            if (!isModelEquals(ORIGIN_A.desc, ORIGIN_B.desc)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData ORIGIN_A = (com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData) A;
            com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData ORIGIN_B = (com.lorrenia.livelib.room.component.LiveSuggestImageComponent.ImageData) B;
            if (!isModelEquals(ORIGIN_A.url, ORIGIN_B.url)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData ORIGIN_A = (com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData) A;
            com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData ORIGIN_B = (com.lorrenia.livelib.room.component.LiveSuggestTitleComponent.TitleData) B;
            if (!isModelEquals(ORIGIN_A.text, ORIGIN_B.text)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem ORIGIN_A = (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem) A;
            com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem ORIGIN_B = (com.lorrenia.livelib.room.component.LiveTopOnlineComponent.OnlineUserItem) B;
            if (!isModelEquals(ORIGIN_A.profileImage, ORIGIN_B.profileImage)) {return false;}
            if (!isModelEquals(ORIGIN_A.pendantUrl, ORIGIN_B.pendantUrl)) {return false;}
            // pendantType and spend behave like iconRes above: null differs from zero here,
            // although the two add the same amount to the hash.
            if (!isModelEquals(ORIGIN_A.pendantType, ORIGIN_B.pendantType)) {return false;}
            if (!isModelEquals(ORIGIN_A.pendantSmallRes, ORIGIN_B.pendantSmallRes)) {return false;}
            if (!isModelEquals(ORIGIN_A.spend, ORIGIN_B.spend)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model) A;
            com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.actionText, ORIGIN_B.actionText)) {return false;}
            if (!isModelEquals(ORIGIN_A.deepLink, ORIGIN_B.deepLink)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model ORIGIN_A = (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model) A;
            com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model ORIGIN_B = (com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent.Model) B;
            if (!isModelEquals(ORIGIN_A.desc, ORIGIN_B.desc)) {return false;}
            if (!isModelEquals(ORIGIN_A.noteContent, ORIGIN_B.noteContent)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel ORIGIN_A = (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel) A;
            com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel ORIGIN_B = (com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent.LinkModel) B;
            if (!isModelEquals(ORIGIN_A.content, ORIGIN_B.content)) {return false;}
            if (!isModelEquals(ORIGIN_A.link, ORIGIN_B.link)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel ORIGIN_A = (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel) A;
            com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel ORIGIN_B = (com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent.TaskModel) B;
            // max and curr are checked separately, so the swapped pair that collides in the hash
            // is still told apart here.
            if (!(ORIGIN_A.getMax() == ORIGIN_B.getMax())) {return false;}
            if (!(ORIGIN_A.getCurr() == ORIGIN_B.getCurr())) {return false;}
            if (!(ORIGIN_A.verified == ORIGIN_B.verified)) {return false;}
        } else if (com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel.class.equals(cls)) {
            com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel ORIGIN_A = (com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel) A;
            com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel ORIGIN_B = (com.lorrenia.livelib.room.component.LiveVideoQualityComponent.QualityModel) B;
            if (!(ORIGIN_A.getQuality() == ORIGIN_B.getQuality())) {return false;}
            if (!isModelEquals(ORIGIN_A.getQualityText(), ORIGIN_B.getQualityText())) {return false;}
            // The selected field is read directly rather than through a getter, mirroring the hash
            // branch for this class.
            if (!(ORIGIN_A.selected == ORIGIN_B.selected)) {return false;}
        } else if (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel.class.equals(cls)) {
            com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel ORIGIN_A = (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel) A;
            com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel ORIGIN_B = (com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent.PropsModel) B;
            if (!isModelEquals(ORIGIN_A.getIconUrl(), ORIGIN_B.getIconUrl())) {return false;}
        } else if (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel.class.equals(cls)) {
            com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel ORIGIN_A = (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel) A;
            com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel ORIGIN_B = (com.lorrenia.quasato.online.component.LiveOnlineUserTitleComponent.UserTitleModel) B;
            if (!(ORIGIN_A.textColor == ORIGIN_B.textColor)) {return false;}
            if (!(ORIGIN_A.isCompact == ORIGIN_B.isCompact)) {return false;}
        } else {
            // Fallback for classes without a branch, including Strings and boxed numbers reached
            // through field recursion. A must be non-null here, which holds when the two-argument
            // overload is the caller.
            return A.equals(B);
        }

        // Reached only after a handled branch has found every one of its fields equal.
        return true;
    }

}
