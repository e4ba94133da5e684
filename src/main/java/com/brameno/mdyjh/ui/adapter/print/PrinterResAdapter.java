/*
 * Binds each PrinterRes to a square grid cell a third of the screen wide, with a smaller square
 * image inside it that Glide loads with rounded corners. BaseQuickAdapter calls convert on every
 * bind, so the sizes are worked out again for each row. Taps on the save and print icons go to the
 * adapter's child-click listener and are not handled here.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PrinterResAdapter extends BaseQuickAdapter<PrinterRes, BaseViewHolder> {
    public PrinterResAdapter(Context context, List<PrinterRes> data) {
        super(R.layout.layout_adapter_printer_res, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterRes item) {
        // Registering both icons lets the host tell save from print by view id inside one
        // child-click callback.
        holder.addOnClickListener(R.id.iv_save);
        holder.addOnClickListener(R.id.iv_printer);
        LinearLayout contentLl = holder.getView(R.id.ll_content);
        ViewGroup.LayoutParams contentLp = contentLl.getLayoutParams();
        // For example, a 1080 px screen where dip2px(20) yields 60 px gives (1080 - 60) / 3 = 340
        // px per cell; integer division drops any remainder, and the height copies the width to
        // keep the cell square.
        contentLp.width = (DensityUtils.getScreenWidth(mContext)- DensityUtils.dip2px(20)) / 3;
        contentLp.height = contentLp.width;
        contentLl.setLayoutParams(contentLp);
        View imageView = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams imageLp = imageView.getLayoutParams();
        // The image stays square and 25 dp smaller than the cell; with dip2px(25) at 75 px that is
        // 340 - 75 = 265 px.
        imageLp.height = contentLp.width - DensityUtils.dip2px(25);
        imageLp.width = imageLp.height;
        holder.getView(R.id.iv_image).setLayoutParams(imageLp);

        Glide.with(mContext).load(item.image_url).apply(BitmapUtils.getRoundOption(7)).into((ImageView)holder.getView(R.id.iv_image));
    }
}
