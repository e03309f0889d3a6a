/*
 * Encodes Bitmaps to an H.264 MP4 file through a surface-input MediaCodec and a MediaMuxer.
 * prepare configures and starts the codec, opens the muxer, builds the EGL context and GL program
 * on the codec's input surface, and pushes one blank frame. encodeFrame then draws each bitmap
 * with a timestamp and drains ready output, and release drains to end of stream and tears
 * everything down. The muxer starts only when drainEncoder sees the codec's format change, so
 * muxerStarted and trackIndex are set by OutputFormatHandler. Calls must go prepare, then
 * encodeFrame calls, then release, on the thread holding the EGL context.
 */
package app.render;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

import app.codec.OutputBufferHandler;
import app.egl.EglState;
import app.functional.SynchronizedLazy;
import app.reflect.Checks;
import app.util.Utils;

public final class VideoEncoder {
    /**
     * Set once the codec starts in prepare and cleared at the end of release, which refuses to run
     * while this is false.
     */
    public boolean encoderStarted;
    public MediaMuxer muxer;
    public Surface inputSurface;
    /**
     * The muxer track for the encoded stream, written by OutputFormatHandler when the output
     * format arrives.
     */
    public int trackIndex;
    public boolean muxerStarted;
    public final int width;
    public final int height;
    public final SynchronizedLazy formatProvider;
    public final SynchronizedLazy rendererProvider;
    public final SynchronizedLazy bufferInfoProvider;
    public final MediaCodec codec;

    /**
     * The codec is created at once, and an IOException becomes a RuntimeException. The format,
     * renderer and buffer info are built only through their providers.
     */
    public VideoEncoder(int width, int height, float frameRate) {
        this.width = width;
        this.height = height;
        this.formatProvider = new SynchronizedLazy(new VideoFormatFactory(this, frameRate));
        this.rendererProvider = new SynchronizedLazy(new OutputFormatHandler(this, 1));
        this.bufferInfoProvider = new SynchronizedLazy(new BufferFactory(3));
        try {
            MediaCodec createEncoderByType = MediaCodec.createEncoderByType("video/avc");
            Checks.requireExpression(createEncoderByType, "createEncoderByType(...)");
            this.codec = createEncoderByType;
        } catch (IOException e) {
            throw new RuntimeException("code c init failed " + e);
        }
    }

    /**
     * drainEncoder passes this object to dequeueOutputBuffer, which overwrites its fields on every
     * dequeue.
     */
    public final MediaCodec.BufferInfo getBufferInfo() {
        return (MediaCodec.BufferInfo) this.bufferInfoProvider.getValue();
    }

