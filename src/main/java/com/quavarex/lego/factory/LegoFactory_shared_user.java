/*
 * Supplies per-class callbacks for twelve user-feature model classes: the list of classes it
 * handles, an identity key for each model, a numeric content hash and a field-by-field equality
 * test. Every callback picks its branch by comparing the given class for exact equality with each
 * known model class in turn, then casts to it, so a subclass of a listed model reaches no branch.
 * The one-argument hash and two-argument equality entry points take the class from the runtime
 * object and call their class-taking overloads. Equality recurses back into the two-argument form
 * for each reference field, so lists and arrays inside a model are compared element by element.
 * For each class, hashing and equality read the same set of fields, while the identity key comes
 * from a field neither of them reads.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.user.component.FindFriendHeaderComponent;
import com.lorrenia.quasato.user.component.InviteFriendComponent;
import com.lorrenia.quasato.user.component.LoginDialogComponent;
import com.lorrenia.quasato.user.component.NuxLanguageComponent;
import com.lorrenia.quasato.user.component.NuxPreferCountryComponent;
import com.lorrenia.quasato.user.component.UserIntroWithCheckComponent;
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent;
import com.lorrenia.quasato.user.connect.component.FollowAllComponent;
import com.lorrenia.quasato.user.guide.NuxSelectEthnicityComponent;
import com.lorrenia.quasato.user.guide.SelectEthnicityComponent;
import com.lorrenia.quasato.user.level.reward.DecorationRewardComponent;
import com.lorrenia.quasato.user.level.reward.DisplayRewardComponent;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Holds no state, so one instance can serve any number of calls; every result depends only on the
 * arguments.
 */
public final class LegoFactory_shared_user implements LegoFactory {

  @Override
  public Class[] getDefineModels() {
    // Adding a model class means listing it here and adding matching branches to getModelIndex,
    // getModelHash and isModelEquals; none of those methods reads this array, so a class listed
    // only here gets the fallback result in each of them.
    return new Class[] {
      FindFriendHeaderComponent.HeaderModel.class,
      InviteFriendComponent.InviteModel.class,
      LoginDialogComponent.LoginModel2.class,
      NuxLanguageComponent.LanguageModel.class,
      NuxPreferCountryComponent.CountryModel.class,
      UserIntroWithCheckComponent.UserIntroModel.class,
      UserIntroWithFollowComponent.UserIntroModel.class,
      FollowAllComponent.FollowAllModel.class,
      NuxSelectEthnicityComponent.Model.class,
      SelectEthnicityComponent.Model.class,
      DecorationRewardComponent.DecorationRewardModel.class,
      DisplayRewardComponent.DisplayRewardModel.class
    };
  }

  @Override
  public double getModelHash(Object model) {
    // A null model hashes to 0 before any class lookup, because calling getClass on null would
    // throw; the class-taking overload repeats this check for callers that reach it directly.
    if (model == null) {
      return 0;
    }
    // Uses the exact runtime class, so a model whose class is not listed falls through to the -1
    // result of the overload.
    return getModelHash(model, model.getClass());
  }

