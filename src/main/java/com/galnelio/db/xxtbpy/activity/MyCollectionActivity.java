/*
 * Shows the user's saved favourites as a three-column grid and opens a detail screen for the one
 * clicked. init offsets the header views by fractions of the screen size, builds the adapter over
 * the myFavourite list and subscribes to TVDataModel's favourites LiveData. Each emission refills
 * that list and redraws the grid. onResume asks the model to reload favourites on a new thread,
 * and the result reaches the screen through the same observer.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.CollectionAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.ballNow) TextView ballNow;
    @BindView(R.id.dateNow) TextView dateNow;
    @BindView(R.id.myCollections) CustomRecyclerView myCollections;
    @BindView(R.id.nodata) ImageView nodata;
    @BindView(R.id.loginBg) TextView loginBg;

    /**
     * Screen size in pixels, read once in init and used for every margin and item size below.
     */
    int width;
    int height;

    TVDataModel tvDataModel;
    /**
     * Backing list shared by the adapter and the click handler. It is refilled in place and never
     * reassigned.
     */
    private List<Favourite> myFavourite = new ArrayList<>();
    private CollectionAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void init() {
        super.init();

        width=XinyaUtils.getScreenWidth(this);
        height=XinyaUtils.getScreenHeight(this);

        // Margins scale with the screen. On 1920x1080 the left margin is (int)(1920*0.041666)=79
        // and the top is (int)(1080*0.0611)=65, because the cast truncates.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ballNow.getLayoutParams();
        params.setMargins((int) (width*0.041666d), (int) (height*0.0611d), 0, 0);
        ballNow.setLayoutParams(params);

        ConstraintLayout.LayoutParams paramsDate = (ConstraintLayout.LayoutParams) dateNow.getLayoutParams();
        paramsDate.setMargins((int) (width*0.065625d), (int) (height*0.05185d), 0, 0);
        dateNow.setLayoutParams(paramsDate);
        dateNow.setText(getString(R.string.myCollections));

        params = (ConstraintLayout.LayoutParams) loginBg.getLayoutParams();
        params.setMargins(0, (int) (height*0.0833d), 0, 0);
        loginBg.setLayoutParams(params);

        adapter = new CollectionAdapter(this, myFavourite);
        adapter.setOnMItemClickListener(i -> {
            // The index is checked against the current list size, so a click on a position that no
            // longer exists after a refresh does nothing.
            if(myFavourite.size()>i){
                Intent intent=new Intent(MyCollectionActivity.this, VideoDetailActivityV1.class);
                // The detail screen receives a path built from the video code, so a code of "abc"
                // gives "datajsonxx/abc.json".
                intent.putExtra("name","datajsonxx/"+myFavourite.get(i).getVideoCode()+".json");
                intent.putExtra("title",myFavourite.get(i).getVideoTitle());
                intent.putExtra("detail",myFavourite.get(i).getVideoDetail());
                intent.putExtra("subject",myFavourite.get(i).getVideoSubject());
                intent.putExtra("teach",myFavourite.get(i).getJiaoshi());
                intent.putExtra("rstype",myFavourite.get(i).getRsptype());
                startActivity(intent);
            }
        });
        // Each grid cell takes a fixed share of the screen, for example (int)(1920*0.227)=435 by
        // (int)(1080*0.208)=224 pixels on 1920x1080.
        adapter.setItemSize((int)(width*0.227d),(int)(height*0.208d));
        myCollections.setLayoutManager(new GridLayoutManager(this,3));
        myCollections.setAdapter(adapter);

        // Passing this activity as owner to ViewModelProvider keeps the same TVDataModel instance
        // across configuration changes.
        tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);
        // The "no data" image shows only while the list is empty.
        tvDataModel.getFavouriteList().observe(this, favourites -> {
            if(favourites.size()>0){
                nodata.setVisibility(View.GONE);
            }else{
                nodata.setVisibility(View.VISIBLE);
            }
            // Using clear then addAll keeps the list object passed to the adapter's constructor as
            // the one holding the current items.
            myFavourite.clear();
            myFavourite.addAll(favourites);
            if(myFavourite.size()>0){
                adapter.setNeedFocus(0);
            }
            adapter.setNeedFocus(0);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // tvDataModel is assigned only in init, so init must run before this. Each resume starts
        // one reload off the main thread, and its result arrives through the observer registered
        // in init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tvDataModel.updateFavouriteList();
            }
        }).start();
    }
}
