package com.bumptech.glide;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.View;

import gestures.TransformGestureDetector;
import media.TrackInfo;

/**
 * Base of the transform gesture listener (onScale on each scale step, onScaleBegin when a scale
 * begins; both do nothing here), plus media statics: track durations, track info, encoder formats.
 */
public class f_2 {

    public void onScale(View view, TransformGestureDetector detector) {
    }

    public void onScaleBegin(TransformGestureDetector detector) {
    }

    /** Length in seconds of the file's first audio track; -1 when it can't be read. */
    public static float getAudioDuration(String path) {
        return trackDuration(path, "audio/");
    }

    /** Length in seconds of the file's first video track; -1 when it can't be read. */
    public static float getVideoDuration(String path) {
        return trackDuration(path, "video/");
    }

    public static float trackDuration(String path, String mimePrefix) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix) && format.containsKey(MediaFormat.KEY_DURATION)) {
                    return format.getLong(MediaFormat.KEY_DURATION) / 1000000.0f;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        } finally {
            extractor.release();
        }
    }

    /** The first video and first audio track of the extractor's source (formats and indices). */
    public static TrackInfo getTrackInfo(MediaExtractor extractor) {
        TrackInfo info = new TrackInfo();
        info.videoTrackIndex = -1;
        info.audioTrackIndex = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            if (mime.startsWith("video/") && info.videoFormat == null) {
                info.videoFormat = format;
                info.videoTrackIndex = i;
            } else if (mime.startsWith("audio/") && info.audioFormat == null) {
                info.audioFormat = format;
                info.audioTrackIndex = i;
            }
        }
        return info;
    }

    /** H.264 encoder input from a Surface: 30 fps, a key frame every second. */
    public static MediaFormat createVideoFormat(int width, int height, int bitRate) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /** AAC-LC encoder format at 128 kbps. */
    public static MediaFormat createAudioFormat(int sampleRate, int channelMask, int channelCount) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        return format;
    }
}
