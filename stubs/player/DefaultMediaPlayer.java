// Stand-in for the GL filter library's default player: a real MediaPlayer as a Playable.
package player;

import android.media.MediaPlayer;

import app.media.Playable;

public class DefaultMediaPlayer extends MediaPlayer implements Playable {
}
