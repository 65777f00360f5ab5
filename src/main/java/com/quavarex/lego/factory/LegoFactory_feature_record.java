/*
 * Registers eighteen model classes and tells how each one is keyed, hashed and compared, using if
 * chains that match the exact class. getDefineModels lists the classes, getModelIndex returns one
 * key field per class, getModelHash adds up per-field contributions into a double, and
 * isModelEquals compares two values field by field. The two-argument isModelEquals is the entry
 * point for any pair of values: it deals with identity, nulls, class mismatch, lists and arrays,
 * then passes the runtime class to the three-argument form. That form calls back into the
 * two-argument one for each object-typed field, so nested lists and models are compared
 * recursively. For each class that has a hash branch, the hash and equality branches read the same
 * fields.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean;
import com.lorrenia.recorder.recorderlib.preview.component.ChorusGroupAudioTemplateComponent;
import com.lorrenia.recorder.recorderlib.preview.component.CiEffectItemComponent;
import com.lorrenia.recorder.recorderlib.preview.component.ShareAndPublishChorusGroupComponent;
import com.lorrenia.recorder.recorderlib.preview.component.SongEditPublishPreTemplateComponent;
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumFlipImageComponent;
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumGridImageComponent;
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumSelectedComponent;
import com.lorrenia.recorder.recorderlib.recently.component.ProRecentlyDeletedComponent;
import com.lorrenia.recorder.recorderlib.ui.component.AiFeedBackSecondComponent;
import com.lorrenia.recorder.recorderlib.ui.component.LyricSelectItemComponent;
import com.lorrenia.recorder.recorderlib.ui.component.MicrophoneVerticalItemComponent;
import com.lorrenia.recorder.recorderlib.ui.component.SongFeedBackSecondComponent;
import com.lorrenia.recorder.recorderlib.ui.component.SongPropsComponent;
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent;
import com.lorrenia.recorder.recorderlib.ui.view.eq.RecordPreviewEQComponent;
import com.lorrenia.recorder.recorderlib.view.component.SongRecommendDuetComponent;
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangeCheckShareComponent;

/**
 * Has no fields, so every result depends only on the arguments, and one instance can be shared
 * freely.
 */
public final class LegoFactory_feature_record implements LegoFactory {
  @Override
  public Class[] getDefineModels() {
    // A new array is built on each call, so a caller that changes the returned array does not
    // affect later calls. getModelIndex has a branch for every class listed here, but getModelHash
    // and the three-argument isModelEquals have none for ChorusGroupAudioTemplateModel or
    // TemplateItem.
    Class[] defineModels = new Class[] { 
      SMAudioTemplateShowBean.class,
      ChorusGroupAudioTemplateComponent.ChorusGroupAudioTemplateModel.class,
      CiEffectItemComponent.Model.class,
      ShareAndPublishChorusGroupComponent.ChorusGroupItem.class,
      SongEditPublishPreTemplateComponent.TemplateItem.class,
      TemplateAlbumFlipImageComponent.FlipImageItem.class,
      TemplateAlbumGridImageComponent.GridImageModel.class,
      TemplateAlbumSelectedComponent.SelectedImageModel.class,
      ProRecentlyDeletedComponent.RecentlyDeletedItem.class,
      AiFeedBackSecondComponent.AiFeedBackModel.class,
      LyricSelectItemComponent.Model.class,
      MicrophoneVerticalItemComponent.Model.class,
      SongFeedBackSecondComponent.SongFeedBackModel.class,
      SongPropsComponent.Model.class,
      RecordPreviewEffectComponent.AudioEffect.class,
      RecordPreviewEQComponent.EQModel.class,
      SongRecommendDuetComponent.DuetModel.class,
      VoiceRangeCheckShareComponent.ShareModel.class
    };
    return defineModels;
  }

  /**
   * Dispatches on the runtime class. Class.equals matches exactly, so an instance of a subclass of
   * a listed class matches no branch and hashes to -1.
   */
  @Override
  public double getModelHash(Object obj) {
    if (obj == null) return 0.0;
    return getModelHash(obj, obj.getClass());
  }

