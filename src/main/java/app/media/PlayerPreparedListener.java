/*
 * Turns MediaPlayer's prepared event into a CallbackAdapter notification, telling the callback
 * which AudioPlayer is now ready to start.
 */
package app.media;

import android.media.MediaPlayer;

import app.callbacks.CallbackAdapter;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
    public final AudioPlayer player;
    public final CallbackAdapter callback;

    public PlayerPreparedListener(final AudioPlayer player, final CallbackAdapter callback)
    {
        super();
        this.player = player;
        this.callback = callback;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp)
    {
        // Passes the stored player rather than mp, so the callback gets the AudioPlayer type; mp
        // is not read.
        this.callback.onReady(this.player);
    }
}
