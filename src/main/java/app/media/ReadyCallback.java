/*
 * Declares a single notification that carries the Playable which has become ready.
 */
package app.media;

public interface ReadyCallback
{
    void onReady(Playable player);
}