  /**
   * Returns one chosen field per class as the item's key; primitive values come back boxed. The
   * cast assumes obj really is a modelClz, so a mismatched pair throws ClassCastException. A class
   * with no branch gives null.
   */
  @Override
  public Object getModelIndex(Object obj, Class modelClz) {
    if (SMAudioTemplateShowBean.class.equals(modelClz)) {
      return ((SMAudioTemplateShowBean)obj).templateIndex;
    }
    if (ChorusGroupAudioTemplateComponent.ChorusGroupAudioTemplateModel.class.equals(modelClz)) {
      return ((ChorusGroupAudioTemplateComponent.ChorusGroupAudioTemplateModel)obj).bean;
    }
    if (CiEffectItemComponent.Model.class.equals(modelClz)) {
      return ((CiEffectItemComponent.Model)obj).effectPath;
    }
    if (ShareAndPublishChorusGroupComponent.ChorusGroupItem.class.equals(modelClz)) {
      // For ChorusGroupItem the key is id, while its hash and equality look only at isSelected.
      // Two items with different ids can therefore still compare equal in content.
      return ((ShareAndPublishChorusGroupComponent.ChorusGroupItem)obj).id;
    }
    if (SongEditPublishPreTemplateComponent.TemplateItem.class.equals(modelClz)) {
      return ((SongEditPublishPreTemplateComponent.TemplateItem)obj).id;
    }
    if (TemplateAlbumFlipImageComponent.FlipImageItem.class.equals(modelClz)) {
      return ((TemplateAlbumFlipImageComponent.FlipImageItem)obj).id;
    }
    if (TemplateAlbumGridImageComponent.GridImageModel.class.equals(modelClz)) {
      return ((TemplateAlbumGridImageComponent.GridImageModel)obj).id;
    }
    if (TemplateAlbumSelectedComponent.SelectedImageModel.class.equals(modelClz)) {
      return ((TemplateAlbumSelectedComponent.SelectedImageModel)obj).id;
    }
    if (ProRecentlyDeletedComponent.RecentlyDeletedItem.class.equals(modelClz)) {
      // Keyed through the getSmId accessor rather than a field, unlike the field-keyed branches
      // above.
      return ((ProRecentlyDeletedComponent.RecentlyDeletedItem)obj).getSmId();
    }
    if (AiFeedBackSecondComponent.AiFeedBackModel.class.equals(modelClz)) {
      return ((AiFeedBackSecondComponent.AiFeedBackModel)obj).getText();
    }
    if (LyricSelectItemComponent.Model.class.equals(modelClz)) {
      return ((LyricSelectItemComponent.Model)obj).getIndex();
    }
    if (MicrophoneVerticalItemComponent.Model.class.equals(modelClz)) {
      return ((MicrophoneVerticalItemComponent.Model)obj).getModel();
    }
    if (SongFeedBackSecondComponent.SongFeedBackModel.class.equals(modelClz)) {
      return ((SongFeedBackSecondComponent.SongFeedBackModel)obj).getText();
    }
    if (SongPropsComponent.Model.class.equals(modelClz)) {
      return ((SongPropsComponent.Model)obj).getId();
    }
    if (RecordPreviewEffectComponent.AudioEffect.class.equals(modelClz)) {
      return ((RecordPreviewEffectComponent.AudioEffect)obj).effectType;
    }
    if (RecordPreviewEQComponent.EQModel.class.equals(modelClz)) {
      return ((RecordPreviewEQComponent.EQModel)obj).getEqType();
    }
    if (SongRecommendDuetComponent.DuetModel.class.equals(modelClz)) {
      return ((SongRecommendDuetComponent.DuetModel)obj).recordingId;
    }
    if (VoiceRangeCheckShareComponent.ShareModel.class.equals(modelClz)) {
      return ((VoiceRangeCheckShareComponent.ShareModel)obj).getShareTypeId();
    }
    return null;
  }

