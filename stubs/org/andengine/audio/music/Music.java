// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.audio.music;

/** A player's state only: nothing is heard. After stop() it can be played again from the start. */
public class Music {
    private boolean mPlaying;
    private boolean mReleased;
    private int mPositionMillis;

    public Music(MusicManager pMusicManager) {
    }

    public void play() {
        assertNotReleased();
        mPlaying = true;
    }

    public void pause() {
        assertNotReleased();
        mPlaying = false;
    }

    public void stop() {
        assertNotReleased();
        mPlaying = false;
        mPositionMillis = 0;
    }

    public void seekTo(int pMilliseconds) {
        assertNotReleased();
        mPositionMillis = pMilliseconds;
    }

    public void setLooping(boolean pLooping) {
        assertNotReleased();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        mPlaying = false;
        mReleased = true;
    }

    private void assertNotReleased() {
        if (mReleased) {
            throw new IllegalStateException("This music has been released.");
        }
    }
}
