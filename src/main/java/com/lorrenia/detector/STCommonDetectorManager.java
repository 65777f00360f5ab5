/*
 * Runs a detection pipeline backed by a native library, driven by the status codes declared below.
 * configDetector parses a JSON chain config and asks the host for resources. updateResource fills
 * in their paths. The first frame after startDetect then configures the native detector on a
 * background thread. After that, each cycle runs detectorImageData (copies the frame), then
 * detectorFaceData (flattens face boxes and points), then detectorPerform (calls nativeDetect and
 * may queue a Bitmap snapshot), and moves back to ready. Native results and errors reach the host
 * through NativeDetectorCallback.
 */
package com.lorrenia.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.lorrenia.stvideosdk.core.exception.STVideoException;

import nativelib.NativeLibLoader;
import executor.ThreadPoolHelper;
import detect.DetectorListener;
import image.ImageQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the class from being removed or renamed by code shrinkers; mNativeInstance carries the
 * same annotation.
 */
@Keep
public class STCommonDetectorManager implements DetectorListener {
    private static final String TAG = "STCommonDetectorManager";

    static {
        // Runs when the class is first loaded, so the library is present before the constructor
        // calls nativeInstance.
        NativeLibLoader.loadLibrary("detector_core");
    }
    //配置json中的版本信息, 当前检测库支持版本如下; 配置版本大于此版本时不支持检测
    private final String version = "1.0";

    /**
     * Error types are passed as the first argument of onErrorCallback; the ERROR_CODE_* values
     * below are the second.
     */
    private final int ERROR_TYPE_CONFIG = 100;                  //错误类型, 系统配置
    private final int ERROR_TYPE_DETECT = 101;                  //错误类型, 系统检测

    private final int ERROR_CODE_BASE_CODE = 1000;
    /**
     * Shares the value 1000 with ERROR_CODE_BASE_CODE.
     */
    private final int ERROR_CODE_VERSION_NOT_SUPPORT = ERROR_CODE_BASE_CODE;     //校验版本号
    private final int ERROR_CODE_NO_CALLBACK = 1001;    //no callback find
    private final int ERROR_CODE_CONFIG_JSON = 1002;    //config json parse
    private final int ERROR_CODE_CONFIG_RESOURCE_FAILED = 1003;    //检测树所需资源未完全加载完成
    private final int ERROR_CODE_CONFIG_NO_CHAIN = 1004;    //chians has no chain or array parse error
    private final int ERROR_CODE_SET_CALLBACK = 1005;    //callback has set
    private final int ERROR_CODE_NOT_CONFIG_AUDIO_PARAM = 1006;    //录音参数未配置
    private final int ERROR_CODE_BEFORE_RESOURCE_PREPARE = 1007;    //资源未准备好检测
    private final int ERROR_CODE_CONFIG_EXCEPTION = 1008;  //检测模块配置异常
    private final int ERROR_CODE_CONFIG_OOM = 1009;  //检测模块配置OOM
    private final int ERROR_CODE_DETECT_BUFFER = 1010;  //检测模块指向数据异常

    /**
     * The statuses are ordered, and detectorImageData and isNeedAudioParam compare them with < as
     * well as ==, so new values must keep the numeric order of the pipeline steps.
     */
    private final int STATUS_NOT_INIT = 0;
    private final int STATUS_CONFIG_PARSE = 1;
    private final int STATUS_RESOURCE_PREPARE = 2;
    private final int STATUS_RESOURCE_READY = 3;
    private final int STATUS_DETECTOR_READY = 4;
    private final int STATUS_DETECTOR_IMAGE_DATA_READY = 5;
    private final int STATUS_DETECTOR_FACE_DATA_READY = 6;
    private final int STATUS_DETECTOR_RUNNING = 7;
    private int mCurStatus = STATUS_NOT_INIT;

    /**
     * Measured from the first frame that found audio parameters missing, in milliseconds.
     */
    private final long CONFIG_AUDIO_PARAM_TIMEOUT = 5000;   //用户未配置录音参数时语音检测逻辑等待该时间后会判定为异常

    /**
     * Nothing in this class assigns it; release and stop treat zero as meaning no native instance.
     */
    @Keep()
    private long mNativeInstance;

