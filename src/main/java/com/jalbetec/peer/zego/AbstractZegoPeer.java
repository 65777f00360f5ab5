/*
 * Holds one process-wide Zego live-room engine and media-side-info object in static fields that
 * every subclass instance shares, and fans each SDK callback out to many registered delegates.
 * Subclasses register delegates by key through setRoomCallback, setLivePlayerCallback and
 * setMediaSideCallback. The first registration installs a single dispatcher object on the SDK, and
 * the matching clean method detaches it and empties that map. Room events that carry a room id
 * reach only delegates whose login-room list contains that id, or every delegate whose list is
 * null or empty. putLoginMultiRoomId, removeLoginMultiRoomId and setLiveRoomDefaultConfig
 * dereference fields that the constructor creates, so an instance must be constructed before they
 * are called.
 */
package com.jalbetec.peer.zego;

import com.jalbetec.model.ActivityViewExtensions;
import com.jalbetec.peer.BasePeer;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfoParams;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import vg.Logger;
import xg.ObjectDescriber;

public abstract class AbstractZegoPeer extends BasePeer {
	private static final String TAG = "AbstractZegoPeer";
    protected static boolean isAvEngineStarted = false;
    /**
     * These three flags record whether a dispatcher is installed on the SDK, so that the set
     * methods install it only once and the clean methods do nothing when none is installed.
     */
    private static boolean isZegoMediaSideCallbackSet = false;
    private static boolean isZegoLivePlayerCallbackSet = false;
    private static boolean isZegoRoomCallbackSet = false;
    protected static boolean zegoSDKInited = false;
    /**
     * Guards only mediaSideCallbackMap, both when it is changed or cleared and while
     * onRecvMediaSideInfo walks it; the other two callback maps are used without a lock.
     */
    private static ReentrantLock mediaSideCallbackMapLock = new ReentrantLock();
    protected static ZegoLiveRoom zegoLiveRoom = null;
    protected static ZegoMediaSideInfo zegoMediaSideInfo = null;
    protected static ZegoVideoCaptureTextureFactory zegoVideoCaptureTextureFactory = null;    
    /**
     * Keyed by the tag passed to setRoomCallback. LinkedHashMap makes dispatch follow
     * first-registration order, and re-putting an existing tag keeps its original position.
     */
    protected static LinkedHashMap<String,IRoomCallbackDelegate> roomCallbackMap = null;
    protected static LinkedHashMap<String,ILivePlayerCallbackDelegate> livePlayerCallbackMap = null;
    /**
     * Keyed by room id; the key itself is what is passed to each delegate as the room id.
     */
    protected static LinkedHashMap<String,IMediaSideDelegate> mediaSideCallbackMap = null;
    /**
     * Maps a user id to the room ids added for it, in the order they were added; the same room may
     * appear more than once.
     */
    protected static LinkedHashMap<String,LinkedList<String> > loginMultiRoomIdMap = null;
    /**
     * Each shared static is created only if still null, so the first instance builds them and
     * every later instance reuses the same engine, media-side object and maps.
     */
    public AbstractZegoPeer() {
    	if (zegoMediaSideInfo==null) {
    		zegoMediaSideInfo = new ZegoMediaSideInfo();
    	}
    	if (zegoLiveRoom==null) {
    		zegoLiveRoom = new ZegoLiveRoom();
    	}
    	if (mediaSideCallbackMap==null) {
    		mediaSideCallbackMap = new LinkedHashMap<String,IMediaSideDelegate>();
    	}
    	if (loginMultiRoomIdMap==null) {
    		loginMultiRoomIdMap=new LinkedHashMap<String,LinkedList<String> >();
    	}
    	if (livePlayerCallbackMap==null) {
    		livePlayerCallbackMap = new LinkedHashMap<String,ILivePlayerCallbackDelegate>();
    	}
    	if (roomCallbackMap==null) {
    		roomCallbackMap = new LinkedHashMap<String,IRoomCallbackDelegate>();
    	}
    }
    /**
     * Package-visible so other classes in this package can hold the same lock around
     * mediaSideCallbackMap.
     */
    static ReentrantLock getMediaSideCallbackMapLock() {
    	return mediaSideCallbackMapLock;
    }
    /**
     * Passing null to the SDK detaches the dispatcher, and all registered delegates are then
     * dropped. When no dispatcher is installed the method only logs and leaves the map as it is.
     */
    protected static void cleanLivePlayerCallback() {
    	Logger.debug(TAG, "cleanLivePlayerCallback isZegoLivePlayerCallbackSet=" + isZegoLivePlayerCallbackSet +
    			" zegoLiveRoom=" + ObjectDescriber.describe(zegoLiveRoom));
        if (isZegoLivePlayerCallbackSet && zegoLiveRoom!=null) {
            zegoLiveRoom.setZegoLivePlayerCallback(null);
            isZegoLivePlayerCallbackSet = false;
            if (livePlayerCallbackMap!=null) {
            	livePlayerCallbackMap.clear();
            }
        }
    }
    /**
     * Same pattern as cleanLivePlayerCallback, but the map is cleared under
     * mediaSideCallbackMapLock so it cannot change while a media-side dispatch is running.
     */
    protected static void cleanMediaSideCallback() {
    	Logger.debug(TAG, "cleanMediaSideCallback isZegoMediaSideCallbackSet=" + isZegoMediaSideCallbackSet +
    			" zegoMediaSideInfo=" + ObjectDescriber.describe(zegoMediaSideInfo));
        if (isZegoMediaSideCallbackSet && zegoMediaSideInfo!=null) {
        	zegoMediaSideInfo.setZegoMediaSideCallback(null);
            isZegoMediaSideCallbackSet = false;
            mediaSideCallbackMapLock.lock();
            if (mediaSideCallbackMap!=null) {
            	mediaSideCallbackMap.clear();
            }
            mediaSideCallbackMapLock.unlock();
        }
    }
    /**
     * Detaches the room dispatcher and drops every room delegate, but only when one was installed;
     * otherwise it only logs.
     */
    protected static  void cleanRoomCallback() {
    	Logger.debug(TAG, "cleanRoomCallback isZegoRoomCallbackSet=" + isZegoRoomCallbackSet +
    			" zegoLiveRoom=" + ObjectDescriber.describe(zegoLiveRoom));
        if (isZegoRoomCallbackSet && zegoLiveRoom!=null) {
        	zegoLiveRoom.setZegoRoomCallback(null);
            isZegoRoomCallbackSet = false;
            if (roomCallbackMap!=null) {
            	roomCallbackMap.clear();
            }
        }
    }
    /**
     * Returns a copy, so callers cannot change the tracked list. The result is null, not an empty
     * list, when the map was never created or the user has no entry.
     */
    public static LinkedList<String> getLoginMultiRoomIds(String userId) {
    	LinkedList<String> result = null;
    	if (loginMultiRoomIdMap!=null) {
    		LinkedList<String> linkedList = loginMultiRoomIdMap.get(userId);
    		if (linkedList!=null) {
    			result = new LinkedList<String>(linkedList);
    		}
    	}
    	return result;
    }
    /**
     * Appends without checking for duplicates, so adding "r1" twice for user "u" gives [r1, r1].
     * The put is needed only for a newly created list, since an existing list is changed in place.
     */
    protected static void putLoginMultiRoomId(String userId,String roomId) {
    	LinkedList<String> linkedList = loginMultiRoomIdMap.get(userId);
    	if (linkedList==null) {
    		linkedList = new LinkedList<String>();
    	}
    	linkedList.add(roomId);
    	loginMultiRoomIdMap.put(userId, linkedList);
    	Logger.debug(TAG, "putLoginMultiRoomId userId=" + userId + 
    			" roomId=" + roomId +
    			" mapSize=" + loginMultiRoomIdMap.size() + " roomIds=" + ObjectDescriber.describe(linkedList));
    }
    /**
     * LinkedList.remove(Object) drops only the first matching id and returns the count left. From
     * [r1, r1], removing r1 returns 1 and keeps the entry. When nothing is left, or the user was
     * unknown, the result is 0 and the user's entry is removed.
     */
    protected static int removeLoginMultiRoomId(String userId,String roomId) {
    	int result = 0;
    	LinkedList<String> linkedList = loginMultiRoomIdMap.get(userId);
    	if (linkedList!=null) {
    		linkedList.remove(roomId);
    		result = linkedList.size();
    	}
    	if (result==0) {
    		loginMultiRoomIdMap.remove(userId);
    	}
    	Logger.debug(TAG, "removeLoginMultiRoomId userId=" + userId + " roomId=" + roomId +
    			" loginRoomCount=" + result + " roomIds=" + ObjectDescriber.describe(linkedList));
    	return result;
    }
    /**
     * Applies global SDK settings through static calls, with no engine instance needed.
     * config.retryTime feeds both the room and the av retry settings, and the loopback AEC flag
     * comes from config.audioConfig.
     */
    protected static void setConfig(ActivityViewExtensions config) {
    	ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
        ZegoLiveRoom.setConfig("audio_loopback_after_prep=true");
        ZegoLiveRoom.setConfig("audio_jitter_break_threshold_ms=80");
        ZegoLiveRoom.setConfig("room_retry_time=" + config.retryTime);
        ZegoLiveRoom.setConfig("av_retry_time=" + config.retryTime);
        ZegoLiveRoom.setConfig("enable_earphone_aec_adaptive=true");
        ZegoLiveRoom.setConfig("volume_linear_gain=true");
        ZegoLiveRoom.setConfig("duck_others_when_voip=true");
        ZegoLiveRoom.setConfig("max_channels=20");
        ZegoLiveRoom.setConfig("audio_loopback_enalbe_aec=" + config.audioConfig.loopbackAecEnabled);
        ZegoLiveRoom.setRoomMode(1);
    }
    /**
     * A non-null delegate is stored under tag, replacing any earlier one with that tag, while null
     * removes the tag. The dispatcher is installed on the first call whatever the delegate is,
     * even null.
     */
    protected static void setLivePlayerCallback(String tag,ILivePlayerCallbackDelegate livePlayerCallback) {
        if (livePlayerCallback!=null) {
        	if (livePlayerCallbackMap!=null) {
        		livePlayerCallbackMap.put(tag, livePlayerCallback);
        	}
        }else{
        	if (livePlayerCallbackMap!=null) {
        		livePlayerCallbackMap.remove(tag);
        	}
        }
        // Installing only when the flag is false keeps one ZegoLivePlayerCallback on the engine,
        // however many tags are registered.
        if (!isZegoLivePlayerCallbackSet && zegoLiveRoom!=null) {
        	zegoLiveRoom.setZegoLivePlayerCallback(new ZegoLivePlayerCallback());
            isZegoLivePlayerCallbackSet = true;
        }
    }
    /**
     * Applies fixed microphone, camera, audio and encoder defaults to the shared engine.
     * zegoLiveRoom is used without a null check, so it relies on the constructor having run.
     */
    public static void setLiveRoomDefaultConfig() {
    	Logger.debug(TAG, "setLiveRoomDefaultConfig");
        zegoLiveRoom.enableMic(true);
        zegoLiveRoom.enableCamera(true);
        zegoLiveRoom.setAudioChannelCount(1);
        ZegoLiveRoom.requireHardwareEncoder(false);
        ZegoLiveRoom.setAudioDeviceMode(3);
        zegoLiveRoom.setRoomConfig(true, false);
        zegoLiveRoom.setAudioBitrate(48000);
        zegoLiveRoom.muteAudioPublish(false);
        zegoLiveRoom.setCaptureVolume(100);
    }
    /**
     * Store or remove by room id works like setLivePlayerCallback. The lock covers only the map
     * change, not the check-and-install of the SDK dispatcher that follows.
     */
    protected static void setMediaSideCallback(String roomId,IMediaSideDelegate mediaSideCallback) {
    	Logger.debug(TAG, "setMediaSideCallback roomId=" + roomId +
    			" IMediaSideDelegate=" + ObjectDescriber.describe(mediaSideCallback) +
    			" isZegoMediaSideCallbackSet=" + isZegoMediaSideCallbackSet +
    			" zegoMediaSideInfo=" + ObjectDescriber.describe(zegoMediaSideInfo));
        mediaSideCallbackMapLock.lock();
        if (mediaSideCallback!=null) {
        	if (mediaSideCallbackMap!=null) {
        		mediaSideCallbackMap.put(roomId, mediaSideCallback);
        	}
        }else{
        	if (mediaSideCallbackMap!=null) {
        		mediaSideCallbackMap.remove(roomId);
        	}
        }
        mediaSideCallbackMapLock.unlock();
        if (!isZegoMediaSideCallbackSet && zegoMediaSideInfo!=null) {
        	zegoMediaSideInfo.setZegoMediaSideCallback(new ZegoMediaSideCallback());
            isZegoMediaSideCallbackSet = true;
        }
    }
    /**
     * Stores or removes the delegate under tag, and on the first call installs one
     * ZegoRoomCallback that routes every room event through roomCallbackMap.
     */
    protected static void setRoomCallback(String tag,IRoomCallbackDelegate roomCallback) {
        if (roomCallback!=null) {
        	if (roomCallbackMap!=null) {
        		roomCallbackMap.put(tag, roomCallback);
        	}
        }else{
        	if (roomCallbackMap!=null) {
        		roomCallbackMap.remove(tag);
        	}
        }
        if (!isZegoRoomCallbackSet && zegoLiveRoom!=null) {
        	zegoLiveRoom.setZegoRoomCallback(new ZegoRoomCallback());
            isZegoRoomCallbackSet = true;
        }
    }
    /**
     * The texture factory is created once and reused, but it is registered with the SDK again on
     * every call, with 0 as the second argument.
     */
    protected static void setVideoCaptureFactory() {
        if ( null == zegoVideoCaptureTextureFactory ){
        	zegoVideoCaptureTextureFactory = new ZegoVideoCaptureTextureFactory(ZegoVideoCaptureTextureFactory.CaptureOrigin.CaptureOrigin_CameraTexture);
        }
        ZegoExternalVideoCapture.setVideoCaptureFactory(zegoVideoCaptureTextureFactory, 0);
    }
    /**
     * Dispatches room events to every entry of roomCallbackMap in map order. For events with a
     * room id, a delegate whose getDelegateLoginRoomIds is non-empty gets the event only if its
     * list contains that id. With rooms [A, B], an event for B is delivered and one for C is not.
     * A delegate with a null or empty list gets events for every room, and a null room id reaches
     * all delegates.
     */
    static class ZegoRoomCallback implements IZegoRoomCallback{
		@Override
		public void onDisconnect(int errorCode, String roomId) {
			Logger.debug(TAG, "onDisconnect Thread:" +  Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		// The loop does not stop at the first match, so a room id listed twice in a
		    		// delegate's list delivers the event to it twice.
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onDisconnect(errorCode, roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onDisconnect(errorCode, roomId);
		    		}
				}
			}
		}
		@Override
		public void onFatalError(int errorCode) {
			Logger.debug(TAG, "onFatalError Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		roomCallback.onFatalError(errorCode);
				}
			}
		}
		@Override
		public void onKickOut(int reason, String roomId, String customReason) {
			Logger.debug(TAG, "onKickOut Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onKickOut(reason,roomId, customReason);
		    				}
		    			}
		    		}else{
		    			roomCallback.onKickOut(reason,roomId, customReason);
		    		}
				}
			}
		}
		@Override
		public void onNetworkQuality(String roomId, int upQuality,
				int downQuality) {
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		roomCallback.onNetworkQuality(roomId, upQuality, downQuality);
				}
			}
		}
		@Override
		public void onReconnect(int errorCode, String roomId) {
			Logger.debug(TAG, "onReconnect Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onReconnect(errorCode,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onReconnect(errorCode, roomId);
		    		}
				}
			}
		}
		@Override
		public void onRecvCustomCommand(String userId, String userName,
				String content, String roomId) {
			Logger.debug(TAG, "onRecvCustomCommand Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onRecvCustomCommand(userId, userName, content,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onRecvCustomCommand(userId, userName, content,roomId);
		    		}
				}
			}
		}
		@Override
		public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
			Logger.debug(TAG, "onRoomInfoUpdated Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onRoomInfoUpdated(roomInfo,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onRoomInfoUpdated(roomInfo,roomId);
		    		}
				}
			}
		}
		@Override
		public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList,
				String roomId) {
			Logger.debug(TAG, "onStreamExtraInfoUpdated Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onStreamExtraInfoUpdated(streamList,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onStreamExtraInfoUpdated(streamList,roomId);
		    		}
				}
			}
		}
		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] streamList,
				String roomId) {
			Logger.debug(TAG, "onStreamUpdated Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onStreamUpdated(type,streamList,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onStreamUpdated(type,streamList,roomId);
		    		}
				}
			}
			
		}
		@Override
		public void onTempBroken(int errorCode, String roomId) {
			Logger.debug(TAG, "onTempBroken Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onTempBroken(errorCode,roomId);
		    				}
		    			}
		    		}else{
		    			roomCallback.onTempBroken(errorCode, roomId);
		    		}
				}
			}
		}
		@Override
		public void onTokenWillExpired(String roomId, int remainTimeInSecond) {
			Logger.debug(TAG, "onTokenWillExpired Thread:" + Thread.currentThread());
			for (Map.Entry<String,IRoomCallbackDelegate> entry : roomCallbackMap.entrySet()) {
				String tag = entry.getKey();
				IRoomCallbackDelegate roomCallback = entry.getValue();
				if (roomCallback!=null) {
		    		LinkedList<String> delegateLoginRoomIds = roomCallback.getDelegateLoginRoomIds();
		    		if (delegateLoginRoomIds!=null && !delegateLoginRoomIds.isEmpty() && roomId!=null) {
		    			for (int i=0;i<delegateLoginRoomIds.size();i++) {
		    				if (roomId.equals(delegateLoginRoomIds.get(i))) {
		    					roomCallback.onTokenWillExpired(roomId,remainTimeInSecond);
		    				}
		    			}
		    		}else{
		    			roomCallback.onTokenWillExpired(roomId, remainTimeInSecond);
		    		}
				}
			}
		}
    	
    }
    /**
     * Only the (userId, buffer, length) overload forwards anything; the ZegoMediaSideInfoParams
     * overload has an empty body, so data arriving through it reaches no delegate.
     */
    static class ZegoMediaSideCallback implements IZegoMediaSideCallback{
		@Override
		public void onRecvMediaSideInfo(ZegoMediaSideInfoParams params) {
			
		}
		/**
		 * Every registered room's delegate receives the same ByteBuffer object, in map order. The
		 * room id given to each is its map key, not a value from the SDK.
		 */
		@Override
		public void onRecvMediaSideInfo(String userId, ByteBuffer dataBuffer,
				int dataLength) {
			// The lock is held for the whole loop. ReentrantLock lets a delegate on this thread
			// re-enter setMediaSideCallback, but changing the map mid-iteration would make the
			// loop throw ConcurrentModificationException, so delegates must not register or
			// unregister from inside this callback.
			mediaSideCallbackMapLock.lock();
			for (Map.Entry<String,IMediaSideDelegate> entry : mediaSideCallbackMap.entrySet()) {
				String roomID = entry.getKey();
				IMediaSideDelegate mediaSideCallback = entry.getValue();
				if (mediaSideCallback!=null) {
					mediaSideCallback.onRecvMediaSideInfo(roomID,userId, dataBuffer,dataLength);
				}
			}
			mediaSideCallbackMapLock.unlock();
		}
    }
    /**
     * Player events go to every delegate in livePlayerCallbackMap, with no filtering by room or
     * stream, so each delegate must ignore stream ids it does not own.
     */
    static class ZegoLivePlayerCallback implements IZegoLivePlayerCallback2{
    	@Override
		public void onInviteJoinLiveRequest(int result, String senderUserID, String senderUserName, String roomID) {
    		Logger.debug(TAG, "onInviteJoinLiveRequest Thread:" + Thread.currentThread());
    		for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
    			ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onInviteJoinLiveRequest(result, senderUserID, senderUserName, roomID);
    			}
    		}
		}
		@Override
		public void onPlayStateUpdate(int errorCode, String streamID) {
			Logger.debug(TAG, "onPlayStateUpdate Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onPlayStateUpdate(errorCode, streamID);
    			}
			}
		}
		@Override
		public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
			Logger.debug(TAG, "onRecvEndJoinLiveCommand Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRecvEndJoinLiveCommand(fromUserID, fromUserName, roomID);
    			}
			}
		}
		@Override
		public void onVideoSizeChangedTo(String streamID, int width, int height) {
			Logger.debug(TAG, "onVideoSizeChangedTo Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
				if (livePlayerCallback!=null) {
    				livePlayerCallback.onVideoSizeChangedTo(streamID, width, height);
    			}
			}
		}
		/**
		 * Forwarded without logging, as is onPlayStatsUpdate below; every other player event here
		 * logs its thread.
		 */
		@Override
		public void onPlayQualityUpdate(String streamID,
				ZegoPlayStreamQuality streamQuality) {
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onPlayQualityUpdate(streamID, streamQuality);
    			}
			}
		}
		@Override
		public void onPlayStatsUpdate(ZegoPlayStats stats) {
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onPlayStatsUpdate(stats);
    			}
			}
		}
		/**
		 * errorId and streamType are passed through unchanged; nothing here reads or maps them.
		 */
		@Override
		public void onVideoDecoderError(int errorId, int streamType, String streamID) {
			Logger.debug(TAG, "onVideoDecoderError Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onVideoDecoderError(errorId, streamType, streamID);
    			}
			}
		}
		@Override
		public void onRecvRemoteAudioFirstFrame(String streamID) {
			Logger.debug(TAG, "onRecvRemoteAudioFirstFrame Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRecvRemoteAudioFirstFrame(streamID);
    			}
			}
		}
		@Override
		public void onRecvRemoteVideoFirstFrame(String streamID) {
			Logger.debug(TAG, "onRecvRemoteVideoFirstFrame Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRecvRemoteVideoFirstFrame(streamID);
    			}
			}
		}
		@Override
		public void onRenderRemoteVideoFirstFrame(String streamID) {
			Logger.debug(TAG, "onRenderRemoteVideoFirstFrame Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRenderRemoteVideoFirstFrame(streamID);
    			}
			}
		}
		@Override
		public void onPlaySwitched(int result, String streamID) {
			Logger.debug(TAG, "onPlaySwitched Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onPlaySwitched(result, streamID);
    			}
			}
		}
		@Override
		public void onPlayVideoSuperResolutionUpdate(String streamID, int width,
				int height) {
			Logger.debug(TAG, "onPlayVideoSuperResolutionUpdate Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onPlayVideoSuperResolutionUpdate(streamID, width, height);
    			}
			}
		}
		@Override
		public void onRemoteCameraStatusUpdate(String streamID, int status,int reason) {
			Logger.debug(TAG, "onRemoteCameraStatusUpdate Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRemoteCameraStatusUpdate(streamID, status, reason);
    			}
			}
		}
		@Override
		public void onRemoteMicStatusUpdate(String streamID, int status,int reason) {
			Logger.debug(TAG, "onRemoteMicStatusUpdate Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRemoteMicStatusUpdate(streamID, status, reason);
    			}
			}
		}
		@Override
		public void onRemoteSpeakerStatusUpdate(String streamID, int status, int reason) {
			Logger.debug(TAG, "onRemoteSpeakerStatusUpdate Thread:" + Thread.currentThread());
			for (Map.Entry<String,ILivePlayerCallbackDelegate> entry : livePlayerCallbackMap.entrySet()) {
				ILivePlayerCallbackDelegate livePlayerCallback = entry.getValue();
    			if (livePlayerCallback!=null) {
    				livePlayerCallback.onRemoteSpeakerStatusUpdate(streamID, status, reason);
    			}
			}
		}
    }
    /**
     * The roomId a delegate receives is the key it was registered under in setMediaSideCallback.
     */
    public interface IMediaSideDelegate {
    	public void onRecvMediaSideInfo(String roomId,String userId,ByteBuffer dataBuffer,int bufferLength);
    }
    /**
     * getDelegateLoginRoomIds is called again on every routed room event, so changes to the
     * returned list take effect at once. Returning null or an empty list means the delegate gets
     * events for all rooms.
     */
    public interface IRoomCallbackDelegate {
    	public LinkedList<String> getDelegateLoginRoomIds();
    	public void onDisconnect(int errorCode,String roomID);
    	public void onFatalError(int errorCode);
    	public void onKickOut(int reason,String roomID,String customReason);
    	public void onNetworkQuality(String roomID,int txQuality,int rxQuality);
    	public void onReconnect(int errorCode,String roomID);
    	public void onRecvCustomCommand(String userId, String userName, String content, String roomID);
    	public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID);
    	public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID);
    	public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID);
    	public void onTempBroken(int errorCode, String roomID);
    	public void onTokenWillExpired(String roomID, int remainTimeInSecond);
    }
    /**
     * Each method matches an IZegoLivePlayerCallback2 event of the same name, and
     * ZegoLivePlayerCallback forwards its arguments unchanged.
     */
    public interface ILivePlayerCallbackDelegate {
    	public void onInviteJoinLiveRequest(int result, String senderUserID, String senderUserName, String roomID);
    	public void onPlayStateUpdate(int errorCode, String streamID);
    	public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality);
    	public void onPlayStatsUpdate(ZegoPlayStats stats);
    	public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);
    	public void onRecvRemoteAudioFirstFrame(String streamID);
    	public void onRecvRemoteVideoFirstFrame(String streamID);
    	public void onRemoteCameraStatusUpdate(String streamID, int status,int reason);
    	public void onRemoteMicStatusUpdate(String streamID, int status,int reason);
    	public void onRemoteSpeakerStatusUpdate(String streamID, int status, int reason);
    	public void onRenderRemoteVideoFirstFrame(String streamID);
    	public void onPlaySwitched(int result, String streamID);
    	public void onPlayVideoSuperResolutionUpdate(String streamID, int width,int height);
    	public void onVideoDecoderError(int errorId, int streamType, String streamID);
    	public void onVideoSizeChangedTo(String streamID, int width, int height);
    }
}
