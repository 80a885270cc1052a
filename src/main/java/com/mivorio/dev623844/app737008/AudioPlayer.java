/*
 * Playback states; a state's name() travels as a broadcast extra.
 */
package com.mivorio.dev623844.app737008;

public final class AudioPlayer {
    public enum PlaybackState {
        Paused
    }
}
