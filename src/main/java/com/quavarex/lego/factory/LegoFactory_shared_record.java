/*
 * Hand-written hashing, equality and key lookup for six record-screen model classes, so that
 * callers can compare models without reflection over their fields. The one-argument getModelHash
 * and the two-argument isModelEquals read the runtime class and pass it to the forms that take a
 * Class. Those forms hold one branch for each class that getDefineModels lists. The equality check
 * recurses through lists, arrays and reference fields. A class with no branch gets a hash of -1,
 * falls back to its own equals, and has a null index.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.baserecord.component.GatherRecordEffectComponent;
import com.lorrenia.baserecord.component.RecordFilterItemComponent;
import com.lorrenia.baserecord.component.RecordFilterOnlineItemComponent;
import com.lorrenia.baserecord.component.SelectPoetryMusicComponent;
import com.lorrenia.baserecord.general.ui.component.MicrophoneHorizontalItemComponent;
import com.lorrenia.baserecord.model.AtUserRecordModel;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Holds no fields, so every method works only on its arguments and the same inputs always give the
 * same result.
 */
public final class LegoFactory_shared_record implements LegoFactory {

    /**
     * Returns a new six-element array on each call. Each listed class has a matching branch in
     * getModelHash, isModelEquals and getModelIndex, so a model added here needs a branch in all
     * three to be hashed, compared and keyed.
     */
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
            GatherRecordEffectComponent.EffectModel2.class,
            RecordFilterItemComponent.Model.class,
            RecordFilterOnlineItemComponent.FilterItemModel.class,
            SelectPoetryMusicComponent.PoetryMusicModel.class,
            MicrophoneHorizontalItemComponent.Model.class,
            AtUserRecordModel.class,
                };
    }

        /**
         * Uses the exact runtime class, so an instance of a subclass of a listed model matches no
         * branch and hashes to -1.
         */
        @Override
        public double getModelHash(Object data){
                if(data == null){
                    return 0;
                }

                return getModelHash(data, data.getClass());
        }
        /**
         * Entry point for equality, which screens out identity, nulls, class mismatches, lists and
         * arrays before any per-class field comparison runs.
         */
        @Override
        public boolean isModelEquals(Object lData, Object rData){
                // Also covers the case where both sides are null, which count as equal.
                if(lData == rData){
                    return true;
                }

                // After the identity check, at most one side can be null here, so any null means
                // the two differ.
                if( lData == null || rData == null ){
                    return false;
                } 

                // Classes must match exactly, so an ArrayList and a LinkedList holding the same
                // elements are unequal, and so are a model and an instance of its subclass.
                if( !lData.getClass().equals(rData.getClass())){
                    return false;
                }

                // Lists are compared by position and each pair goes back through this method, so
                // nested models use their own field rules. For example, [a, b] against [b, a] is
                // false unless a and b are themselves equal.
                if( lData instanceof List){
                    List lList = (List) lData;
                    List rList = (List) rData;

                    // Checking the sizes first keeps rList.get(i) in range inside the loop.
                    if(lList.size() != rList.size()){
                        return false;
                    }
                    
                    int sz = lList.size();
                    for(int i = 0;i < sz;i ++){
                        if(!isModelEquals(lList.get(i), rList.get(i))){
                            return false;
                        }
                    }

                    return true;

                }

                // Reflection lets this path handle primitive arrays too. Array.get boxes each
                // element, so for int[]{1, 2} each Integer pair passes the earlier checks and ends
                // at the equals fallback of the three-argument method.
                if(lData.getClass().isArray()){
                    int lLen = Array.getLength(lData);
                    int rLen = Array.getLength(rData);

                    if(lLen != rLen){
                        return false;
                    }
                    for(int i = 0;i < lLen;i ++){
                        if(!isModelEquals(Array.get(lData,i), Array.get(rData,i))){
                            return false;
                        }
                    }

                    return true;
                }

                // Anything that is not a list or array is compared under its own runtime class.
                return isModelEquals(lData, rData, lData.getClass());
        }
        /**
         * Builds a hash by summing one term per field in double. A reference field adds its
         * hashCode, or 12345 when null; a boolean adds 2335 when true and 1214 when false; and a
         * field compared with != adds 1000 times its value. For a microphone model with a null
         * icon URL, a null name and selected true, the hash is 12345 + 12345 + 2335 = 27025.
         * Because the terms are summed, swapping values between two reference fields leaves the
         * sum unchanged, so a matching hash does not prove equality.
         */
        @Override
        public double getModelHash(Object data, Class clazz){
                // A null model hashes to 0, the same result the one-argument form gives.
                if(data == null){
                    return 0;
                }
                
                // Each branch hashes the same fields that the matching branch of isModelEquals
                // compares. The id-like fields returned by getModelIndex are left out of both.
                if(GatherRecordEffectComponent.EffectModel2.class.equals(clazz)){
                    GatherRecordEffectComponent.EffectModel2 model = (GatherRecordEffectComponent.EffectModel2) data;
                    double hash = 0;
                        
                            // 12345 marks a null reference, so a null field and a field whose
                            // hashCode happens to be 12345 add the same amount.
                            hash += model.effect == null ? 12345 : model.effect.hashCode();
                        
                            hash += model.name == null ? 12345 : model.name.hashCode();
                        
                       // Scaling by 1000 spreads small values such as states or resource ids apart
                       // from the boolean constants in the sum.
                       hash += 1000 * model.icon;
                     
                            // The two constants only need to differ so that flipping the flag
                            // changes the sum.
                            hash += model.isChecked ? 2335 : 1214;
                        
                       hash += 1000 * model.state;
                     
                            hash += model.priceBean == null ? 12345 : model.priceBean.hashCode();
                        
                    return hash;
                }
                
                
                if(RecordFilterItemComponent.Model.class.equals(clazz)){
                    RecordFilterItemComponent.Model model = (RecordFilterItemComponent.Model) data;
                    double hash = 0;
                        
                       hash += 1000 * model.getResId();
                     
                            hash += model.getName() == null ? 12345 : model.getName().hashCode();
                        
                            hash += model.isVipOnly() ? 2335 : 1214;
                        
                            hash += model.isSelected() ? 2335 : 1214;
                        
                    return hash;
                }
                
                
                if(RecordFilterOnlineItemComponent.FilterItemModel.class.equals(clazz)){
                    RecordFilterOnlineItemComponent.FilterItemModel model = (RecordFilterOnlineItemComponent.FilterItemModel) data;
                    double hash = 0;
                        
                            hash += model.getIcon() == null ? 12345 : model.getIcon().hashCode();
                        
                            hash += model.getName() == null ? 12345 : model.getName().hashCode();
                        
                       hash += 1000 * model.getDownloadState();
                     
                            hash += model.selected ? 2335 : 1214;
                        
                    return hash;
                }
                
                
                if(SelectPoetryMusicComponent.PoetryMusicModel.class.equals(clazz)){
                    SelectPoetryMusicComponent.PoetryMusicModel model = (SelectPoetryMusicComponent.PoetryMusicModel) data;
                    double hash = 0;
                        
                            hash += model.getSongCover() == null ? 12345 : model.getSongCover().hashCode();
                        
                            hash += model.getSongName() == null ? 12345 : model.getSongName().hashCode();
                        
                            hash += model.getSongDuration() == null ? 12345 : model.getSongDuration().hashCode();
                        
                            hash += model.getSongBean() == null ? 12345 : model.getSongBean().hashCode();
                        
                            hash += model.isUsing() ? 2335 : 1214;
                        
                    return hash;
                }
                
                
                if(MicrophoneHorizontalItemComponent.Model.class.equals(clazz)){
                    MicrophoneHorizontalItemComponent.Model model = (MicrophoneHorizontalItemComponent.Model) data;
                    double hash = 0;
                        
                            hash += model.getIconUrl() == null ? 12345 : model.getIconUrl().hashCode();
                        
                            hash += model.getName() == null ? 12345 : model.getName().hashCode();
                        
                            hash += model.isSelected() ? 2335 : 1214;
                        
                    return hash;
                }
                
                
                if(AtUserRecordModel.class.equals(clazz)){
                    AtUserRecordModel model = (AtUserRecordModel) data;
                    double hash = 0;
                        
                            hash += model.id == null ? 12345 : model.id.hashCode();
                        
                            hash += model.stageName == null ? 12345 : model.stageName.hashCode();
                        
                            hash += model.lightContent == null ? 12345 : model.lightContent.hashCode();
                        
                            hash += model.url == null ? 12345 : model.url.hashCode();
                        
                    return hash;
                }
                
                
                // -1 marks a class with no branch here.
                return -1;
        }
        /**
         * Compares two models of the given class field by field and returns false at the first
         * mismatch. Both arguments must be non-null, because fields are read without a check. The
         * two-argument form guarantees this; a direct call with null throws. Reference fields go
         * back through the two-argument form, so their nulls, lists and nested models are handled,
         * while other fields use !=.
         */
        @Override
        public boolean isModelEquals(Object lData, Object rData, Class clazz){
                
                if(GatherRecordEffectComponent.EffectModel2.class.equals(clazz)){
                    GatherRecordEffectComponent.EffectModel2 lModel = (GatherRecordEffectComponent.EffectModel2) lData;
                    GatherRecordEffectComponent.EffectModel2 rModel = (GatherRecordEffectComponent.EffectModel2) rData;
                        
                        // Recursing here means that a null effect on both sides counts as equal,
                        // while a null on one side alone does not.
                        if(!isModelEquals(lModel.effect, rModel.effect)){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.name, rModel.name)){
                            return false;
                        }
                    
                        // icon and state use != here and are scaled by 1000 in the hash.
                        if(lModel.icon != rModel.icon){
                            return false;
                        }
                    
                        if(lModel.isChecked != rModel.isChecked){
                            return false;
                        }
                    
                        if(lModel.state != rModel.state){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.priceBean, rModel.priceBean)){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                if(RecordFilterItemComponent.Model.class.equals(clazz)){
                    RecordFilterItemComponent.Model lModel = (RecordFilterItemComponent.Model) lData;
                    RecordFilterItemComponent.Model rModel = (RecordFilterItemComponent.Model) rData;
                        
                        // The resource id is compared and hashed, but the id from getModelId is
                        // not part of equality.
                        if(lModel.getResId() != rModel.getResId()){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.getName(), rModel.getName())){
                            return false;
                        }
                    
                        if(lModel.isVipOnly() != rModel.isVipOnly()){
                            return false;
                        }
                    
                        if(lModel.isSelected() != rModel.isSelected()){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                if(RecordFilterOnlineItemComponent.FilterItemModel.class.equals(clazz)){
                    RecordFilterOnlineItemComponent.FilterItemModel lModel = (RecordFilterOnlineItemComponent.FilterItemModel) lData;
                    RecordFilterOnlineItemComponent.FilterItemModel rModel = (RecordFilterOnlineItemComponent.FilterItemModel) rData;
                        
                        if(!isModelEquals(lModel.getIcon(), rModel.getIcon())){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.getName(), rModel.getName())){
                            return false;
                        }
                    
                        // The download state is compared directly, so the same filter in two
                        // download states is treated as two different models.
                        if(lModel.getDownloadState() != rModel.getDownloadState()){
                            return false;
                        }
                    
                        if(lModel.selected != rModel.selected){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                if(SelectPoetryMusicComponent.PoetryMusicModel.class.equals(clazz)){
                    SelectPoetryMusicComponent.PoetryMusicModel lModel = (SelectPoetryMusicComponent.PoetryMusicModel) lData;
                    SelectPoetryMusicComponent.PoetryMusicModel rModel = (SelectPoetryMusicComponent.PoetryMusicModel) rData;
                        
                        if(!isModelEquals(lModel.getSongCover(), rModel.getSongCover())){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.getSongName(), rModel.getSongName())){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.getSongDuration(), rModel.getSongDuration())){
                            return false;
                        }
                    
                        // The song bean goes through the two-argument form, so it uses its own
                        // equals unless its class is one of the six registered here.
                        if(!isModelEquals(lModel.getSongBean(), rModel.getSongBean())){
                            return false;
                        }
                    
                        // The using flag is compared last, after the four reference fields.
                        if(lModel.isUsing() != rModel.isUsing()){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                if(MicrophoneHorizontalItemComponent.Model.class.equals(clazz)){
                    MicrophoneHorizontalItemComponent.Model lModel = (MicrophoneHorizontalItemComponent.Model) lData;
                    MicrophoneHorizontalItemComponent.Model rModel = (MicrophoneHorizontalItemComponent.Model) rData;
                        
                        if(!isModelEquals(lModel.getIconUrl(), rModel.getIconUrl())){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.getName(), rModel.getName())){
                            return false;
                        }
                    
                        if(lModel.isSelected() != rModel.isSelected()){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                if(AtUserRecordModel.class.equals(clazz)){
                    AtUserRecordModel lModel = (AtUserRecordModel) lData;
                    AtUserRecordModel rModel = (AtUserRecordModel) rData;
                        
                        // All four fields compared for this model are references, so each goes
                        // through the null and class checks of the two-argument form.
                        if(!isModelEquals(lModel.id, rModel.id)){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.stageName, rModel.stageName)){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.lightContent, rModel.lightContent)){
                            return false;
                        }
                    
                        if(!isModelEquals(lModel.url, rModel.url)){
                            return false;
                        }
                    
                    
                    return true;
                }
                
                
                
                // This fallback is reached for classes with no branch above, including boxed
                // values from arrays, strings and nested beans. lData is non-null here when the
                // call comes through the two-argument form.
                return lData.equals(rData);
        }

        /**
         * Returns a key for each model class that is separate from the compared and hashed fields,
         * so two models can share a key yet differ under isModelEquals. The data must be non-null
         * for registered classes because it is dereferenced; unregistered classes get null.
         */
        @Override
        public Object getModelIndex(Object data, Class clazz){
                
                if(GatherRecordEffectComponent.EffectModel2.class.equals(clazz)){
                    GatherRecordEffectComponent.EffectModel2 model = (GatherRecordEffectComponent.EffectModel2) data;
                    // The effect model is keyed by its effect type, a field that takes no part in
                    // its hash or equality.
                    return model.effectType;
                }
                
                
                
                if(RecordFilterItemComponent.Model.class.equals(clazz)){
                    RecordFilterItemComponent.Model model = (RecordFilterItemComponent.Model) data;
                    return model.getId();
                }
                
                
                
                if(RecordFilterOnlineItemComponent.FilterItemModel.class.equals(clazz)){
                    RecordFilterOnlineItemComponent.FilterItemModel model = (RecordFilterOnlineItemComponent.FilterItemModel) data;
                    return model.getId();
                }
                
                
                
                if(SelectPoetryMusicComponent.PoetryMusicModel.class.equals(clazz)){
                    SelectPoetryMusicComponent.PoetryMusicModel model = (SelectPoetryMusicComponent.PoetryMusicModel) data;
                    // The poetry-music model is keyed by song id, not by the song bean that
                    // equality compares.
                    return model.getSongId();
                }
                
                
                
                if(MicrophoneHorizontalItemComponent.Model.class.equals(clazz)){
                    MicrophoneHorizontalItemComponent.Model model = (MicrophoneHorizontalItemComponent.Model) data;
                    return model.getId();
                }
                
                
                
                if(AtUserRecordModel.class.equals(clazz)){
                    AtUserRecordModel model = (AtUserRecordModel) data;
                    // This model is keyed by its index field, while its id field takes part only
                    // in the hash and equality.
                    return model.index;
                }
                
                
                // A null key marks a class with no branch.
                return null;
        }
}
