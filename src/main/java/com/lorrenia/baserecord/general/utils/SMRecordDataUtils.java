/*
 * Keeps the recording and playback settings (audio effects, equalizer choices, ear-back monitoring
 * switches, volumes, denoise levels and server-sent scoring and playback configs) behind one
 * lazily created singleton. Most accessors go through the generic getX/putX wrappers over a single
 * store named record_params, so a setting is known only by its literal key string, and its default
 * sits at the read site. Lists are joined into comma-separated strings and beans are written as
 * Gson JSON, and reads fall back to defaults when nothing usable is stored. Several effect reads
 * swap a high-end effect for the basic one on low-end devices. The auto play type lives on the
 * login account, and effect parameter JSON and ear-back flags live on AppConfig, not in this
 * store.
 */
package com.lorrenia.baserecord.general.utils;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.quasato.audio.EffectParameter;
import com.lorrenia.quasato.audio.SMAudioEffectBean;
import com.lorrenia.quasato.audio.basic.AudioEffects;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.core.toolkit.Gsons;
import com.lorrenia.quasato.core.toolkit.NetworkUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.general.bean.AudioPlayConfigBean;
import com.lorrenia.quasato.general.bean.LatencyResponse;
import com.lorrenia.quasato.general.bean.RecordConfigBean;
import com.lorrenia.quasato.video.model.RecordFilterBean;

import config.AppConfig;
import config.PreferenceStore;

import java.util.List;

public class SMRecordDataUtils {

    /**
     * The single shared instance, created on the first getInstance call and never replaced.
     */
    private static SMRecordDataUtils instance;

