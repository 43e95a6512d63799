/*
 * Shows the purchase records held in App.vipBuyList, sizing a few views as fractions of the screen
 * and asking a TVViewModel to load the records. init wires the adapter to that shared list,
 * subscribes to the view model's result and error streams, and only then sends the first request.
 * A result of "viplist" refreshes the list. An error of "token" logs out any current token,
 * refreshes it from the stored unionid and requests the records again.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.VipHisAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

public class VipHisActivity extends BaseActivity {

    @BindView(R.id.ballNow)
    TextView ballNow;
    @BindView(R.id.dateNow)
    TextView dateNow;
    @BindView(R.id.vipHisList)
    CustomRecyclerView vipHisList;
    @BindView(R.id.nodata)
    ImageView nodata;
    @BindView(R.id.loginBg)
    TextView loginBg;


    VipHisAdapter vipHisAdapter;
    /**
     * Screen size in pixels, zero until init reads it; the margins and the item size below are
     * fractions of these.
     */
    int width=0,height=0;

    TVDataModel tvDataModel;
    TVViewModel viewmodel;

    @Override
    public void init() {
        super.init();
        width= XinyaUtils.getScreenWidth(this);
        height=XinyaUtils.getScreenHeight(this);

        // Margins are truncated products: on a 1920x1080 screen ballNow gets 1920*0.041666 =
        // 79.99, truncated to 79, on the left and 1080*0.0611 = 65.99, truncated to 65, on top.
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) ballNow.getLayoutParams();
        layoutParams.setMargins((int) (width*0.041666), (int) (height*0.0611), 0, 0);
        ballNow.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams layoutParams1=(ConstraintLayout.LayoutParams) loginBg.getLayoutParams();
        layoutParams1.setMargins(0, (int) (height*0.0833), 0, 0);
        loginBg.setLayoutParams(layoutParams1);


        ConstraintLayout.LayoutParams layoutParams2=(ConstraintLayout.LayoutParams) dateNow.getLayoutParams();

        layoutParams2.setMargins((int) (width*0.065625), (int) (height*0.05185), 0, 0);
        dateNow.setLayoutParams(layoutParams2);


        // The adapter is given App.vipBuyList, the same list the result observer checks. On a
        // 1920x1080 screen each item is 1920*0.74375 = 1428 by 1080*0.2083 = 224 pixels.
        vipHisAdapter=new VipHisAdapter(this, App.vipBuyList);
        vipHisAdapter.setSize((int) (width*0.743750), (int) (height*0.2083));
        vipHisList.setLayoutManager(new GridLayoutManager(this, 1));
        vipHisList.setAdapter(vipHisAdapter);
        viewmodel = new ViewModelProvider(this, new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
        viewmodel.getResult().observe(this, s -> {
            if(s.equals("viplist")){
                // Only hides the empty-state image; an empty list leaves its visibility as it was.
                if(App.vipBuyList.size()>0){
                    nodata.setVisibility(View.GONE);
                }
                vipHisAdapter.notifyDataSetChanged();
            }
        });
        viewmodel.getError().observe(this, s -> {
            if(s.equals("token")) {
                // The steps run in this order: the old token is logged out if one is set, a new
                // one is requested for the stored unionid, and then the records are requested with
                // whatever App.TOKEN holds at that point.
                SharedPreferences sp = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
                String unid = sp.getString("unionid", "");
                if(!App.TOKEN.isEmpty()) {
                    viewmodel.userLogout(App.TOKEN);
                }
                viewmodel.updateToken(unid);
                viewmodel.getGoodsDetails(App.TOKEN,"{status:\"3\"}");
            }
        });
        viewmodel.getGoodsDetails(App.TOKEN,"{status:\"3\"}");
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_vip_his;
    }

}
