/*
 * Static helpers for an Android video app, plus an abstract exact-rounding routine. The statics
 * cover GL and EGL error checks and shader compilation, hash spreading and power-of-two sizing,
 * content-resolver lookups, media track and metadata probing, emulator detection, window and
 * system-bar setup on newer API levels, and a one-time showcase hint. Two static fields carry
 * state between calls: the cached emulator score and the message of the last failed query.
 * roundToDouble is the only instance method, and it relies on four abstract conversions that a
 * subclass supplies so it can compare a value exactly with candidate doubles.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import app.callbacks.ListenerAdapter;

import com.bumptech.glide.d_2;
import com.google.common.base.Preconditions;

import app.ads.AdConfigHolder;
import base.HostActivity;
import collections.CollectionUtils;
import ffmpeg.FfmpegCommandBuilder;
import helpers.FfmpegCommandHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import maa.video_background_remover.R;

import app.filter.MediaInfo;
import showcase.PrefsManager;
import shapes.CircleShape;
import showcase.ShowcaseView;
import target.ViewTarget;
import tools.AppContext;
import tools.FileHelper;

/**
 * The class is abstract only because roundToDouble needs subclass arithmetic; the static helpers
 * are called without an instance.
 */
public abstract class Utils {
   // Cached emulator score; -1 until it has been computed.
   public static int emulatorScore = -1;
   // Message of the last failed content query.
   public static String errorMessage;