    private NativeDetectorCallback mNativeDetectorCallback;
    private FaceImageDetectorConfig mFaceImageDetectorConfig = new FaceImageDetectorConfig();
    private DetectorCallback mDetectorCallback;
    /**
     * True from the start of configNativeDetector until its background task finishes, so frames
     * arriving meanwhile do not start a second configuration.
     */
    private AtomicBoolean detectorIsConfigChanging = new AtomicBoolean(false);  //配置过程中不检测
    /**
     * Direct buffer holding a copy of the latest frame for nativeDetect and saveImage; it is
     * reallocated only when the incoming capacity changes.
     */
    private ByteBuffer mImageBuffer;
    private boolean isStartDetecting = false;
    private CommonDetectorConfig mDetectorConfig;


    /**
     * Created lazily by saveImage; its size comes from the config's imageQueueSize.
     */
    private ImageQueue mImageQueue;         //底层抓拍机制开启后使用

    private final int FACE_MAX_NUM = 3;     //算法底层人脸检测支持最大个数

    //人脸图像数据自带数据
    private float[] facePointFloatArr;    //检测出人脸坐标点数据数组-x,y, 所有能够支持的人脸点放在一起
    private float[] faceRectFloatArr;    //检测出人脸框数据-lt, rb
    private int faceNum;
    private int facePointNum;
    private boolean hasDetectFace;

    /**
     * Lower bound applied to the config's detectTimeInterval in configDetector.
     */
    private final int IMAGE_DEFAULT_INTERVAL = 500;     //检测间隔的最小值0.5s
    /**
     * Lower bound for the snapshot queue size used in saveImage.
     */
    private final int IMAGE_DEFAULT_QUEUE_SIZE = 5;     //需要队列缓存的抓拍帧数, 暂定5

    /**
     * Compared by isNeedDetectData against detectTimeInterval; updated when a cycle finishes and
     * by startDetect.
     */
    private long mLastDetectTime = 0; //上一次检测的时间, 可用于检测间隔控制
    private long mStartDetectTime = 0;//开始检测的时间


    public STCommonDetectorManager() {
        // The wrapper holds this manager only weakly; the native instance is created right after
        // it.
        mNativeDetectorCallback = new NativeDetectorCallback(this);
        nativeInstance();
    }

