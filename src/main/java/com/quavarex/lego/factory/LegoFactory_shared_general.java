/*
 * Supplies per-type field selection, hashing and deep equality for fourteen tweet, trend and emoji
 * item model classes, all chosen by exact class match rather than by instanceof. getModelHash adds
 * up a fixed contribution for each field of the chosen type; a null model gives 0.0 and an
 * unlisted class gives -1.0. It recurses only into the repost and music fields, and every other
 * reference field contributes its own hashCode. isModelEquals first settles identity, nulls,
 * differing classes, lists and arrays, then hands a same-class pair to the three-argument
 * overload. That overload compares the type's fields one by one and sends reference fields back
 * through the two-argument form. The class holds no fields, so its methods need no call order.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.general.bean.tweet.TrendAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel;
import com.lorrenia.quasato.general.bean.tweet.TrendRecordingViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetAppreciationPlugViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel;
import com.lorrenia.quasato.general.expression.component.CommonExpressionEmojiComponent.CommonExpressionEmojiItem;
import com.lorrenia.quasato.general.expression.component.CommonExpressionEmojiTextComponent.CommonExpressionEmojiTextItem;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Each method is a chain of exact Class.equals tests, so a subclass of a listed model that is not
 * itself listed is treated as unknown. Adding a model means listing it in getDefineModels and
 * adding a branch to each of the other methods. The hash and equality field lists for a type are
 * kept in the same order and with the same members, and new fields should be added to both.
 */
public final class LegoFactory_shared_general implements LegoFactory {
  
  /**
   * Lists the fourteen model classes this factory handles. The hash and equality methods test
   * classes in this same order, and every class here has a branch in both of them.
   */
  @Override
  public Class[] getDefineModels() {
      // A new array is built on each call, so a caller that changes the returned array does not
      // affect later calls.
      return new Class[]{TrendAudioViewModel.class, TrendBaseTweetViewModel.class, TrendBillboardHotModel.class, TrendRecordingViewModel.class, TrendTweetMusicAudioViewModel.class, TrendTweetMusicVideoViewModel.class, TrendTweetMusicViewModel.class, TrendVideoViewModel.class, TweetAppreciationPlugViewModel.class, TweetBaseViewModel.class, TweetUserMusicViewModel.class, TweetUserViewModel.class, CommonExpressionEmojiItem.class, CommonExpressionEmojiTextItem.class};
  }
  
  /**
   * Hashes a model by its runtime class. A null model yields 0.0, and the per-type branches call
   * back into this overload for nested repost and music fields, so an absent nested model adds 0.0
   * to its parent rather than the null constant.
   */
  @Override
  public double getModelHash(Object model) {
      if(model == null) return 0.0;
      // getClass() returns the exact runtime type, so an instance of an unlisted subclass of a
      // listed model misses every branch of the two-argument overload and gets -1.0.
      return getModelHash(model, model.getClass());
  }
  
  /**
   * Returns one field of the model, chosen by clazz: index for seven of the listed types,
   * emojiText for the two emoji item types, and null for the other five listed classes and for any
   * unlisted class. The value is returned as Object, so a primitive field comes back boxed.
   */
  @Override
  public Object getModelIndex(Object model, Class clazz) {
      // The model is cast to clazz before the field read, so it must be an instance of that class;
      // a null model with a matching clazz throws NullPointerException, while a null model with an
      // unmatched clazz returns null without touching it.
      if(TrendAudioViewModel.class.equals(clazz)) return ((TrendAudioViewModel) model).index;
      // The music audio, music video and plain video trend types, the appreciation type and both
      // user types read a field named index in the same way as the line above.
      if(TrendTweetMusicAudioViewModel.class.equals(clazz)) return ((TrendTweetMusicAudioViewModel) model).index;
      if(TrendTweetMusicVideoViewModel.class.equals(clazz)) return ((TrendTweetMusicVideoViewModel) model).index;
      if(TrendVideoViewModel.class.equals(clazz)) return ((TrendVideoViewModel) model).index;
      if(TweetAppreciationPlugViewModel.class.equals(clazz)) return ((TweetAppreciationPlugViewModel) model).index;
      if(TweetUserMusicViewModel.class.equals(clazz)) return ((TweetUserMusicViewModel) model).index;
      if(TweetUserViewModel.class.equals(clazz)) return ((TweetUserViewModel) model).index;
      // The two emoji item types return emojiText, a field that neither the hash nor the equality
      // branches for these types ever read.
      if(CommonExpressionEmojiItem.class.equals(clazz)) return ((CommonExpressionEmojiItem) model).emojiText;
      if(CommonExpressionEmojiTextItem.class.equals(clazz)) return ((CommonExpressionEmojiTextItem) model).emojiText;
      // Reached for TrendBaseTweetViewModel, TrendBillboardHotModel, TrendRecordingViewModel,
      // TrendTweetMusicViewModel and TweetBaseViewModel as well as for unlisted classes, so a null
      // result does not by itself mean the class is unknown.
      return null;
  }
  
