/*
 * Feeds a GridView with square tiles, each an image with its caption placed over it at the caption
 * box, scaled to the tile. The caller passes parallel drawables and texts lists. isCollect chooses
 * where the box geometry comes from: the saved Data.imgs entries for the collection, or the
 * template table in State.initData for the template grid. Tile width is a third of the screen
 * width less 20 px and is fixed in the constructor.
 */
package com.dordario.doutu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<Drawable> drawables;
    /**
     * Read from the singletons when the adapter is created; in collect mode the grid position
     * indexes this list directly.
     */
    private List<Data.ImgData>imgDatas = Data.getInstance().imgs;
    private InitData initData = State.getInstance().initData;
    private int width;
    private List<String>texts;
    private boolean isCollect;
    public ImageAdapter(Context context,List<Drawable> drawables, List<String>texts,boolean isCollect) {
        this.context = context;
        this.drawables = drawables;
        this.texts = texts;
        this.isCollect = isCollect;
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // A 1080 px wide screen gives (1080-20)/3 = 353 px per square tile.
        width = (outMetrics.widthPixels-20)/3;
    }

    @Override
    public int getCount() {
        // The count follows drawables, so texts must have at least as many entries.
        return drawables.size();
    }

    /**
     * Items are not exposed through the adapter; click listeners look up their data by position
     * themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, which is the lint
        // warning suppressed above.
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item,null);
        ImageView imageView = view.findViewById(R.id.grid_img);
        TextView textView = view.findViewById(R.id.grid_text);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,width);
        view.setLayoutParams(params);

        if(isCollect){
            Data.ImgData imgData = imgDatas.get(position);
            Point size = DrawableCaches.getDrawableSize(context,imgData.originPath);
            // Fits the image's longer side to the tile: a 600x400 image in a 353 px tile gives
            // 353/600 ≈ 0.588, so a box 200 px wide becomes 117 px.
            float scale = width*1.0f/Math.max(size.x,size.y);
            textView.setX(imgData.x*scale);
            textView.setY(imgData.y*scale);
            textView.setWidth((int) (imgData.width*scale));
            textView.setHeight((int) (imgData.height*scale));
            textView.setGravity(Gravity.CENTER);
            // Auto-size lets the caption shrink as far as 1 sp to fit the small box.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,1,38,1,COMPLEX_UNIT_SP);
        }else{
            // Template mode indexes initData.imgs by position, matching the order in which
            // PaintFragment built the lists.
            InitData.ImgData imgData = initData.imgs[position];
            Point size = DrawableCaches.getDrawableSize(context,imgData.getPath());
            float scale = width*1.0f/Math.max(size.x,size.y);
            textView.setX(imgData.getX()*scale);
            textView.setY(imgData.getY()*scale);
            textView.setWidth((int) (imgData.getWidth()*scale));
            textView.setHeight((int) (imgData.getHeight()*scale));

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,1,38,1,COMPLEX_UNIT_SP);
        }
        textView.setText(texts.get(position));
        imageView.setImageDrawable(drawables.get(position));
        return view;
    }
}
