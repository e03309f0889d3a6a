/*
 * Error listener tied to one AudioPlayer that swallows every playback error instead of letting the
 * platform treat it as unhandled.
 */
package app.media;

import android.media.MediaPlayer;

import y6.PlayerOwner;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
    public final AudioPlayer player;

    public PlayerErrorListener(final AudioPlayer player, final PlayerOwner parent)
    {
        super();
        this.player = player;
    }

    // Always reports the error as handled.
    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra)
    {
        // Returning true keeps MediaPlayer from then calling its completion listener for this
        // error.
        return true;
    }
}