    /**
     * Synchronized so that two threads making the first call at once still get one instance.
     * Creating it runs the field initializers, so the application context from AppContextHolder
     * must already be set before the first call.
     */
    public static synchronized SMRecordDataUtils getInstance(){
        if (instance == null){
            instance = new SMRecordDataUtils();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private SMRecordDataUtils(){
    }

    //region sharepreference

    public Context context = AppContextHolder.INSTANCE.getContext();

    /**
     * Backs every getX/putX wrapper below. A key string has to match exactly between its setter
     * and getter, so renaming a key makes earlier stored values unreachable.
     */
    private final PreferenceStore prefs = new PreferenceStore("record_params");

    /**
     * These wrappers pass straight through to the record_params store, and the caller's default is
     * returned when the key was never written.
     */
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Auto play on Wi-Fi and on mobile data, as the user's auto play type keeps them (the general settings' auto play
     * page's): on mobile data means always (1), on Wi-Fi alone Wi-Fi only (2), neither never (0).
     */
    public boolean isAutoPlayWifi() {
        // Reads the type from the login account, not from record_params, so the value follows the
        // account state. Types 1 and 2 both count as Wi-Fi play.
        return app.session.LoginAccount.INSTANCE.getAutoPlayType() != 0;
    }

    public boolean isAutoPlayMobileNetwork() {
        // Only type 1 allows playback on mobile data.
        return app.session.LoginAccount.INSTANCE.getAutoPlayType() == 1;
    }

    public void setAutoPlayWifi(boolean on) {
        // Switching on keeps 1 if mobile play is already on and otherwise gives 2. Switching off
        // writes 0, which also ends mobile play, because 0 is the only value where neither getter
        // is true.
        app.session.LoginAccount.INSTANCE.setAutoPlayType(on ? (isAutoPlayMobileNetwork() ? 1 : 2) : 0);
    }

    public void setAutoPlayMobileNetwork(boolean on) {
        // Switching on always writes 1. Switching off falls back to 2 when Wi-Fi play is on, so
        // Wi-Fi play survives, and to 0 when it is not.
        app.session.LoginAccount.INSTANCE.setAutoPlayType(on ? 1 : (isAutoPlayWifi() ? 2 : 0));
    }

    /** Whether the feeds play their cards by themselves (on by default). */
    public boolean isAutoPlayEnabled(Context context) {
        // The result comes only from the key auto_play_enabled, and it stays true until something
        // writes false there.
        return getBoolean("auto_play_enabled", true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Writes go to the same store as the reads above, so a later getter with the same key sees the
     * value.
     */
    public void putFloat(String key, float value) {
        prefs.putFloat(key, value);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    //endregion

    //region 默认音频参数

    public String getDefaultEq(){
        // "EQ_POP" is also the final fallback of getSelectEqType when no equalizer has been
        // chosen.
        return getString("key_default_eq", "EQ_POP");
    }

    public String getDefaultEffect(){
        // The default is the name() string of AudioEffects.PARTY, so stored values are compared in
        // enum-name form.
        return getString("key_default_effect", AudioEffects.PARTY.name());
    }

    /**
     * Null or empty names are ignored, so this setter can change the default effect but cannot
     * clear it.
     */
    public void setDefaultEffectByName(String name){
        if (!TextUtils.isEmpty(name)){
            putString("key_default_effect", name);
        }
    }

    /**
     * The three per-headset defaults fall back to AudioEffectManager.DEFAULT_EFFECT.
     * getAudioEffectByHeadset uses them when the user's own choice for that headset type is empty.
     */
    public String getDefaultEffectHeadsetNone(){
        return getString("key_default_effect_headset_none", AudioEffectManager.DEFAULT_EFFECT);
    }

    /**
     * As with the other default setters, an empty value is skipped and the earlier default stays.
     */
    public void setDefaultEffectHeadsetNone(String defaultEffect){
        if (!TextUtils.isEmpty(defaultEffect)){
            putString("key_default_effect_headset_none", defaultEffect);
        }
    }

    public String getDefaultEffectHeadsetWired(){
        return getString("key_default_effect_headset_wired", AudioEffectManager.DEFAULT_EFFECT);
    }

    /**
     * An empty value leaves the stored wired default as it is.
     */
    public void setDefaultEffectHeadsetWired(String defaultEffect){
        if (!TextUtils.isEmpty(defaultEffect)){
            putString("key_default_effect_headset_wired", defaultEffect);
        }
    }

    public String getDefaultEffectHeadsetBluetooth(){
        return getString("key_default_effect_headset_bluetooth", AudioEffectManager.DEFAULT_EFFECT);
    }

    /**
     * An empty value leaves the stored Bluetooth default as it is.
     */
    public void setDefaultEffectHeadsetBluetooth(String defaultEffect){
        if (!TextUtils.isEmpty(defaultEffect)){
            putString("key_default_effect_headset_bluetooth", defaultEffect);
        }
    }

    /**
     * An empty equalizer name is skipped, so the previous default stays in place.
     */
    public void setDefaultEq(String eq){
        if (!TextUtils.isEmpty(eq)){
            putString("key_default_eq", eq);
        }
    }

    //endregion

    //region 音频特效


    public String getControlAudioEffect() {
        // An empty or never-written choice falls back to getDefaultEffect, which in turn falls
        // back to PARTY's name.
        String controlAudioEffect = getString("control_audio_effect", "");
        if (TextUtils.isEmpty(controlAudioEffect)) {
            controlAudioEffect = getDefaultEffect();
        }
        // The downgrade happens only when the value is read. The stored choice is left as it is,
        // so a low-end device gets BASIC_EFFECT on every read while the key still holds
        // HIGH_END_EFFECT.
        if (ScreenUtils2.isLowEndDevice() && controlAudioEffect.equals(AudioEffectManager.HIGH_END_EFFECT)) {
            return AudioEffectManager.BASIC_EFFECT;
        } else {
            return controlAudioEffect;
        }
    }

    public void setControlAudioEffect(String effect) {
        // Stores the value as given. An empty string is allowed and makes the next
        // getControlAudioEffect fall back to the default effect.
        putString("control_audio_effect", effect);
    }

    /**
     * headsetType: 0 无耳机，1 有线耳机，2 蓝牙耳机
     */
    public void setAudioEffectByHeadset(String effect, int headsetType) {
        // The headset types map to three keys, and any type other than 1 or 2 (for example -1 or
        // 5) is written under the no-headset key. The Bluetooth key uses the upper-case spelling
        // that getAudioEffectByHeadset reads.
        if (headsetType == 0) {
            putString("control_audio_effect_headset_none", effect);
        } else if (headsetType == 2){
            putString("control_audio_effect_BLUETOOTH", effect);
        } else if (headsetType == 1){
            putString("control_audio_effect_headset_wired", effect);
        } else {
            putString("control_audio_effect_headset_none", effect);
        }
    }

    public String getAudioEffectByHeadset(int headsetType) {
        // Mirrors the setter's key mapping, so any unknown type reads the no-headset key. Each
        // branch falls back to that headset type's default when the stored value is empty.
        String audioEffect;
        if (headsetType == 0) {
            audioEffect = getString("control_audio_effect_headset_none", "");
            if (TextUtils.isEmpty(audioEffect)){
                audioEffect = getDefaultEffectHeadsetNone();
            }
        } else if (headsetType == 2){
            audioEffect = getString("control_audio_effect_BLUETOOTH", "");
            if (TextUtils.isEmpty(audioEffect)){
                audioEffect = getDefaultEffectHeadsetBluetooth();
            }
        } else if (headsetType == 1){
            audioEffect = getString("control_audio_effect_headset_wired", "");
            if (TextUtils.isEmpty(audioEffect)){
                audioEffect = getDefaultEffectHeadsetWired();
            }
        } else {
            audioEffect = getString("control_audio_effect_headset_none", "");
            if (TextUtils.isEmpty(audioEffect)){
                audioEffect = getDefaultEffectHeadsetNone();
            }
        }
        // This is the same low-end downgrade as getControlAudioEffect, applied after the fallback.
        // A default that equals HIGH_END_EFFECT is also replaced.
        if (ScreenUtils2.isLowEndDevice() && audioEffect.equals(AudioEffectManager.HIGH_END_EFFECT)) {
            return AudioEffectManager.BASIC_EFFECT;
        } else {
            return audioEffect;
        }
    }

    /**
     * Returns null when the bean is null or no JSON is stored for its effect key. The JSON is
     * fetched from AppConfig twice, and malformed JSON is not caught here, so JsonSyntaxException
     * reaches the caller.
     */
    public EffectParameter getEffectParameter(SMAudioEffectBean bean) {
        if (bean == null) {
            return null;
        }
        if (TextUtils.isEmpty(AppConfig.getEffectParameterJson(bean.getEffectKey()))){
            return null;
        }
        return Gsons.get().fromJson(AppConfig.getEffectParameterJson(bean.getEffectKey()), EffectParameter.class);
    }

    public void saveEffectParameter(SMAudioEffectBean bean) {
        if (bean == null) {
            return;
        }
        // Serializes only the bean's effect params and stores them under the bean's effect key.
        // getEffectParameter later reads them back as an EffectParameter.
        String parameterJson = Gsons.get().toJson(bean.getEffectParams());
        AppConfig.setEffectParameterJson(bean.getEffectKey(), parameterJson);
    }

    /**
     * Works like getEffectParameter but reads the alternate slot. The two slots are stored
     * separately, so saving one does not change the other.
     */
    public EffectParameter getAlternateEffectParameter(SMAudioEffectBean bean) {
        if (bean == null) {
            return null;
        }
        if (TextUtils.isEmpty(AppConfig.getAlternateEffectParameterJson(bean.getEffectKey()))){
            return null;
        }
        return Gsons.get().fromJson( AppConfig.getAlternateEffectParameterJson(bean.getEffectKey()), EffectParameter.class);
    }

    public void saveAlternateEffectParameter(SMAudioEffectBean bean) {
        if (bean == null) {
            return;
        }
        // Writes into the alternate slot that getAlternateEffectParameter reads.
        String parameterJson = Gsons.get().toJson(bean.getEffectParams());
        AppConfig.setAlternateEffectParameterJson(bean.getEffectKey(), parameterJson);
    }

    /**
     * The custom effect defaults are 75 for reverb and 64 for room size until a value is saved.
     */
    public int getCustomReverb() {
        return getInt("key_custom_effect_param_of_reverb", 75);
    }

    public void setCustomReverb(int reverb) {
        putInt("key_custom_effect_param_of_reverb", reverb);
    }

    public int getCustomRoomsize() {
        return getInt("key_custom_effect_param_of_roomsize", 64);
    }

    public void setCustomRoomsize(int roomsize) {
        putInt("key_custom_effect_param_of_roomsize", roomsize);
    }

    /**
     * The threshold is stored as a float. The getter returns -1 when nothing is stored, which
     * callers must treat as "not set".
     */
    public void setVocalHighGainThreshold(float vocalHighGainThreshold){
        putFloat("vocal_high_gain_threshold", vocalHighGainThreshold);
    }

    public float getVocalHighGainThreshold(){
        // -1 is the never-written sentinel.
        return getFloat("vocal_high_gain_threshold", -1);
    }

    //endregion

    //region 边录边播


    /**
     * 是否支持边录边播
     *
     * @return
     */
    public boolean isSpecialEarBackAvailable(Context context) {
        // Returns true as soon as either explicit ear-back setting exists, whatever its value, so
        // an explicit "off" still counts as available. The context parameter is not read.
        AppConfig setting =  AppConfig.settings;
        if (setting.hasWiredEarBackSetting() ||
                setting.hasNoneHeadsetEarBackSetting()) {
            //new ear back
            return true;
        }
        return false;
    }

    /**
     * 是否开耳返
     * @param context
     * @return
     */
    public boolean isEarBackOn(@Nullable Context context){
        // The wired case is checked first. A wired headset turns ear-back on only when wired
        // ear-back is supported.
        if (NetworkUtils.isWiredHeadsetOn(context) && isWiredEarBackSupported()){
            return true;
        }

        // This branch applies only when isHeadsetOn reports a headset and isWiredHeadsetOn does
        // not. It is then decided by the no-headset ear-back support flag.
        if (NetworkUtils.isHeadsetOn(context) && !NetworkUtils.isWiredHeadsetOn(context) && isNoneHeadsetEarBackSupported()){
            return true;
        }

        return false;
    }

    /**
     * 是否支持有线耳机边录边放
     *
     * @return
     */
    public boolean isWiredEarBackSupported() {
        // An explicit wired setting takes priority, and only without one does the built-in default
        // decide.
        AppConfig setting = AppConfig.settings;
        if (setting.hasWiredEarBackSetting()) {
            return setting.isWiredEarBackFlag();
        }
        return setting.isWiredEarBackDefault();
    }

    /**
     * 是否支持无线耳机返听
     *
     * @return
     */
    public boolean isNoneHeadsetEarBackSupported() {
        // Follows the same rule: an explicit setting wins, otherwise the default is used.
        AppConfig setting = AppConfig.settings;
        if (setting.hasNoneHeadsetEarBackSetting()) {
            return setting.isNoneHeadsetEarBackFlag();
        }
        return setting.isNoneHeadsetEarBackDefault();
    }

    /**
     * 是否已用过边录边放
     *
     * @return
     */
    public boolean isUsedSpecialEarBack() {
        // False until markSpecialEarBackUsed writes true under the same key.
        return getBoolean("is_used_special_ear_back", false);
    }

    /**
     * 设置是否派对组件使用过边录边放
     *
     * @param need
     */
    public void setNeedEarback(boolean need) {
        // Shares the key is_need_earback with isNeedEarback.
        putBoolean("is_need_earback", need);
    }

    /**
     * 派对组件是否使用过边录边放
     *
     * @return
     */
    public boolean isNeedEarback() {
        // False until setNeedEarback(true) is called.
        return getBoolean("is_need_earback", false);
    }

    /**
     * 设置边录边播功能总开关状态
     *
     * @param open
     */
    public void setFeatureEarback(boolean open) {
        putBoolean("feature_earback", open);
    }

    /**
     * 边录边播功能总开关状态
     *
     * @return
     */
    public boolean isFeatureEarback() {
        // The master switch is on by default, so only an explicit false turns it off.
        return getBoolean("feature_earback", true);
    }

    /**
     * 保存边录边放是否发生异常的flag
     *
     * @param isError
     */
    public void setErrorInSpecialEarBack(boolean isError) {
        // Paired with isErrorInSpecialEarBack, which defaults to false.
        putBoolean("is_occur_error_in_using_special_ear_back", isError);
    }

    /**
     * 获得边录边放是否发生异常的flag
     *
     * @return
     */
    public boolean isErrorInSpecialEarBack() {
        return getBoolean("is_occur_error_in_using_special_ear_back", false);
    }

    //endregion

    //region S0资源

    /**
     * 获取选中的eq标志
     */
    public String getSelectEqType() {
        // The default comes through two levels: the stored selection, then getDefaultEq, then
        // "EQ_POP".
        return getString("key_select_eq_type", getDefaultEq());
    }

    /**
     * 保存选中的eq标志
     */
    public void setSelectEqType(String equalizerType) {
        putString("key_select_eq_type", equalizerType);
    }

    /**
     * 获取自定义eq参数
     */
    public String getCustomEqParams() {
        // Returns an empty string when no custom parameters are stored, and callers must handle
        // that case.
        return getString("key_custom_eq_params", "");
    }

    /**
     * 保存自定义eq参数
     */
    public void setCustomEqParams(String customEqParams) {
        putString("key_custom_eq_params",customEqParams);
    }

    public void setEarBackAudioParams(String params) {
        // The three audio-param setters ignore empty strings, so they cannot clear a stored value.
        // The getters return an empty string when nothing was ever stored.
        if (!TextUtils.isEmpty(params)) {
            putString("key_ear_back_audio_params_new", params);
        }
    }

    public String getEarBackAudioParams() {
        return getString("key_ear_back_audio_params_new", "");
    }

    public void setPutOutAudioParams(String params) {
        if (!TextUtils.isEmpty(params)) {
            putString("key_put_out_audio_params_new", params);
        }
    }

    public String getPutOutAudioParams() {
        return getString("key_put_out_audio_params_new", "");
    }

    public void setBluetoothAudioParams(String params) {
        if (!TextUtils.isEmpty(params)) {
            putString("key_bluetooth_audio_params_new", params);
        }
    }

    public String getBluetoothAudioParams() {
        return getString("key_bluetooth_audio_params_new", "");
    }

    /**
     * This try block and the ones like it swallow any exception. The getMessage result is
     * discarded, so a failed write leaves no trace.
     */
    public void setSysEarBackScene(int scene) {
        try {
            putInt("key_sys_ear_back_scene", scene);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void setAudioRecorderChannelCount(int channelCount) {
        putInt("key_audio_recorder_channel_count", channelCount);
    }

    public int getAudioRecorderChannelCount() {
        // Defaults to one channel when nothing is stored.
        return getInt("key_audio_recorder_channel_count", 1);
    }

    public void setEnvNoiseDetect(boolean open) {
        try {
            putBoolean("key_open_env_noise_detect", open);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public boolean isEnvNoiseDetect() {
        return getBoolean("key_open_env_noise_detect", false);
    }

    public void setAecLeakSound(boolean open) {
        try {
            putBoolean("key_open_aec_leak_sound", open);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public boolean isAecLeakSound() {
        return getBoolean("key_open_aec_leak_sound", false);
    }

    public void setDynamicCompress(boolean open) {
        try {
            putBoolean("key_open_dynamic_compress", open);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public boolean isDynamicCompress() {
        return getBoolean("key_open_dynamic_compress", false);
    }

    public void setAudioAdaptationType(int audioAdaptationType) {
        putInt("key_audio_adaptation_type_from_server", audioAdaptationType);
    }

    public int getAudioAdaptationType() {
        // -1 means no adaptation type has been received yet.
        return getInt("key_audio_adaptation_type_from_server", -1);
    }

    public void saveValidEqTags(List<String> validEqTags) {
        // Unlike saveValidEqList, a null or empty list here clears the stored value to an empty
        // string instead of keeping the old one.
        if (validEqTags == null || validEqTags.isEmpty()) {
            putString("key_valid_eq_new_tag_list_str", "");
            return;
        }
        StringBuilder record = new StringBuilder();
        int size = validEqTags.size();
        // The tags are joined with commas and no trailing comma, so ["EQ_POP","EQ_ROCK"] is stored
        // as "EQ_POP,EQ_ROCK". A null element is appended as the text "null".
        if (size >= 1) {
            for (int i = 0; i < size - 1; ++i) {
                String tag = validEqTags.get(i);
                record.append(tag);
                record.append(",");
            }
            String tag = validEqTags.get(size - 1);
            record.append(tag);
        }
        String validEqTagListStr = record.toString();
        // A list holding only an empty string joins to "". In that case nothing is written and the
        // previous tag string stays.
        if (!TextUtils.isEmpty(validEqTagListStr)) {
            putString("key_valid_eq_new_tag_list_str", validEqTagListStr);
        }
    }

    public String getValidEqTagList() {
        return getString("key_valid_eq_new_tag_list_str", "");
    }

    public void saveValidEqList(List<String> validEqList) {
        // A null or empty list returns without writing, so the previously stored list, or the
        // built-in default, stays in effect.
        if (validEqList == null || validEqList.size() <= 0) {
            return;
        }
        StringBuilder validEqListStr = new StringBuilder();
        int size = validEqList.size();
        if (size >= 1) {
            for (int i = 0; i < size - 1; ++i) {
                String d = validEqList.get(i);
                // Each item except the last gets a trailing comma, so three names give "A,B,C".
                validEqListStr.append(d + ",");
            }
            String d = validEqList.get(size - 1);
            validEqListStr.append(d);
        }
        String str = validEqListStr.toString();
        if (!TextUtils.isEmpty(str)) {
            putString("key_valid_eq_list_str", str);
        }
    }

    public String getValidEqList() {
        // Without a saved list, this returns 18 built-in equalizer names, including "EQ_POP",
        // which is getDefaultEq's default.
        return getString("key_valid_eq_list_str",
                "EQ_NONE,EQ_CUSTOM,EQ_CLEAR,EQ_BRIGHT,EQ_WARM,EQ_AIRY,EQ_THICK,EQ_LOW_DOWN,EQ_POP,EQ_BLUES,EQ_CLASSIC,EQ_JAZZ,EQ_ROCK,EQ_COUNTRY,EQ_BASS,EQ_TREBLE,EQ_ELECTRONIC,EQ_SOFT");
    }

    public void saveValidAudioAdaptationTypes(List<Integer> validAudioAdaptationTypes) {
        // A null or empty list keeps the previous value. Otherwise the types are joined, so [0, 2]
        // is stored as "0,2".
        if (validAudioAdaptationTypes == null || validAudioAdaptationTypes.size() <= 0) {
            return;
        }
        StringBuilder validAudioAdaptationTypeListStr = new StringBuilder();
        int size = validAudioAdaptationTypes.size();
        if (size >= 1) {
            for (int i = 0; i < size - 1; ++i) {
                Integer d = validAudioAdaptationTypes.get(i);
                validAudioAdaptationTypeListStr.append(d + ",");
            }
            Integer d = validAudioAdaptationTypes.get(size - 1);
            validAudioAdaptationTypeListStr.append(d);
        }
        String str = validAudioAdaptationTypeListStr.toString();
        if (!TextUtils.isEmpty(str)) {
            putString("key_valid_audio_adaptation_type_list_str", str);
        }
    }

    public String getValidAudioAdaptationTypes() {
        // Defaults to the single type "0".
        return getString("key_valid_audio_adaptation_type_list_str", "0");
    }

    public void setSampleRateFromServer(int sampleRate) {
        putInt("key_samplerate_from_server_new", sampleRate);
    }

    public int getSampleRateFromServer() {
        // -1 means the server has not sent a sample rate.
        return getInt("key_samplerate_from_server_new", -1);
    }

    public void setAudioStrategyFromServer(int audioStrategy) {
        putInt("key_audio_strategy_from_server", audioStrategy);
    }

    public int getAudioStrategyFromServer() {
        // The strategy defaults to 0 until the server sends one.
        return getInt("key_audio_strategy_from_server", 0);
    }

    public void setStMicrophone(boolean isStMicrophone) {
        putBoolean("key_is_st_microphone", isStMicrophone);
    }

    public boolean isStMicrophone() {
        return getBoolean("key_is_st_microphone", false);
    }

    @Deprecated
    public void setMicrophoneItemComponentData(String itemComponentData){
        // Writes under the key spelled "micorphone", and any reader must use that exact spelling.
        putString("key_micorphone_item_component_data", itemComponentData);
    }

    public void setAaudioMmapEnable(boolean enable){
        try {
            putBoolean("key_aaudio_mmap_enable", enable);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The two fallbacks differ: an unset key gives false, but an exception while reading gives
     * true.
     */
    public boolean isAaudioMmapEnable(){
        try {
            return getBoolean("key_aaudio_mmap_enable", false);
        } catch (Exception e) {
            e.getMessage();
        }
        return true;
    }

    //endregion

    //region 录音机内置参数

    public int getVideoCamera() {
        // Defaults to Android's back-facing camera constant from Camera.CameraInfo.
        return getInt("control_video_camera", Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void setVolumeLoudnessGainSwitch(boolean volumeLoudnessGainSwitch) {
        try {
            putBoolean("key_volume_loudness_gain_switch", volumeLoudnessGainSwitch);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Both a missing value and a read failure give false.
     */
    public boolean isVolumeLoudnessGainSwitch() {
        try {
            return getBoolean("key_volume_loudness_gain_switch", false);
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    public void setUseLyricPercentDivision(boolean inUsing) {
        try {
            putBoolean("key_use_lyric_percent_division", inUsing);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Both a missing value and a read failure give false.
     */
    public boolean isUseLyricPercentDivision() {
        try {
            return getBoolean("key_use_lyric_percent_division", false);
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    public void setVolumePrefix(int sceneId, int value) {
        // Each scene gets its own key made from the prefix plus the id, so sceneId 3 is stored
        // under "control_volume_prefix_3".
        putInt("control_volume_prefix_" + sceneId, value);
    }

    public int getVolumePrefix(int sceneId) {
        // -1 means no volume was stored for this scene. The same sentinel is used by all the
        // per-scene volume getters below.
        return getInt("control_volume_prefix_" + sceneId, -1);
    }

    public void setHeadsetVolumePrefix(int sceneId, int value) {
        putInt("control_headset_volume_prefix_" + sceneId, value);
    }

    public int getHeadsetVolumePrefix(int sceneId) {
        // Per-scene headset volume, with -1 when nothing is stored.
        return getInt("control_headset_volume_prefix_" + sceneId, -1);
    }

    public void setHeadsetNoneVolumePrefix(int sceneId, int value) {
        putInt("control_headset_none_volume_prefix_" + sceneId, value);
    }

    public int getHeadsetNoneVolumePrefix(int sceneId) {
        // The no-headset prefix is a separate string from the headset prefix, so the two never
        // share entries for the same scene.
        return getInt("control_headset_none_volume_prefix_" + sceneId, -1);
    }

    public void setHeadsetNonePreviewVolumePrefix(int sceneId, int value) {
        putInt("control_headset_none_volume_preview_prefix_" + sceneId, value);
    }

    public int getHeadsetNonePreviewVolumePrefix(int sceneId) {
        // The preview keys put "preview" in a different place than the recording keys, so each
        // pair of setter and getter must use its own exact prefix.
        return getInt("control_headset_none_volume_preview_prefix_" + sceneId, -1);
    }

    public void setHeadsetPreviewVolumePrefix(int sceneId, int value) {
        putInt("control_headset_volume_preview_prefix_" + sceneId, value);
    }

    public int getHeadsetPreviewVolumePrefix(int sceneId) {
        return getInt("control_headset_volume_preview_prefix_" + sceneId, -1);
    }

    public void setVolumePreviewPrefix(int sceneId, int value) {
        putInt("control_volume_preview_prefix_" + sceneId, value);
    }

    public int getVolumePreviewPrefix(int sceneId) {
        // Per-scene preview volume, with -1 when nothing is stored.
        return getInt("control_volume_preview_prefix_" + sceneId, -1);
    }


    public void setLiveAudioEffect(String effectName) {
        putString("live_audio_effect", effectName);
    }

    public String getLiveAudioEffect() {
        // Live mode defaults to BASIC_EFFECT, and a stored HIGH_END_EFFECT is replaced by that
        // same default on low-end devices.
        String defaultEffect = AudioEffectManager.BASIC_EFFECT;
        String ret = getString("live_audio_effect", defaultEffect);
        if (ScreenUtils2.isLowEndDevice() && ret.equals(AudioEffectManager.HIGH_END_EFFECT)) {
            return defaultEffect;
        } else {
            return ret;
        }
    }

    public void setKtvAudioEffect(String effectName) {
        putString("ktv_audio_effect", effectName);
    }

    public String getKtvAudioEffect() {
        // KTV mode defaults to DEFAULT_EFFECT, but on low-end devices its downgrade target is
        // still BASIC_EFFECT.
        String ret = getString("ktv_audio_effect", AudioEffectManager.DEFAULT_EFFECT);
        if (ScreenUtils2.isLowEndDevice() && ret.equals(AudioEffectManager.HIGH_END_EFFECT)) {
            return AudioEffectManager.BASIC_EFFECT;
        } else {
            return ret;
        }
    }

    public void setKtvVolumePrefix(int sceneId, int value) {
        putInt("control_ktv_volume_prefix_" + sceneId, value);
    }

    public int getKtvVolumePrefix(int sceneId) {
        // Per-scene KTV volume, with -1 when nothing is stored.
        return getInt("control_ktv_volume_prefix_" + sceneId, -1);
    }

    public void setLiveVolumePrefix(int sceneId, int value) {
        putInt("control_live_volume_prefix_" + sceneId, value);
    }

    public int getLiveVolumePrefix(int sceneId) {
        // Per-scene live volume, with -1 when nothing is stored.
        return getInt("control_live_volume_prefix_" + sceneId, -1);
    }

    public void setPreviewDenoise(int value) {
        putInt("control_preview_denoise", value);
    }

    public int getPreviewDenoise() {
        // -1 means no preview denoise level has been stored.
        return getInt("control_preview_denoise", -1);
    }

    public void setPreviewDenoiseHeadset(int sceneId, int value) {
        putInt("control_preview_denoise_headset_" + sceneId, value);
    }

    /**
     * The setter calls its parameter sceneId and this getter calls it type, but both build the key
     * "control_preview_denoise_headset_" plus the number, so they address the same entries.
     */
    public int getPreviewDenoiseHeadset(int type) {
        return getInt("control_preview_denoise_headset_" + type, -1);
    }

    public void setLiveDenoise(boolean value) {
        putBoolean("control_live_denoise", value);
    }

    public boolean isLiveDenoise() {
        return getBoolean("control_live_denoise", false);
    }

    public void setDefaultDenoise(int value) {
        putInt("control_default_denoise", value);
    }

    public int getDefaultDenoise() {
        // The default denoise levels differ: 1 for the general and Bluetooth defaults, and 0 for
        // wired and no-headset.
        return getInt("control_default_denoise", 1);
    }

    public void setHeadsetBluetoothDefaultDenoise(int value) {
        putInt("control_headset_bluetooth_default_denoise", value);
    }

    public int getHeadsetBluetoothDefaultDenoise() {
        return getInt("control_headset_bluetooth_default_denoise", 1);
    }

    public void setHeadsetWiredDefaultDenoise(int value) {
        putInt("control_headset_wired_default_denoise", value);
    }

    public int getHeadsetWiredDefaultDenoise() {
        return getInt("control_headset_wired_default_denoise", 0);
    }

    public void setHeadsetNoneDefaultDenoise(int value) {
        putInt("control_headset_none_default_denoise", value);
    }

    public int getHeadsetNoneDefaultDenoise() {
        return getInt("control_headset_none_default_denoise", 0);
    }

    public void setCloseAec(boolean close){
        try {
            putBoolean("key_close_aec", close);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * AEC stays enabled (false here) until setCloseAec(true) is called.
     */
    public boolean isCloseAec(){
        return getBoolean("key_close_aec", false);
    }

    //endregion

    //region favorite params

    public void setUserDebugedGoodParams(boolean isUserDebugedGoodParams) {
        putBoolean("key_have_user_debuged_good_recorder_params", isUserDebugedGoodParams);
    }

    public boolean isUserDebugedGoodParams() {
        return getBoolean("key_have_user_debuged_good_recorder_params", false);
    }

    public boolean isScoreStrategyEnabled(){
        // The stored strategy defaults to 1, so scoring counts as enabled until some other value
        // is saved.
        return getScoreStrategy() == 1;
    }

    public void setRecordingScoreStrategy(int type){
        putInt("key_recording_score_strategy", type);
    }

    private int getScoreStrategy(){
        return getInt("key_recording_score_strategy", 1);
    }

    public void setUserDebugedSampleRate(int sampleRate) {
        putInt("key_user_debuged_recorder_samplerate", sampleRate);
    }

    public int getUserDebugedSampleRate() {
        // The user-tuned sample rate is -1 until the user has tuned one.
        return getInt("key_user_debuged_recorder_samplerate", -1);
    }

    public void setUserDebugedChannelCount(int channelCount) {
        putInt("key_user_debuged_recorder_channel_count", channelCount);
    }

    public int getUserDebugedChannelCount() {
        // Defaults to one channel.
        return getInt("key_user_debuged_recorder_channel_count", 1);
    }

    public void setUserDebugedStreamType(int streamType) {
        putInt("key_user_debuged_recorder_stream_type", streamType);
    }

    public int getUserDebugedStreamType() {
        // The tuned stream type defaults to 3.
        return getInt("key_user_debuged_recorder_stream_type", 3);
    }

    public void setUserDebugedSpecial(int special) {
        putInt("key_user_debuged_recorder_special", special);
    }

    public int getUserDebugedSpecial() {
        // The tuned special value defaults to -2.
        return getInt("key_user_debuged_recorder_special", -2);
    }

    //endregion

    //region 服务器推荐参数

    public void setRecommendVideoCaptureBitRate(@Nullable int recommendVideoCaptureBitRate) {
        putInt("key_recommend_video_capture_bit_rate", recommendVideoCaptureBitRate);
    }

    public int getRecommendVideoCaptureBitRate() {
        // -1 means no recommended bit rate has been stored.
        return getInt("key_recommend_video_capture_bit_rate", -1);
    }

    public void saveVideoBeauty(RecordFilterBean recordFilterBean) {
        try {
            // Any serialization or write failure is swallowed, and the previous value stays
            // stored.
            putString("key_record_video_beauty", Gsons.get().toJson(recordFilterBean));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Nullable
    public RecordFilterBean getVideoBeauty() {
        try {
            // Only JsonSyntaxException is caught, and it returns null. Other exceptions reach the
            // caller.
            return Gsons.get().fromJson(getString("key_record_video_beauty", ""), RecordFilterBean.class);
        } catch (JsonSyntaxException e) {
            e.getMessage();
        }
        return null;
    }

    public void saveVideoFilter(RecordFilterBean recordFilterBean) {
        try {
            // Writes the filter under its own key, apart from the beauty settings and the server
            // filter.
            putString("key_record_video_filter", Gsons.get().toJson(recordFilterBean));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void saveServiceVideoFilter(@Nullable RecordConfigBean.VideoFilter videoFilter) {
        try {
            // A null filter is stored as an empty string, which clears the earlier server filter.
            if (videoFilter == null) {
                putString("key_service_record_video_filter", "");
            } else {
                putString("key_service_record_video_filter", Gsons.get().toJson(videoFilter));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A面语录
     * B面语录
     *
     * @param ratingGuides
     */
    public void saveRatingGuides(@Nullable RecordConfigBean.RatingGuides ratingGuides) {
        try {
            // A null guides object or a null field is stored as an empty string. A round trip
            // therefore turns a null field into "".
            String ratingGuideA = ratingGuides == null || ratingGuides.getRatingGuideA() == null
                    ? "" : ratingGuides.getRatingGuideA();
            String ratingGuideOther = ratingGuides == null || ratingGuides.getRatingGuideOther() == null
                    ? "" : ratingGuides.getRatingGuideOther();
            putString("key_record_ratingguide_a", ratingGuideA);
            putString("key_record_ratingguide_other", ratingGuideOther);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A面语录
     * B面语录
     *
     * @return
     */
    @Nullable
    public RecordConfigBean.RatingGuides getRatingGuides() {
        try {
            String ratingGuideA = getString("key_record_ratingguide_a", "");
            String ratingGuideOther = getString("key_record_ratingguide_other", "");
            // An object is built only when at least one side is non-empty, so after saving null
            // this returns null. Saving A="x" with no other guide returns an object whose other
            // guide is "".
            if (!ratingGuideA.isEmpty() || !ratingGuideOther.isEmpty()) {
                RecordConfigBean.RatingGuides ratingGuides = new RecordConfigBean.RatingGuides();
                ratingGuides.setRatingGuideA(ratingGuideA);
                ratingGuides.setRatingGuideOther(ratingGuideOther);
                return ratingGuides;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }


    /**
     * 多音频播放设置
     *
     * @param audioPlayConfig
     */
    public void saveAudioPlayConfigs(@Nullable List<AudioPlayConfigBean> audioPlayConfig) {
        // Null and a failed serialization both store an empty string, so a bad list never leaves
        // stale JSON behind.
        if (audioPlayConfig == null) {
            putString("key_audio_play_config", "");
        } else {
            try {
                putString("key_audio_play_config", Gsons.get().toJson(audioPlayConfig));
            } catch (Exception e) {
                putString("key_audio_play_config", "");
            }
        }
    }

    /**
     * 多音频播放设置
     *
     * @return
     */
    @Nullable
    public AudioPlayConfigBean getAudioPlayConfig(String scene) {
        // A null or empty scene returns null without reading the store.
        if (!TextUtils.isEmpty(scene)) {
            try {
                String str = getString("key_audio_play_config", "");
                // Parses the whole stored list on every call. Any parse failure is swallowed by
                // the catch below and gives null.
                List<AudioPlayConfigBean> audioPlayConfigBeans = Gsons.get().fromJson(str, new TypeToken<List<AudioPlayConfigBean>>(){}.getType());
                if (audioPlayConfigBeans != null && audioPlayConfigBeans.size() > 0) {
                    for (int i = 0, n = audioPlayConfigBeans.size(); i < n; ++i) {
                        AudioPlayConfigBean d = audioPlayConfigBeans.get(i);
                        // The search stops at the first entry for the scene. If that entry is not
                        // valid, the result is null even when a later entry for the same scene is
                        // valid. For example, [{scene "a", invalid}, {scene "a", valid}] gives
                        // null for "a".
                        if (d != null && scene.equals(d.getScene())) {
                            if (d.isValid()) {
                                return d;
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached when the scene is empty, the list is empty, nothing matches, the match is
        // invalid, or parsing failed.
        return null;
    }

    /**
     * 评分策略
     *
     * @param scoreMap
     */
    public void saveAudioScoreMap(@Nullable List<List<RecordConfigBean.SMRatioScoreMap>> scoreMap) {
        try {
            // A null or empty map clears the key, so getAudioScoreMap then has nothing to parse.
            if (scoreMap == null || scoreMap.isEmpty()) {
                putString("key_record_audio_score_map_v1", "");
            } else {
                putString("key_record_audio_score_map_v1", Gsons.get().toJson(scoreMap));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Nullable
    public List<List<RecordConfigBean.SMRatioScoreMap>> getAudioScoreMap() {
        try {
            // Only JsonSyntaxException is caught, and it returns null.
            return Gsons.get().fromJson(getString("key_record_audio_score_map_v1", ""), new TypeToken<List<List<RecordConfigBean.SMRatioScoreMap>>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.getMessage();
        }
        return null;
    }

    public void setRecordScoreMode(int scoreMode) {
        try {
            putInt("key_record_audio_score_mode", scoreMode);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Defaults to mode 0, both when nothing is stored and on the caught exception.
     */
    public int getRecordScoreMode() {
        try {
            return getInt("key_record_audio_score_mode", 0);
        } catch (JsonSyntaxException e) {
            e.getMessage();
        }
        return 0;
    }

    /**
     * 自定义评分规则数据
     *
     * @param customScoreRatio
     */
    public void saveCustomScoreRatio(@Nullable List<RecordConfigBean.CustomScoreRatio> customScoreRatio) {
        try {
            // A null or empty list clears the stored ratios to an empty string.
            if (customScoreRatio == null || customScoreRatio.isEmpty()) {
                putString("key_record_custom_score_ratio", "");
            } else {
                putString("key_record_custom_score_ratio", Gsons.get().toJson(customScoreRatio));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 自定义评分规则数据
     *
     * @return
     */
    @Nullable
    public List<RecordConfigBean.CustomScoreRatio> getCustomScoreRatio() {
        try {
            // Reads the list written by saveCustomScoreRatio. A JsonSyntaxException returns null.
            return Gsons.get().fromJson(getString("key_record_custom_score_ratio", ""), new TypeToken<List<RecordConfigBean.CustomScoreRatio>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * 服务端下发的耳机AGC参数
     *
     * @param agcBean
     */
    public void setHeadsetAgc(@Nullable LatencyResponse.AgcBean agcBean) {
        try {
            // A null AGC bean clears the stored parameters.
            if (agcBean == null) {
                putString("key_service_record_headset_agc", "");
            } else {
                putString("key_service_record_headset_agc", Gsons.get().toJson(agcBean));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 服务端下发的耳机AGC参数
     *
     * @return
     */
    @Nullable
    public LatencyResponse.AgcBean getHeadsetAgc() {
        try {
            // Only JsonSyntaxException is caught, and it returns null.
            return Gsons.get().fromJson(getString("key_service_record_headset_agc", ""), LatencyResponse.AgcBean.class);
        } catch (JsonSyntaxException e) {
            e.getMessage();
        }
        return null;
    }

    @Nullable
    public String getSelectMicrophoneId() {
        // Unlike most string getters here, the default is null, which matches the @Nullable
        // return.
        return getString("key_select_microphone_id", null);
    }

    public void setSelectMicrophoneId(String selectMicrophoneId) {
        // Empty ids are ignored, so this setter can replace a selected microphone but cannot clear
        // it.
        if (!TextUtils.isEmpty(selectMicrophoneId)) {
            putString("key_select_microphone_id", selectMicrophoneId);
        }
    }

    public void setRecordMicrophoneItemData(String recordMicrophoneItemData) {
        putString("key_record_microphone_item_data", recordMicrophoneItemData);
    }

    public String getRecordMicrophoneItemData() {
        // Returns an empty string when no item data is stored.
        return getString("key_record_microphone_item_data", "");
    }

    /** The recording devices' config (a MicrophoneAdaptiveModel as JSON), as the effect panel lists them. */
    public String getMicrophoneAdaptiveConfig() {
        // Returns an empty string when no config is stored.
        return getString("key_microphone_adaptive_config", "");
    }

    /** The kept volume of type 1 (music), 2 (voice) or 3 (guide), 0 to 100; the effect panel's defaults before one is kept. */
    public int getVolume(int type) {
        // The key is the prefix plus the type, so type 2 reads "key_volume_2", defaulting to 70,
        // and type 1 reads "key_volume_1", defaulting to 50.
        return getInt("key_volume_" + type, type == 2 ? 70 : 50);
    }

    public void setVolume(int type, int volume) {
        // No range check is made here, so keeping values within 0 to 100 is up to the caller.
        putInt("key_volume_" + type, volume);
    }

    public void setRecordTempGuide(int recordTempGuide) {
        putInt("key_record_temp_guide", recordTempGuide);
    }

    public int getRecordTempGuide() {
        // The temporary guide value defaults to 0.
        return getInt("key_record_temp_guide", 0);
    }

    public void setRecordTempPitch(int recordTempPitch) {
        // The key is spelled "pith", and the getter reads the same spelling, so both must change
        // together.
        putInt("key_record_temp_pith", recordTempPitch);
    }

    public int getRecordTempPitch() {
        return getInt("key_record_temp_pith", 0);
    }

    /**
     * Any failure while writing is swallowed.
     */
    public void setRecordPreviewPanel(boolean enable) {
        try {
            putBoolean("key_record_preview_panel", enable);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void setUserAdjustedLatency(boolean isUserAdjusted) {
        // Stores only the flag, in record_params.
        putBoolean("key_user_adjusted_latency", isUserAdjusted);
    }

    /**
     * 标记是否通过用户设置了耳返
     */
    public void setEarBackByUserFlag(boolean isOn) {
        // Writes to AppConfig.settings, not record_params. Set-by-user is always marked true
        // before the flag is written, whatever value isOn has.
        AppConfig setting = AppConfig.settings;
        setting.setEarBackSetByUser(true);
        setting.setEarBackFlag(isOn);
    }

    /**
     * 标志特殊耳返是否通过用户设置
     * @param isOn
     */
    public void setEarBackFlagAlt(boolean isOn) {
        // The special ear-back counterpart of setEarBackByUserFlag, also stored on AppConfig, with
        // its own set-by-user marker.
        AppConfig setting = AppConfig.settings;
        setting.setSpecialEarBackSetByUser(true);
        setting.setSpecialEarBackFlag(isOn);
    }

    public void setPreviewDefaultVolumeRate(float defaultVolumeRate) {
        putFloat("key_volume_preview_default_rate_bg", defaultVolumeRate);
    }

    public float getPreviewDefaultVolumeRate() {
        // The volume rate defaults are 0.4 for preview, 0.5 for headset value and headset preview,
        // 0.05 and 0.2 for no-headset value and max, and 1.0 for headset max.
        return getFloat("key_volume_preview_default_rate_bg", 0.4f);
    }

    public void setHeadsetValueRate(float valueRate) {
        putFloat("key_volume_headset_value_rate_bg", valueRate);
    }

    public float getHeadsetValueRate() {
        return getFloat("key_volume_headset_value_rate_bg", 0.5f);
    }

    public void setHeadsetNoneValueRate(float valueRate) {
        putFloat("key_volume_headset_none_value_rate_bg", valueRate);
    }

    public float getHeadsetNoneValueRate() {
        // The no-headset rates default much lower than the headset ones: 0.05 against 0.5 here.
        return getFloat("key_volume_headset_none_value_rate_bg", 0.05f);
    }

    public void setHeadsetMaxVolumeRate(float maxVolumeRate) {
        putFloat("key_volume_headset_max_rate_bg", maxVolumeRate);
    }

    public float getHeadsetMaxVolumeRate() {
        return getFloat("key_volume_headset_max_rate_bg", 1.f);
    }

    public void setHeadsetNoneMaxVolumeRate(float maxVolumeRate) {
        putFloat("key_volume_headset_none_max_rate_bg", maxVolumeRate);
    }

    public float getHeadsetNoneMaxVolumeRate() {
        return getFloat("key_volume_headset_none_max_rate_bg", 0.2f);
    }

    public void setHeadsetPreviewDefaultRate(float rate) {
        putFloat("key_volume_headset_preview_default_rate_bg", rate);
    }

    public float getHeadsetPreviewDefaultRate() {
        return getFloat("key_volume_headset_preview_default_rate_bg", 0.5f);
    }

    //endregion

    //region Recording Templates


    public void markEarbackSetByUser() {
        // Writes set_earback_by_user into record_params. This flag is separate from the
        // set-by-user marker that setEarBackByUserFlag sets on AppConfig.
        putBoolean("set_earback_by_user", true);
    }

    public boolean isEarbackSetByUser() {
        return getBoolean("set_earback_by_user", false);
    }

    /**
     * Sets the flag that isUsedSpecialEarBack reads.
     */
    public void markSpecialEarBackUsed() {
        putBoolean("is_used_special_ear_back", true);
    }

    /**
     * The ear-back, no-ear-back and put-out stream types each default to 3. No setter in this
     * class writes these keys.
     */
    public int getEarBackStreamType() {
        return getInt("key_audio_ear_back_stream_type", 3);
    }

    public int getNoEarBackStreamType() {
        return getInt("key_audio_no_ear_back_stream_type", 3);
    }

    public int getPutOutStreamType() {
        return getInt("key_audio_put_out_stream_type", 3);
    }

    //endregion
}
