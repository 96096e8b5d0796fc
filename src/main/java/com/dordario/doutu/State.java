/*
 * Process-wide singleton that carries data between screens. It holds the entry being edited, the
 * last rendered bitmap, the permission result of the last save and the template table parsed from
 * an asset JSON file. The fields live as long as the process, so values set by one activity are
 * read by the next.
 */
package com.dordario.doutu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class State {
    private static final State instance = new State();

    private Data.ImgData currentImgData;
    private Bitmap currentBitmap;
    public InitData initData;
    /**
     * Starts true, so the result screen shows success unless a save has found write permission
     * missing.
     */
    public boolean isAllow = true;

    public static State getInstance(){
        return instance;
    }
    public Data.ImgData getCurrentImgData(){
        return currentImgData;
    }
    public void setCurrentImgData(Data.ImgData d){
        currentImgData = d;
    }
    public Bitmap getCurrentBitmap(){
        return currentBitmap;
    }
    public void setCurrentBitmap(Bitmap b){
        // The old bitmap is recycled on replacement, so no view may still be drawing it.
        if(currentBitmap != null){
            currentBitmap.recycle();
        }
        currentBitmap = b;
    }
    public void readJson(Context context, String filePath){
        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader and the asset stream whether or not reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(filePath)))) {
            String line;
            while ((line = reader.readLine())!= null){
                // Lines are joined without newlines; JSON needs none between tokens.
                stringBuilder.append(line);
            }
            String jsonstr = stringBuilder.toString();
            // Maps the JSON onto InitData. After an IOException initData keeps its earlier value.
            initData = JSON.parseObject(jsonstr, InitData.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
