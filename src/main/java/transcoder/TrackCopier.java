package transcoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes one video track into outputFormat: extractor -> decoder -> encoder -> muxer, one
 * non-blocking pass per step(). Each decoded frame is handed to frameListener (the renderer
 * draws it through the filter) before its picture goes to the encoder. done turns true when the
 * encoder has emitted the end of the stream.
 */
public final class TrackCopier {
    public final MediaExtractor extractor;
    public final int trackIndex;
    public final MediaFormat outputFormat;
    public final MuxerWrapper muxer;
    public final Runnable frameListener;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec decoder;
    public MediaCodec encoder;
    public boolean extractorDone;
    public boolean decoderDone;
    public boolean done;
    // Decoder output waiting for a free encoder input (-1: none).
    private int pendingFrame = -1;
    private final MediaCodec.BufferInfo pendingInfo = new MediaCodec.BufferInfo();
    private boolean formatAdded;

    public TrackCopier(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer,
                       Runnable frameListener) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.frameListener = frameListener;
    }

    public void start() throws IOException {
        extractor.selectTrack(trackIndex);
        // Frames reach the encoder as decoded pictures in its input buffers, not through a
        // surface (the GL renderer is a stand-in).
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        decoder.configure(inputFormat, null, null, 0);
        decoder.start();
    }

    // One pass over the three stages; true when anything moved.
    public boolean step() {
        boolean progress = false;
        while (drainEncoder()) {
            progress = true;
        }
        while (drainDecoder()) {
            progress = true;
        }
        while (drainExtractor()) {
            progress = true;
        }
        return progress;
    }

    private boolean drainExtractor() {
        if (extractorDone) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        // The next sample belongs to another track (read by its own reader).
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        int index = decoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        int size = track < 0 ? -1 : extractor.readSampleData(decoder.getInputBuffer(index), 0);
        // No track left or no sample left: the end of the stream travels in this input buffer.
        if (size < 0) {
            extractorDone = true;
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return false;
        }
        boolean keyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(),
                keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        extractor.advance();
        return true;
    }

    private boolean drainDecoder() {
        if (decoderDone) {
            return false;
        }
        if (pendingFrame < 0) {
            int result = decoder.dequeueOutputBuffer(pendingInfo, 0);
            if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (result < 0) {
                // Format or buffers changed: nothing to pass on.
                return true;
            }
            pendingFrame = result;
        }
        int input = encoder.dequeueInputBuffer(0);
        if (input < 0) {
            return false;
        }
        if ((pendingInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            encoder.queueInputBuffer(input, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            decoderDone = true;
        } else {
            frameListener.run();
            ByteBuffer picture = decoder.getOutputBuffer(pendingFrame);
            ByteBuffer target = encoder.getInputBuffer(input);
            target.clear();
            int size = Math.min(pendingInfo.size, target.remaining());
            if (picture != null && size > 0) {
                picture.limit(pendingInfo.offset + size).position(pendingInfo.offset);
                target.put(picture);
            }
            encoder.queueInputBuffer(input, 0, Math.max(size, 0), pendingInfo.presentationTimeUs, 0);
        }
        decoder.releaseOutputBuffer(pendingFrame, false);
        pendingFrame = -1;
        return true;
    }

    private boolean drainEncoder() {
        if (done) {
            return false;
        }
        int result = encoder.dequeueOutputBuffer(bufferInfo, 0);
        if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            addFormat();
            return true;
        }
        if (result < 0) {
            return true;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            done = true;
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            addFormat();
            muxer.writeSampleData(MuxerWrapper.VIDEO, encoder.getOutputBuffer(result), bufferInfo);
        }
        encoder.releaseOutputBuffer(result, false);
        return true;
    }

    private void addFormat() {
        if (!formatAdded) {
            formatAdded = true;
            muxer.addTrack(MuxerWrapper.VIDEO, encoder.getOutputFormat());
        }
    }

    public void release() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }
}
