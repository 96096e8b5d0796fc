/*
 * Shows the saved entries as a grid and opens the editor on one when it is tapped. The grid is
 * rebuilt in every onStart from the Data singleton. Only entries with a non-null exportPath are
 * kept, each loaded through DrawableCaches and paired with its stored caption for ImageAdapter in
 * collect mode. A tap puts the Data.imgs entry at the tapped position into State before starting
 * EditorActivity, which reads it back from there.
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

public class CollectFragment extends Fragment {
    /**
     * Set by the one-argument constructor and again in onAttach; used for asset loading, the
     * adapter and the editor intent.
     */
    public Context context;

    public CollectFragment() {}
    public CollectFragment(Context context){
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
        return inflater.inflate(R.layout.fragment_collect,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Building the grid here rather than once means entries that EditorActivity appends to
     * Data.imgs show up when the user comes back to this tab.
     */
    @Override
    public void onStart() {
        super.onStart();
        String [] paths = new String[Data.getInstance().imgs.size()];
        List<Drawable> drawables = new ArrayList<>(paths.length);
        List<String>texts = new ArrayList<>();

        for(int i=0;i<Data.getInstance().imgs.size();i++){
            // Entries without exportPath have never been saved, so they are left out of the grid.
            if(Data.getInstance().imgs.get(i).exportPath != null){
                paths[i] = Data.getInstance().imgs.get(i).originPath;
                Drawable drawable = DrawableCaches.getDrawable(context,paths[i]);
                texts.add(Data.getInstance().imgs.get(i).editText);
                drawables.add(drawable);
            }
        }
        // The grid is looked up through the hosting activity, so the fragment's layout must
        // already be attached to it by onStart.
        GridView gridView = getActivity().findViewById(R.id.collect_gird);
        gridView.setAdapter(new ImageAdapter(context,drawables,texts,true));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Data.ImgData imgData = Data.getInstance().imgs.get(position);
                State.getInstance().setCurrentImgData(imgData);
                Intent intent = new Intent(context,EditorActivity.class);
                startActivity(intent);
            }
        });
    }
}