    /**
     * Pulls encoded output until the codec has nothing ready, or, with endOfStream, until the
     * end-of-stream buffer comes out. The end-of-input signal is sent first so the codec can flush
     * its remaining frames.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            this.codec.signalEndOfInputStream();
        }
        MediaCodec.BufferInfo bufferInfo = getBufferInfo();
        OutputFormatHandler formatChangeHandler = new OutputFormatHandler(this, 0);
        OutputBufferHandler outputBufferHandler = new OutputBufferHandler(this, 1);
        Checks.requireParameter(this.codec, "<this>");
        Checks.requireParameter(bufferInfo, "bufferInfo");
        while (true) {
            // The timeout is 1000 microseconds, so each empty poll waits at most 1 ms.
            int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(bufferInfo, 1000L);
            Log.d("handleOutputBuffer", "output buffer id : " + dequeueOutputBuffer + " ");
            // Negative results other than the two named ones fall through, and the loop polls
            // again.
            if (dequeueOutputBuffer != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    formatChangeHandler.create();
                } else if (dequeueOutputBuffer >= 0) {
                    // The end-of-stream flag is read from the BufferInfo that this dequeue filled.
                    outputBufferHandler.handle(dequeueOutputBuffer);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            } else if (!endOfStream) {
                break;
            }
        }
    }

    public final void release() {
        if (!this.encoderStarted) {
            throw new RuntimeException("Encoder hasn't started yet");
        }
        // Remaining output is drained first so every sample reaches the muxer before the codec and
        // muxer stop. The muxer starts on the first format change, which the drain takes in when
        // it had not come yet.
        drainEncoder(true);
        // A muxer that never started means the codec gave no format change even after draining to
        // end of stream.
        if (!this.muxerStarted) {
            throw new RuntimeException("Muxer hasn't started yet");
        }
        FrameRenderer frameRenderer = (FrameRenderer) this.rendererProvider.getValue();
        EglState eglState = (EglState) frameRenderer.eglStateProvider.getValue();
        // Teardown runs only when prepare got a display. The context is released from the thread
        // before the surface and context are destroyed.
        if (!Checks.areSame(eglState.display, EGL14.EGL_NO_DISPLAY)) {
            EGLDisplay display = eglState.display;
            EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
            EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglState.display, eglState.surface);
            EGL14.eglDestroyContext(eglState.display, eglState.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglState.display);
        }
        // The handles go back to the no-object values whether or not teardown ran.
        eglState.surface = EGL14.EGL_NO_SURFACE;
        eglState.context = EGL14.EGL_NO_CONTEXT;
        eglState.display = EGL14.EGL_NO_DISPLAY;
        int[] iArr = {((TextureProgram) frameRenderer.programProvider.getValue()).textureId};
        GLES20.glDeleteTextures(1, iArr, 0);
        this.codec.stop();
        this.codec.release();
        this.inputSurface.release();
        MediaMuxer mediaMuxer = this.muxer;
        if (mediaMuxer != null) {
            mediaMuxer.stop();
        }
        MediaMuxer mediaMuxer2 = this.muxer;
        if (mediaMuxer2 != null) {
            mediaMuxer2.release();
        }
        // Clearing the muxer and the started flag makes a second release throw at the first check.
        this.muxer = null;
        this.encoderStarted = false;
    }

    public final void encodeFrame(Bitmap frame, int frameIndex) {
        Checks.requireParameter(frame, "b");
        MediaFormat format = (MediaFormat) this.formatProvider.getValue();
        Checks.requireParameter(format, "<this>");
        float frameRate = 0;
        try {
            frameRate = format.getFloat(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            // frame rate stays 0 when the format has none
        }
        // The rate is taken to a thousandth of a frame: at 29.97 fps, frame 3 gets
        // 3 × 10^12 / 29970 = 100,100,100 ns. A frame rate of 0 makes this long division throw
        // ArithmeticException.
        long timeNS = frameIndex * 1000000000000L / Math.round(frameRate * 1000);
        ((FrameRenderer) this.rendererProvider.getValue()).drawFrame(frame, timeNS);
        // Drains without end of stream, so only output that is already ready is taken, and later
        // frames push out the rest.
        drainEncoder(false);
    }

    /**
     * Sets up everything encodeFrame needs: the codec, the muxer, EGL state on the codec's input
     * surface, and the GL program and texture, then draws one blank frame. It must run once,
     * before any encodeFrame.
     */
    public final void prepare(String outputPath) {
        Checks.requireParameter(outputPath, "outputPath");
        File file = new File(outputPath);
        // An existing file at the path is removed before the muxer opens it for writing.
        if (file.exists()) {
            file.delete();
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        this.codec.configure((MediaFormat) this.formatProvider.getValue(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.inputSurface = this.codec.createInputSurface();
        try {
            // The MediaMuxer constructor's IOException is rethrown below as a RuntimeException.
            this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.codec.start();
            this.encoderStarted = true;
            FrameRenderer frameRenderer = (FrameRenderer) this.rendererProvider.getValue();
            Surface surface = this.inputSurface;
            if (surface == null) {
                Checks.fail("inputSurface");
            }
            frameRenderer.getClass();
            EglState eglState = (EglState) frameRenderer.eglStateProvider.getValue();
            eglState.getClass();
            eglState.display = EGL14.eglGetDisplay(0);
            // eglInitialize writes the major version into index 0 and the minor version into index
            // 1.
            int[] iArr = new int[2];
            if (Checks.areSame(eglState.display, EGL14.EGL_NO_DISPLAY)) {
                Utils.checkEglError("can't load EGL display");
            }
            if (!EGL14.eglInitialize(eglState.display, iArr, 0, iArr, 1)) {
                Utils.checkEglError("EGL initialize failed");
            }
            int[] iArr2 = {12320, 32, 12321, 8, 12322, 8, 12323, 8, 12324, 8, 12352, 4, 12339, 4, 12344};
            EGLConfig[] eGLConfigArr = new EGLConfig[1];
            int[] iArr3 = new int[1];
            // At most one matching config is asked for, and it goes into eGLConfigArr[0].
            if (!EGL14.eglChooseConfig(eglState.display, iArr2, 0, eGLConfigArr, 0, 1, iArr3, 0)) {
                Utils.checkEglError("EGL choose config failed");
            }
            eglState.config = eGLConfigArr[0];
            eglState.context = EGL14.eglCreateContext(eglState.display, eglState.config, EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
            if (Checks.areSame(eglState.context, EGL14.EGL_NO_CONTEXT)) {
                Utils.checkEglError("EGL create context failed ");
            }
            if (!EGL14.eglGetConfigAttrib(eglState.display, eglState.config, 12334, new int[1], 0)) {
                Utils.checkEglError("EGL getConfig attrib failed ");
            }
            // This check lets each EglState get only one window surface. It works because
            // RenderResourceFactory starts the surface at EGL_NO_SURFACE.
            if (!Checks.areSame(eglState.surface, EGL14.EGL_NO_SURFACE)) {
                throw new RuntimeException("EGL already config surface");
            }
            // The window surface wraps the codec's input surface, so every buffer swap hands a
            // frame to the encoder.
            eglState.surface = EGL14.eglCreateWindowSurface(eglState.display, eglState.config, surface, new int[]{12344}, 0);
            if (Checks.areSame(eglState.surface, EGL14.EGL_NO_SURFACE)) {
                Utils.checkEglError("EGL create window surface failed");
            }
            Log.d(EglState.class.getName(), " egl make current ");
            // After this, GL calls go to that surface and context, but only on the current thread.
            if (!EGL14.eglMakeCurrent(eglState.display, eglState.surface, eglState.surface, eglState.context)) {
                Utils.checkEglError("EGL make current failed");
            }
            TextureProgram textureProgram = (TextureProgram) frameRenderer.programProvider.getValue();
            textureProgram.getClass();
            int[] iArr4 = new int[1];
            GLES20.glGetIntegerv(34921, iArr4, 0);
            Log.d("GLFunction", "create program max vertex attribs : " + iArr4[0]);
            // The vertex shader passes positions through unchanged and forwards texture
            // coordinates to the fragment shader, which samples the bound texture.
            int compileShader = Utils.compileShader(35633, "\n                attribute vec4 position;\n                attribute vec2 aTexCoord;\n                varying vec2 vTexCoord;\n                void main() {\n                    vTexCoord = aTexCoord;\n                    gl_Position = position;\n                }\n        ");
            Log.d("GLFunction", "createProgram vertexShader: " + compileShader + " ");
            int program;
            // When either compile returns 0, the program id stays 0 and no exception is thrown
            // here. A link whose status is not 1 leads to the exception below.
            if (compileShader != 0) {
                int compileShader2 = Utils.compileShader(35632, "\n                precision mediump float;\n                varying vec2 vTexCoord;\n                uniform sampler2D texture;\n                void main() {\n                    gl_FragColor = texture2D(texture, vTexCoord);\n                }\n                ");
                Log.d("GLFunction", "createProgram vertexShader: " + compileShader2 + " ");
                if (compileShader2 != 0) {
                    program = GLES20.glCreateProgram();
                    if (program == 0) {
                        Log.e("GLFunction", "Could not create program");
                    }
                    GLES20.glAttachShader(program, compileShader);
                    Utils.checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, compileShader2);
                    Utils.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    int[] iArr5 = new int[1];
                    GLES20.glGetProgramiv(program, 35714, iArr5, 0);
                    if (!(iArr5[0] == 1)) {
                        Log.e("GLFunction", "Could not link program: ");
                        Log.e("GLFunction", GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                    if (program == 0) {
                        throw new RuntimeException("create GPU program failed");
                    }
                    // The program stays in use for every later drawFrame, which never selects a
                    // program itself.
                    GLES20.glUseProgram(program);
                } else {
                    program = 0;
                }
            } else {
                program = 0;
            }
            textureProgram.programId = program;
            // The attribute locations are saved for drawFrame's vertex pointers.
            int glGetAttribLocation = GLES20.glGetAttribLocation(program, "position");
            Utils.checkUniformLocation(glGetAttribLocation, "position");
            textureProgram.positionLocation = glGetAttribLocation;
            int glGetAttribLocation2 = GLES20.glGetAttribLocation(textureProgram.programId, "aTexCoord");
            Utils.checkUniformLocation(glGetAttribLocation2, "aTexCoord");
            textureProgram.texCoordLocation = glGetAttribLocation2;
            Utils.checkUniformLocation(GLES20.glGetUniformLocation(textureProgram.programId, "texture"), "texture");
            int[] iArr6 = new int[1];
            // The new texture is left bound while its parameters are set, and drawFrame binds it
            // again for every frame.
            GLES20.glGenTextures(1, iArr6, 0);
            Utils.checkGlError("create texture check");
            int i = iArr6[0];
            GLES20.glBindTexture(3553, i);
            Utils.checkGlError("bind texture : " + i + " check");
            GLES20.glTexParameteri(3553, 10240, 9729);
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
            textureProgram.textureId = i;
            // This clear color is what drawFrame's glClear fills before drawing.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            Size size = textureProgram.size;
            GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
            // A blank bitmap at the encoder's size is drawn at timestamp 0 and drained, so the
            // codec receives a frame before the first encodeFrame.
            Bitmap createBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            Checks.requireExpression(createBitmap, "createBitmap(...)");
            ((FrameRenderer) this.rendererProvider.getValue()).drawFrame(createBitmap, 0L);
            drainEncoder(false);
            createBitmap.recycle();
        } catch (IOException e) {
            throw new RuntimeException("create media muxer failed " + e);
        }
    }
}
