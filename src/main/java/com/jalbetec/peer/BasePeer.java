/*
 * Abstract base for peer instances. Each public method forwards to the same-named static method of
 * BasePeerKt, passing this first and then the caller's arguments unchanged, so the behaviour lives
 * there and in subclasses. The class also owns a main-looper Handler, which runOnUi uses to run
 * work on the main thread either at once or after a delay. Raw ArrayList, LinkedList, HashMap,
 * List and Callback types pass through, which is why unchecked and rawtypes warnings are
 * suppressed.
 */
package com.jalbetec.peer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.jalbetec.model.AMSGameUserInfo;
import com.jalbetec.model.AuxStreamInfo;
import com.jalbetec.model.GameCreatorMixLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import callback.Callback;
import callback.GameEngineListener;
import callback.SnapshotCallback;

/**
 * 基类实例
 */
@SuppressWarnings({"unchecked","rawtypes"})
abstract public class BasePeer implements BasePeerInterface{

    // Bound to the main looper when the object is created, so work posted through runOnUi runs on
    // the main thread whichever thread posts it.
    protected Handler handler = new Handler(Looper.getMainLooper());

    // Passes the raw list to BasePeerKt, so element types are checked only there;
    // removePublishInfo below works the same way.
    public void addPublishInfo(ArrayList list){
        BasePeerKt.addPublishInfo(this,list);
    }
    public void removePublishInfo(ArrayList list){
        BasePeerKt.removePublishInfo(this,list);
    }
    // SurfaceView variant. startPlayStreamTex below takes a TextureView for the same stream id.
    public void startPlayStream(String streamId,SurfaceView view){
        BasePeerKt.startPlayStream(this,streamId,view);
    }
    // Takes the view as Object, so the accepted view types are decided by BasePeerKt.
    public void updatePlayView(String streamId,Object object){
        BasePeerKt.updatePlayView(this,streamId,object);
    }
    public void startPlayStreamTex(String streamId,TextureView view){
        BasePeerKt.startPlayStreamTex(this,streamId,view);
    }
    public void liveRoomReConfig(){
        BasePeerKt.liveRoomReConfig(this);
    }
    // Overload without a stream id. The two-argument version below passes a streamId as well.
    public void setPlayVolume(int volume){
        BasePeerKt.setPlayVolume(this,volume);
    }
    public void setPlayVolume(int volume, String streamId){
        BasePeerKt.setPlayVolume(this,volume,streamId);
    }
    // Returns whatever time BasePeerKt reports, in ms, without caching it.
    public long getNetworkTimeMs(){
        return BasePeerKt.getNetworkTimeMs(this);
    }
    public void setPkMuteRemoteAudio(String remoteId, boolean mute){
        BasePeerKt.setPkMuteRemoteAudio(this,remoteId,mute);
    }
    public void updateAccompanyPublishing(boolean isPublishing, AuxStreamInfo accompanyAuxStream){
        BasePeerKt.updateAccompanyPublishing(this,isPublishing,accompanyAuxStream);
    }
    public void setAudioViewerAEC(boolean isViewer){
        BasePeerKt.setAudioViewerAEC(this,isViewer);
    }
    public void startAudioDumpWithUpload(){
        BasePeerKt.startAudioDumpWithUpload(this);
    }
    // Takes the session id that the dump is tied to. startAudioDumpWithUpload takes no arguments.
    public void stopAudioDumpWithUpload(long sessionId){
        BasePeerKt.stopAudioDumpWithUpload(this,sessionId);
    }
    public void enableVideoDenoise(boolean isEnable){
        BasePeerKt.enableVideoDenoise(this,isEnable);
    }
    public void enableLowlightEnhancement(boolean isEnable){
        BasePeerKt.enableLowlightEnhancement(this,isEnable);
    }
    public void config3A(int mode){
        BasePeerKt.config3A(this,mode);
    }
    public void updateGameToken(String token){
        BasePeerKt.updateGameToken(this,token);
    }
    // Returns a raw LinkedList that BasePeerKt provides, together with isPreload and setPreload
    // for the preload state.
    public LinkedList getPreloadCallbackCache(){
        return BasePeerKt.getPreloadCallbackCache(this);
    }
    public boolean isPreload(){
        return BasePeerKt.isPreload(this);
    }
    public void setPreload(boolean isPreload){
        BasePeerKt.setPreload(this,isPreload);
    }
    // Returns BasePeerKt's boolean result directly. The snapshot itself is delivered through
    // callback.
    public boolean takeSnapshotOfStream(String remoteId, SnapshotCallback callback){
        return BasePeerKt.takeSnapshotOfStream(this,remoteId,callback);
    }
    public void setGameEngineListener(GameEngineListener gameEngineListener) {
        BasePeerKt.setGameEngineListener(this,gameEngineListener);
    }
    public void getAllGameList(Callback callback){
        BasePeerKt.getAllGameList(this,callback);
    }
    public void setCloudGameContainer(ViewGroup container){
        BasePeerKt.setCloudGameContainer(this,container);
    }
    // Unlike BaseCloudGameInterface.initMiniGameEngine, it takes no app id or token, only the user
    // id, user info and a raw Callback.
    public void initMiniGameEngine(String userId, AMSGameUserInfo gameUserInfo, Callback callback){
        BasePeerKt.initMiniGameEngine(this,userId,gameUserInfo,callback);
    }
    public void uninitMiniGameEngine(){
        BasePeerKt.uninitMiniGameEngine(this);
    }
    // cloudExtraInfo is a raw HashMap and is passed on unchanged.
    public void startCloudGame(String userId, HashMap cloudExtraInfo, Callback callback){
        BasePeerKt.startCloudGame(this,userId,cloudExtraInfo,callback);
    }
    public void stopCloudGame(String userId){
        BasePeerKt.stopCloudGame(this,userId);
    }
    public void updateGameCreatorMixLayout(GameCreatorMixLayout gameCreatorMixLayout){
        BasePeerKt.updateGameCreatorMixLayout(this,gameCreatorMixLayout);
    }
    // Passes the buffer, its size, session id, extra frames per buffer and the len array
    // unchanged. Because len is an array, BasePeerKt can write values back into it.
    public void sendAudioKtv(byte[] buffer,int bufferSize,long sessionId,long extraFramesPerBuffer, int[] len){
        BasePeerKt.sendAudioKtv(this,buffer,bufferSize,sessionId,extraFramesPerBuffer,len);
    }
    // Returns a raw HashMap that BasePeerKt provides. Its key and value types are not fixed here.
    public HashMap getRenderingStreamMap(){
        return BasePeerKt.getRenderingStreamMap(this);
    }
    public void setConnectMode(int mode){
        BasePeerKt.setConnectMode(this,mode);
    }
    public void setVoiceStreamerInfoList(List streamers){
        BasePeerKt.setVoiceStreamerInfoList(this,streamers);
    }

