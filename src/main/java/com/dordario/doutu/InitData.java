package com.dordario.doutu;

/**
 * The templates, read by State.readJson from assets imgjson/imgs.json. The caption box (x, y,
 * width, height) is in the picture's own pixels.
 */
public class InitData {
    public ImgData[] imgs;

    public static class ImgData {
        public String path;
        public String text;
        public int x;
        public int y;
        public int width;
        public int height;

        public String getPath(){
            return path;
        }
        public String getText(){
            return text;
        }
        public int getX(){
            return x;
        }
        public int getY(){
            return y;
        }
        public int getWidth(){
            return width;
        }
        public int getHeight(){
            return height;
        }
    }
}
