/*
 * Lists purchased membership goods as fixed-size cards, each with an icon, a name, a price and a
 * purchase date. The size from setSize sets the card's layout size and also the offsets of the
 * name, price, date and provider texts, so the text positions scale with the card. The icon comes
 * from the goods' duration code, and the price and date are formatted from the goods' raw strings.
 */
package com.galnelio.db.xxtbpy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.bean.Goods;

import java.util.List;

public class VipHisAdapter extends RecyclerView.Adapter<VipHisAdapter.GridViewHolder> {

    private Context context;
    private List<Goods> goodsList ;
    private int height,width;
    public VipHisAdapter(Context context,List<Goods>goodsList){
        this.context=context;
        this.goodsList=goodsList;
    }
    /**
     * Until this is called, width and height are 0, so the card and every margin derived from them
     * are 0.
     */
    public void setSize(int width,int height){
        this.width=width;
        this.height=height;
    }
    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_his_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder gHolder, @SuppressLint("RecyclerView") final int position) {
        gHolder.itemView.setFocusable(true);
        gHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusStatus(v,position);
                }else{
                    normalStatus(v,position);
                }
            }
        });
        RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) gHolder.lv.getLayoutParams();
        lp.width=width;
        lp.height=height;
        gHolder.lv.setLayoutParams(lp);
        ConstraintLayout.LayoutParams tnlp= (ConstraintLayout.LayoutParams) gHolder.tvName.getLayoutParams();
        // Text offsets are fractions of the card height, truncated to int. With a height of 300,
        // the name and provider sit 80 px down (300*0.2667 = 80.01) and the price sits 183 px down
        // (183.99).
        tnlp.setMargins(0,(int)(height*0.2667),0,0);
        gHolder.tvName.setLayoutParams(tnlp);
        ConstraintLayout.LayoutParams tplp= (ConstraintLayout.LayoutParams) gHolder.tvPrice.getLayoutParams();
        tplp.setMargins(0,(int)(height*0.6133),0,0);
        gHolder.tvPrice.setLayoutParams(tplp);
        ConstraintLayout.LayoutParams tdlp= (ConstraintLayout.LayoutParams) gHolder.tvDate.getLayoutParams();
        // The date also gets a right margin of 4.2% of the width, e.g. 21 px for a width of 500.
        tdlp.setMargins(0,(int)(height*0.6088),(int)(width*0.042),0);
        gHolder.tvDate.setLayoutParams(tdlp);
        ConstraintLayout.LayoutParams tplp1= (ConstraintLayout.LayoutParams) gHolder.tvProvider.getLayoutParams();
        tplp1.setMargins(0,(int)(height*0.2667),0,0);
        gHolder.tvProvider.setLayoutParams(tplp1);

        // Default label and icon used when the goods has no name.
        String name="一个月超级会员";
        gHolder.iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_m));
        // The duration is read only when a name is present, and it must not be null then. Codes
        // other than P3M, P6M and P1Y get the vip_m icon, the same as the default.
        if (goodsList.get(position).getName() != null){
            if(goodsList.get(position).getDuration().equals("P3M")){
                gHolder.iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_s));
            }else if(goodsList.get(position).getDuration().equals("P6M")){
                gHolder.iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_h));
            }else if(goodsList.get(position).getDuration().equals("P1Y")){
                gHolder.iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_y));
            }else{
                gHolder.iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.vip_m));
            }
            name=goodsList.get(position).getName();
        }
        gHolder.tvName.setText(name);
        // The price gets a ￥ prefix, and only that first character is drawn at 12 dp.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps that size from spreading to text inserted at its edges.
        SpannableString ss=new SpannableString("￥"+goodsList.get(position).getPrice());
        AbsoluteSizeSpan signSize = new AbsoluteSizeSpan(12,true);
        ss.setSpan(signSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gHolder.tvPrice.setText(ss);
        // Shows payTime up to its last 'T', so 'abcTxyz' becomes 'abc'. payTime needs a 'T':
        // without one, lastIndexOf returns -1 and substring(0, -1) throws.
        gHolder.tvDate.setText(goodsList.get(position).getPayTime().substring(0,goodsList.get(position).getPayTime().lastIndexOf("T")));
    }
    private void focusStatus(View view, int position){

    }
    private void normalStatus(View view, int position){

    }
    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private ConstraintLayout lv;
        private TextView tvName,tvPrice,tvDate,tvProvider;
        GridViewHolder(View view){
            super(view);
            iv=view.findViewById(R.id.itemImage);
            lv=view.findViewById(R.id.lv);
            tvName=view.findViewById(R.id.itemVipName);
            tvPrice=view.findViewById(R.id.itemVipPrice);
            tvDate=view.findViewById(R.id.itemVipDate);
            tvProvider=view.findViewById(R.id.itemVipPayType);
        }
    }
}