   /**
    * Only on API 35 and above, installs a ListenerAdapter as the insets listener on the
    * layoutWrapper view. Any exception from the lookup or the registration is swallowed, which
    * leaves insets unhandled on that screen.
    */
   public static void applyWindowInsets(HostActivity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         try {
            View view = activity.findViewById(R.id.layoutWrapper);
            ListenerAdapter listener = new ListenerAdapter(25);
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Wraps the single color in a ColorStateList, so every view state gets the same tint.
    */
   public static void setImageTint(ImageView view, int color) {
      FfmpegCommandBuilder.setImageTintList(view, ColorStateList.valueOf(color));
   }

   // Spreads the bits of a hash code by multiplying and rotating.
   public static int hashInt(int hash) {
      // Multiplies by one constant, rotates the product left by 15 bits, then multiplies by a
      // second constant. Int overflow wraps, and an input of 0 stays 0.
      return (int)((long)461845907 * (long)Integer.rotateLeft((int)((long)hash * -862048943L), 15));
   }

   /**
    * A null value hashes as 0 before mixing, so null always gives 0.
    */
   public static int hashObject(Object value) {
      int hash;
      if (value == null) {
         hash = 0;
      } else {
         hash = value.hashCode();
      }

      return hashInt(hash);
   }

   public static final void checkEglError(String message) {
      // eglGetError reports the last EGL error on this thread. Any code other than EGL_SUCCESS
      // becomes a RuntimeException that names the caller's message and gives the code in hex.
      int error = EGL14.eglGetError();
      if (error != EGL14.EGL_SUCCESS) {
         StringBuilder builder = new StringBuilder();
         builder.append(message);
         builder.append(": EGL error: 0x");
         builder.append(Integer.toHexString(error));
         throw new RuntimeException(builder.toString());
      }
   }

   public static final void checkGlError(String op) {
      // Reads one pending GL error flag. A nonzero value is thrown with the op name and the code,
      // first in decimal and then again in hex.
      int error = GLES20.glGetError();
      if (error != 0) {
         StringBuilder builder = new StringBuilder();
         builder.append(op);
         builder.append(": glError ");
         builder.append(error);
         builder.append(" and msg is ");
         builder.append(Integer.toHexString(error));
         throw new RuntimeException(builder.toString());
      }
   }

   public static final void checkUniformLocation(int location, String name) {
      // A uniform lookup gives a negative location when the name is not an active uniform, so any
      // negative value aborts with that name.
      if (location < 0) {
         throw new RuntimeException(FfmpegCommandHelper.concat("Unable to locate '", name, "' in program"));
      }
   }

   // Smallest power of two table size that stays within the given load factor.
   public static int getPowerOfTwoSize(int expectedSize, double loadFactor) {
      // Sizes below 2 are raised to 2. Example: 6 with load factor 0.75 gives highestOneBit 4, and
      // 6 > (int)(0.75*4)=3, so it doubles to 8. With load factor 1.5, 6 stays at 4 because 6 is
      // not greater than 6.
      int size = Math.max(expectedSize, 2);
      int highestOneBit = Integer.highestOneBit(size);
      if (size > (int)(loadFactor * highestOneBit)) {
         int doubled = highestOneBit << 1;
         // Doubling 2^30 overflows to a negative int, so in that case the size is capped at 2^30.
         if (doubled > 0) {
            return doubled;
         }

         return 1073741824;
      }

      return highestOneBit;
   }

   public static void showShowcase(androidx.fragment.app.FragmentActivity activity, View targetView, String title, String content, String showcaseId, Runnable next) {
      // Builds the view, sets each field default directly, then applies this hint's title, text,
      // colors and flags through ShowcaseView's static setters.
      ShowcaseView showcaseView = new ShowcaseView(activity);
      showcaseView.wasDismissed = false;
      showcaseView.shapePadding = 10;
      showcaseView.dismissOnTouch = false;
      showcaseView.shouldRender = false;
      showcaseView.renderOverNavigationBar = false;
      showcaseView.shouldAnimate = true;
      showcaseView.useFadeAnimation = false;
      showcaseView.fadeDurationMillis = 300L;
      showcaseView.delayMillis = 0L;
      showcaseView.bottomMargin = 0;
      showcaseView.singleUse = false;
      showcaseView.targetTouchable = false;
      showcaseView.dismissOnTargetTouch = true;
      showcaseView.setWillNotDraw(false);
      showcaseView.listeners = new ArrayList<>();
      showcaseView.layoutListener = new showcase.ShowcaseLayoutListener(showcaseView, 3);
      // The layout listener is registered while the view is still INVISIBLE; show(activity) is the
      // final step of this method.
      showcaseView.getViewTreeObserver().addOnGlobalLayoutListener(showcaseView.layoutListener);
      showcaseView.setOnTouchListener(showcaseView);
      showcaseView.maskColor = Color.parseColor("#E8000000");
      showcaseView.setVisibility(View.INVISIBLE);
      // Inflating with attachToRoot true returns the showcase itself, so the lookups below search
      // its newly added children.
      View contentView = LayoutInflater.from(showcaseView.getContext()).inflate(R.layout.showcase_content, showcaseView, true);
      showcaseView.contentBox = contentView.findViewById(R.id.content_box);
      showcaseView.titleView = (TextView)contentView.findViewById(R.id.tv_title);
      showcaseView.contentTextView = (TextView)contentView.findViewById(R.id.tv_content);
      showcaseView.dismissButton = (TextView)contentView.findViewById(R.id.tv_dismiss);
      showcaseView.dismissButton.setOnClickListener(showcaseView);
      showcaseView.skipButton = (TextView)contentView.findViewById(R.id.tv_skip);
      showcaseView.skipButton.setOnClickListener(showcaseView);
      showcaseView.setTarget(new ViewTarget(targetView));
      CircleShape shape = new CircleShape();
      shape.radius = 200;
      showcaseView.setShape(shape);
      ShowcaseView.setTitleText(showcaseView, title);
      ShowcaseView.enableDismissOnTouch(showcaseView);
      ShowcaseView.setDismissText(showcaseView, AppContext.getString(R.string.ok));
      ShowcaseView.enableTargetTouchable(showcaseView);
      ShowcaseView.enableDismissOnTargetTouch(showcaseView);
      ShowcaseView.setMaskColor(showcaseView, activity.getResources().getColor(R.color.alpha_color));
      ShowcaseView.setContentText(showcaseView, content);
      ShowcaseView.setDelay(showcaseView, 500);
      // singleUse is switched on after the defaults are set, and it is paired with a PrefsManager
      // keyed by showcaseId and the view's context.
      showcaseView.singleUse = true;
      Context context = showcaseView.getContext();
      PrefsManager prefsManager = new PrefsManager(16);
      prefsManager.context = context;
      prefsManager.showcaseId = showcaseId;
      showcaseView.prefsManager = prefsManager;
      // The next runnable is wrapped in an AdConfigHolder and added to the showcase listeners;
      // that list was created above.
      AdConfigHolder listener = new AdConfigHolder(next);
      ArrayList listeners = showcaseView.listeners;
      if (listeners != null) {
         listeners.add(listener);
      }

      // Fallback shape taken from the target bounds: a 120x80 target gives a radius of 60.
      if (showcaseView.shape == null) {
         Rect bounds = showcaseView.target.getBounds();
         int radius = Math.max(bounds.width(), bounds.height()) / 2;
         CircleShape targetShape = new CircleShape();
         targetShape.radius = radius;
         showcaseView.setShape(targetShape);
      }

      // When no factory has been set, this picks HintAnimationFactory 17 for fade animation and 16
      // otherwise.
      if (showcaseView.animationFactory == null) {
         if (!showcaseView.useFadeAnimation) {
            showcase.HintAnimationFactory factory = new showcase.HintAnimationFactory(16);
            showcaseView.setAnimationFactory(factory);
         } else {
            showcase.HintAnimationFactory factory = new showcase.HintAnimationFactory(17);
            showcaseView.setAnimationFactory(factory);
         }
      }

      // Padding is applied to whichever shape ended up set, right before show(activity).
      showcaseView.shape.setPadding(showcaseView.shapePadding);
      showcaseView.show(activity);
   }

   public static void applySystemBarStyle(HostActivity activity) {
      // Below API 35 this does nothing.
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         View decorView = activity.getWindow().getDecorView();
         Resources resources = decorView.getResources();
         // Dark mode comes from the night bits of uiMode. The status bar and the navigation bar
         // read the same value, so both get light icons exactly when the theme is not night.
         boolean statusBarDark = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
         resources = decorView.getResources();
         boolean navigationBarDark = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
         Window window = activity.getWindow();
         // Edge to edge: content draws behind transparent bars, whose icons suit the theme.
         WindowCompat.setDecorFitsSystemWindows(window, false);
         window.setStatusBarColor(Color.TRANSPARENT);
         window.setNavigationBarColor(Color.TRANSPARENT);
         WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(!statusBarDark);
         WindowCompat.getInsetsController(window, decorView).setAppearanceLightNavigationBars(!navigationBarDark);
      }
   }

   /**
    * Returns the _data column of the first row, or null when the query yields no cursor or no
    * rows. Any exception, including a missing column from getColumnIndexOrThrow, returns null and
    * stores its message in errorMessage; a later success does not clear it. The finally block
    * closes the cursor on every path, including the early return.
    */
   public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
      String[] projection = {"_data"};
      Cursor cursor = null;
      try {
         cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
         }

         return null;
      } catch (Exception e) {
         errorMessage = e.getMessage();
         return null;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Looks the platform method up by reflection. Any Throwable, a null result, or a set holding
    * anything other than int[] gives an empty set. An empty set from the platform is returned as
    * it is.
    */
   public static Set getEmojiConsistencySet() {
      try {
         Set set = (Set)Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke((Object)null, (Object[])null);
         if (set == null) {
            return Collections.emptySet();
         } else {
            Iterator iterator = set.iterator();

            // The loop returns the set once every element has been checked as int[]; the first
            // element of another type leaves the loop and reaches the empty-set return.
            do {
               if (!iterator.hasNext()) {
                  return set;
               }
            } while(iterator.next() instanceof int[]);

            return Collections.emptySet();
         }
      } catch (Throwable e) {
         return Collections.emptySet();
      }
   }

   /**
    * Follows the same pattern as getDataColumn, for _display_name and with no selection: null when
    * there are no rows or on failure, and on failure the message is kept in errorMessage.
    */
   public static String getDisplayName(Context context, Uri uri) {
      String[] projection = {"_display_name"};
      Cursor cursor = null;
      try {
         cursor = context.getContentResolver().query(uri, projection, null, null, null);
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
         }

         return null;
      } catch (Exception e) {
         errorMessage = e.getMessage();
         return null;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Picks the first video track and the first audio track by mime prefix and skips tracks of
    * other types. A kind that is not found stays at -1, and only the video format is kept.
    */
   public static MediaInfo findTracks(MediaExtractor extractor) {
      MediaInfo info = new MediaInfo();
      info.videoTrack = -1;
      info.audioTrack = -1;
      int trackCount = extractor.getTrackCount();

      for(int i = 0; i < trackCount; ++i) {
         MediaFormat format = extractor.getTrackFormat(i);
         String mime = format.getString("mime");
         if (info.videoTrack < 0 && mime.startsWith("video/")) {
            info.videoTrack = i;
            info.videoFormat = format;
         } else if (info.audioTrack < 0 && mime.startsWith("audio/")) {
            info.audioTrack = i;
         }

         // Scanning stops once both kinds are found, so later tracks are never read.
         if (info.videoTrack >= 0 && info.audioTrack >= 0) {
            break;
         }
      }

      // Null only when neither kind exists. A file with only audio returns info with videoTrack
      // -1, so callers must check each index.
      if (info.videoTrack < 0 && info.audioTrack < 0) {
         Log.e("MediaUtil", "Not found video/audio track.");
         return null;
      } else {
         return info;
      }
   }

   // Reads the duration from the uri; if that fails, a readable file path yields a fixed duration.
   public static app.media.VideoDuration getVideoInfo(Context context, Uri uri, String path) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap frame;
      String durationText;
      // Read errors are not caught here: the retriever is released and they reach the caller.
      try {
         // The duration key gives milliseconds as a decimal string. The fast path needs both this
         // string and a frame.
         retriever.setDataSource(context, uri);
         frame = retriever.getFrameAtTime();
         durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      } catch (RuntimeException e) {
         try {
            retriever.release();
         } catch (Exception ignored) {
         }
         throw e;
      }
      if (durationText != null && frame != null) {
         long duration = Long.parseLong(durationText);

         try {
            retriever.release();
         } catch (Exception e) {
         }

         return new app.media.VideoDuration(duration);
      } else {
         try {
            retriever.release();
         } catch (Exception e) {
         }

         // The fallback needs a non-empty path whose size is positive. A directory counts by its
         // total size, a missing file or a path that is not a file gives -1, and a null from
         // FileHelper gives 0.
         if (path != null && !path.isEmpty()) {
            File file = FileHelper.getFile(path);
            if ((file == null ? 0L : (file.isDirectory() ? FileHelper.getDirectorySize(file) : (file.exists() && file.isFile() ? file.length() : -1L))) > 0L) {
               MediaMetadataRetriever widthRetriever = new MediaMetadataRetriever();
               MediaMetadataRetriever heightRetriever = new MediaMetadataRetriever();
               // Integer.valueOf throws NumberFormatException when the metadata is missing or not
               // numeric, so these reads make the fallback fail instead of returning. Both
               // retrievers are released either way.
               try {
                  widthRetriever.setDataSource(path);
                  Integer.valueOf(widthRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                  heightRetriever.setDataSource(path);
                  Integer.valueOf(heightRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
               } finally {
                  try {
                     widthRetriever.release();
                     heightRetriever.release();
                  } catch (Exception e) {
                  }
               }
               return new app.media.VideoDuration(10000L);
            }
         }

         return null;
      }
   }

   /**
    * Maps a single-bit type 1<<n to its bit position n, for n from 0 to 9: 16 gives 4 and 512
    * gives 9. Any other value, including a combination such as 3, or 0, throws
    * IllegalArgumentException.
    */
   public static int getInsetsTypeIndex(int type) {
      String message;
      if (type != 1) {
         if (type != 2) {
            if (type != 4) {
               if (type != 8) {
                  if (type != 16) {
                     if (type != 32) {
                        if (type != 64) {
                           if (type != 128) {
                              if (type != 256) {
                                 if (type != 512) {
                                    message = FfmpegCommandHelper.concatInt(type, "type needs to be >= FIRST and <= LAST, type=");
                                    throw new IllegalArgumentException(message);
                                 } else {
                                    return 9;
                                 }
                              } else {
                                 return 8;
                              }
                           } else {
                              return 7;
                           }
                        } else {
                           return 6;
                        }
                     } else {
                        return 5;
                     }
                  } else {
                     return 4;
                  }
               } else {
                  return 3;
               }
            } else {
               return 2;
            }
         } else {
            return 1;
         }
      } else {
         return 0;
      }
   }

   // Adds up hints from build properties, the GL renderer and a BlueStacks folder; a score above 3 counts as an emulator.
   public static boolean isEmulator() {
      // The score is computed on the first call and cached in emulatorScore, so later calls skip
      // the checks. Each Build field group adds at most 1, and the two strong signals add 10 each.
      if (emulatorScore < 0) {
         String product = Build.PRODUCT;
         int score;
         // Any one product marker sets the starting score to 1.
         if (!product.contains("sdk") && !product.contains("Andy") && !product.contains("ttVM_Hdragon") && !product.contains("google_sdk") && !product.contains("Droid4X") && !product.contains("nox") && !product.contains("sdk_x86") && !product.contains("sdk_google") && !product.contains("vbox86p")) {
            score = 0;
         } else {
            score = 1;
         }

         String manufacturer = Build.MANUFACTURER;
         if (manufacturer.equals("unknown") || manufacturer.equals("Genymotion") || manufacturer.contains("Andy") || manufacturer.contains("MIT") || manufacturer.contains("nox") || manufacturer.contains("TiantianVM")) {
            score++;
         }

         String brand = Build.BRAND;
         if (brand.equals("generic") || brand.equals("generic_x86") || brand.equals("TTVM") || brand.contains("Andy")) {
            score++;
         }

         String device = Build.DEVICE;
         if (device.contains("generic") || device.contains("generic_x86") || device.contains("Andy") || device.contains("ttVM_Hdragon") || device.contains("Droid4X") || device.contains("nox") || device.contains("generic_x86_64") || device.contains("vbox86p")) {
            score++;
         }

         String model = Build.MODEL;
         if (model.equals("sdk") || model.equals("google_sdk") || model.contains("Droid4X") || model.contains("TiantianVM") || model.contains("Andy") || model.equals("Android SDK built for x86_64") || model.equals("Android SDK built for x86")) {
            score++;
         }

         String hardware = Build.HARDWARE;
         if (hardware.equals("goldfish") || hardware.equals("vbox86") || hardware.contains("nox") || hardware.contains("ttVM_x86")) {
            score++;
         }

         String fingerprint = Build.FINGERPRINT;
         if (fingerprint.contains("generic/sdk/generic") || fingerprint.contains("generic_x86/sdk_x86/generic_x86") || fingerprint.contains("Andy") || fingerprint.contains("ttVM_Hdragon") || fingerprint.contains("generic_x86_64") || fingerprint.contains("generic/google_sdk/generic") || fingerprint.contains("vbox86p") || fingerprint.contains("generic/vbox86p/vbox86p")) {
            score++;
         }

         try {
            // A null renderer string is skipped, and an exception here is only logged and adds
            // nothing.
            String renderer = GLES20.glGetString(7937);
            if (renderer != null && (renderer.contains("Bluestacks") || renderer.contains("Translator"))) {
               score += 10;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            // Checks for a shared folder path under external storage; a failure is logged and adds
            // nothing.
            File sharedFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder");
            if (sharedFolder.exists()) {
               score += 10;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         emulatorScore = score;
      }

      // An emulator needs at least four property hits, or either strong signal alone. For example,
      // an sdk product, an unknown manufacturer, a generic brand and goldfish hardware give 4,
      // which counts as an emulator.
      return emulatorScore > 3;
   }

   public static boolean hasAudioTrack(String path) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
         retriever.setDataSource(path);
         String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
         // Only the exact string "yes" counts; a missing value or any exception gives false, and
         // releases the retriever too.
         boolean result = value != null && value.equals("yes");
         retriever.release();
         return result;
      } catch (Exception e) {
         try {
            retriever.release();
         } catch (Exception ignored) {
         }
         return false;
      }
   }

   /**
    * Returns the shader handle. On a failed compile it logs the compile log, deletes the shader
    * and returns 0, so callers must treat 0 as failure. A failed glCreateShader throws through
    * checkGlError before any source is set.
    */
   public static final int compileShader(int type, String source) {
      int shader = GLES20.glCreateShader(type);
      StringBuilder builder = new StringBuilder();
      builder.append("glCreateShader type=");
      builder.append(type);
      checkGlError(builder.toString());
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compiled = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
      if (compiled[0] == 0) {
         Log.e("GLFunction", "Could not compile shader " + type + ":");
         Log.e("GLFunction", " " + GLES20.glGetShaderInfoLog(shader));
         GLES20.glDeleteShader(shader);
         shader = 0;
      }

      return shader;
   }

   public static void setFullscreen(HostActivity activity) {
      // On API 35 and above this hides bars through view lookups and flags; lower levels only add
      // FLAG_FULLSCREEN.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
         int childCount = decorView.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            View child = decorView.getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID) {
               // A view whose id has no resolvable entry name keeps the empty name and is left
               // alone.
               String entryName = "";

               try {
                  entryName = AppContext.get().getResources().getResourceEntryName(id);
               } catch (Exception e) {
               }

               if ("navigationBarBackground".equals(entryName)) {
                  child.setVisibility(View.INVISIBLE);
               }
            }
         }

         // ORs the flags into the current system UI visibility, so flags set elsewhere are kept.
         decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x1202);
         Window window = activity.getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         View statusBarView = ((ViewGroup)window.getDecorView()).findViewWithTag("TAG_STATUS_BAR");
         if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
         }

         View offsetView = window.getDecorView().findViewWithTag("TAG_OFFSET");
         if (offsetView != null) {
            Object tag = offsetView.getTag(-123);
            // A true tag under key -123 triggers one removal of the status bar height from the top
            // margin. Resetting the tag to FALSE makes repeated calls subtract the height only
            // once.
            if (tag != null && (Boolean)tag) {
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)offsetView.getLayoutParams();
               int leftMargin = layoutParams.leftMargin;
               int topMargin = layoutParams.topMargin;
               Resources system = Resources.getSystem();
               layoutParams.setMargins(leftMargin, topMargin - system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")), layoutParams.rightMargin, layoutParams.bottomMargin);
               offsetView.setTag(-123, Boolean.FALSE);
            }
         }

         // FLAG_FULLSCREEN is added on every path, also below API 35.
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

   }