  /**
   * Returns a key taken from a field that, for every class with a branch here, is not among the
   * fields the hash and equality read. For example, a HeaderModel is keyed by its item id, while
   * its hash covers text, icon and the two rounding flags. The model must be an instance of
   * modelClass or the cast throws ClassCastException, and a null model with a matched class throws
   * NullPointerException at the field or getter access.
   */
  @Override
  public Object getModelIndex(Object model, Class modelClass) {
    if (FindFriendHeaderComponent.HeaderModel.class.equals(modelClass)) {
      return ((FindFriendHeaderComponent.HeaderModel) model).getItemId();
    }

    if (InviteFriendComponent.InviteModel.class.equals(modelClass)) {
      return ((InviteFriendComponent.InviteModel) model).getTitle();
    }

    if (LoginDialogComponent.LoginModel2.class.equals(modelClass)) {
      return ((LoginDialogComponent.LoginModel2) model).getItemId();
    }

    if (NuxLanguageComponent.LanguageModel.class.equals(modelClass)) {
      return ((NuxLanguageComponent.LanguageModel) model).code;
    }

    if (UserIntroWithCheckComponent.UserIntroModel.class.equals(modelClass)) {
      return ((UserIntroWithCheckComponent.UserIntroModel) model).userId;
    }

    if (UserIntroWithFollowComponent.UserIntroModel.class.equals(modelClass)) {
      return ((UserIntroWithFollowComponent.UserIntroModel) model).userId;
    }

    if (FollowAllComponent.FollowAllModel.class.equals(modelClass)) {
      return ((FollowAllComponent.FollowAllModel) model).modelId;
    }

    if (NuxSelectEthnicityComponent.Model.class.equals(modelClass)) {
      return ((NuxSelectEthnicityComponent.Model) model).getRace();
    }

    if (SelectEthnicityComponent.Model.class.equals(modelClass)) {
      return ((SelectEthnicityComponent.Model) model).getRace();
    }

    if (DecorationRewardComponent.DecorationRewardModel.class.equals(modelClass)) {
      // Both reward models are keyed by their image, returned as-is, so a null image yields a null
      // key just as an unmatched class does.
      return ((DecorationRewardComponent.DecorationRewardModel) model).getImage();
    }

    if (DisplayRewardComponent.DisplayRewardModel.class.equals(modelClass)) {
      return ((DisplayRewardComponent.DisplayRewardModel) model).getImage();
    }

    // NuxPreferCountryComponent.CountryModel has no branch above, so it, like any unlisted class,
    // gets null as its key.
    return null;
  }

  /**
   * Deep-equality entry point: it settles identity, nulls, differing classes, lists and arrays
   * itself and hands any other single object to the class-taking overload.
   */
  @Override
  public boolean isModelEquals(Object old, Object item) {
    // The same reference, or both arguments null, is equal with no further work; this is what lets
    // two null fields compare equal in the per-field checks.
    if (old == item) {
      return true;
    }

    // Exactly one null is unequal. Past this point both are non-null, which the class-taking
    // overload relies on when it falls back to old.equals(item).
    if (old == null || item == null) {
      return false;
    }

    // Runtime classes must match exactly, so an ArrayList and a LinkedList with the same elements
    // are unequal, as are a HeaderModel and a subclass of it.
    if (!old.getClass().equals(item.getClass())) {
      return false;
    }

    // Item has the same class as old by the check above, so casting item to List cannot fail here.
    if (old instanceof List) {
      List oldList = (List) old;
      List itemList = (List) item;
      // Sizes are compared first so the loop can index both lists with the same bound.
      if (oldList.size() != itemList.size()) {
        return false;
      }

      // Elements are compared in order through this same method, so nested lists, arrays and known
      // models each follow their own rules; [a, b] and [b, a] are unequal.
      for (int i = 0, count = oldList.size(); i < count; i++) {
        if (!isModelEquals(oldList.get(i), itemList.get(i))) {
          return false;
        }
      }

      return true;
    }

    // Arrays go through java.lang.reflect.Array so one path serves both object and primitive
    // arrays; primitive elements come back boxed, e.g. int[]{1, 2} yields Integer values that end
    // at old.equals(item) in the overload.
    if (old.getClass().isArray()) {
      final int oldLength = Array.getLength(old);
      if (oldLength != Array.getLength(item)) {
        return false;
      }

      for (int i = 0; i < oldLength; i++) {
        if (!isModelEquals(Array.get(old, i), Array.get(item, i))) {
          return false;
        }
      }

      return true;
    }

    // Everything else, including strings and boxed values, is dispatched on old's class; item has
    // the same class by the earlier check.
    return isModelEquals(old, item, old.getClass());
  }