    /**
     * Called from detectorImageData while status is RESOURCE_READY. Status becomes DETECTOR_READY
     * or NOT_INIT only when the submitted task finishes, so the frame that triggers this call is
     * not itself detected.
     */
    private void configNativeDetector(int width, int height) {
        detectorIsConfigChanging.set(true);
        DetectorCoreHelper.loadContext();
        //资源装配齐全可开始正常检测
        for (CommonDetectorConfig.NodeConfig nodeConfig : mDetectorConfig.chains) {
            nodeConfig.width = width;
            nodeConfig.height = height;
        }
        //录音参数配置
        if (isNeedAudioParam) {
            // When the chain needs audio, every node receives a copy of the host's recording
            // parameters, and the native side is then told the buffer size and channel count.
            for (CommonDetectorConfig.NodeConfig nodeConfig : mDetectorConfig.chains) {
                CommonDetectorConfig.AudioParam audioParam = new CommonDetectorConfig.AudioParam();
                nodeConfig.audioParam = audioParam;
                audioParam.sampleRate = mAudioDetectorConfig.sampleRate;
                audioParam.channel = mAudioDetectorConfig.channel;
                audioParam.bufferSize = mAudioDetectorConfig.bufferSize;
                nodeConfig.isAudioConfig = true;
            }
            nativeConfigAudioParam(mAudioDetectorConfig.bufferSize, mAudioDetectorConfig.channel);
        }
        ExecutorService executorService = ThreadPoolHelper.newExecutor();
        try {
            // A return value of 0 from nativeAddDetector means success; any other value is
            // forwarded as the error code.
            executorService.submit(() -> {
                int type = nativeAddDetector(mDetectorConfig);
                if (type != 0) {
                    mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, type);
                    mCurStatus = STATUS_NOT_INIT;
                } else {
                    mCurStatus = STATUS_DETECTOR_READY;
                }
                detectorIsConfigChanging.set(false);
            });
            // Shutting down right after submit lets the single queued task run, then ends the
            // executor.
            executorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_CONFIG_EXCEPTION);
            mCurStatus = STATUS_NOT_INIT;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_CONFIG_OOM);
            mCurStatus = STATUS_NOT_INIT;
            System.gc();
        }
    }

    /**
     * 读取传入的文件，返回文件的字节数组
     */
    private byte[] getBytesFromFile(File file) {
        FileInputStream fis = null;
        byte[] fileByte = null;
        try {
            fis = new FileInputStream(file);
            fileByte = new byte[fis.available()];
            fis.read(fileByte);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileByte;
    }

    private String getConfigJsonStr(File jsonPath) {
        byte[] bytes = getBytesFromFile(jsonPath);
        // Returns null when the file could not be read; bytes are decoded with the platform
        // default charset.
        return bytes == null ? null : new String(bytes);
    }

    /**
     * 配置音频录制参数
     *
     * @param detectorConfig
     */
    public void configAudioParam(AudioDetectorConfig detectorConfig) {
        if (detectorConfig == null || detectorConfig.channel == 0 || detectorConfig.sampleRate == 0 || detectorConfig.bufferSize == 0) {
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_NOT_CONFIG_AUDIO_PARAM);
            mCurStatus = STATUS_NOT_INIT;
            return;
        }
        mAudioDetectorConfig = detectorConfig;
    }


    /**
     * 根据配置文件设置检测
     *
     * @param jsonPath 配置文件路径
     */
    public void configDetector(String jsonPath, DetectorCallback detectorCallback) throws STVideoException {
        if (detectorCallback == null) {
            throw new STVideoException(ERROR_CODE_NO_CALLBACK, "callback is null");
        }
        mCurStatus = STATUS_CONFIG_PARSE;
        mNativeDetectorCallback.callback = detectorCallback;
        mDetectorCallback = detectorCallback;
        int type = nativeSetDetectorCallback(mNativeDetectorCallback);
        // A failed registration is reported, but parsing still continues.
        if (type != 0) {
            mDetectorCallback.onErrorCallback(ERROR_CODE_SET_CALLBACK, type);
            mCurStatus = STATUS_NOT_INIT;
        }
        try {
            String jsonStr = getConfigJsonStr(new File(jsonPath));
            // Gson returns null for a null string, so an unreadable file ends up in the chains
            // check below rather than in this catch.
            mDetectorConfig = new Gson().fromJson(jsonStr, CommonDetectorConfig.class);

        } catch (Exception e) {
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_CONFIG_JSON);
            mCurStatus = STATUS_NOT_INIT;
            return;
        }
        if (mDetectorConfig == null || mDetectorConfig.chains == null || mDetectorConfig.chains.size() == 0) {
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_CONFIG_NO_CHAIN);
            mCurStatus = STATUS_NOT_INIT;
            return;
        }
        try {
            // Versions are compared as decimals. For example, "0.9" and "1.0" pass, while "1.1" is
            // rejected because 1.1 > 1.0. A missing or non-numeric version throws and is reported
            // with the same code.
            double v = Double.parseDouble(mDetectorConfig.version.trim());
            double curVersion = Double.parseDouble(version);
            if (v > curVersion) {
                mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_VERSION_NOT_SUPPORT);
                mCurStatus = STATUS_NOT_INIT;
                return;
            }
        } catch (Exception e) {
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_VERSION_NOT_SUPPORT);
            mCurStatus = STATUS_NOT_INIT;
            return;
        }
        // Raises short intervals to the minimum: 300 becomes 500, while 800 stays 800.
        mDetectorConfig.detectTimeInterval = mDetectorConfig.detectTimeInterval > IMAGE_DEFAULT_INTERVAL ? mDetectorConfig.detectTimeInterval : IMAGE_DEFAULT_INTERVAL;
        List<Pair<Integer, String>> configPairList = new ArrayList<>();
        for (CommonDetectorConfig.NodeConfig nodeConfig : mDetectorConfig.chains) {
            // Only nodes with a nonzero needSource are sent to the host. A node whose id is 2 also
            // marks the chain as needing audio parameters.
            if (nodeConfig.needSource != 0) {
                configPairList.add(new Pair<>(nodeConfig.id, nodeConfig.sourcePath));
            }
            if (nodeConfig.id == 2) {
                this.isNeedAudioParam = true;
            }
        }
        // Status is set before onRequestResource, so a host that calls updateResource from inside
        // that callback is not overwritten back to RESOURCE_PREPARE.
        mCurStatus = STATUS_RESOURCE_PREPARE;
        mDetectorCallback.onRequestResource(configPairList);
    }


    private native int nativeInstance();

    /**
     * 资源路径可为普通文件路径, 或以 assets:// 开头的 assets 资源 (此时 fileType 为 1)
     */
    private native int nativeAddDetector(CommonDetectorConfig detectorConfig);

    /**
     * Returns 0 on success, as checked in configDetector.
     */
    public native int nativeSetDetectorCallback(ICommonDetectorCallback detectorCallback);

    private native int nativeConfigAudioParam(int bufferSize, int channel);

    /**
     * facePoints and faceRects use the flattened layout built by detectorFaceData; faceNum is at
     * most FACE_MAX_NUM.
     */
    private native int nativeDetect(ByteBuffer imageBuffer, int width, int height, int rotation, int flip, int faceNum,
            int facePointNum, float[] facePoints, float[] faceRects, boolean hasFace);

    private native long nativeGetCustomParam(int paramType, int paramIndex);

    private native void nativeReset();

    private native void nativeStart();

    private native void nativeStop();


    /**
     * 释放当前检测器
     */
    public void release() {
        isStartDetecting = false;
        if (saveBitmapExecutor != null) {
            saveBitmapExecutor.shutdown();
            saveBitmapExecutor = null;
        }
        ThreadPoolHelper.getScheduler().schedule(() -> {
            if (mNativeInstance != 0) {
                nativeRelease();
            }
            if (mNativeDetectorCallback != null) {
                mNativeDetectorCallback.callback = null;
                mNativeDetectorCallback = null;
            }
        }, 1, TimeUnit.SECONDS);
    }


    /**
     * 图像检测数据传入
     */
    @Override
    public void detectorImageData(ByteBuffer imageBuffer, int width, int height, int rotation, int flip) {
        if (!isStartDetecting) {
            return;
        }
        if (mCurStatus < STATUS_RESOURCE_READY) {
            return;
        }
        if (mCurStatus == STATUS_RESOURCE_READY) {
            // Example: the first frame lacking audio parameters at t=10000 records that time;
            // frames until t=15000 just return, and the first one after 15000 reports the error
            // and resets status.
            if (isNeedAudioParam && mAudioDetectorConfig == null) {
                if (checkAudioNeedStartTime == 0) {
                    checkAudioNeedStartTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - checkAudioNeedStartTime > CONFIG_AUDIO_PARAM_TIMEOUT) {
                    mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_NOT_CONFIG_AUDIO_PARAM);
                    mCurStatus = STATUS_NOT_INIT;
                }
                return;
            }
            if (!detectorIsConfigChanging.get()) {
                configNativeDetector(width, height);
            }
            return;
        }
        // Frames arriving in IMAGE_DATA_READY, FACE_DATA_READY or RUNNING are dropped until the
        // current cycle finishes.
        if (mCurStatus != STATUS_DETECTOR_READY) {
            return;
        }
        try {
            if (mImageBuffer == null || mImageBuffer.capacity() != imageBuffer.capacity()) {
                mImageBuffer = ByteBuffer.allocateDirect(imageBuffer.capacity());
            }
            mFaceImageDetectorConfig.width = width;
            mFaceImageDetectorConfig.height = height;
            mFaceImageDetectorConfig.rotation = rotation;
            mFaceImageDetectorConfig.flip = flip;
            mImageBuffer.clear();
            // put copies the source's remaining bytes and advances its position; rewind restores
            // it to zero so other users of the caller's buffer can read it again.
            mImageBuffer.put(imageBuffer);
            imageBuffer.rewind();
            mCurStatus = STATUS_DETECTOR_IMAGE_DATA_READY;
        } catch (Exception e) {
            e.printStackTrace();
            mDetectorCallback.onErrorCallback(ERROR_TYPE_DETECT, ERROR_CODE_DETECT_BUFFER);
            mCurStatus = STATUS_NOT_INIT;
        }
    }


    /**
     * 人脸检测数据传入
     *
     * @param hasFace  是否有人脸,結合faceData使用
     * @param faceNum  鏈有人脸個數
     * @param rectdata 鏈有人脸框
     * @param points   鏈有人脸點集合
     */
    @Override
    public void detectorFaceData(boolean hasFace, int faceNum,
                                 Rect[] rectdata, List<float[]> points) {
        if (!isStartDetecting) {
            return;
        }
        if (mCurStatus != STATUS_DETECTOR_IMAGE_DATA_READY) {
            return;
        }
        // Faces beyond FACE_MAX_NUM are ignored; rectdata and points must hold at least this many
        // entries.
        this.faceNum = faceNum > FACE_MAX_NUM ? FACE_MAX_NUM : faceNum;  //底层最多3人脸检测
        // The point count per face is taken from the first face's array, so every face is assumed
        // to have the same number of points.
        this.facePointNum = (points == null || points.size() == 0) ? 0 : points.get(0).length / 2;
        this.hasDetectFace = hasFace;
        if (faceRectFloatArr == null) {
            faceRectFloatArr = new float[4 * FACE_MAX_NUM];
        }
        // Reallocated to hold FACE_MAX_NUM faces whenever its pair capacity is below the current
        // per-face point count.
        if (facePointFloatArr == null || facePointFloatArr.length / 2 < facePointNum) {
            facePointFloatArr = new float[2 * facePointNum * FACE_MAX_NUM];
        }
        for (int i = 0; i < this.faceNum; i++) {
            Rect curRect = rectdata[i];
            faceRectFloatArr[4 * i] = curRect.left;
            faceRectFloatArr[4 * i + 1] = curRect.top;
            faceRectFloatArr[4 * i + 2] = curRect.right;
            faceRectFloatArr[4 * i + 3] = curRect.bottom;
            System.arraycopy(points.get(i), 0, facePointFloatArr, 2 * i * facePointNum, 2 * facePointNum);
        }
        mCurStatus = STATUS_DETECTOR_FACE_DATA_READY;
    }

    @Override
    public boolean isNeedDetectData() {
        return isStartDetecting && (mDetectorConfig != null && System.currentTimeMillis() - mLastDetectTime >= mDetectorConfig.detectTimeInterval);
    }

    @Override
    public void detectorPerform() {
        if (!isStartDetecting) {
            return;
        }
        if (mCurStatus != STATUS_DETECTOR_FACE_DATA_READY) {
            return;
        }
        mCurStatus = STATUS_DETECTOR_RUNNING;
        nativeDetect(mImageBuffer, mFaceImageDetectorConfig.width, mFaceImageDetectorConfig.height, mFaceImageDetectorConfig.rotation, mFaceImageDetectorConfig.flip, faceNum, facePointNum, facePointFloatArr, faceRectFloatArr, hasDetectFace);

        //直接抓拍数据, 抓拍完成后由saveImage更新检测状态
        if (mDetectorConfig.enableSaveImage != 0) {
            if (saveBitmapExecutor == null) {
                saveBitmapExecutor = ThreadPoolHelper.newExecutor();
            }
            // The executor is shut down by release, so no snapshot is queued after that.
            if (!saveBitmapExecutor.isShutdown()) {
                try {
                    saveBitmapExecutor.submit(() -> {
                        saveImage(mImageBuffer, mFaceImageDetectorConfig.width, mFaceImageDetectorConfig.height);
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    System.gc();
                }
            }
        }
        // Path without snapshot: the cycle ends here.
        mLastDetectTime = System.currentTimeMillis();
        mCurStatus = STATUS_DETECTOR_READY;
    }

    /**
     * Single background executor for snapshots, created on first use and shut down by release.
     */
    private ExecutorService saveBitmapExecutor = null;

    /**
     * Rewinds because the earlier put left the buffer's position at its end. copyPixelsFromBuffer
     * needs at least width * height * 4 bytes for ARGB_8888, and a shorter buffer throws into the
     * catch below.
     */
    private void saveImage(ByteBuffer imageBuffer, int width, int height) {
        imageBuffer.rewind();
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(imageBuffer);
            if (mImageQueue == null) {
                // Sizes of 5 or less become 5; for example 3 gives 5 and 8 gives 8. The size is
                // fixed when the queue is first created.
                int size = mDetectorConfig.imageQueueSize <= IMAGE_DEFAULT_QUEUE_SIZE ? IMAGE_DEFAULT_QUEUE_SIZE : mDetectorConfig.imageQueueSize;
                mImageQueue = new ImageQueue(size);
            }
            mImageQueue.add(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }
        // Runs whether or not the snapshot succeeded, so a failed save still ends the cycle.
        mLastDetectTime = System.currentTimeMillis();
        mCurStatus = STATUS_DETECTOR_READY;
    }

    public void reset() {
    }

    /**
     * 开始检测
     */
    public void startDetect() {
        if (!isStartDetecting) {
            nativeStart();
        }
        mLastDetectTime = mStartDetectTime = System.currentTimeMillis();
        isStartDetecting = true;
    }

    /**
     * 暂停检测
     */
    public void stop() {
        if (mNativeInstance != 0) {
            nativeStop();
        }
    }

    /**
     * 释放算法所占资源
     */
    private native void nativeRelease();

    /**
     * 加载已下载的资源/缓存目录配置
     *
     * @param sourceMap <资源id, 下载资源目录名或本地预设目录名/文件名>
     */
    public void updateResource(List<Pair<Integer, String>> sourceMap) {
        for (Pair<Integer, String> pair : sourceMap) {
            if (TextUtils.isEmpty(pair.second)) {
                mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_CONFIG_RESOURCE_FAILED);
                mCurStatus = STATUS_NOT_INIT;
                return;
            }
            for (CommonDetectorConfig.NodeConfig nodeConfig : mDetectorConfig.chains) {
                if (nodeConfig.id == pair.first) {
                    nodeConfig.sourcePath = pair.second;
                    nodeConfig.fileType = pair.second.startsWith("assets://") ? 1 : 0;
                    break;
                }
            }
        }

        // Also reached when no pair matched a node, or when the list is empty.
        mCurStatus = STATUS_RESOURCE_READY;

    }

    private native boolean nativeIsOnColdDuration();

    /**
     * Bridges native callbacks to the host's DetectorCallback. It holds the manager weakly, so the
     * native side keeping this object does not keep the manager alive.
     */
    protected static class NativeDetectorCallback implements ICommonDetectorCallback {
        private WeakReference<STCommonDetectorManager> managerRef;
        /**
         * Set by configDetector and cleared by release, after which results are no longer
         * forwarded.
         */
        DetectorCallback callback;

        public NativeDetectorCallback(STCommonDetectorManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onDetectCallback(int type, int result, long startTime, long endTime) {
            STCommonDetectorManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // Result callbacks carry the images currently in the manager's snapshot queue.
            ImageQueue imageQueue = manager.mImageQueue;
            if (callback != null) {
                callback.onDetectResult(type, result, imageQueue.getImages(), startTime, endTime);
            }
        }

        @Override
        public void onErrorCallback(int errorType, int errorCode) {
            STCommonDetectorManager manager = managerRef.get();
            if (manager == null)
                return;
            // A native error stops the pipeline: with status NOT_INIT, frames are ignored until
            // configDetector and updateResource run again.
            manager.mCurStatus = manager.STATUS_NOT_INIT;
            if (callback != null) {
                callback.onErrorCallback(errorType, errorCode);
            }

        }


        @Override
        public void onDetectTimeFinish(long totalDurationMs) {
            if (callback != null) {
                callback.onDetectTimeFinish(totalDurationMs);
            }
        }

        @Override
        public void onDetectEmptyLiveTime(long startTime, long finishTime) {
            if (callback != null) {
                callback.onDetectEmptyLiveTime(startTime, finishTime);
            }
        }
    }

    //获取音频检测算法实例
    public long getAudioDataDetectorInstance() {
        return getNativeGetAudioDataDetectorInstance();
    }

    private native long getNativeGetAudioDataDetectorInstance();

    private long checkAudioNeedStartTime = 0;
    private AudioDetectorConfig mAudioDetectorConfig;

    /**
     * Reports an error and resets status if called before configDetector reached RESOURCE_PREPARE,
     * but still returns the current flag.
     */
    public boolean isNeedAudioParam() {
        if (mCurStatus < STATUS_RESOURCE_PREPARE) {
            mDetectorCallback.onErrorCallback(ERROR_TYPE_CONFIG, ERROR_CODE_BEFORE_RESOURCE_PREPARE);
            mCurStatus = STATUS_NOT_INIT;
        }
        return isNeedAudioParam;
    }

    /**
     * Set in configDetector when a node with id 2 is present; nothing in this class sets it back
     * to false.
     */
    private boolean isNeedAudioParam = false;   //是否参与检测音频
}
