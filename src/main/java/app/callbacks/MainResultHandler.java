/*
 * Connects MainActivity to the work that follows a file pick and to the consent form. onFilePicked
 * routes a pick by request code. Images and gallery videos go to other activities, and any other
 * pick is checked as a video for background removal. processVideoBackground reads that video's
 * mediaPath, segments every frame into a new encoder, and then re-attaches the source audio with
 * FFmpeg, passing a single path to the callback. The two consent callbacks load the consent form
 * and show it while consent is REQUIRED. All state is shared through fields on MainActivity, so
 * onFilePicked must set mediaPath before processing runs.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import app.storage.VideoFiles;
import com.bumptech.glide.d_2;
import app.util.Utils;
import com.bumptech.glide.f_2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import app.dialogs.SheetHolder;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.ads.FilePickedListener;
import app.ads.SegmentationProcessor;
import app.dialogs.ActionClickListener;
import app.dialogs.DispatchClickListener;
import app.render.VideoEncoder;
import commands.FfmpegCommandBuilder;
import helpers.AppContext;
import helpers.FileHelper;
import helpers.ToastHelper;
import holders.BottomSheetHolder;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.BackgroundRemoverActivity;
import maa.video_background_remover.ui.activities.MainActivity;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.modules.VideoInformation;
import strings.FfmpegCommandHelper;
import video.VideoProcessingListener;
import video.VideoProcessingResult;

public final class MainResultHandler implements FilePickedListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, VideoProcessingListener {

    public final MainActivity activity;

    public MainResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processVideoBackground(VideoProcessingResult callback) {

        try {

            // Works on a copy in the work directory, so every later step reads lastPath rather
            // than the picked path.
            activity.lastPath = VideoFiles.copyToWorkDir(activity.mediaPath);

            // The fps, frame count and size are stored on the activity, and the encoder and the
            // frame loop read them from there.
            VideoInformation videoInfo = d_2.readVideoInformation(activity.lastPath);
            activity.fps = videoInfo.getFps();
            activity.frameCount = videoInfo.getFramesCount();
            activity.videoWidth = videoInfo.getWidth();
            activity.videoHeight = videoInfo.getHeight();

            File output = VideoFiles.newOutputFile();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            SegmentationProcessor processor = new SegmentationProcessor();
            // STREAM_MODE is the selfie segmenter's mode for consecutive frames. The client is
            // closed after the loop.
            processor.segmenter = Segmentation.getClient(new SelfieSegmenterOptions.Builder().setDetectorMode(SelfieSegmenterOptions.STREAM_MODE).build());

            FileInputStream input = new FileInputStream(activity.lastPath);
            retriever.setDataSource(input.getFD());
            // The retriever keeps its own hold on the file, so the stream can close at once.
            input.close();

            // The encoder keeps the fps's fraction, so 29.97 stays 29.97.
            VideoEncoder encoder = new VideoEncoder(activity.videoWidth, activity.videoHeight, activity.fps);
            encoder.prepare(output.getAbsolutePath());

            // This runs once for each frame index from 0 to frameCount - 1. A frameCount of 0
            // skips the loop, but everything is still released afterwards.
            for (int i = 0; i <= activity.frameCount - 1L; i++) {
                Bitmap original = VideoFiles.getFrame(activity.getApplicationContext(), activity.lastPath, i, retriever, activity.fps);
                // A frame that cannot be read is replaced with a solid green frame of the video's
                // size, as long as that size is known.
                if (original == null) {
                    if (activity.videoWidth != 0 && activity.videoHeight != 0) {
                        original = BitmapHelper.getGreenFrameBitmap(activity.videoWidth, activity.videoHeight);
                    }
                } else {
                    // If the metadata gave no size, the first frame that decodes supplies it.
                    if (activity.videoWidth == 0 || activity.videoHeight == 0) {
                        activity.videoWidth = original.getWidth();
                        activity.videoHeight = original.getHeight();
                    }
                }

                // TaskResultCallback resets it to 0.
                activity.frameIndex = i;

                // SheetHolder mode 4 receives the segmentation result together with the encoder
                // and the source bitmap.
                processor.segment(original, new SheetHolder(activity, encoder, original, 4));

                // For example, with 300 frames, i = 149 gives 150 / 300 * 100 = 50. The last
                // frame, i = 299, gives 100.
                int progress = (int) ((float) (i + 1) / activity.frameCount * 100.0F);

                // View updates must run on the UI thread. UiUpdateRunnable mode 0 writes the
                // percentage and the removing-background message into the loading dialog.
                activity.runOnUiThread(new UiUpdateRunnable(activity, progress, 0));

                if (progress >= 100) {
                    break;
                }
            }

            Segmenter segmenter = processor.segmenter;
            if (segmenter != null) {
                segmenter.close();
            }
            // The segmenter, the retriever and the encoder are all released before the audio step,
            // whichever path is taken after it.
            retriever.release();
            encoder.release();

            activity.runOnUiThread(new app.runnables.UiStepRunnable(activity, 6));

            // When the source has no audio track, the encoded video is returned without audio.
            if (!Utils.hasAudioTrack(activity.lastPath)) {
                callback.onResult(output.getAbsolutePath());
                return;
            }

            // The extracted audio goes to its own file, and the muxed result goes to a second
            // output file, so the silent video is kept as a fallback.
            String audioPath = VideoFiles.newAudioFile().getAbsolutePath();
            File finalOutput = VideoFiles.newOutputFile();

            // -map 0:a:0 takes only the first audio stream and re-encodes it as 128 kbit/s AAC. -y
            // overwrites any existing file, and the quotes keep paths that contain spaces as one
            // argument.
            FFmpegSession audioSession = FFmpegKit.execute("-y -i " + FfmpegCommandHelper.concat("\"", activity.lastPath, "\"")
                    + " -map 0:a:0 -c:a aac -b:a 128k " + FfmpegCommandHelper.concat("\"", audioPath, "\""));

            // If audio extraction fails, the silent encoded video is returned as the result.
            if (!ReturnCode.isSuccess(audioSession.getReturnCode())) {
                callback.onResult(output.getAbsolutePath());
                return;
            }

            float audioDuration = f_2.getAudioDuration(audioPath);
            float videoDuration = f_2.getVideoDuration(output.getAbsolutePath());

            // A duration of -1 is treated as a failed read, and the silent video is returned.
            if (audioDuration == -1 || videoDuration == -1) {
                callback.onResult(output.getAbsolutePath());
                return;
            }

            // The gap is taken without a sign. A 10.0 s video and a 10.4 s track give 0.4, the
            // same as a 10.4 s video with a 10.0 s track.
            float delay = Math.abs(videoDuration - audioDuration);

            String message = AppContext.getString(R.string.saving);

            // Old sessions are cleared before the global callback is installed for the mux that
            // follows.
            FFmpegKitConfig.clearSessions();
            // The statistics callback is global in FFmpegKitConfig, so it applies to the mux
            // session and to later sessions. Seconds become milliseconds: 12.8 gives 12800.
            FFmpegKitConfig.enableStatisticsCallback(new ProgressStatisticsCallback(activity, (long) (videoDuration * 1000), message));

            FFmpegSession session = FFmpegKit.execute(FfmpegCommandBuilder.buildMuxCommand(output.getAbsolutePath(), audioPath, delay, finalOutput));

            // On success the intermediate file is deleted when its fingerprint differs from the
            // work copy's. When the fingerprints match, it is deleted only if the file names
            // differ, and a path that AppContext calls external counts as the empty name. The
            // muxed file is returned either way.
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                String inputPath = activity.lastPath;
                File outputFile = output.getAbsoluteFile();
                String inputFingerprint = FileHelper.fingerprint(FileHelper.getFileByPath(inputPath));
                String outputFingerprint = FileHelper.fingerprint(outputFile);
                if (!inputFingerprint.toLowerCase().equalsIgnoreCase(outputFingerprint)) {
                    FileHelper.deleteFile(output);
                } else {
                    String inputFileName = AppContext.isExternalPath(inputPath) ? "" : inputPath.substring(inputPath.lastIndexOf(File.separator) + 1);
                    String outputPath = outputFile != null ? outputFile.getAbsolutePath() : null;
                    String outputFileName = outputPath != null && !AppContext.isExternalPath(outputPath) ? outputPath.substring(outputPath.lastIndexOf(File.separator) + 1) : "";
                    if (!inputFileName.equalsIgnoreCase(outputFileName)) {
                        FileHelper.deleteFile(output);
                    }
                }
                callback.onResult(finalOutput.getAbsolutePath());
            } else {
                // If the mux fails, the silent encoded video is returned instead of the muxed one.
                callback.onResult(output.getAbsolutePath());
            }

        } catch (Exception e) {
            // Any exception thrown along the way, from the copy to the mux, goes to onError
            // instead of the result.
            callback.onError(e);
        }
    }

    @Override
    public void onFilePicked(File file, Uri uri, String fileName, int requestCode) {
        // Code 101 is the image pick from AiChangerPermissionListener mode 0. The picker's name is
        // passed on, falling back to the file's absolute path when the name is null or empty.
        if (requestCode == 101) {
            Intent intent = new Intent(activity, BackgroundRemoverActivity.class);
            intent.putExtra("path", (fileName == null || fileName.isEmpty()) ? file.getAbsolutePath() : fileName);
            activity.startActivity(intent);
            return;
        }

        // Code 102 is the gallery pick from CameraPermissionListener. The file name and the URI
        // string go to VideoGalleryActivity unchecked.
        if (requestCode == 102) {
            Intent intent = new Intent(activity, VideoGalleryActivity.class);
            intent.putExtra("videoPath", fileName);
            intent.putExtra("videoUri", uri.toString());
            activity.startActivity(intent);
            return;
        }

        // Any other code, such as 1056, is treated as a video to strip. processVideoBackground
        // later copies mediaPath.
        activity.mediaUri = uri;
        activity.mediaPath = fileName;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(activity.getApplicationContext(), activity.mediaUri);

        // The duration is in milliseconds. A video whose metadata has no duration fits no band
        // below, so it is refused with a message.
        String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        try {
            // A failed release only shows a toast. The duration text was already read, so the
            // check goes on.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG);
        }
        if (durationText == null) {
            ToastHelper.show(AppContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG);
            return;
        }
        // Text that is not a plain integer throws NumberFormatException here, and the exception
        // leaves this method.
        activity.durationMs = Integer.parseInt(durationText);

        int duration = activity.durationMs;
        long videoDuration = duration;

        // There are three bands: up to shortVideoMs is processed directly, up to
        // maxVideoMs asks for confirmation first, and anything longer shows a toast.
        if (videoDuration <= activity.shortVideoMs) {
            // A video up to shortVideoMs is processed at once, with no confirmation.
            activity.removeVideoBackground();
        } else if (videoDuration <= activity.maxVideoMs) {
            String waitText = null;
            // four times the video length, in minutes
            int minutes = duration * 4 / 60000 % 60;

            // The wait is four times the length, in whole minutes, below 60. For example, 90000 ms
            // gives 360000 / 60000 = 6, so "6 minutes". A result of 0 or 1 uses the singular.
            if (minutes > 1) {
                waitText = minutes + " minutes";
            } else {
                waitText = minutes + " minute";
            }

            // The notice text carries an X$X placeholder, which the wait text replaces.
            String text = AppContext.getString(R.string.long_video_notice).replace("X$X", waitText);
            Context applicationContext = activity.getApplicationContext();
            // The sheet is stored as the activity's bottomSheetManager and cannot be cancelled, so
            // the user has to pick yes or no.
            BottomSheetHolder sheetHolder = new BottomSheetHolder(9, false);
            activity.bottomSheetManager = sheetHolder;
            CameraPermissionListener listener = new CameraPermissionListener(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            sheetHolder.dialog = new BottomSheetDialog(activity);
            View view = inflater.inflate(R.layout.rate_dialog, null);
            ((BottomSheetDialog) sheetHolder.dialog).setContentView(view);
            ((BottomSheetDialog) sheetHolder.dialog).setCancelable(false);
            TextView titleView = (TextView) view.findViewById(R.id.label);
            titleView.setTypeface(d_2.getTitleTypeface(applicationContext));
            titleView.setText(AppContext.getString(R.string.confirmation));
            ((TextView) view.findViewById(R.id.subLabel)).setText(text);
            TextView yesView = (TextView) view.findViewById(R.id.rate);
            TextView noView = (TextView) view.findViewById(R.id.not_now);
            yesView.setText(AppContext.getString(R.string.yes));
            noView.setText(AppContext.getString(R.string.no));
            noView.setAlpha(1.0F);
            // Both buttons get the same sheet holder and a CameraPermissionListener. No goes to
            // ActionClickListener, and yes goes to DispatchClickListener with mode 0.
            noView.setOnClickListener(new ActionClickListener(sheetHolder, listener));
            yesView.setOnClickListener(new DispatchClickListener(sheetHolder, listener, 0));
            // The sheet is shown only while the activity is not finishing and is not already
            // showing.
            if (!activity.isFinishing()) {
                Dialog dialog = (BottomSheetDialog) sheetHolder.dialog;
                if (dialog == null || !dialog.isShowing()) {
                    ((BottomSheetDialog) sheetHolder.dialog).show();
                }
            }
        } else {
            // Videos longer than maxVideoMs are refused with a toast, and nothing is processed.
            ToastHelper.show(AppContext.getString(R.string.video_too_long), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The form is kept on the activity. When it is dismissed, ConsentDismissListener reloads
        // it, and this method shows it again while the status is still REQUIRED.
        activity.consentForm = consentForm;
        if (activity.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity,
                    new ConsentDismissListener(activity));
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // This runs after the consent info update succeeds. The form is loaded only when one is
        // available, and a new handler receives the loaded form.
        if (activity.consentInfo.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(activity, new MainResultHandler(activity), new ListenerAdapter(6));
        }
    }
}
