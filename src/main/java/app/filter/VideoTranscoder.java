/*
 * Re-encodes one input video into an MPEG-4 file. The constructor opens a MediaExtractor, looks up
 * the tracks, and stores the display width and height, swapping them for 90 or 270 degree
 * rotation. transcode builds a FrameRenderer at that size, opens a MediaMuxer behind a
 * MuxerWrapper and drives a TrackCopier for the video one step at a time. When kind is 0 and an
 * audio track exists, the same polling loop also decodes the audio, remixes it through an
 * AudioResampler, re-encodes it and writes it to the shared muxer. The video copier and the audio
 * path read from the same extractor. transcode releases that extractor when it finishes, so each
 * instance transcodes once.
 */
package app.filter;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import sheet.BottomSheetHolder;

import app.util.Utils;
import com.bumptech.glide.f_2;

import event.EventAdapter;

import render.FrameRenderer;
import render.VideoTranscoderRenderer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

import transcoder.AudioBuffer;
import transcoder.AudioResampler;
import transcoder.ChannelMixer;
import transcoder.FrameSurface;
import transcoder.MuxerWrapper;
import transcoder.TrackCopier;

import media.TrackInfo;

/**
 * Transcodes a video file.
 */
public final class VideoTranscoder {
    // 1 reads the video track only; 0 reads the video and the audio track.
    public final int kind;
    /**
     * Created in the constructor and shared by the video TrackCopier and the audio decoding loop;
     * it is released only at the end of transcode or on its IOException paths.
     */
    public final MediaExtractor extractor;
    /**
     * Built by prepareRenderer at the stored width and height, then attached to the renderer.
     */
    public FrameSurface frameSurface;
    /**
     * Holds a TrackInfo when kind is not 1 and a VideoTrackInfo when kind is 1; transcode casts it
     * back to the type that matches kind. It stays null if opening the input fails early.
     */
    public Object trackInfo;
    /**
     * Created lazily by prepareRenderer, so it is null until transcode runs; transcode releases it
     * on each path that returns normally.
     */
    public FrameRenderer renderer;
    /**
     * Display width and height after any rotation swap. Both stay 0 when no video format was
     * found.
     */
    public int width;
    public int height;
    public Object pending;

    /**
     * Opens the input MediaExtractor on the given file path.
     *
     * @param inputPath path of the input video
     */
    public VideoTranscoder(String inputPath, int kind) {
        // kind picks the branch both here and in transcode. Here the default branch handles every
        // value except 1.
        this.kind = kind;
        switch (kind){
            default:
                extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(inputPath);
                    // The tracks are looked up before any size is read. A null result, or a null
                    // video format, leaves width and height at 0, which transcode then rejects.
                    TrackInfo info = f_2.getTrackInfo(extractor);
                    trackInfo = info;
                    int w = 0;
                    int h = 0;

                    if (info != null) {
                        if (info.videoFormat != null) {
                            w = info.videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                            h = info.videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            Log.d("VAPORGRAM", "w = " + w + " | h = " + h);

                            int rotation;
                            // The track format's rotation key is tried first. The metadata
                            // retriever is opened only when the format does not carry that key.
                            if (info.videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                                rotation = info.videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                            } else {
                                // A second reader on the same path, used only to read the rotation
                                // tag. The finally block releases it whether or not parsing
                                // succeeds.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(inputPath);
                                    String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    Log.d("VAPORGRAM", "rotation = " + rotationString);
                                    // If the tag is absent, parseInt receives null and throws
                                    // NumberFormatException. That is a RuntimeException, so it
                                    // falls to the second catch and the rotation becomes 0.
                                    rotation = Integer.parseInt(rotationString);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    Log.d("VAPORGRAM", "ERROR 1: ");
                                    rotation = 0;
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    Log.d("VAPORGRAM", "ERROR 2: ");
                                    rotation = 0;
                                } finally {
                                    retriever.release();
                                }
                            }
                            // Rotated video: swap width and height.
                            if (rotation == 90 || rotation == 270) {
                                // An XOR swap needing no temporary. With w = 1920 and h = 1080,
                                // the three steps leave w = 1080 and h = 1920, so a portrait clip
                                // stored sideways reports its upright size.
                                h = w ^h;
                                w = w ^h;
                                h = w ^h;
                            }
                            width = w;
                            height = h;
                            Log.d("VAPORGRAM", "mWidth = " + width + " | h = " + height);


                        }
                    }
                } catch (Exception e) {
                    // Any failure here, including a bad data source, is only logged. The object is
                    // still built, and transcode finds out from trackInfo and its video format.
                    e.printStackTrace();
                    Log.d("VAPORGRAM", "ERROR 3: ");
                }
                break;
            case 1:
                extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(inputPath);
                    // Same steps as the default branch, but the tracks come from Utils.findTracks
                    // as a VideoTrackInfo, and the rotation is not logged.
                    VideoTrackInfo info = Utils.findTracks(extractor);
                    trackInfo = info;
                    int w = 0;
                    int h = 0;

