/*
 * Listens for a player reaching the end of its media and keeps the AudioPlayer it was built for,
 * but takes no action on completion.
 */
package app.media;

import android.media.MediaPlayer;

import y6.PlayerOwner;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final AudioPlayer player;

    public PlayerCompletionListener(final AudioPlayer player, final PlayerOwner parent)
    {
        super();
        this.player = player;
    }

    /**
     * Leaves the player in its completed state; nothing is reset or released here.
     */
    @Override
    public final void onCompletion(final MediaPlayer mp)
    {
    }
}