  /**
   * Entry point for comparing any two values, including fields taken from inside models. Only the
   * three-argument form it reaches at the end knows about the registered model classes.
   */
  @Override
  public boolean isModelEquals(Object a, Object b) {
    // Identity also covers the case where both are null, so two null fields count as equal. A
    // single null then fails on the next check.
    if (a == b) return true;
    if (a == null || b == null) return false;
    // The runtime classes must match exactly. An ArrayList and a LinkedList with the same elements
    // are unequal, and so are an Integer 1 and a Long 1.
    if (!a.getClass().equals(b.getClass())) return false;

    // Elements are compared in order through this same method, so model elements inside a list get
    // the field-by-field check rather than their own equals. Two empty lists of the same class are
    // equal.
    if (a instanceof java.util.List<?>) {
      java.util.List<?> listA = (java.util.List<?>)a;
      java.util.List<?> listB = (java.util.List<?>)b;
      if (listA.size() != listB.size()) return false;
      for (int i = 0, count = listA.size(); i < count; i++) {
        if (!isModelEquals(listA.get(i), listB.get(i))) return false;
      }
      return true;
    }
    // Reflection covers primitive arrays too. Array.get boxes each element, and the boxes end in
    // the equals fallback. For example, int[]{1,2} against int[]{1,2} matches in length 2, then
    // each pair of Integers is equal, so the result is true.
    if (a.getClass().isArray()) {
      int count = java.lang.reflect.Array.getLength(a);
      if (count != java.lang.reflect.Array.getLength(b)) return false;
      for (int i = 0; i < count; i++) {
        if (!isModelEquals(java.lang.reflect.Array.get(a, i), java.lang.reflect.Array.get(b, i))) return false;
      }
      return true;
    }
    // Anything that is not a list or an array goes to the per-class comparison, keyed by its own
    // runtime class.
    return isModelEquals(a, b, a.getClass());
  }

