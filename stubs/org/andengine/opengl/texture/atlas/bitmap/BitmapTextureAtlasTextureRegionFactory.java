// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Makes regions sized by their PNG assets (bounds only; no pixels are read). */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() > 0) {
            throw new IllegalArgumentException("The asset base path must end with '/' or be empty: " + pAssetBasePath);
        }
        sAssetBasePath = pAssetBasePath;
    }

    /**
     * pAtlas, pX and pY are ignored in this stub, unlike AndEngine, which places the image in the
     * atlas at that position.
     */
    public static ITextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
        BitmapFactory.Options size = readSize(pContext, pAssetPath);
        return new TextureRegion(size.outWidth, size.outHeight);
    }

    public static ITiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pColumns, int pRows) {
        BitmapFactory.Options size = readSize(pContext, pAssetPath);
        return new TiledTextureRegion(size.outWidth, size.outHeight, pColumns, pRows);
    }

    private static BitmapFactory.Options readSize(Context pContext, String pAssetPath) {
        String path = sAssetBasePath + pAssetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not open asset: " + path, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a readable image: " + path);
        }
        return options;
    }
}
