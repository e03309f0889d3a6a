package transcoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Starts the muxer once every track it waits for has its format (the video track; the audio
 * track too unless videoOnly is 1) and holds the samples written before that.
 */
public final class MuxerWrapper {
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    public final MediaMuxer muxer;
    // 1: the output has a video track only; 0: video and audio.
    public int videoOnly;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean started;
    private final ArrayList<Integer> queuedTypes = new ArrayList<>();
    private final ArrayList<ByteBuffer> queuedData = new ArrayList<>();
    private final ArrayList<MediaCodec.BufferInfo> queuedInfos = new ArrayList<>();

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public void addTrack(int type, MediaFormat format) {
        if (type == AUDIO) {
            audioFormat = format;
        } else {
            videoFormat = format;
        }
        if (started || videoFormat == null || (videoOnly == 0 && audioFormat == null)) {
            return;
        }
        videoTrack = muxer.addTrack(videoFormat);
        if (videoOnly == 0) {
            audioTrack = muxer.addTrack(audioFormat);
        }
        muxer.start();
        started = true;
        for (int i = 0; i < queuedData.size(); i++) {
            write(queuedTypes.get(i), queuedData.get(i), queuedInfos.get(i));
        }
        queuedTypes.clear();
        queuedData.clear();
        queuedInfos.clear();
    }

    // Writes one encoded sample; an empty one (end of stream) carries nothing and is skipped.
    public void writeSampleData(int type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (info.size <= 0) {
            return;
        }
        if (started) {
            write(type, buffer, info);
            return;
        }
        // The codec reuses its buffer, so a held sample is copied.
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        ByteBuffer source = buffer.duplicate();
        source.limit(info.offset + info.size).position(info.offset);
        copy.put(source).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        queuedTypes.add(type);
        queuedData.add(copy);
        queuedInfos.add(copyInfo);
    }

    private void write(int type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(type == AUDIO ? audioTrack : videoTrack, buffer, info);
    }
}