  /**
   * Builds a hash by summing a fixed contribution for each field that the matching equality branch
   * also reads. A null object field adds 12345 and a non-null one adds its hashCode. A numeric
   * field adds its value times 1000, and a boolean adds 2335 when true or 1214 when false. Because
   * this is a plain sum, different field values can give the same total, so a matching hash does
   * not prove equality.
   */
  @Override
  public double getModelHash(Object obj, Class modelClz) {
    if (obj == null) return 0;
    if (SMAudioTemplateShowBean.class.equals(modelClz)) {
      SMAudioTemplateShowBean model = (SMAudioTemplateShowBean) obj;
      double hash = 0;
      // The template's own hashCode is used here, while equality compares template through
      // isModelEquals. The two can treat a nested value differently.
      hash += model.template == null ? 12345 : model.template.hashCode();
      // Scaling by 1000 keeps small state numbers apart from the boolean constants: downloadState
      // 2 adds 2000, well above the 2335 - 1214 = 1121 gap between true and false.
      hash += model.downloadState * 1000;
      hash += (model.applyTemplate ? 2335 : 1214);
      hash += (model.showLoading ? 2335 : 1214);
      hash += (model.canSelectPhoto ? 2335 : 1214);
      hash += (model.isLoadingTemplatePag ? 2335 : 1214);
      hash += (model.isSelect ? 2335 : 1214);
      return hash;
    }
    if (CiEffectItemComponent.Model.class.equals(modelClz)) {
      CiEffectItemComponent.Model model = (CiEffectItemComponent.Model) obj;
      double hash = 0;
      hash += model.effectType == null ? 12345 : model.effectType.hashCode();
      hash += model.matchDegree == null ? 12345 : model.matchDegree.hashCode();
      hash += model.explain == null ? 12345 : model.explain.hashCode();
      hash += model.bgImg == null ? 12345 : model.bgImg.hashCode();
      hash += (model.isSelected ? 2335 : 1214);
      hash += model.state * 1000;
      return hash;
    }
    if (ShareAndPublishChorusGroupComponent.ChorusGroupItem.class.equals(modelClz)) {
      ShareAndPublishChorusGroupComponent.ChorusGroupItem model = (ShareAndPublishChorusGroupComponent.ChorusGroupItem) obj;
      double hash = 0;
      // The only field read, so this hash takes just two values: 2335 when selected and 1214 when
      // not.
      hash += (model.isSelected ? 2335 : 1214);
      return hash;
    }
    if (TemplateAlbumFlipImageComponent.FlipImageItem.class.equals(modelClz)) {
      TemplateAlbumFlipImageComponent.FlipImageItem model = (TemplateAlbumFlipImageComponent.FlipImageItem) obj;
      double hash = 0;
      hash += model.uri == null ? 12345 : model.uri.hashCode();
      // Worked case: uri null, position 2 and selected true give 12345 + 2000 + 2335 = 16680.
      hash += model.position * 1000;
      hash += (model.isSelected ? 2335 : 1214);
      return hash;
    }
    if (TemplateAlbumGridImageComponent.GridImageModel.class.equals(modelClz)) {
      TemplateAlbumGridImageComponent.GridImageModel model = (TemplateAlbumGridImageComponent.GridImageModel) obj;
      double hash = 0;
      hash += model.uri == null ? 12345 : model.uri.hashCode();
      hash += model.position * 1000;
      hash += (model.isSelected ? 2335 : 1214);
      return hash;
    }
    if (TemplateAlbumSelectedComponent.SelectedImageModel.class.equals(modelClz)) {
      TemplateAlbumSelectedComponent.SelectedImageModel model = (TemplateAlbumSelectedComponent.SelectedImageModel) obj;
      double hash = 0;
      hash += model.uri == null ? 12345 : model.uri.hashCode();
      // Only uri counts, so two SelectedImageModels with the same uri hash alike whatever else
      // they hold.
      return hash;
    }
    if (ProRecentlyDeletedComponent.RecentlyDeletedItem.class.equals(modelClz)) {
      ProRecentlyDeletedComponent.RecentlyDeletedItem model = (ProRecentlyDeletedComponent.RecentlyDeletedItem) obj;
      double hash = 0;
      hash += model.getCover() == null ? 12345 : model.getCover().hashCode();
      hash += model.getTitle() == null ? 12345 : model.getTitle().hashCode();
      hash += model.getGrade() == null ? 12345 : model.getGrade().hashCode();
      // Unlike the object fields above, a null here adds 0 rather than 12345. A value of 60 adds
      // 60000.0 through doubleValue.
      hash += (model.getDeletedOnTimeSecond() == null ? 0 : model.getDeletedOnTimeSecond().doubleValue() * 1000.0);
      return hash;
    }
    if (AiFeedBackSecondComponent.AiFeedBackModel.class.equals(modelClz)) {
      AiFeedBackSecondComponent.AiFeedBackModel model = (AiFeedBackSecondComponent.AiFeedBackModel) obj;
      double hash = 0;
      // A null type adds 0. A type of 3 adds 3000.0.
      hash += (model.getType() == null ? 0 : model.getType().doubleValue() * 1000.0);
      hash += (model.getCanFill() ? 2335 : 1214);
      hash += (model.isChecked() ? 2335 : 1214);
      return hash;
    }
    if (LyricSelectItemComponent.Model.class.equals(modelClz)) {
      LyricSelectItemComponent.Model model = (LyricSelectItemComponent.Model) obj;
      double hash = 0;
      hash += model.getSentenceStr() == null ? 12345 : model.getSentenceStr().hashCode();
      hash += (model.isSelected() ? 2335 : 1214);
      // Swapping two flags does not change the sum: selected true with playing false and selected
      // false with playing true both add 2335 + 1214 = 3549.
      hash += (model.isPlaying() ? 2335 : 1214);
      return hash;
    }
    if (MicrophoneVerticalItemComponent.Model.class.equals(modelClz)) {
      MicrophoneVerticalItemComponent.Model model = (MicrophoneVerticalItemComponent.Model) obj;
      double hash = 0;
      hash += model.getName() == null ? 12345 : model.getName().hashCode();
      hash += (model.isSelected() ? 2335 : 1214);
      return hash;
    }
    if (SongFeedBackSecondComponent.SongFeedBackModel.class.equals(modelClz)) {
      SongFeedBackSecondComponent.SongFeedBackModel model = (SongFeedBackSecondComponent.SongFeedBackModel) obj;
      double hash = 0;
      hash += (model.getType() == null ? 0 : model.getType().doubleValue() * 1000.0);
      hash += (model.getCanFill() ? 2335 : 1214);
      hash += (model.isChecked() ? 2335 : 1214);
      return hash;
    }
    if (SongPropsComponent.Model.class.equals(modelClz)) {
      SongPropsComponent.Model model = (SongPropsComponent.Model) obj;
      double hash = 0;
      hash += model.getIconUrl() == null ? 12345 : model.getIconUrl().hashCode();
      hash += model.getName() == null ? 12345 : model.getName().hashCode();
      // The download state is read through a getter and scaled by 1000 like the public numeric
      // fields elsewhere.
      hash += model.getDownloadState() * 1000;
      hash += (model.isSelected() ? 2335 : 1214);
      return hash;
    }
    if (RecordPreviewEffectComponent.AudioEffect.class.equals(modelClz)) {
      RecordPreviewEffectComponent.AudioEffect model = (RecordPreviewEffectComponent.AudioEffect) obj;
      double hash = 0;
      hash += model.downloadStatus * 1000;
      // Both prices and purchasedDays are scaled by 1000 before they are added. A coinPrice of 5
      // adds 5000, the same amount a diamondPrice of 5 would add.
      hash += model.coinPrice * 1000;
      hash += model.diamondPrice * 1000;
      hash += (model.proOnly ? 2335 : 1214);
      // priceConfigs contributes its own hashCode, whereas equality below walks it through
      // isModelEquals, element by element if it is a list.
      hash += model.priceConfigs == null ? 12345 : model.priceConfigs.hashCode();
      hash += model.purchasedDays * 1000;
      hash += (model.showFreeLine ? 2335 : 1214);
      hash += (model.selected ? 2335 : 1214);
      hash += (model.editable ? 2335 : 1214);
      hash += model.effectBean == null ? 12345 : model.effectBean.hashCode();
      return hash;
    }
    if (RecordPreviewEQComponent.EQModel.class.equals(modelClz)) {
      RecordPreviewEQComponent.EQModel model = (RecordPreviewEQComponent.EQModel) obj;
      double hash = 0;
      hash += (model.isSelected() ? 2335 : 1214);
      hash += (model.getShowEditIcon() ? 2335 : 1214);
      hash += (model.getShowNewTag() ? 2335 : 1214);
      // The EQ bean adds its hashCode, or 12345 when absent, on top of the three flag
      // contributions.
      hash += model.getEqUIBean() == null ? 12345 : model.getEqUIBean().hashCode();
      return hash;
    }
    if (SongRecommendDuetComponent.DuetModel.class.equals(modelClz)) {
      SongRecommendDuetComponent.DuetModel model = (SongRecommendDuetComponent.DuetModel) obj;
      double hash = 0;
      hash += model.bean == null ? 12345 : model.bean.hashCode();
      hash += (model.isLogShow ? 2335 : 1214);
      return hash;
    }
    if (VoiceRangeCheckShareComponent.ShareModel.class.equals(modelClz)) {
      VoiceRangeCheckShareComponent.ShareModel model = (VoiceRangeCheckShareComponent.ShareModel) obj;
      double hash = 0;
      hash += model.getShareDesc() == null ? 12345 : model.getShareDesc().hashCode();
      // The share icon is a number here, scaled by 1000, and it is compared with != in the
      // equality branch.
      hash += model.getShareIcon() * 1000;
      return hash;
    }
    // Returned for any class without a branch, including the two registered classes that have no
    // hash branch. Every such object therefore gets the same hash.
    return - 1;
  }

