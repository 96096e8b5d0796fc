/*
 * Caches image assets by asset path for the life of the process, keeping each decoded Drawable and
 * its bitmap pixel size in two static maps that are filled together. getDrawable loads an asset
 * and records both on the first request for it. getDrawableSize answers from the size map and
 * falls back to getDrawable to fill it.
 */
package com.dordario.doutu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DrawableCaches {

    /**
     * Both maps are keyed by asset path and are created lazily on the first getDrawable call.
     */
    private static HashMap<String,Drawable> drawables;
    private static HashMap<String, Point> drawableSizes;

    public static Drawable getDrawable(Context context,String path){
        if(drawables == null){
            // Sized to Data's image count plus 5, so 10 saved images give an initial capacity of
            // 15.
            int initCapacity = Data.getInstance().imgs.size() + 5;
            drawables = new HashMap<>(initCapacity);
            drawableSizes = new HashMap<>(initCapacity);
        }
        Drawable drawable;
        if(drawables.containsKey(path)){
            return drawables.get(path);
        }else{
            try {
                InputStream inputStream = context.getAssets().open(path);
                drawable = Drawable.createFromStream(inputStream,"src");
                // The cast requires the asset to decode to a BitmapDrawable; its bitmap gives the
                // width and height stored for layout scaling.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Point point = new Point(bitmap.getWidth(),bitmap.getHeight());
                drawables.put(path,drawable);
                drawableSizes.put(path,point);
                inputStream.close();
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or reading the asset throws IOException.
        return null;
    }

    public static Point getDrawableSize(Context context, String path){
        // Reads drawableSizes directly, so getDrawable must have run at least once to create the
        // maps.
        if(drawableSizes.containsKey(path)){
            return drawableSizes.get(path);
        }else{
            Drawable drawable = getDrawable(context,path);
            if(drawable != null){
                // The second call finds the size that getDrawable has just stored.
                return getDrawableSize(context,path);
            }
        }
        // Gives (0,0) when the asset could not be loaded.
        return new Point();
    }

}