                    if (info != null) {
                        MediaFormat videoFormat = info.videoFormat;
                        if (videoFormat != null) {
                            w = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                            h = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);

                            int rotation;
                            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                                rotation = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                            } else {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(inputPath);
                                    String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    Log.d("VAPORGRAM", "rotation = " + rotationString);
                                    rotation = Integer.parseInt(rotationString);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    Log.d("VAPORGRAM", "ERROR 1: ");
                                    rotation = 0;
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    Log.d("VAPORGRAM", "ERROR 2: ");
                                    rotation = 0;
                                } finally {
                                    retriever.release();
                                }
                            }
                            // Rotated video: swap width and height.
                            if (rotation == 90 || rotation == 270) {
                                h = w ^h;
                                w = w ^h;
                                h = w ^h;
                            }
                            width = w;
                            height = h;


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("VAPORGRAM", "ERROR 3: ");
                }
                break;
        }
    }

    /**
     * Creates the surface and renderer only when renderer is still null, so repeated calls reuse
     * the first ones. Both branches build the same objects from the current width and height, so
     * the size must be known before this runs.
     */
    public final void prepareRenderer() {
        switch (kind){
            case 0:
                if (renderer == null) {
                    frameSurface = new FrameSurface();
                    frameSurface.setSize(width, height);
                    renderer = new FrameRenderer();
                    renderer.init();
                    renderer.setSurface(frameSurface);
                    renderer.setRenderer(new VideoTranscoderRenderer());
                }
                break;
            default:
                if (renderer == null) {
                    frameSurface = new FrameSurface();
                    frameSurface.setSize(width,height);
                    renderer = new FrameRenderer();
                    renderer.init();
                    renderer.setSurface(frameSurface);
                    renderer.setRenderer(new VideoTranscoderRenderer());
                }
                break;
        }
    }

    /**
     * Transcodes the video opened in the constructor into the file at outputFilepath.
     *
     * @param outputFilepath path of the output file
     */
    public final void transcode(String outputFilepath) throws IOException {
        // kind 0 may carry audio. Every other value, including 1, takes the video-only default
        // branch.
        switch (kind){
            case 0: {
                int mWidth = width;
                int mHeight = height;
                TrackInfo mInfo = (TrackInfo) trackInfo;
                // No usable video format was found, for example when the constructor failed.
                // Nothing is written, not even an empty output file; the caller is told.
                if (mInfo == null || mInfo.videoFormat == null) {
                    extractor.release();
                    throw new IOException("no video track to transcode");
                }
                // The renderer must exist and be running before any TrackCopier starts, since the
                // copier is built after it in every branch.
                prepareRenderer();
                renderer.setSize(mWidth, mHeight);
                renderer.running = true;
                MediaCodec.BufferInfo bufferInfo;
                MediaFormat outputVideoFormat =
                        f_2.createVideoFormat(mWidth, mHeight, 4000000);
                // The MediaMuxer creates the output file here, before the audio check, so both
                // branches below write through this one muxer.
                final MediaMuxer muxer = new MediaMuxer(outputFilepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                MuxerWrapper muxerWrapper = new MuxerWrapper(muxer);

                // The audio path runs only if the track lookup reported an audio format. Otherwise
                // the video is copied alone.
                if (mInfo.audioFormat != null) {
                    // Get sample rate. Default value is the same as CD Audio.
                    int targetSampleRate = 44100;
                    if (mInfo.audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
                        targetSampleRate = mInfo.audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    // Get channel mask. Default to Stereo.
                    int targetChannelMask = AudioFormat.CHANNEL_IN_STEREO;
                    if (mInfo.audioFormat.containsKey(MediaFormat.KEY_CHANNEL_MASK))
                        targetChannelMask = mInfo.audioFormat.getInteger(MediaFormat.KEY_CHANNEL_MASK);
                    // Get channel count. Default to two channels.
                    int targetChannelCount = 2;
                    if (mInfo.audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
                        targetChannelCount = mInfo.audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    MediaFormat outputAudioFormat =
                            f_2.createAudioFormat(targetSampleRate, targetChannelMask, targetChannelCount);
                    // Add trackCopier for the video.
                    muxerWrapper.videoOnly = 0;
                    TrackCopier videoTrackCopier = new TrackCopier(extractor, mInfo.videoTrackIndex, outputVideoFormat,
                            muxerWrapper, new EventAdapter(this, 7));
                    int inputAudioTrackIndex = mInfo.audioTrackIndex;
                    bufferInfo = new MediaCodec.BufferInfo();
                    // Start the video track copier.
                    videoTrackCopier.start();
                    // Set extractor as input audio track.
                    extractor.selectTrack(inputAudioTrackIndex);
                    // Create encoding of audio based upon specific format using outputAudioFormat
                    MediaCodec encoder = MediaCodec.createEncoderByType(outputAudioFormat.getString(MediaFormat.KEY_MIME));
                    // The encoder is configured from the built output format, while the decoder is
                    // configured from the input track's own format. The resampler bridges the two.
                    encoder.configure(outputAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    encoder.start();
                    // Create audio decoding track using input extractor's track format
                    MediaFormat inputAudioFormat = extractor.getTrackFormat(inputAudioTrackIndex);
                    MediaCodec decoder = MediaCodec.createDecoderByType(inputAudioFormat.getString(MediaFormat.KEY_MIME));
                    decoder.configure(inputAudioFormat, /* surface */ null, /* crypto */ null, 0);
                    decoder.start();
                    // Actual output format of the encoder.
                    MediaFormat actualOutputFormat = null;

                    // Prepare the resampler between decoder and encoder.
                    AudioResampler resampler = new AudioResampler(
                            decoder, encoder, outputAudioFormat);
                    // These track booleans turn true when those track has reached the last sample.
                    boolean isDecoderOutputEOS = false;
                    boolean isEncoderOutputEOS = false;
                    boolean isExtractorEOS = false;
                    // The loop ends only when the video copier is done and the encoder has emitted
                    // its end-of-stream buffer, so audio keeps draining after video finishes.
                    while (!videoTrackCopier.done || !isEncoderOutputEOS) {
                        boolean madeProgress = false;
                        // Check state of video track.  if video frame was written, done for this
                        // iteration.
                        if (videoTrackCopier.step()) {
                            continue;
                        }
                        // Write encoded audio samples until the encoder has none left.
                        encoderLoop:
                        while (!isEncoderOutputEOS) {
                            // A zero timeout polls without blocking; INFO_TRY_AGAIN_LATER leaves
                            // the labelled loop.
                            int result = encoder.dequeueOutputBuffer(bufferInfo, 0);
                            switch (result) {
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    // Nothing to do.
                                    break encoderLoop;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    // Should happen before receiving buffers, and should only happen once.
                                    if (actualOutputFormat != null) {
                                        throw new RuntimeException("Audio output format changed twice.");
                                    }
                                    actualOutputFormat = encoder.getOutputFormat();
                                    muxerWrapper.addTrack(MuxerWrapper.AUDIO, actualOutputFormat);
                                    break;
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    // Ignore.
                                    break;
                                default:
                                    // result should now be an output BUFFER index. If not, throw exception.
                                    if (actualOutputFormat == null) {
                                        // A data buffer before the format change would have no
                                        // muxer track to go to.
                                        throw new RuntimeException("Could not determine actual output format.");
                                    }
                                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                        // The end-of-stream buffer is shrunk to zero length but
                                        // keeps its flags, so the write below passes on the end
                                        // marker with no bytes.
                                        bufferInfo.set(0, 0, 0, bufferInfo.flags);
                                        isEncoderOutputEOS = true;
                                    }
                                    // Codec-specific data is already carried in
                                    // actualOutputFormat, which was handed to addTrack.
                                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                        // Codec config data is not written to the muxer.
                                        encoder.releaseOutputBuffer(result, false);
                                    } else {
                                        ByteBuffer buffer = encoder.getOutputBuffer(result);
                                        // Write the encoded sample.
                                        muxerWrapper.writeSampleData(MuxerWrapper.AUDIO, buffer, bufferInfo);
                                        encoder.releaseOutputBuffer(result, false);
                                    }
                                    break;
                            }
                            madeProgress = true;
                        }
                        // Hand decoded audio to the resampler; read again after format or buffer changes.
                        boolean retryDecoder;
                        // Format and buffer changes carry no samples, so the decoder is polled
                        // again in the same pass. A data buffer, end of stream or TRY_AGAIN_LATER
                        // ends the retry.
                        do {
                            retryDecoder = false;
                            if (!isDecoderOutputEOS){
                                int result = decoder.dequeueOutputBuffer(bufferInfo, 0);
                                switch (result) {
                                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                                        // decoded output isn't ready yet.
                                        break;
                                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                        // The decoder's real output format sets the resampler's
                                        // input rate and channel count. This can differ from the
                                        // extractor's track format.
                                        resampler.inputSampleRate = (resampler.decodedFormat = decoder.getOutputFormat())
                                                .getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                        MediaFormat encodeFormat = resampler.encodeFormat;
                                        int outputSampleRate = encodeFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                        // Only matching rates are accepted, for example 44100 in
                                        // and 44100 out. 48000 against 44100 throws.
                                        if (resampler.inputSampleRate != outputSampleRate) {
                                            throw new UnsupportedOperationException("Audio sample rate conversion not supported yet.");
                                        }
                                        resampler.inputChannelCount = resampler.decodedFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                        int outputChannelCount = encodeFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                        resampler.outputChannelCount = outputChannelCount;
                                        int inputChannelCount = resampler.inputChannelCount;
                                        if (inputChannelCount != 1 && inputChannelCount != 2) {
                                            // For a 6-channel input, the message reads "Input
                                            // channel count (6) not supported."
                                            throw new UnsupportedOperationException(strings.StringHelpers.append(new StringBuilder("Input channel count ("),
                                                    resampler.inputChannelCount, ") not supported."));
                                        }
                                        if (outputChannelCount != 1 && outputChannelCount != 2) {
                                            throw new UnsupportedOperationException(strings.StringHelpers.append(new StringBuilder("Output channel count ("),
                                                    resampler.outputChannelCount, ") not supported."));
                                        }
                                        // The remixer follows the count change: 2 in and 1 out
                                        // picks DOWNMIX, 1 in and 2 out picks UPMIX, equal counts
                                        // pick NONE.
                                        if (inputChannelCount > outputChannelCount) {
                                            resampler.remixer = ChannelMixer.DOWNMIX;
                                        } else if (inputChannelCount < outputChannelCount) {
                                            resampler.remixer = ChannelMixer.UPMIX;
                                        } else {
                                            resampler.remixer = ChannelMixer.NONE;
                                        }
                                        // The overflow timestamp is reset because leftover samples
                                        // from before the change no longer line up with the new
                                        // format.
                                        resampler.overflowBuffer.presentationTimeUs = 0L;
                                        madeProgress = true;
                                        retryDecoder = true;
                                        break;
                                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                        madeProgress = true;
                                        retryDecoder = true;
                                        break;
                                    default:
                                        // result should now be an output BUFFER index.
                                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                            // Index -1 is queued as an end marker. The resampler
                                            // loop below turns it into the encoder's end-of-stream
                                            // input.
                                            resampler.queueDecodedBuffer(-1, 0L);
                                            isDecoderOutputEOS = true;
                                        }
                                        else if(bufferInfo.size > 0)
                                            resampler.queueDecodedBuffer(result, bufferInfo.presentationTimeUs);
                                        else
                                            decoder.releaseOutputBuffer(result, false);
                                        // A buffer with data is kept by the resampler and released
                                        // only after its samples reach the encoder. Empty buffers
                                        // are released at once above.
                                        madeProgress = true;
                                        break;
                                }
                            }
                        } while (retryDecoder);
                        // Process left samples in Resampler.
                        while (true) {
                            // Moves samples to the encoder until nothing is queued and no overflow
                            // remains, or until the encoder has no free input buffer.
                            MediaCodec audioEncoder = resampler.encoder;
                            ArrayDeque filledBuffers = resampler.filledBuffers;
                            AudioBuffer overflowBuffer = resampler.overflowBuffer;
                            Buffer overflowData = overflowBuffer.data;
                            boolean hasOverflow = overflowData != null && overflowData.hasRemaining();
                            if (filledBuffers.isEmpty() && !hasOverflow) {
                                break;
                            }
                            // A negative index means every encoder input is busy, so the leftover
                            // samples wait for a later pass.
                            int inputIndex = audioEncoder.dequeueInputBuffer(0L);
                            if (inputIndex < 0) {
                                break;
                            }
                            // Samples are treated as 16-bit PCM, so each short is one sample of
                            // one channel.
                            ShortBuffer inputBuffer = audioEncoder.getInputBuffer(inputIndex).asShortBuffer();
                            if (hasOverflow) {
                                // Samples left over from an earlier buffer go first.
                                ShortBuffer overflow = overflowBuffer.data;
                                // The limit is saved before it is narrowed to the input capacity,
                                // so it can be restored below when samples remain.
                                int limit = overflow.limit();
                                int remaining = overflow.remaining();
                                long basePresentationTimeUs = overflowBuffer.presentationTimeUs;
                                int position = overflow.position();
                                int sampleRate = resampler.inputSampleRate;
                                int channelCount = resampler.outputChannelCount;
                                // The timestamp is the overflow's base time plus the time of the
                                // samples already consumed. The overflow is already remixed, so
                                // the output channel count is used. Position 4410 at 44100 Hz
                                // stereo gives 4410 * 1000000 / 44100 / 2 = 50000 µs. The long
                                // literal keeps the product from overflowing int.
                                long presentationTimeUs = position * 1000000L / sampleRate / channelCount + basePresentationTimeUs;
                                ((Buffer) inputBuffer).clear();
                                ((Buffer) overflow).limit(inputBuffer.capacity());
                                // put copies from the overflow's position up to the narrowed limit
                                // and advances both buffers.
                                inputBuffer.put(overflow);
                                // When the overflow held at least a whole input buffer, it is
                                // emptied. Otherwise its saved limit is restored.
                                if (remaining >= inputBuffer.capacity()) {
                                    ((Buffer) overflow).clear().limit(0);
                                } else {
                                    ((Buffer) overflow).limit(limit);
                                }
                                // The size is given in bytes: position counts shorts of two bytes
                                // each, so 1024 samples queue 2048 bytes.
                                resampler.encoder.queueInputBuffer(inputIndex, 0, inputBuffer.position() * 2, presentationTimeUs,
                                        0);
                            } else {
                                // The queue is non-empty here, because the loop breaks above when
                                // it is empty and there is no overflow.
                                AudioBuffer decoded = (AudioBuffer) filledBuffers.poll();
                                // The end marker from the decoder becomes an empty end-of-stream
                                // input for the encoder. The loop stops, since nothing can follow
                                // it.
                                if (decoded.bufferIndex == -1) {
                                    resampler.encoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    break;
                                }
                                ShortBuffer decodedData = decoded.data;
                                ShortBuffer overflow = overflowBuffer.data;
                                ((Buffer) inputBuffer).clear();
                                ((Buffer) decodedData).clear();
                                // clear() resets position and limit on both buffers first, so
                                // remaining() compares full capacities.
                                if (decodedData.remaining() > inputBuffer.remaining()) {
                                    // More samples than fit: the rest goes to the overflow buffer.
                                    ((Buffer) decodedData).limit(inputBuffer.capacity());
                                    // The decoded data is limited to the input capacity, so the
                                    // first remix cannot overrun the encoder buffer.
                                    resampler.remixer.remix(decodedData, inputBuffer);
                                    ((Buffer) decodedData).limit(decodedData.capacity());
                                    int position = decodedData.position();
                                    int sampleRate = resampler.inputSampleRate;
                                    int channelCount = resampler.inputChannelCount;
                                    // The offset of the samples not yet remixed, counted in input
                                    // channels because decodedData is still unmixed. Position 2048
                                    // at 44100 Hz stereo gives 2048000000 / 44100 = 46439, then /
                                    // 2 = 23219 µs.
                                    long offsetUs = position * 1000000L / sampleRate / channelCount;
                                    ((Buffer) overflow).clear();
                                    // The rest is remixed into the cleared overflow, then flipped
                                    // so the next pass reads it from the start.
                                    resampler.remixer.remix(decodedData, overflow);
                                    ((Buffer) overflow).flip();
                                    // The overflow's base time is shifted by the offset, so its
                                    // samples continue the timeline after those just queued.
                                    overflowBuffer.presentationTimeUs = decoded.presentationTimeUs + offsetUs;
                                } else {
                                    resampler.remixer.remix(decodedData, inputBuffer);
                                }
                                // The encoder input carries the decoded buffer's own timestamp,
                                // because it begins with that buffer's first sample.
                                long presentationTimeUs = decoded.presentationTimeUs;
                                resampler.encoder.queueInputBuffer(inputIndex, 0, inputBuffer.position() * 2, presentationTimeUs,
                                        0);
                                // The decoder output is released only after its samples have been
                                // copied or moved to overflow. The AudioBuffer wrapper is then
                                // recycled to emptyBuffers.
                                resampler.decoder.releaseOutputBuffer(decoded.bufferIndex, false);
                                resampler.emptyBuffers.add(decoded);
                            }
                            madeProgress = true;
                        }
                        // Pass stash input samples from extractor into decoder
                        // until no more raw packet has been obtained.
                        while (!isExtractorEOS) {
                            // A negative index means the extractor has no samples left on any
                            // selected track.
                            int extractorTrackIndex = extractor.getSampleTrackIndex();
                            // The next sample belongs to the video track. It is left for the
                            // TrackCopier, since advancing here would skip it.
                            if (extractorTrackIndex >= 0 && extractorTrackIndex != inputAudioTrackIndex) {
                                // The next sample belongs to another track.
                                break;
                            }
                            // No free decoder input. The sample stays in the extractor until a
                            // later pass.
                            int result = decoder.dequeueInputBuffer(0);
                            if (result < 0)
                                break;
                            // End of input is signalled to the decoder with an empty end-of-stream
                            // buffer, and only once, because isExtractorEOS stops this loop
                            // afterwards.
                            if (extractorTrackIndex < 0) {
                                isExtractorEOS = true;
                                decoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }
                            // The sample is read straight into the decoder's input buffer. Its
                            // time and sync flag come from the extractor before advance moves it
                            // on.
                            int sampleSize = extractor.readSampleData(decoder.getInputBuffer(result), 0);
                            // Only the sync flag is carried over, mapped to the codec's key-frame
                            // flag.
                            boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                            decoder.queueInputBuffer(
                                    result, 0, sampleSize, extractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                            // Advancing lets the next pass see the following sample, whichever
                            // track it belongs to.
                            extractor.advance();
                            madeProgress = true;
                        }
                        // If we couldn't do anything, sleep a little before trying again.
                        if (!madeProgress) {
                            // A 10 ms pause when no step moved anything, so the loop does not
                            // spin. An interrupt is only logged, and the loop goes on.
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException exception) {
                                Log.d("VAPORGRAM", "ERROR 5: ");
                            }
                        }
                    }

                    // Release order: the renderer, the copier, then each codec stopped before it
                    // is released. The muxer and extractor follow after this branch.
                    renderer.release();
                    // Cleanup.
                    videoTrackCopier.release();

                    decoder.stop();
                    decoder.release();
                    encoder.stop();
                    encoder.release();
                } else {
                    // No audio track: copy the video only.
                    muxerWrapper.videoOnly = 1;
                    // Same copier setup as the audio path, except that videoOnly is 1 and the
                    // extractor has no audio track selected.
                    TrackCopier videoTrackCopier = new TrackCopier(
                            extractor, mInfo.videoTrackIndex, outputVideoFormat, muxerWrapper,
                            new EventAdapter(this, 7));
                    // Start copier.
                    videoTrackCopier.start();
                    // Copy samples as needed until done.
                    while (!videoTrackCopier.done) {
                        // Each step's result decides whether to pause, as in the audio loop.
                        boolean progress = false;
                        progress |= videoTrackCopier.step();
                        if (!progress) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException exception) {
                                Log.d("VAPORGRAM", "ERROR 6: ");
                            }
                        }
                    }
                    renderer.release();
                    // Cleanup.
                    videoTrackCopier.release();
                }

                // The muxer is stopped only after every track has written its last sample. The
                // extractor goes last because the copier read from it until the end.
                muxer.stop();
                muxer.release();
                extractor.release();
                break;
            }
            default: {
                int mWidth = width;
                int mHeight = height;
                // On this path the stored info is a VideoTrackInfo, and its video track index is
                // named videoTrack.
                VideoTrackInfo mInfo = (VideoTrackInfo) trackInfo;
                if (mInfo == null || mInfo.videoFormat == null) {
                    extractor.release();
                    throw new IOException("no video track to transcode");
                }
                prepareRenderer();
                renderer.setSize(mWidth, mHeight);
                renderer.running = true;
                MediaFormat outputVideoFormat =
                        f_2.createVideoFormat(mWidth, mHeight, 4000000);
                // On this path an IOException is logged, the renderer and extractor are released,
                // and the exception reaches the caller.
                try
                {
                    final MediaMuxer muxer;
                    // Unlike the kind 0 path, creating the muxer is inside the try, so a failure
                    // to open the output also releases the renderer and extractor.
                    muxer = new MediaMuxer(outputFilepath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    MuxerWrapper muxerWrapper = new MuxerWrapper(muxer);
                    // Add trackCopier for the video.
                    muxerWrapper.videoOnly = 1;
                    // Built with a BottomSheetHolder as its last argument instead of the
                    // EventAdapter used when kind is 0.
                    TrackCopier trackCopier = new TrackCopier(
                            extractor,
                            mInfo.videoTrack,
                            outputVideoFormat,
                            muxerWrapper,
                            new BottomSheetHolder(this,29) );
                    // Start the track copier.
                    trackCopier.start();

                    // Runs until the copier reports done, pausing 10 ms after any step that made
                    // no progress.
                    while(!trackCopier.done) {
                        // Check state of track.
                        // if frame was written, done for this
                        // iteration.
                        if (!trackCopier.step())try {
                            Thread.sleep(10L);
                        } catch (InterruptedException exception) {
                            Log.d("VAPORGRAM", "ERROR 6: ");
                        }
                    }

                    renderer.release();
                    // Cleanup.
                    trackCopier.release();

                    // Stopped after the copier is released, then the muxer and extractor are
                    // released in that order.
                    muxer.stop();
                    muxer.release();
                    extractor.release();

                }
                catch (IOException ioe)
                {
                    // The renderer exists at this point because prepareRenderer ran before the
                    // try.
                    ioe.printStackTrace();
                    Log.d("VAPORGRAM", "** " + ioe.getMessage(), ioe);
                    renderer.release();
                    extractor.release();
                    throw ioe;
                }

                break;
            }
        }
    }

}