  // Null references count as 12345, booleans as 2335 / 1214 and ints are scaled by 1000.
  @Override
  public double getModelHash(Object model, Class modelClass) {
    // Each branch sums one term per field into a double, so field order does not change the
    // result; e.g. a HeaderModel with null text, null icon, startRounded true and endRounded false
    // hashes to 12345 + 12345 + 2335 + 1214 = 28239. Because it is a sum, different field values
    // can give the same total, so equal hashes alone do not show two models are equal.
    if (model == null) {
      return 0;
    }

    if (FindFriendHeaderComponent.HeaderModel.class.equals(modelClass)) {
      double modelHash = 0;
      FindFriendHeaderComponent.HeaderModel data = (FindFriendHeaderComponent.HeaderModel) model;
      // Reference fields contribute their own hashCode, so equal strings give equal terms; a null
      // field adds the fixed placeholder instead of throwing.
      modelHash += data.getText() != null ? data.getText().hashCode() : 12345.0;
      modelHash += data.getIcon() != null ? data.getIcon().hashCode() : 12345.0;
      modelHash += data.getStartRounded() ? 2335.0 : 1214.0;
      modelHash += data.getEndRounded() ? 2335.0 : 1214.0;
      return modelHash;
    }

    if (InviteFriendComponent.InviteModel.class.equals(modelClass)) {
      double modelHash = 0;
      InviteFriendComponent.InviteModel data = (InviteFriendComponent.InviteModel) model;
      // Numeric fields are multiplied by 1000 before adding, e.g. a count of 3 contributes 3000.
      modelHash += data.getCount() * 1000;
      modelHash += data.getPhone() != null ? data.getPhone().hashCode() : 12345.0;
      modelHash += data.getType() * 1000;
      return modelHash;
    }

    if (LoginDialogComponent.LoginModel2.class.equals(modelClass)) {
      double modelHash = 0;
      LoginDialogComponent.LoginModel2 data = (LoginDialogComponent.LoginModel2) model;
      modelHash += data.content != null ? data.content.hashCode() : 12345.0;
      return modelHash;
    }

    if (NuxLanguageComponent.LanguageModel.class.equals(modelClass)) {
      double modelHash = 0;
      NuxLanguageComponent.LanguageModel data = (NuxLanguageComponent.LanguageModel) model;
      modelHash += data.name != null ? data.name.hashCode() : 12345.0;
      modelHash += data.imageUrl != null ? data.imageUrl.hashCode() : 12345.0;
      modelHash += data.englishName != null ? data.englishName.hashCode() : 12345.0;
      modelHash += data.defaultSelected ? 2335.0 : 1214.0;
      modelHash += data.isSelect ? 2335.0 : 1214.0;
      return modelHash;
    }

    if (NuxPreferCountryComponent.CountryModel.class.equals(modelClass)) {
      double modelHash = 0;
      NuxPreferCountryComponent.CountryModel data = (NuxPreferCountryComponent.CountryModel) model;
      modelHash += data.isSelect() ? 2335.0 : 1214.0;
      modelHash += data.getCountryName() != null ? data.getCountryName().hashCode() : 12345.0;
      modelHash += data.getCountryNameEnglish() != null ? data.getCountryNameEnglish().hashCode() : 12345.0;
      modelHash += data.getCountryUrl() != null ? data.getCountryUrl().hashCode() : 12345.0;
      modelHash += data.getCountryCode() != null ? data.getCountryCode().hashCode() : 12345.0;
      return modelHash;
    }

    if (UserIntroWithCheckComponent.UserIntroModel.class.equals(modelClass)) {
      double modelHash = 0;
      UserIntroWithCheckComponent.UserIntroModel data = (UserIntroWithCheckComponent.UserIntroModel) model;
      modelHash += data.stageName != null ? data.stageName.hashCode() : 12345.0;
      modelHash += data.avatarUrl != null ? data.avatarUrl.hashCode() : 12345.0;
      modelHash += data.reason != null ? data.reason.hashCode() : 12345.0;
      modelHash += data.verifiedInfo != null ? data.verifiedInfo.hashCode() : 12345.0;
      modelHash += data.badgeCount * 1000;
      modelHash += data.badgeText != null ? data.badgeText.hashCode() : 12345.0;
      modelHash += data.hidden ? 2335.0 : 1214.0;
      modelHash += data.checked ? 2335.0 : 1214.0;
      modelHash += data.textStyle * 1000;
      modelHash += data.extra != null ? data.extra.hashCode() : 12345.0;
      modelHash += data.visibleReported ? 2335.0 : 1214.0;
      modelHash += data.nameColor * 1000;
      return modelHash;
    }

    if (UserIntroWithFollowComponent.UserIntroModel.class.equals(modelClass)) {
      double modelHash = 0;
      UserIntroWithFollowComponent.UserIntroModel data = (UserIntroWithFollowComponent.UserIntroModel) model;
      modelHash += data.alias != null ? data.alias.hashCode() : 12345.0;
      modelHash += data.username != null ? data.username.hashCode() : 12345.0;
      modelHash += data.subtitle != null ? data.subtitle.hashCode() : 12345.0;
      modelHash += data.tagTextColor != null ? data.tagTextColor.hashCode() : 12345.0;
      modelHash += data.tagBackgroundColor != null ? data.tagBackgroundColor.hashCode() : 12345.0;
      modelHash += data.tagText != null ? data.tagText.hashCode() : 12345.0;
      modelHash += data.hideSubtitle ? 2335.0 : 1214.0;
      modelHash += data.showIsMe ? 2335.0 : 1214.0;
      modelHash += data.followed ? 2335.0 : 1214.0;
      modelHash += data.canChat ? 2335.0 : 1214.0;
      modelHash += data.isOnline ? 2335.0 : 1214.0;
      modelHash += data.verifiedInfo != null ? data.verifiedInfo.hashCode() : 12345.0;
      modelHash += data.avatarFrame != null ? data.avatarFrame.hashCode() : 12345.0;
      modelHash += data.avatarUrl != null ? data.avatarUrl.hashCode() : 12345.0;
      modelHash += data.reason != null ? data.reason.hashCode() : 12345.0;
      // Level and userLevel each add their own scaled term, e.g. level 2 and userLevel 5 add 2000
      // + 5000.
      modelHash += data.level * 1000;
      modelHash += data.nameDefault != null ? data.nameDefault.hashCode() : 12345.0;
      modelHash += data.nameLocalized != null ? data.nameLocalized.hashCode() : 12345.0;
      modelHash += data.userLevel * 1000;
      modelHash += data.viewLogged ? 2335.0 : 1214.0;
      modelHash += data.recommendInfo != null ? data.recommendInfo.hashCode() : 12345.0;
      modelHash += data.roundTop ? 2335.0 : 1214.0;
      modelHash += data.roundBottom ? 2335.0 : 1214.0;
      modelHash += data.backgroundType * 1000;
      // recommendUsers contributes whatever its hashCode returns, whereas equality compares it
      // through isModelEquals, which walks it element by element if it is a list or array.
      modelHash += data.recommendUsers != null ? data.recommendUsers.hashCode() : 12345.0;
      return modelHash;
    }

    if (FollowAllComponent.FollowAllModel.class.equals(modelClass)) {
      double modelHash = 0;
      FollowAllComponent.FollowAllModel data = (FollowAllComponent.FollowAllModel) model;
      modelHash += data.numTxt != null ? data.numTxt.hashCode() : 12345.0;
      return modelHash;
    }

    if (NuxSelectEthnicityComponent.Model.class.equals(modelClass)) {
      double modelHash = 0;
      NuxSelectEthnicityComponent.Model data = (NuxSelectEthnicityComponent.Model) model;
      // Only the selection flag is hashed, so the result is either 2335 or 1214, and models that
      // differ only in race hash alike; the race serves as the index key instead.
      modelHash += data.isSelect() ? 2335.0 : 1214.0;
      return modelHash;
    }

    if (SelectEthnicityComponent.Model.class.equals(modelClass)) {
      double modelHash = 0;
      SelectEthnicityComponent.Model data = (SelectEthnicityComponent.Model) model;
      modelHash += data.isSelect() ? 2335.0 : 1214.0;
      return modelHash;
    }

    if (DecorationRewardComponent.DecorationRewardModel.class.equals(modelClass)) {
      double modelHash = 0;
      DecorationRewardComponent.DecorationRewardModel data = (DecorationRewardComponent.DecorationRewardModel) model;
      modelHash += data.isActive() ? 2335.0 : 1214.0;
      modelHash += data.getTitle() != null ? data.getTitle().hashCode() : 12345.0;
      modelHash += data.getDescription() != null ? data.getDescription().hashCode() : 12345.0;
      return modelHash;
    }

    if (DisplayRewardComponent.DisplayRewardModel.class.equals(modelClass)) {
      double modelHash = 0;
      DisplayRewardComponent.DisplayRewardModel data = (DisplayRewardComponent.DisplayRewardModel) model;
      modelHash += data.getTitle() != null ? data.getTitle().hashCode() : 12345.0;
      modelHash += data.getDescription() != null ? data.getDescription().hashCode() : 12345.0;
      return modelHash;
    }

    // -1 marks a class with no branch here, kept apart from the 0 used for a null model.
    return -1;
  }