  /**
   * Deep equality entry point, used by callers and recursively for every reference-typed field,
   * list element and array element. The checks run in a fixed order: identity, nulls, exact class,
   * list shape, array shape, and only then the per-type field comparison.
   */
  @Override
  public boolean isModelEquals(Object a, Object b) {
    // The same reference, including both arguments being null, is equal without further work; this
    // also ends recursion early when two models share one sub-object.
    if (a == b) {
        return true;
    }
    // Exactly one side is null at this point, because the both-null case returned above.
    if ((a == null) || (b == null)) {
        return false;
    }
    // Exact class equality is required, so an ArrayList and a LinkedList holding the same
    // elements, or a model and an instance of its subclass, compare unequal here.
    if (!a.getClass().equals(b.getClass())) {
      return false;
    }
    // Lists are compared position by position through this same method, so element order matters
    // and listed models inside a list get the per-type field comparison rather than their own
    // equals. Two empty lists of the same class are equal.
    if (a instanceof List) {
      // These are raw casts; element types are never inspected here, only each element pair's
      // runtime classes in the recursive call.
      List aList = (List) a;
      List bList = (List) b;
      // Different sizes fail at once: [x] against [x, y] returns false without reading any
      // element.
      if (aList.size() != bList.size()) {
        return false;
      }
      // b is known to be a List because its class was checked equal to a's class above.
      int size = aList.size();
      for (int i = 0 ; i < size; i++) {
        // The first unequal pair stops the loop: for [1, 2] against [1, 3], index 0 passes through
        // Integer.equals and index 1 returns false.
        if (!isModelEquals(aList.get(i), bList.get(i))) {
            return false;
        }
      }
      // Reached only when every position matched.
      return true;
    }
    // Arrays are read reflectively, so any component type works. Primitive elements come back
    // boxed from Array.get, reach the three-argument overload with a wrapper class and end in
    // a.equals(b).
    if (a.getClass().isArray()) {
      // Array.getLength works on the untyped Object; b is an array of the same class, as checked
      // above.
      int length = Array.getLength(a);
      if (length != Array.getLength(b)) {
          return false;
      }
      for (int i = 0; i < length; i++) {
        // Elements are compared in index order and the first mismatch returns false; two
        // zero-length arrays of the same class are equal.
        if (!isModelEquals(Array.get(a, i), Array.get(b, i))) {
            return false;
        }
      }
      return true;
    }
    // Non-container values of the same class go to the per-type comparison keyed on that exact
    // class; unlisted classes such as strings and wrappers end in a.equals(b) there.
    return  isModelEquals(a,b, a.getClass());
  }
  
