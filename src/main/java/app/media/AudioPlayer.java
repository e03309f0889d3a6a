/*
 * Lets a platform MediaPlayer be used wherever a Playable is expected, with no behavior added.
 */
package app.media;

import android.media.MediaPlayer;

public final class AudioPlayer extends MediaPlayer implements Playable
{
    
}
