package com.dordario.doutu;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved images, kept as JSON in the app's private storage.
 */
public class Data {
    private static final String FILE_NAME = "data.json";
    private static Data instance = new Data();
    private static boolean isRead;

    public List<ImgData> imgs = new ArrayList<>();

    public class ImgData {
        /** Index of the template in InitData.imgs. */
        public int imgId;
        public String originPath;
        public String editText;
        /** File name, without ".png", in the doutu folder; null until the first save. */
        public String exportPath;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public static Data getInstance(){
        return instance;
    }

    /**
     * Reads the saved images once per process; reload reads them again.
     */
    public static void Read(Context context, boolean reload){
        if(isRead && !reload){
            return;
        }
        isRead = true;
        try (InputStream in = context.openFileInput(FILE_NAME)) {
            instance = JSON.parseObject(in, Data.class);
        } catch (FileNotFoundException e) {
            // Nothing saved yet.
            instance = new Data();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Save(Context context){
        try (OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            JSON.writeJSONString(out, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
