/*
 * Shows category rows with a remote logo image and a title, using one Glide option set built once
 * per adapter.
 */
package com.brameno.mdyjh.ui.adapter.doremi;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.doremi.DoReMiClass;

import java.util.List;

public class DoReMiClassAdapter extends BaseQuickAdapter<DoReMiClass, BaseViewHolder> {

    /**
     * Shared by every row: the same image is used as placeholder while loading and on failure, and
     * it is center-cropped into the view.
     */
    private RequestOptions options;

    public DoReMiClassAdapter(Context context, List<DoReMiClass> dataList) {
        super(R.layout.layout_adapter_doremi_class, dataList);
        this.mContext = context;
        this.options = new RequestOptions().placeholder(R.mipmap.md_zy_sfkt)
                .error(R.mipmap.md_zy_sfkt).centerCrop();
    }

    @Override
    protected void convert(BaseViewHolder helper, DoReMiClass item) {
        ImageView image = helper.getView(R.id.iv_image);
        // Glide is tied to the adapter's context, which the constructor assigns before any row
        // binds.
        Glide.with(mContext).load(item.logo_url).apply(options).into(image);
        helper.setText(R.id.tv_title, item.title);
    }
}