  /**
   * Adds up a fixed contribution per field of the type named by clazz and returns the total.
   * Because the result is a plain sum, field order does not matter and different field values can
   * coincide: isTop true with isTopInFamily false hashes the same as the two values swapped, since
   * both add 2335 + 1214. For a listed clazz the model must be an instance of it, or the cast
   * throws ClassCastException.
   */
  @Override
  public double getModelHash(Object model, Class clazz) {
      // A null model yields 0.0 before any class test, matching the one-argument overload.
      if(model == null) return 0.0;
      // Fixed contributions for null references and boolean values
      final double HASH_NULL = 12345.0;
      // Each boolean field adds one of these two constants, never zero, so a false flag still
      // shifts the sum by 1214.
      final double HASH_TRUE = 2335.0;
      final double HASH_FALSE = 1214.0;
      // Running total; each branch below adds to it and returns, so at most one branch
      // contributes.
      double hash = 0.0;
      // Sixteen fields: thirteen references that each add their hashCode or HASH_NULL, one rank
      // scaled by 1000, and two booleans. With every reference null, singSongRank 0, isShowed true
      // and isShared false, the total is 13 × 12345 + 0 + 2335 + 1214 = 164034.
      if(TrendAudioViewModel.class.equals(clazz)) {
        // The cast fixes which fields are read; this branch never touches tweet fields.
        TrendAudioViewModel typedModel = (TrendAudioViewModel) model;
        // Reference fields use their own hashCode, not getModelHash, so a nested object here adds
        // whatever its class's hashCode returns rather than the field sums computed in this
        // method.
        hash += (typedModel.recording == null ? HASH_NULL : typedModel.recording.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.song == null ? HASH_NULL : typedModel.song.hashCode());
        hash += (typedModel.sharedByUserModel == null ? HASH_NULL : typedModel.sharedByUserModel.hashCode());
        hash += (typedModel.invitedUserModel == null ? HASH_NULL : typedModel.invitedUserModel.hashCode());
        hash += (typedModel.contest == null ? HASH_NULL : typedModel.contest.hashCode());
        hash += (typedModel.starModel == null ? HASH_NULL : typedModel.starModel.hashCode());
        hash += (typedModel.usherModel == null ? HASH_NULL : typedModel.usherModel.hashCode());
        // singSongRank is read without a null check and scaled by the literal 1000; a rank of 3
        // adds 3000.
        hash += typedModel.singSongRank * 1000 ;
        hash += (typedModel.rankTags == null ? HASH_NULL : typedModel.rankTags.hashCode());
        hash += (typedModel.rankTagInfo == null ? HASH_NULL : typedModel.rankTagInfo.hashCode());
        hash += (typedModel.userShared == null ? HASH_NULL : typedModel.userShared.hashCode());
        // Together isShowed and isShared add 2428 when both are false, 3549 when one is true and
        // 4670 when both are true.
        hash += (typedModel.isShowed ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isShared ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.containerType == null ? HASH_NULL : typedModel.containerType.hashCode());
        hash += (typedModel.playerList == null ? HASH_NULL : typedModel.playerList.hashCode());
        // Returning here skips every later class test.
        return hash;
      }
      // Forty fields: eight that TweetBaseViewModel lacks, then the thirty-two TweetBaseViewModel
      // fields in the same order and with the same contributions as that branch below.
      if(TrendBaseTweetViewModel.class.equals(clazz)) {
        TrendBaseTweetViewModel typedModel = (TrendBaseTweetViewModel) model;
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        // isSupportCardClose is the only boolean among the eight leading fields and adds 2335 or
        // 1214.
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        // From tweetId on, the terms add up exactly as the TweetBaseViewModel branch would for the
        // same field values, so this total is that branch's total plus the eight leading terms.
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        // Nullable numeric fields add 0 when null and 1000.0 × value otherwise, so a null
        // commentStatus and a commentStatus of 0 add the same amount. The 1000.0 literal makes the
        // multiply happen in double arithmetic: a value of 2 adds 2000.0.
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        // A likeNum of 5 and a displayNum of 120 add 5000.0 + 120000.0 = 125000.0.
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        // commentNum, rePostNum and shareNum of 4, 1 and 2 add 4000.0 + 1000.0 + 2000.0 = 7000.0,
        // and so do 3, 1 and 3, so counts moving between these fields can leave the sum unchanged.
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        // repost goes through the one-argument getModelHash: it adds 0.0 when null, -1.0 when its
        // class is not listed, and the full field sum of a listed model otherwise. A chain of
        // reposts is summed recursively, which relies on the chain having no cycle; a cycle would
        // recurse until the stack overflows.
        hash += (getModelHash(typedModel.repost));
        // grade is treated as a nullable number here, unlike in TrendBillboardHotModel, where a
        // null grade adds HASH_NULL and a present one its hashCode.
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        // giftNum adds 1000.0 per unit, like the other counters.
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // Thirteen fields: eleven references plus width and height, which are nullable numbers
      // scaled by 1000.0. A 720 by 1280 model adds 720000.0 + 1280000.0 = 2000000.0 from those two
      // fields alone.
      if(TrendBillboardHotModel.class.equals(clazz)) {
        TrendBillboardHotModel typedModel = (TrendBillboardHotModel) model;
        // tweetBean and bean add their own hashCode rather than a recursive getModelHash, so their
        // inner fields count only as far as that hashCode covers them.
        hash += (typedModel.tweetBean == null ? HASH_NULL : typedModel.tweetBean.hashCode());
        hash += (typedModel.url == null ? HASH_NULL : typedModel.url.hashCode());
        hash += (typedModel.text == null ? HASH_NULL : typedModel.text.hashCode());
        hash += (typedModel.userAvatar == null ? HASH_NULL : typedModel.userAvatar.hashCode());
        hash += (typedModel.coverUrl == null ? HASH_NULL : typedModel.coverUrl.hashCode());
        // playTimes is hashed as a reference with hashCode, not scaled like the numeric counters
        // of the tweet types.
        hash += (typedModel.playTimes == null ? HASH_NULL : typedModel.playTimes.hashCode());
        hash += (typedModel.name == null ? HASH_NULL : typedModel.name.hashCode());
        // A null grade here adds HASH_NULL, not 0 as in the tweet branches.
        hash += (typedModel.grade == null ? HASH_NULL : typedModel.grade.hashCode());
        hash += (typedModel.type == null ? HASH_NULL : typedModel.type.hashCode());
        // A null width adds 0, so a missing width and a width of 0 hash alike; the same holds for
        // height.
        hash += (typedModel.width == null ? 0 : 1000.0 * typedModel.width);
        hash += (typedModel.height == null ? 0 : 1000.0 * typedModel.height);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.bean == null ? HASH_NULL : typedModel.bean.hashCode());
        return hash;
      }
      // Same sixteen fields, order and weights as the TrendAudioViewModel branch, so an audio
      // model and a recording model with equal field values get equal sums; the class check in
      // isModelEquals still keeps them unequal.
      if(TrendRecordingViewModel.class.equals(clazz)) {
        TrendRecordingViewModel typedModel = (TrendRecordingViewModel) model;
        hash += (typedModel.recording == null ? HASH_NULL : typedModel.recording.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.song == null ? HASH_NULL : typedModel.song.hashCode());
        hash += (typedModel.sharedByUserModel == null ? HASH_NULL : typedModel.sharedByUserModel.hashCode());
        hash += (typedModel.invitedUserModel == null ? HASH_NULL : typedModel.invitedUserModel.hashCode());
        hash += (typedModel.contest == null ? HASH_NULL : typedModel.contest.hashCode());
        hash += (typedModel.starModel == null ? HASH_NULL : typedModel.starModel.hashCode());
        hash += (typedModel.usherModel == null ? HASH_NULL : typedModel.usherModel.hashCode());
        // As in the audio branch, a rank of 0 adds nothing here, while every reference field adds
        // at least its hashCode or 12345.
        hash += typedModel.singSongRank * 1000 ;
        hash += (typedModel.rankTags == null ? HASH_NULL : typedModel.rankTags.hashCode());
        hash += (typedModel.rankTagInfo == null ? HASH_NULL : typedModel.rankTagInfo.hashCode());
        hash += (typedModel.userShared == null ? HASH_NULL : typedModel.userShared.hashCode());
        hash += (typedModel.isShowed ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isShared ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.containerType == null ? HASH_NULL : typedModel.containerType.hashCode());
        hash += (typedModel.playerList == null ? HASH_NULL : typedModel.playerList.hashCode());
        return hash;
      }
      // Forty-two fields: danmuNum and music, then the forty TrendBaseTweetViewModel fields in
      // that branch's order. The three trend music types and TweetUserMusicViewModel share this
      // exact layout.
      if(TrendTweetMusicAudioViewModel.class.equals(clazz)) {
        TrendTweetMusicAudioViewModel typedModel = (TrendTweetMusicAudioViewModel) model;
        // A danmuNum of 3 adds 3000.0; null adds nothing.
        hash += (typedModel.danmuNum == null ? 0 : 1000.0 * typedModel.danmuNum);
        // music is hashed recursively through the one-argument overload, like repost, so a null
        // music adds 0.0 rather than HASH_NULL and a listed music model adds its own full field
        // sum.
        hash += (getModelHash(typedModel.music));
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        // repost is the second recursive term in this branch after music; each nested model is
        // summed with the weights of its own class's branch.
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // Field list and weights are identical to TrendTweetMusicAudioViewModel; only the cast
      // differs.
      if(TrendTweetMusicVideoViewModel.class.equals(clazz)) {
        TrendTweetMusicVideoViewModel typedModel = (TrendTweetMusicVideoViewModel) model;
        hash += (typedModel.danmuNum == null ? 0 : 1000.0 * typedModel.danmuNum);
        hash += (getModelHash(typedModel.music));
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // Same forty-two fields as the other music types, including the recursive music and repost
      // terms.
      if(TrendTweetMusicViewModel.class.equals(clazz)) {
        TrendTweetMusicViewModel typedModel = (TrendTweetMusicViewModel) model;
        hash += (typedModel.danmuNum == null ? 0 : 1000.0 * typedModel.danmuNum);
        hash += (getModelHash(typedModel.music));
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // Same sixteen-field layout as TrendAudioViewModel and TrendRecordingViewModel.
      if(TrendVideoViewModel.class.equals(clazz)) {
        TrendVideoViewModel typedModel = (TrendVideoViewModel) model;
        hash += (typedModel.recording == null ? HASH_NULL : typedModel.recording.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.song == null ? HASH_NULL : typedModel.song.hashCode());
        hash += (typedModel.sharedByUserModel == null ? HASH_NULL : typedModel.sharedByUserModel.hashCode());
        hash += (typedModel.invitedUserModel == null ? HASH_NULL : typedModel.invitedUserModel.hashCode());
        hash += (typedModel.contest == null ? HASH_NULL : typedModel.contest.hashCode());
        hash += (typedModel.starModel == null ? HASH_NULL : typedModel.starModel.hashCode());
        hash += (typedModel.usherModel == null ? HASH_NULL : typedModel.usherModel.hashCode());
        hash += typedModel.singSongRank * 1000 ;
        hash += (typedModel.rankTags == null ? HASH_NULL : typedModel.rankTags.hashCode());
        hash += (typedModel.rankTagInfo == null ? HASH_NULL : typedModel.rankTagInfo.hashCode());
        hash += (typedModel.userShared == null ? HASH_NULL : typedModel.userShared.hashCode());
        hash += (typedModel.isShowed ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isShared ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.containerType == null ? HASH_NULL : typedModel.containerType.hashCode());
        hash += (typedModel.playerList == null ? HASH_NULL : typedModel.playerList.hashCode());
        return hash;
      }
      // cover and records come before the forty shared tweet fields, for forty-two in all; both
      // add their own hashCode or HASH_NULL.
      if(TweetAppreciationPlugViewModel.class.equals(clazz)) {
        TweetAppreciationPlugViewModel typedModel = (TweetAppreciationPlugViewModel) model;
        hash += (typedModel.cover == null ? HASH_NULL : typedModel.cover.hashCode());
        hash += (typedModel.records == null ? HASH_NULL : typedModel.records.hashCode());
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // The thirty-two base tweet fields: fifteen references, eight nullable numbers, eight
      // booleans and the recursive repost. Every longer tweet branch repeats this list at its end,
      // so a change to the base fields has to be made in each of them too.
      if(TweetBaseViewModel.class.equals(clazz)) {
        TweetBaseViewModel typedModel = (TweetBaseViewModel) model;
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        // A commentStatus of 1 adds 1000.0; null adds nothing, so the hash alone cannot tell null
        // from 0.
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        // A likeNum of 12 adds 12000.0; the scaling happens in double, so large counts yield
        // larger doubles rather than wrapping.
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        // The repost term can pull in another whole tweet branch's sum, so this total grows with
        // the length of the repost chain.
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        // With repost null, every reference and number null and every boolean false, this branch
        // returns 15 × 12345 + 8 × 1214 = 185175 + 9712 = 194887.
        return hash;
      }
      // Same forty-two field layout as the trend music types, so the sum differs from theirs only
      // through which branch is chosen.
      if(TweetUserMusicViewModel.class.equals(clazz)) {
        TweetUserMusicViewModel typedModel = (TweetUserMusicViewModel) model;
        hash += (typedModel.danmuNum == null ? 0 : 1000.0 * typedModel.danmuNum);
        // The nested music model is summed through its own class's branch, or adds -1.0 if its
        // class is not listed.
        hash += (getModelHash(typedModel.music));
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // records plus the forty shared tweet fields: forty-one in all, one fewer than
      // TweetAppreciationPlugViewModel, which also has cover.
      if(TweetUserViewModel.class.equals(clazz)) {
        TweetUserViewModel typedModel = (TweetUserViewModel) model;
        // records is the only field this type adds ahead of the shared forty; it adds its hashCode
        // or HASH_NULL.
        hash += (typedModel.records == null ? HASH_NULL : typedModel.records.hashCode());
        hash += (typedModel.tweetSymbol == null ? HASH_NULL : typedModel.tweetSymbol.hashCode());
        hash += (typedModel.mvPhotos == null ? HASH_NULL : typedModel.mvPhotos.hashCode());
        hash += (typedModel.comments == null ? HASH_NULL : typedModel.comments.hashCode());
        hash += (typedModel.recommendReason == null ? HASH_NULL : typedModel.recommendReason.hashCode());
        hash += (typedModel.commentList == null ? HASH_NULL : typedModel.commentList.hashCode());
        hash += (typedModel.recommendText == null ? HASH_NULL : typedModel.recommendText.hashCode());
        hash += (typedModel.isSupportCardClose ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.rankInfo == null ? HASH_NULL : typedModel.rankInfo.hashCode());
        hash += (typedModel.tweetId == null ? HASH_NULL : typedModel.tweetId.hashCode());
        hash += (typedModel.user == null ? HASH_NULL : typedModel.user.hashCode());
        hash += (typedModel.tweetType == null ? HASH_NULL : typedModel.tweetType.hashCode());
        hash += (typedModel.commentStatus == null ? 0 : 1000.0 * typedModel.commentStatus);
        hash += (typedModel.isPublic ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isLiked ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.userId == null ? HASH_NULL : typedModel.userId.hashCode());
        hash += (typedModel.textLayout == null ? HASH_NULL : typedModel.textLayout.hashCode());
        hash += (typedModel.textNormal == null ? HASH_NULL : typedModel.textNormal.hashCode());
        hash += (typedModel.location == null ? HASH_NULL : typedModel.location.hashCode());
        hash += (typedModel.fromFamily == null ? HASH_NULL : typedModel.fromFamily.hashCode());
        hash += (typedModel.isTop ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isTopInFamily ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.language == null ? HASH_NULL : typedModel.language.hashCode());
        hash += (typedModel.likeNum == null ? 0 : 1000.0 * typedModel.likeNum);
        hash += (typedModel.displayNum == null ? 0 : 1000.0 * typedModel.displayNum);
        hash += (typedModel.webDesc == null ? HASH_NULL : typedModel.webDesc.hashCode());
        hash += (typedModel.webUrl == null ? HASH_NULL : typedModel.webUrl.hashCode());
        hash += (typedModel.isShow ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isFavored ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.isCommentOpen ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.commentNum == null ? 0 : 1000.0 * typedModel.commentNum);
        hash += (typedModel.rePostNum == null ? 0 : 1000.0 * typedModel.rePostNum);
        hash += (typedModel.shareNum == null ? 0 : 1000.0 * typedModel.shareNum);
        hash += (getModelHash(typedModel.repost));
        hash += (typedModel.grade == null ? 0 : 1000.0 * typedModel.grade);
        hash += (typedModel.isFromEventNotify ? HASH_TRUE : HASH_FALSE);
        hash += (typedModel.hashLabels == null ? HASH_NULL : typedModel.hashLabels.hashCode());
        hash += (typedModel.promotionCard == null ? HASH_NULL : typedModel.promotionCard.hashCode());
        hash += (typedModel.trendRecommend == null ? HASH_NULL : typedModel.trendRecommend.hashCode());
        hash += (typedModel.giftNum == null ? 0 : 1000.0 * typedModel.giftNum);
        hash += (typedModel.boutiqueDesc == null ? HASH_NULL : typedModel.boutiqueDesc.hashCode());
        return hash;
      }
      // Three fields. With both references null and isLeo false the total is 12345 + 12345 + 1214
      // = 25904.
      if(CommonExpressionEmojiItem.class.equals(clazz)) {
        CommonExpressionEmojiItem typedModel = (CommonExpressionEmojiItem) model;
        hash += (typedModel.emojiImagePath == null ? HASH_NULL : typedModel.emojiImagePath.hashCode());
        hash += (typedModel.emojiBean == null ? HASH_NULL : typedModel.emojiBean.hashCode());
        // isLeo adds 2335 or 1214, as every boolean does.
        hash += (typedModel.isLeo ? HASH_TRUE : HASH_FALSE);
        return hash;
      }
      // Two fields; emojiBean null and isLeo true give 12345 + 2335 = 14680. emojiText plays no
      // part in this sum.
      if(CommonExpressionEmojiTextItem.class.equals(clazz)) {
        CommonExpressionEmojiTextItem typedModel = (CommonExpressionEmojiTextItem) model;
        hash += (typedModel.emojiBean == null ? HASH_NULL : typedModel.emojiBean.hashCode());
        hash += (typedModel.isLeo ? HASH_TRUE : HASH_FALSE);
        return hash;
      }
      // Returned for any clazz without a branch here; getModelHash(Object) passes it through for
      // unlisted classes, and a nested repost or music of an unlisted class adds it to its
      // parent's total.
      return -1.0;
  }
  
  /**
   * Field-by-field comparison for the exact class clazz, returning false at the first differing
   * field. Reference fields go back through isModelEquals(Object, Object), so nested models, lists
   * and arrays compare deeply, while scalar fields are tested with the == operator. Both arguments
   * are cast without null checks, so callers must pass non-null instances of clazz; the
   * two-argument overload ensures that.
   */
  @Override
  public boolean isModelEquals(Object a, Object b, Class clazz) {
      // The same sixteen fields as the hash branch, in the same order.
      if(TrendAudioViewModel.class.equals(clazz)) {
        TrendAudioViewModel aModel = (TrendAudioViewModel) a;
        TrendAudioViewModel bModel = (TrendAudioViewModel) b;

        // A mismatch in recording ends the comparison before any later field is read.
        if (!isModelEquals(aModel.recording, bModel.recording)) {
          return false;
        }
        // user is compared deeply if its class is listed here and by its own equals otherwise.
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.song, bModel.song)) {
          return false;
        }
        if (!isModelEquals(aModel.sharedByUserModel, bModel.sharedByUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.invitedUserModel, bModel.invitedUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.contest, bModel.contest)) {
          return false;
        }
        if (!isModelEquals(aModel.starModel, bModel.starModel)) {
          return false;
        }
        if (!isModelEquals(aModel.usherModel, bModel.usherModel)) {
          return false;
        }
        // singSongRank, isShowed and isShared are compared with == directly instead of recursing.
        if (!(aModel.singSongRank == bModel.singSongRank)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTags, bModel.rankTags)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTagInfo, bModel.rankTagInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.userShared, bModel.userShared)) {
          return false;
        }
        if (!(aModel.isShowed == bModel.isShowed)) {
          return false;
        }
        if (!(aModel.isShared == bModel.isShared)) {
          return false;
        }
        // containerType goes through the recursive helper, so two distinct but equal instances
        // still match.
        if (!isModelEquals(aModel.containerType, bModel.containerType)) {
          return false;
        }
        // playerList is compared element by element when it is a List, so the same players in a
        // different order make the models unequal.
        if (!isModelEquals(aModel.playerList, bModel.playerList)) {
          return false;
        }
        // Reached only when all sixteen fields matched.
        return true;
      }
      // Forty fields checked in the hash branch's order: the eight leading fields, then the base
      // tweet fields.
      if(TrendBaseTweetViewModel.class.equals(clazz)) {
        TrendBaseTweetViewModel aModel = (TrendBaseTweetViewModel) a;
        TrendBaseTweetViewModel bModel = (TrendBaseTweetViewModel) b;

        // tweetSymbol, mvPhotos and comments recurse, so lists among them are compared by
        // position.
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        // isSupportCardClose is the one scalar among the eight leading fields.
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        // commentStatus and the other counters that the hash treats as nullable numbers are
        // compared with == here, not through isModelEquals; a null on both sides passes.
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        // repost recurses through the two-argument overload, so a reposted model of a listed class
        // is compared field by field and a chain of reposts is walked to its end; the walk relies
        // on the chain having no cycle.
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        // The tweet grade is compared with ==, like the counters.
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        // Reached only when all forty fields matched.
        return true;
      }
      // Thirteen fields. grade here goes through isModelEquals, while width and height are
      // compared with ==.
      if(TrendBillboardHotModel.class.equals(clazz)) {
        TrendBillboardHotModel aModel = (TrendBillboardHotModel) a;
        TrendBillboardHotModel bModel = (TrendBillboardHotModel) b;

        // tweetBean and bean recurse, so nested listed models inside a billboard entry are
        // compared by their fields.
        if (!isModelEquals(aModel.tweetBean, bModel.tweetBean)) {
          return false;
        }
        if (!isModelEquals(aModel.url, bModel.url)) {
          return false;
        }
        if (!isModelEquals(aModel.text, bModel.text)) {
          return false;
        }
        if (!isModelEquals(aModel.userAvatar, bModel.userAvatar)) {
          return false;
        }
        if (!isModelEquals(aModel.coverUrl, bModel.coverUrl)) {
          return false;
        }
        if (!isModelEquals(aModel.playTimes, bModel.playTimes)) {
          return false;
        }
        if (!isModelEquals(aModel.name, bModel.name)) {
          return false;
        }
        if (!isModelEquals(aModel.grade, bModel.grade)) {
          return false;
        }
        if (!isModelEquals(aModel.type, bModel.type)) {
          return false;
        }
        // width and height are the only == comparisons in this branch.
        if (!(aModel.width == bModel.width)) {
          return false;
        }
        if (!(aModel.height == bModel.height)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.bean, bModel.bean)) {
          return false;
        }
        return true;
      }
      // Same field list as the TrendAudioViewModel branch; the class test in the two-argument
      // overload already stops a recording model from ever being compared with an audio or video
      // one.
      if(TrendRecordingViewModel.class.equals(clazz)) {
        TrendRecordingViewModel aModel = (TrendRecordingViewModel) a;
        TrendRecordingViewModel bModel = (TrendRecordingViewModel) b;

        if (!isModelEquals(aModel.recording, bModel.recording)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.song, bModel.song)) {
          return false;
        }
        if (!isModelEquals(aModel.sharedByUserModel, bModel.sharedByUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.invitedUserModel, bModel.invitedUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.contest, bModel.contest)) {
          return false;
        }
        if (!isModelEquals(aModel.starModel, bModel.starModel)) {
          return false;
        }
        if (!isModelEquals(aModel.usherModel, bModel.usherModel)) {
          return false;
        }
        // The rank is compared with == as in the audio branch.
        if (!(aModel.singSongRank == bModel.singSongRank)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTags, bModel.rankTags)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTagInfo, bModel.rankTagInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.userShared, bModel.userShared)) {
          return false;
        }
        if (!(aModel.isShowed == bModel.isShowed)) {
          return false;
        }
        if (!(aModel.isShared == bModel.isShared)) {
          return false;
        }
        if (!isModelEquals(aModel.containerType, bModel.containerType)) {
          return false;
        }
        if (!isModelEquals(aModel.playerList, bModel.playerList)) {
          return false;
        }
        return true;
      }
      // danmuNum and music come first, so two music tweets with different music return false
      // before any of the forty shared fields is read.
      if(TrendTweetMusicAudioViewModel.class.equals(clazz)) {
        TrendTweetMusicAudioViewModel aModel = (TrendTweetMusicAudioViewModel) a;
        TrendTweetMusicAudioViewModel bModel = (TrendTweetMusicAudioViewModel) b;

        if (!(aModel.danmuNum == bModel.danmuNum)) {
          return false;
        }
        // music recurses, so a listed music model is compared field by field and an unlisted one
        // ends in its own equals.
        if (!isModelEquals(aModel.music, bModel.music)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        // From tweetId onward these checks repeat the TweetBaseViewModel branch in the same order.
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        // repost recursion here works as in every tweet branch and may walk a repost chain.
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // Same forty-two checks as the music audio type.
      if(TrendTweetMusicVideoViewModel.class.equals(clazz)) {
        TrendTweetMusicVideoViewModel aModel = (TrendTweetMusicVideoViewModel) a;
        TrendTweetMusicVideoViewModel bModel = (TrendTweetMusicVideoViewModel) b;

        if (!(aModel.danmuNum == bModel.danmuNum)) {
          return false;
        }
        // A null music on both sides passes through the identity check in the helper.
        if (!isModelEquals(aModel.music, bModel.music)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // Same forty-two checks as the other music types.
      if(TrendTweetMusicViewModel.class.equals(clazz)) {
        TrendTweetMusicViewModel aModel = (TrendTweetMusicViewModel) a;
        TrendTweetMusicViewModel bModel = (TrendTweetMusicViewModel) b;

        if (!(aModel.danmuNum == bModel.danmuNum)) {
          return false;
        }
        if (!isModelEquals(aModel.music, bModel.music)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        // Nested repost comparison may re-enter this same branch when the reposted model is also
        // of this class.
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // Same sixteen checks as TrendAudioViewModel.
      if(TrendVideoViewModel.class.equals(clazz)) {
        TrendVideoViewModel aModel = (TrendVideoViewModel) a;
        TrendVideoViewModel bModel = (TrendVideoViewModel) b;

        if (!isModelEquals(aModel.recording, bModel.recording)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.song, bModel.song)) {
          return false;
        }
        if (!isModelEquals(aModel.sharedByUserModel, bModel.sharedByUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.invitedUserModel, bModel.invitedUserModel)) {
          return false;
        }
        if (!isModelEquals(aModel.contest, bModel.contest)) {
          return false;
        }
        if (!isModelEquals(aModel.starModel, bModel.starModel)) {
          return false;
        }
        if (!isModelEquals(aModel.usherModel, bModel.usherModel)) {
          return false;
        }
        // Rank and the two flags use ==, everything else recurses.
        if (!(aModel.singSongRank == bModel.singSongRank)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTags, bModel.rankTags)) {
          return false;
        }
        if (!isModelEquals(aModel.rankTagInfo, bModel.rankTagInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.userShared, bModel.userShared)) {
          return false;
        }
        if (!(aModel.isShowed == bModel.isShowed)) {
          return false;
        }
        if (!(aModel.isShared == bModel.isShared)) {
          return false;
        }
        if (!isModelEquals(aModel.containerType, bModel.containerType)) {
          return false;
        }
        if (!isModelEquals(aModel.playerList, bModel.playerList)) {
          return false;
        }
        return true;
      }
      // cover and records are checked before the forty shared tweet fields.
      if(TweetAppreciationPlugViewModel.class.equals(clazz)) {
        TweetAppreciationPlugViewModel aModel = (TweetAppreciationPlugViewModel) a;
        TweetAppreciationPlugViewModel bModel = (TweetAppreciationPlugViewModel) b;

        if (!isModelEquals(aModel.cover, bModel.cover)) {
          return false;
        }
        // records recurses, so a list of records must match element by element and in order.
        if (!isModelEquals(aModel.records, bModel.records)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // The thirty-two base tweet checks; the longer tweet branches repeat them in this order
      // after their own fields, so a change here has to be copied into each of them.
      if(TweetBaseViewModel.class.equals(clazz)) {
        TweetBaseViewModel aModel = (TweetBaseViewModel) a;
        TweetBaseViewModel bModel = (TweetBaseViewModel) b;

        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        // Comparing repost may recurse into another tweet branch and, through it, into further
        // reposts.
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        // Reached only when all thirty-two fields matched.
        return true;
      }
      // Same forty-two checks as the trend music types.
      if(TweetUserMusicViewModel.class.equals(clazz)) {
        TweetUserMusicViewModel aModel = (TweetUserMusicViewModel) a;
        TweetUserMusicViewModel bModel = (TweetUserMusicViewModel) b;

        if (!(aModel.danmuNum == bModel.danmuNum)) {
          return false;
        }
        // music is the second check, right after danmuNum, as in the other music types.
        if (!isModelEquals(aModel.music, bModel.music)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // records, then the forty shared tweet fields, forty-one checks in all.
      if(TweetUserViewModel.class.equals(clazz)) {
        TweetUserViewModel aModel = (TweetUserViewModel) a;
        TweetUserViewModel bModel = (TweetUserViewModel) b;

        // records is compared deeply, like every other reference field.
        if (!isModelEquals(aModel.records, bModel.records)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetSymbol, bModel.tweetSymbol)) {
          return false;
        }
        if (!isModelEquals(aModel.mvPhotos, bModel.mvPhotos)) {
          return false;
        }
        if (!isModelEquals(aModel.comments, bModel.comments)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendReason, bModel.recommendReason)) {
          return false;
        }
        if (!isModelEquals(aModel.commentList, bModel.commentList)) {
          return false;
        }
        if (!isModelEquals(aModel.recommendText, bModel.recommendText)) {
          return false;
        }
        if (!(aModel.isSupportCardClose == bModel.isSupportCardClose)) {
          return false;
        }
        if (!isModelEquals(aModel.rankInfo, bModel.rankInfo)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetId, bModel.tweetId)) {
          return false;
        }
        if (!isModelEquals(aModel.user, bModel.user)) {
          return false;
        }
        if (!isModelEquals(aModel.tweetType, bModel.tweetType)) {
          return false;
        }
        if (!(aModel.commentStatus == bModel.commentStatus)) {
          return false;
        }
        if (!(aModel.isPublic == bModel.isPublic)) {
          return false;
        }
        if (!(aModel.isLiked == bModel.isLiked)) {
          return false;
        }
        if (!isModelEquals(aModel.userId, bModel.userId)) {
          return false;
        }
        if (!isModelEquals(aModel.textLayout, bModel.textLayout)) {
          return false;
        }
        if (!isModelEquals(aModel.textNormal, bModel.textNormal)) {
          return false;
        }
        if (!isModelEquals(aModel.location, bModel.location)) {
          return false;
        }
        if (!isModelEquals(aModel.fromFamily, bModel.fromFamily)) {
          return false;
        }
        if (!(aModel.isTop == bModel.isTop)) {
          return false;
        }
        if (!(aModel.isTopInFamily == bModel.isTopInFamily)) {
          return false;
        }
        if (!isModelEquals(aModel.language, bModel.language)) {
          return false;
        }
        if (!(aModel.likeNum == bModel.likeNum)) {
          return false;
        }
        if (!(aModel.displayNum == bModel.displayNum)) {
          return false;
        }
        if (!isModelEquals(aModel.webDesc, bModel.webDesc)) {
          return false;
        }
        if (!isModelEquals(aModel.webUrl, bModel.webUrl)) {
          return false;
        }
        if (!(aModel.isShow == bModel.isShow)) {
          return false;
        }
        if (!(aModel.isFavored == bModel.isFavored)) {
          return false;
        }
        if (!(aModel.isCommentOpen == bModel.isCommentOpen)) {
          return false;
        }
        if (!(aModel.commentNum == bModel.commentNum)) {
          return false;
        }
        if (!(aModel.rePostNum == bModel.rePostNum)) {
          return false;
        }
        if (!(aModel.shareNum == bModel.shareNum)) {
          return false;
        }
        if (!isModelEquals(aModel.repost, bModel.repost)) {
          return false;
        }
        if (!(aModel.grade == bModel.grade)) {
          return false;
        }
        if (!(aModel.isFromEventNotify == bModel.isFromEventNotify)) {
          return false;
        }
        if (!isModelEquals(aModel.hashLabels, bModel.hashLabels)) {
          return false;
        }
        if (!isModelEquals(aModel.promotionCard, bModel.promotionCard)) {
          return false;
        }
        if (!isModelEquals(aModel.trendRecommend, bModel.trendRecommend)) {
          return false;
        }
        if (!(aModel.giftNum == bModel.giftNum)) {
          return false;
        }
        if (!isModelEquals(aModel.boutiqueDesc, bModel.boutiqueDesc)) {
          return false;
        }
        return true;
      }
      // emojiImagePath, emojiBean and isLeo must all match; emojiText is read neither here nor in
      // the hash, although getModelIndex returns it.
      if(CommonExpressionEmojiItem.class.equals(clazz)) {
        CommonExpressionEmojiItem aModel = (CommonExpressionEmojiItem) a;
        CommonExpressionEmojiItem bModel = (CommonExpressionEmojiItem) b;

        if (!isModelEquals(aModel.emojiImagePath, bModel.emojiImagePath)) {
          return false;
        }
        if (!isModelEquals(aModel.emojiBean, bModel.emojiBean)) {
          return false;
        }
        // isLeo is the only == test for this type.
        if (!(aModel.isLeo == bModel.isLeo)) {
          return false;
        }
        return true;
      }
      // Only emojiBean and isLeo are compared, so two text items with different emojiText but the
      // same bean and flag are equal.
      if(CommonExpressionEmojiTextItem.class.equals(clazz)) {
        CommonExpressionEmojiTextItem aModel = (CommonExpressionEmojiTextItem) a;
        CommonExpressionEmojiTextItem bModel = (CommonExpressionEmojiTextItem) b;

        if (!isModelEquals(aModel.emojiBean, bModel.emojiBean)) {
          return false;
        }
        if (!(aModel.isLeo == bModel.isLeo)) {
          return false;
        }
        return true;
      }
      // Any class without a branch, such as String or the boxed values produced by array access,
      // falls back to its own equals. a is non-null when reached from the two-argument overload,
      // but a direct call with a null a and an unlisted clazz throws NullPointerException.
      return a.equals(b);
  }
    
}