  /**
   * Returns false at the first differing field and checks fields in the same order the hash adds
   * them. Both arguments are cast to modelClass and dereferenced without null checks, so callers
   * must pass non-null objects of that class, which the two-argument overload ensures before
   * calling.
   */
  @Override
  public boolean isModelEquals(Object old, Object item, Class modelClass) {
    if (FindFriendHeaderComponent.HeaderModel.class.equals(modelClass)) {
      FindFriendHeaderComponent.HeaderModel dataOld = (FindFriendHeaderComponent.HeaderModel) old;
      FindFriendHeaderComponent.HeaderModel dataItem = (FindFriendHeaderComponent.HeaderModel) item;

      // Reference fields go back through the two-argument isModelEquals so that nulls, lists and
      // arrays inside them are handled, while primitive fields further down are compared with !=.
      if (!isModelEquals(dataOld.getText(), dataItem.getText())) {
        return false;
      }

      if (!isModelEquals(dataOld.getIcon(), dataItem.getIcon())) {
        return false;
      }

      if (dataOld.getStartRounded() != dataItem.getStartRounded()) {
        return false;
      }

      if (dataOld.getEndRounded() != dataItem.getEndRounded()) {
        return false;
      }

      return true;
    }

    if (InviteFriendComponent.InviteModel.class.equals(modelClass)) {
      InviteFriendComponent.InviteModel dataOld = (InviteFriendComponent.InviteModel) old;
      InviteFriendComponent.InviteModel dataItem = (InviteFriendComponent.InviteModel) item;

      if (dataOld.getCount() != dataItem.getCount()) {
        return false;
      }

      if (!isModelEquals(dataOld.getPhone(), dataItem.getPhone())) {
        return false;
      }

      if (dataOld.getType() != dataItem.getType()) {
        return false;
      }

      return true;
    }

    if (LoginDialogComponent.LoginModel2.class.equals(modelClass)) {
      LoginDialogComponent.LoginModel2 dataOld = (LoginDialogComponent.LoginModel2) old;
      LoginDialogComponent.LoginModel2 dataItem = (LoginDialogComponent.LoginModel2) item;

      if (!isModelEquals(dataOld.content, dataItem.content)) {
        return false;
      }

      return true;
    }

    if (NuxLanguageComponent.LanguageModel.class.equals(modelClass)) {
      NuxLanguageComponent.LanguageModel dataOld = (NuxLanguageComponent.LanguageModel) old;
      NuxLanguageComponent.LanguageModel dataItem = (NuxLanguageComponent.LanguageModel) item;

      if (!isModelEquals(dataOld.name, dataItem.name)) {
        return false;
      }

      if (!isModelEquals(dataOld.imageUrl, dataItem.imageUrl)) {
        return false;
      }

      if (!isModelEquals(dataOld.englishName, dataItem.englishName)) {
        return false;
      }

      if (dataOld.defaultSelected != dataItem.defaultSelected) {
        return false;
      }

      if (dataOld.isSelect != dataItem.isSelect) {
        return false;
      }

      return true;
    }

    if (NuxPreferCountryComponent.CountryModel.class.equals(modelClass)) {
      NuxPreferCountryComponent.CountryModel dataOld = (NuxPreferCountryComponent.CountryModel) old;
      NuxPreferCountryComponent.CountryModel dataItem = (NuxPreferCountryComponent.CountryModel) item;

      if (dataOld.isSelect() != dataItem.isSelect()) {
        return false;
      }

      if (!isModelEquals(dataOld.getCountryName(), dataItem.getCountryName())) {
        return false;
      }

      if (!isModelEquals(dataOld.getCountryNameEnglish(), dataItem.getCountryNameEnglish())) {
        return false;
      }

      if (!isModelEquals(dataOld.getCountryUrl(), dataItem.getCountryUrl())) {
        return false;
      }

      if (!isModelEquals(dataOld.getCountryCode(), dataItem.getCountryCode())) {
        return false;
      }

      return true;
    }

    if (UserIntroWithCheckComponent.UserIntroModel.class.equals(modelClass)) {
      UserIntroWithCheckComponent.UserIntroModel dataOld = (UserIntroWithCheckComponent.UserIntroModel) old;
      UserIntroWithCheckComponent.UserIntroModel dataItem = (UserIntroWithCheckComponent.UserIntroModel) item;

      if (!isModelEquals(dataOld.stageName, dataItem.stageName)) {
        return false;
      }

      if (!isModelEquals(dataOld.avatarUrl, dataItem.avatarUrl)) {
        return false;
      }

      if (!isModelEquals(dataOld.reason, dataItem.reason)) {
        return false;
      }

      if (!isModelEquals(dataOld.verifiedInfo, dataItem.verifiedInfo)) {
        return false;
      }

      if (dataOld.badgeCount != dataItem.badgeCount) {
        return false;
      }

      if (!isModelEquals(dataOld.badgeText, dataItem.badgeText)) {
        return false;
      }

      if (dataOld.hidden != dataItem.hidden) {
        return false;
      }

      if (dataOld.checked != dataItem.checked) {
        return false;
      }

      if (dataOld.textStyle != dataItem.textStyle) {
        return false;
      }

      if (!isModelEquals(dataOld.extra, dataItem.extra)) {
        return false;
      }

      if (dataOld.visibleReported != dataItem.visibleReported) {
        return false;
      }

      if (dataOld.nameColor != dataItem.nameColor) {
        return false;
      }

      return true;
    }

    if (UserIntroWithFollowComponent.UserIntroModel.class.equals(modelClass)) {
      UserIntroWithFollowComponent.UserIntroModel dataOld = (UserIntroWithFollowComponent.UserIntroModel) old;
      UserIntroWithFollowComponent.UserIntroModel dataItem = (UserIntroWithFollowComponent.UserIntroModel) item;

      if (!isModelEquals(dataOld.alias, dataItem.alias)) {
        return false;
      }

      if (!isModelEquals(dataOld.username, dataItem.username)) {
        return false;
      }

      if (!isModelEquals(dataOld.subtitle, dataItem.subtitle)) {
        return false;
      }

      if (!isModelEquals(dataOld.tagTextColor, dataItem.tagTextColor)) {
        return false;
      }

      if (!isModelEquals(dataOld.tagBackgroundColor, dataItem.tagBackgroundColor)) {
        return false;
      }

      if (!isModelEquals(dataOld.tagText, dataItem.tagText)) {
        return false;
      }

      if (dataOld.hideSubtitle != dataItem.hideSubtitle) {
        return false;
      }

      if (dataOld.showIsMe != dataItem.showIsMe) {
        return false;
      }

      if (dataOld.followed != dataItem.followed) {
        return false;
      }

      if (dataOld.canChat != dataItem.canChat) {
        return false;
      }

      if (dataOld.isOnline != dataItem.isOnline) {
        return false;
      }

      if (!isModelEquals(dataOld.verifiedInfo, dataItem.verifiedInfo)) {
        return false;
      }

      if (!isModelEquals(dataOld.avatarFrame, dataItem.avatarFrame)) {
        return false;
      }

      if (!isModelEquals(dataOld.avatarUrl, dataItem.avatarUrl)) {
        return false;
      }

      if (!isModelEquals(dataOld.reason, dataItem.reason)) {
        return false;
      }

      if (dataOld.level != dataItem.level) {
        return false;
      }

      if (!isModelEquals(dataOld.nameDefault, dataItem.nameDefault)) {
        return false;
      }

      if (!isModelEquals(dataOld.nameLocalized, dataItem.nameLocalized)) {
        return false;
      }

      if (dataOld.userLevel != dataItem.userLevel) {
        return false;
      }

      if (dataOld.viewLogged != dataItem.viewLogged) {
        return false;
      }

      if (!isModelEquals(dataOld.recommendInfo, dataItem.recommendInfo)) {
        return false;
      }

      if (dataOld.roundTop != dataItem.roundTop) {
        return false;
      }

      if (dataOld.roundBottom != dataItem.roundBottom) {
        return false;
      }

      if (dataOld.backgroundType != dataItem.backgroundType) {
        return false;
      }

      // recommendUsers is the last check; if it is a list or array, each element goes through the
      // two-argument overload, so elements whose class is one of the listed models are compared
      // field by field.
      if (!isModelEquals(dataOld.recommendUsers, dataItem.recommendUsers)) {
        return false;
      }

      return true;
    }

    if (FollowAllComponent.FollowAllModel.class.equals(modelClass)) {
      FollowAllComponent.FollowAllModel dataOld = (FollowAllComponent.FollowAllModel) old;
      FollowAllComponent.FollowAllModel dataItem = (FollowAllComponent.FollowAllModel) item;

      if (!isModelEquals(dataOld.numTxt, dataItem.numTxt)) {
        return false;
      }

      return true;
    }

    if (NuxSelectEthnicityComponent.Model.class.equals(modelClass)) {
      NuxSelectEthnicityComponent.Model dataOld = (NuxSelectEthnicityComponent.Model) old;
      NuxSelectEthnicityComponent.Model dataItem = (NuxSelectEthnicityComponent.Model) item;

      // Selection is the only field compared, matching the hash, so two models that differ only in
      // race count as equal here.
      if (dataOld.isSelect() != dataItem.isSelect()) {
        return false;
      }

      return true;
    }

    if (SelectEthnicityComponent.Model.class.equals(modelClass)) {
      SelectEthnicityComponent.Model dataOld = (SelectEthnicityComponent.Model) old;
      SelectEthnicityComponent.Model dataItem = (SelectEthnicityComponent.Model) item;

      if (dataOld.isSelect() != dataItem.isSelect()) {
        return false;
      }

      return true;
    }

    if (DecorationRewardComponent.DecorationRewardModel.class.equals(modelClass)) {
      DecorationRewardComponent.DecorationRewardModel dataOld = (DecorationRewardComponent.DecorationRewardModel) old;
      DecorationRewardComponent.DecorationRewardModel dataItem = (DecorationRewardComponent.DecorationRewardModel) item;

      if (dataOld.isActive() != dataItem.isActive()) {
        return false;
      }

      if (!isModelEquals(dataOld.getTitle(), dataItem.getTitle())) {
        return false;
      }

      if (!isModelEquals(dataOld.getDescription(), dataItem.getDescription())) {
        return false;
      }

      return true;
    }

    if (DisplayRewardComponent.DisplayRewardModel.class.equals(modelClass)) {
      DisplayRewardComponent.DisplayRewardModel dataOld = (DisplayRewardComponent.DisplayRewardModel) old;
      DisplayRewardComponent.DisplayRewardModel dataItem = (DisplayRewardComponent.DisplayRewardModel) item;

      if (!isModelEquals(dataOld.getTitle(), dataItem.getTitle())) {
        return false;
      }

      if (!isModelEquals(dataOld.getDescription(), dataItem.getDescription())) {
        return false;
      }

      return true;
    }

    // Unlisted classes, including strings and boxed primitives that reach here from the
    // two-argument overload, fall back to their own equals; old must be non-null for this call.
    return old.equals(item);
  }
}
