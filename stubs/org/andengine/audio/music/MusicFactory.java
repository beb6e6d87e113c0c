// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() > 0) {
            throw new IllegalArgumentException("The asset base path must end with '/' or be empty: " + pAssetBasePath);
        }
        sAssetBasePath = pAssetBasePath;
    }

    /** Checks that the asset opens (a missing one throws its IOException); nothing is decoded. */
    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
        in.close();
        return new Music(pMusicManager);
    }
}
