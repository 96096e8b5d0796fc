/*
 * Shows the templates from State.initData as a grid and starts the editor with a fresh entry built
 * from the tapped template. The grid is built once in onActivityCreated. Each template's asset is
 * loaded through DrawableCaches with its default caption, and ImageAdapter lays the caption out in
 * template mode. A tap copies the template's id, path, caption and box into a new Data.ImgData,
 * puts it in State and opens EditorActivity. Data gets the entry only when the editor saves it.
 */
package com.dordario.doutu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PaintFragment extends Fragment {
    /**
     * Set by the one-argument constructor and again in onAttach; used for asset loading, the
     * adapter and the editor intent.
     */
    public Context context;

    public PaintFragment() {}
    public PaintFragment(Context context){
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment that the system restores comes through the empty constructor.
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paint,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Drawable> drawables = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // State.readJson must have loaded initData before this runs, or the loop below fails on
        // null.
        InitData initData = State.getInstance().initData;

        // One tile per template in initData order, so a grid position equals a template index.
        for(int i =0;i< initData.imgs.length;i++){
            Drawable drawable = DrawableCaches.getDrawable(context, initData.imgs[i].getPath());
            texts.add(initData.imgs[i].getText());
            drawables.add(drawable);
        }
        // getView() is the layout returned by onCreateView, which has already run at this point.
        GridView gridView = getView().findViewById(R.id.gird);
        gridView.setAdapter(new ImageAdapter(context,drawables,texts,false));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ImgData is an inner class of Data, so it is created through the Data singleton
                // instance.
                Data.ImgData newData = Data.getInstance().new ImgData();
                // EditorActivity uses imgId to look up the caption box in initData.
                newData.imgId = position;
                newData.originPath = initData.imgs[position].getPath();
                newData.editText = initData.imgs[position].getText();
                newData.x = initData.imgs[position].getX();
                newData.y = initData.imgs[position].getY();
                newData.width = initData.imgs[position].getWidth();
                newData.height = initData.imgs[position].getHeight();
                // exportPath is left null, which marks the entry as unsaved for EditorActivity.
                State.getInstance().setCurrentImgData(newData);
                Intent intent = new Intent(context,EditorActivity.class);
                startActivity(intent);
            }
        });
    }

}