  /**
   * Compares two models of modelClz field by field, returning false at the first difference. Both
   * arguments are cast, so both must be instances of modelClz. When called through the
   * two-argument form, neither is null and their classes match. The fields checked in each branch
   * are the same ones the matching hash branch adds up.
   */
  @Override
  public boolean isModelEquals(Object a, Object b, Class modelClz) {
    if (SMAudioTemplateShowBean.class.equals(modelClz)) {
      SMAudioTemplateShowBean modelA = (SMAudioTemplateShowBean) a;
      SMAudioTemplateShowBean modelB = (SMAudioTemplateShowBean) b;
      // Goes back through the two-argument form, so a null template on one side only gives false,
      // and a list or model template is compared recursively.
      if (!isModelEquals(modelA.template, modelB.template)) return false;
      if (modelA.downloadState !=  modelB.downloadState) return false;
      if (modelA.applyTemplate !=  modelB.applyTemplate) return false;
      if (modelA.showLoading !=  modelB.showLoading) return false;
      if (modelA.canSelectPhoto !=  modelB.canSelectPhoto) return false;
      if (modelA.isLoadingTemplatePag !=  modelB.isLoadingTemplatePag) return false;
      if (modelA.isSelect !=  modelB.isSelect) return false;
      return true;
    }
    if (CiEffectItemComponent.Model.class.equals(modelClz)) {
      CiEffectItemComponent.Model modelA = (CiEffectItemComponent.Model) a;
      CiEffectItemComponent.Model modelB = (CiEffectItemComponent.Model) b;
      // Object fields such as these go through the two-argument form. When a field is a String or
      // another unregistered class, it ends in that class's equals.
      if (!isModelEquals(modelA.effectType, modelB.effectType)) return false;
      if (!isModelEquals(modelA.matchDegree, modelB.matchDegree)) return false;
      if (!isModelEquals(modelA.explain, modelB.explain)) return false;
      if (!isModelEquals(modelA.bgImg, modelB.bgImg)) return false;
      if (modelA.isSelected !=  modelB.isSelected) return false;
      if (modelA.state !=  modelB.state) return false;
      return true;
    }
    if (ShareAndPublishChorusGroupComponent.ChorusGroupItem.class.equals(modelClz)) {
      ShareAndPublishChorusGroupComponent.ChorusGroupItem modelA = (ShareAndPublishChorusGroupComponent.ChorusGroupItem) a;
      ShareAndPublishChorusGroupComponent.ChorusGroupItem modelB = (ShareAndPublishChorusGroupComponent.ChorusGroupItem) b;
      // Only the selection flag decides equality here; id is not compared.
      if (modelA.isSelected !=  modelB.isSelected) return false;
      return true;
    }
    if (TemplateAlbumFlipImageComponent.FlipImageItem.class.equals(modelClz)) {
      TemplateAlbumFlipImageComponent.FlipImageItem modelA = (TemplateAlbumFlipImageComponent.FlipImageItem) a;
      TemplateAlbumFlipImageComponent.FlipImageItem modelB = (TemplateAlbumFlipImageComponent.FlipImageItem) b;
      if (!isModelEquals(modelA.uri, modelB.uri)) return false;
      // Primitive fields are compared directly with !=, after the uri check.
      if (modelA.position !=  modelB.position) return false;
      if (modelA.isSelected !=  modelB.isSelected) return false;
      return true;
    }
    if (TemplateAlbumGridImageComponent.GridImageModel.class.equals(modelClz)) {
      TemplateAlbumGridImageComponent.GridImageModel modelA = (TemplateAlbumGridImageComponent.GridImageModel) a;
      TemplateAlbumGridImageComponent.GridImageModel modelB = (TemplateAlbumGridImageComponent.GridImageModel) b;
      if (!isModelEquals(modelA.uri, modelB.uri)) return false;
      if (modelA.position !=  modelB.position) return false;
      if (modelA.isSelected !=  modelB.isSelected) return false;
      return true;
    }
    if (TemplateAlbumSelectedComponent.SelectedImageModel.class.equals(modelClz)) {
      TemplateAlbumSelectedComponent.SelectedImageModel modelA = (TemplateAlbumSelectedComponent.SelectedImageModel) a;
      TemplateAlbumSelectedComponent.SelectedImageModel modelB = (TemplateAlbumSelectedComponent.SelectedImageModel) b;
      // As with the hash, uri is the only field that decides equality.
      if (!isModelEquals(modelA.uri, modelB.uri)) return false;
      return true;
    }
    if (ProRecentlyDeletedComponent.RecentlyDeletedItem.class.equals(modelClz)) {
      ProRecentlyDeletedComponent.RecentlyDeletedItem modelA = (ProRecentlyDeletedComponent.RecentlyDeletedItem) a;
      ProRecentlyDeletedComponent.RecentlyDeletedItem modelB = (ProRecentlyDeletedComponent.RecentlyDeletedItem) b;
      if (!isModelEquals(modelA.getCover(), modelB.getCover())) return false;
      if (!isModelEquals(modelA.getTitle(), modelB.getTitle())) return false;
      // Cover, title and grade are each checked the same way, each pair going through the null and
      // class checks of the two-argument form.
      if (!isModelEquals(modelA.getGrade(), modelB.getGrade())) return false;
      // boxed Long: compare by value, not by reference
      if (!isModelEquals(modelA.getDeletedOnTimeSecond(), modelB.getDeletedOnTimeSecond())) return false;
      return true;
    }
    if (AiFeedBackSecondComponent.AiFeedBackModel.class.equals(modelClz)) {
      AiFeedBackSecondComponent.AiFeedBackModel modelA = (AiFeedBackSecondComponent.AiFeedBackModel) a;
      AiFeedBackSecondComponent.AiFeedBackModel modelB = (AiFeedBackSecondComponent.AiFeedBackModel) b;
      if (modelA.getType() !=  modelB.getType()) return false;
      if (modelA.getCanFill() !=  modelB.getCanFill()) return false;
      if (modelA.isChecked() !=  modelB.isChecked()) return false;
      return true;
    }
    if (LyricSelectItemComponent.Model.class.equals(modelClz)) {
      LyricSelectItemComponent.Model modelA = (LyricSelectItemComponent.Model) a;
      LyricSelectItemComponent.Model modelB = (LyricSelectItemComponent.Model) b;
      // The sentence text is compared first, then the selected and playing flags one at a time.
      if (!isModelEquals(modelA.getSentenceStr(), modelB.getSentenceStr())) return false;
      if (modelA.isSelected() !=  modelB.isSelected()) return false;
      if (modelA.isPlaying() !=  modelB.isPlaying()) return false;
      return true;
    }
    if (MicrophoneVerticalItemComponent.Model.class.equals(modelClz)) {
      MicrophoneVerticalItemComponent.Model modelA = (MicrophoneVerticalItemComponent.Model) a;
      MicrophoneVerticalItemComponent.Model modelB = (MicrophoneVerticalItemComponent.Model) b;
      if (!isModelEquals(modelA.getName(), modelB.getName())) return false;
      if (modelA.isSelected() !=  modelB.isSelected()) return false;
      return true;
    }
    if (SongFeedBackSecondComponent.SongFeedBackModel.class.equals(modelClz)) {
      SongFeedBackSecondComponent.SongFeedBackModel modelA = (SongFeedBackSecondComponent.SongFeedBackModel) a;
      SongFeedBackSecondComponent.SongFeedBackModel modelB = (SongFeedBackSecondComponent.SongFeedBackModel) b;
      if (modelA.getType() !=  modelB.getType()) return false;
      if (modelA.getCanFill() !=  modelB.getCanFill()) return false;
      if (modelA.isChecked() !=  modelB.isChecked()) return false;
      return true;
    }
    if (SongPropsComponent.Model.class.equals(modelClz)) {
      SongPropsComponent.Model modelA = (SongPropsComponent.Model) a;
      SongPropsComponent.Model modelB = (SongPropsComponent.Model) b;
      if (!isModelEquals(modelA.getIconUrl(), modelB.getIconUrl())) return false;
      if (!isModelEquals(modelA.getName(), modelB.getName())) return false;
      // The download state and selection flag are compared with != after the two object fields.
      if (modelA.getDownloadState() !=  modelB.getDownloadState()) return false;
      if (modelA.isSelected() !=  modelB.isSelected()) return false;
      return true;
    }
    if (RecordPreviewEffectComponent.AudioEffect.class.equals(modelClz)) {
      RecordPreviewEffectComponent.AudioEffect modelA = (RecordPreviewEffectComponent.AudioEffect) a;
      RecordPreviewEffectComponent.AudioEffect modelB = (RecordPreviewEffectComponent.AudioEffect) b;
      if (modelA.downloadStatus !=  modelB.downloadStatus) return false;
      if (modelA.coinPrice !=  modelB.coinPrice) return false;
      if (modelA.diamondPrice !=  modelB.diamondPrice) return false;
      if (modelA.proOnly !=  modelB.proOnly) return false;
      // If priceConfigs is a list, its entries are compared one by one in order, and a list of a
      // different length gives false.
      if (!isModelEquals(modelA.priceConfigs, modelB.priceConfigs)) return false;
      if (modelA.purchasedDays !=  modelB.purchasedDays) return false;
      if (modelA.showFreeLine !=  modelB.showFreeLine) return false;
      if (modelA.selected !=  modelB.selected) return false;
      if (modelA.editable !=  modelB.editable) return false;
      // The effect bean is compared last, after all the cheaper primitive checks have passed.
      if (!isModelEquals(modelA.effectBean, modelB.effectBean)) return false;
      return true;
    }
    if (RecordPreviewEQComponent.EQModel.class.equals(modelClz)) {
      RecordPreviewEQComponent.EQModel modelA = (RecordPreviewEQComponent.EQModel) a;
      RecordPreviewEQComponent.EQModel modelB = (RecordPreviewEQComponent.EQModel) b;
      if (modelA.isSelected() !=  modelB.isSelected()) return false;
      if (modelA.getShowEditIcon() !=  modelB.getShowEditIcon()) return false;
      if (modelA.getShowNewTag() !=  modelB.getShowNewTag()) return false;
      // The EQ bean is compared through the two-argument form after the three flag checks.
      if (!isModelEquals(modelA.getEqUIBean(), modelB.getEqUIBean())) return false;
      return true;
    }
    if (SongRecommendDuetComponent.DuetModel.class.equals(modelClz)) {
      SongRecommendDuetComponent.DuetModel modelA = (SongRecommendDuetComponent.DuetModel) a;
      SongRecommendDuetComponent.DuetModel modelB = (SongRecommendDuetComponent.DuetModel) b;
      // The bean goes through the two-argument form, so a bean of a registered class is compared
      // field by field.
      if (!isModelEquals(modelA.bean, modelB.bean)) return false;
      if (modelA.isLogShow !=  modelB.isLogShow) return false;
      return true;
    }
    if (VoiceRangeCheckShareComponent.ShareModel.class.equals(modelClz)) {
      VoiceRangeCheckShareComponent.ShareModel modelA = (VoiceRangeCheckShareComponent.ShareModel) a;
      VoiceRangeCheckShareComponent.ShareModel modelB = (VoiceRangeCheckShareComponent.ShareModel) b;
      // The description goes through the two-argument form; the icon number is then compared with
      // !=.
      if (!isModelEquals(modelA.getShareDesc(), modelB.getShareDesc())) return false;
      if (modelA.getShareIcon() !=  modelB.getShareIcon()) return false;
      return true;
    }
    // The fallback for every class without a branch, including Strings, boxed numbers and the two
    // registered classes that have no equality branch. Reached through the two-argument form, a is
    // never null here.
    return a.equals(b);
  }
}