    public void resetGameSingleMixStreamer(){
        BasePeerKt.resetGameSingleMixStreamer(this);
    }
    public void sendDebugMessage(String key, String value){
        BasePeerKt.sendDebugMessage(this,key,value);
    }
    public List getStreamerAuxId(String streamId){
        return BasePeerKt.getStreamerAuxId(this,streamId);
    }
    public void resetMidiConfig(){
        BasePeerKt.resetMidiConfig(this);
    }
    public void forceEnableRtn(boolean isEnable) {
        BasePeerKt.forceEnableRtn(this,isEnable);
    }
    public void resetSingleMixStreamer(){
        BasePeerKt.resetSingleMixStreamer(this);
    }
    public float getAccompanyRenderFps() {
        return BasePeerKt.getAccompanyRenderFps(this);
    }
    public void startUploadAudioDump(){
        BasePeerKt.startUploadAudioDump(this);
    }
    public void setKtvChorus(boolean isEnable){
        BasePeerKt.setKtvChorus(this,isEnable);
    }
    // Handler.post only queues the runnable and returns at once, even when called on the main
    // thread, so the work never runs inside this call.
    protected void runOnUi(Runnable runnable){
        handler.post(runnable);
    }
    // delay is in milliseconds, counted from the moment of posting.
    protected void runOnUi(Runnable runnable, long delay){
        handler.postDelayed(runnable,delay);
    }
}