   /**
    * Builds baseUrl?id=id by plain string concatenation; id is not URL-encoded.
    */
   public static Intent createViewIntent(String baseUrl, String id) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(baseUrl + "?id=" + id));
      intent.addFlags(1208483840);
      return intent;
   }

   // Rounds to one of the neighbouring doubles, comparing exactly through the subclass's arithmetic.
   public double roundToDouble(Number number, RoundingMode mode) {
      Preconditions.checkNotNull(number, "x");
      Preconditions.checkNotNull(mode, "mode");
      double rounded = this.toDouble(number);
      // An infinite candidate means the value lies beyond Double.MAX_VALUE in magnitude. FLOOR on
      // a negative value, CEILING on a positive value, and UP keep infinity. The other modes clamp
      // to plus or minus MAX_VALUE, and UNNECESSARY throws.
      if (Double.isInfinite(rounded)) {
         switch(mode) {
         case DOWN:
         case HALF_EVEN:
         case HALF_DOWN:
         case HALF_UP:
            return (double)this.signum(number) * Double.MAX_VALUE;
         case FLOOR:
            if (rounded == Double.POSITIVE_INFINITY) {
               return Double.MAX_VALUE;
            }

            return Double.NEGATIVE_INFINITY;
         case CEILING:
            if (rounded == Double.POSITIVE_INFINITY) {
               return Double.POSITIVE_INFINITY;
            }

            return -1.7976931348623157E308D;
         case UP:
            return rounded;
         case UNNECESSARY: {
            String text = String.valueOf(number);
            throw new ArithmeticException(strings.StringHelpers.concat(text.length() + 44, text, " cannot be represented precisely as a double"));
         }
         default:
            break;
         }
      }

      Number roundedNumber = this.roundToNumber(rounded, RoundingMode.UNNECESSARY);
      // This is the sign of number minus the candidate: a positive value means the candidate lies
      // below the input. The cast requires number to be Comparable.
      int comparison = ((Comparable)number).compareTo(roundedNumber);
      switch(mode) {
      // DOWN moves toward zero. For a non-negative input, a candidate above it steps down one ulp;
      // for a negative input, a candidate below it steps up one ulp.
      case DOWN:
         if (this.signum(number) >= 0) {
            if (comparison >= 0) {
               break;
            }

            return -Math.nextUp(-rounded);
         }

         if (comparison <= 0) {
            break;
         }

         return Math.nextUp(rounded);
      case HALF_EVEN:
      case HALF_DOWN:
      case HALF_UP: {
         double upper;
         Number upperNumber;
         // Sets up the two doubles that bracket the input. If the candidate is at or below the
         // input, its nextUp is the upper neighbour; otherwise the candidate becomes the upper
         // neighbour and the next double down becomes the lower one. A neighbour that would be
         // infinite makes the method return the candidate.
         if (comparison >= 0) {
            upper = Math.nextUp(rounded);
            if (upper == Double.POSITIVE_INFINITY) {
               break;
            }

            upperNumber = this.roundToNumber(upper, RoundingMode.CEILING);
         } else {
            double lower = -Math.nextUp(-rounded);
            if (lower == Double.NEGATIVE_INFINITY) {
               break;
            }

            Number lowerNumber = this.roundToNumber(lower, RoundingMode.FLOOR);
            upperNumber = roundedNumber;
            roundedNumber = lowerNumber;
            upper = rounded;
            rounded = lower;
         }

         // rounded and roundedNumber now hold the lower neighbour.
         Number distanceToLower = this.subtract(number, roundedNumber);
         Number distanceToUpper = this.subtract(upperNumber, number);
         int difference = ((Comparable)distanceToLower).compareTo(distanceToUpper);
         // Equal distances are a tie. HALF_EVEN keeps the lower neighbour only when its lowest raw
         // bit is 0. HALF_DOWN keeps the lower neighbour for non-negative inputs and the upper one
         // for negative inputs, and HALF_UP does the opposite. Example: an exact midpoint under
         // HALF_UP with a positive input returns upper.
         if (difference >= 0) {
            if (difference <= 0) {
               switch(mode) {
               case HALF_EVEN:
                  if ((Double.doubleToRawLongBits(rounded) & 1L) == 0L) {
                     return rounded;
                  }
                  break;
               case HALF_DOWN:
                  if (this.signum(number) >= 0) {
                     return rounded;
                  }
                  break;
               case HALF_UP:
                  if (this.signum(number) >= 0) {
                     break;
                  }

                  return rounded;
               default:
                  throw new AssertionError("impossible");
               }
            }

            return upper;
         }

         return rounded;
      }
      // FLOOR and CEILING step one ulp only when the candidate lies on the wrong side of the
      // input.
      case FLOOR:
         if (comparison >= 0) {
            break;
         }

         return -Math.nextUp(-rounded);
      case CEILING:
         if (comparison <= 0) {
            break;
         }

         return Math.nextUp(rounded);
      // UP moves away from zero and mirrors DOWN.
      case UP:
         if (this.signum(number) >= 0) {
            if (comparison <= 0) {
               break;
            }

            return Math.nextUp(rounded);
         }

         if (comparison >= 0) {
            break;
         }

         return -Math.nextUp(-rounded);
      case UNNECESSARY:
         // UNNECESSARY requires an exact match, so the check is given comparison == 0.
         d_2.checkRoundingUnnecessary(comparison == 0);
         return rounded;
      default:
         throw new AssertionError("impossible");
      }

      return rounded;
   }

   /**
    * Subclass contract: a double for number, used as the first candidate; an infinite result sends
    * roundToDouble into its overflow branch.
    */
   public abstract double toDouble(Number number);

   /**
    * Only the sign of the result is tested, except when clamping, where it scales
    * Double.MAX_VALUE.
    */
   public abstract int signum(Number number);

   /**
    * Converts a double back to the Number type. roundToDouble calls it with UNNECESSARY for the
    * candidate and with CEILING or FLOOR for the neighbours, then compares the results with the
    * input using compareTo.
    */
   public abstract Number roundToNumber(double value, RoundingMode mode);

   /**
    * Difference in the Number type. The two distances it yields are compared with compareTo to
    * settle the half modes.
    */
   public abstract Number subtract(Number minuend, Number subtrahend);

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable escapes unchanged whatever its type. The
      // RuntimeException return type lets a caller write throw rethrow(e).
      throw (T)thrown;
   }
}
