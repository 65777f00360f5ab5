/*
 * Wraps a native video encoder behind an opaque handle. The constructor allocates the handle and
 * registers the event method by name. configure, render and encode calls feed the encoder, and
 * start spawns a thread that stays in Native.run until stop. Native code reports output and state
 * through dispatchEvent, which maps the integer to an EventType and forwards it to the Callback.
 * release stops the loop, frees the handle and drops the listener.
 */
package sdk.stari.av;

import android.graphics.Point;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.Arrays;

import sdk.stari.Stari;

@Keep
// 编码器
public class NativeVideoEncoder {
	/**
	 * Native code sends ordinals, so dispatchEvent turns 0 into kTypeCodecConfig, 1 into
	 * kTypeKeyFrame and so on; reordering or inserting constants changes what each native code
	 * means.
	 */
	enum EventType {
		kTypeCodecConfig,
		kTypeKeyFrame,
		kTypeInterFrame,
		kTypeReset,
		kTypeError,
		kTypeDuration,
		kTypeEnd,
	}

	@Keep
	public interface Callback {
		void onEvent(EventType type, String message, ByteBuffer data, long userTag, long userParam);
	}

	static class Native {
		@Keep
		static native Object alloc(Object thiz, String methodName);

		@Keep
		static native void free(Object native_handle);

		@Keep
		static native void run(Object native_handle);

		@Keep
		static native String configure(Object native_handle, String config);

		@Keep
		static native void image(Object native_handle, int format, int width, int height, int buffer_stride, ByteBuffer buffer);

		@Keep
		static native void renderStart(Object native_handle, int width, int height);
		@Keep
		static native void renderStop(Object native_handle);
		@Keep
		static native void render(Object native_handle, long timePts, int orientation, int mirrored, int width, int height, int[] expression, float[] light);

		@Keep
		static native void encode(Object native_handle, long input_pts, ByteBuffer extra, int[] expression, float[] light);

		@Keep
		static native void start(Object native_handle);
		@Keep
		static native void stop(Object native_handle);
	}

	private Object nativeHandle;
	private Callback listener;
	private Thread encodeThread;

	private void runLoop() {
		Native.run(nativeHandle);
	}

	@Keep
	public NativeVideoEncoder(Callback listener) {
		Stari.initialize(null);
		dispatchEvent(EventType.kTypeCodecConfig.ordinal(), "", null, 0, 0);
		this.listener = listener;
		// 原生层按名称回调事件分发方法
		for (Method method : NativeVideoEncoder.class.getMethods()) {
			if (Arrays.equals(method.getParameterTypes(),
					new Class<?>[]{int.class, String.class, ByteBuffer.class, long.class, long.class})) {
				// The matching method's name is handed to alloc so native code can call it; when
				// nothing matches, the loop ends and construction fails at the throw below.
				nativeHandle = Native.alloc(this, method.getName());
				return;
			}
		}
		throw new RuntimeException();
	}

	@Keep
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	@Keep
	public void release() {
		// The null check makes release idempotent, so finalize after an explicit release does
		// nothing more.
		if (nativeHandle != null) {
			stop();
			Native.free(nativeHandle);
			nativeHandle = null;
			listener = null;
		}
	}

	@Keep
	public void configure(String config) throws InvalidParameterException {
		// Null means success; any other string becomes the InvalidParameterException message.
		String error = Native.configure(nativeHandle, config);
		if (error != null) {
			throw new InvalidParameterException(error);
		}
	}

	@Keep
	public void renderStart(Point lightSize) {
		Native.renderStart(nativeHandle, lightSize.x, lightSize.y);
	}
	@Keep
	public void renderStop() {
		Native.renderStop(nativeHandle);
	}

	@Keep
	public void renderFrame(long timePts, int mirrored, int packetSize, Point lightSize) {
		renderWithMetadata(timePts, mirrored, packetSize, lightSize, null, null);
	}

	@Keep
	public void renderWithMetadata(long timePts, int mirrored, int packetSize, Point lightSize, @Nullable int[] expression, @Nullable float[] light) {
		Native.render(
				nativeHandle, timePts, mirrored, packetSize, lightSize.x, lightSize.y,
				expression, light);
	}

	@Keep
	public void encode(long timePts, ByteBuffer extra, int[] expression, float[] light) {
		Native.encode(nativeHandle, timePts, extra, expression, light);
	}

	@Keep
	public void dispatchEvent(int state, String message, ByteBuffer data, long userTag, long userParam) {
		if (listener != null) {
			// state indexes values() directly, so a value outside 0..6 throws
			// ArrayIndexOutOfBoundsException; with no listener the event is dropped.
			listener.onEvent(EventType.values()[state], message, data, userTag, userParam);
		}
	}

	@Keep
	public void start() {
		// The native side is started before the thread that enters Native.run is created.
		Native.start(nativeHandle);
		encodeThread = new Thread(() -> NativeVideoEncoder.this.runLoop(), "NativeVideoEncoder");
		encodeThread.start();
	}

	@Keep
	public void stop() {
		// join waits for Native.run to return on the loop thread; if the wait is interrupted,
		// encodeThread keeps its reference.
		Native.stop(nativeHandle);
		if (encodeThread != null) {
			try {
				encodeThread.join();
				encodeThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
