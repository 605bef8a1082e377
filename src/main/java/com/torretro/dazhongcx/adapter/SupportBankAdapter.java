/*
 * Shows a fixed grid or list of supported bank logos. The item count is the length of a hard-coded
 * array of ten drawable ids from the navigation SDK's resources, and each position shows the logo
 * at that index. The context argument is ignored, and the adapter keeps no data beyond the array.
 * Layout and view ids come from the app's own R class, written out in full because R here refers
 * to the SDK's class.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.navi.R;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ViewHelper;

public class SupportBankAdapter extends RecyclerView.Adapter {
    /**
     * The order of this array is the display order. Adding or removing an entry changes
     * getItemCount directly.
     */
    private int[] logoResIds = {
            R.drawable.amap_navi_landfront_j8,
            R.drawable.amap_navi_landfront_kk,
            R.drawable.amap_navi_landfront_ff,
            R.drawable.amap_navi_lane_shape_bg_center,
            R.drawable.amap_navi_landfront_f0,
            R.drawable.amap_navi_landfront_h1,
            R.drawable.amap_navi_landfront_g5,
            R.drawable.amap_navi_landfront_i5,
            R.drawable.amap_navi_landfront_h5,
            R.drawable.amap_navi_landfront_i0,
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever produces SupportBankHolder.
        bindHolder((SupportBankHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SupportBankAdapter(Context context) {

    }

    public SupportBankHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(com.torretro.dazhongcx.chuz.R.layout.new_item_support_bank,parent,false);
        return new SupportBankHolder(view);
    }

    public void bindHolder(SupportBankHolder holder,int position){
        // Position indexes the array directly. getItemCount returns its length, so every bound
        // position is in range.
        holder.setLogo(logoResIds[position]);
    }

    @Override
    public int getItemCount() {
        return logoResIds.length;
    }

    public static class SupportBankHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;

        public SupportBankHolder(View itemView) {
            super(itemView);
            // The logo view is looked up once, when the holder is created, and setLogo only swaps
            // its image.
            logoView= (ImageView) ViewHelper.findView(itemView, com.torretro.dazhongcx.chuz.R.id.img_logo);
            DLog.log("item view size:"+itemView.getWidth()+",item:"+itemView.getHeight());
        }

        public void setLogo(int resId){
            logoView.setImageResource(resId);
        }
    }
}
