/*
 * Lists the coupons it is given in a RecyclerView and lets the user claim all of them with one
 * button. The caller passes the coupon list to the constructor; onCreate binds it to a
 * CouponAdapter and wires tv_receive. On tap, every coupon id is joined with commas and handed to
 * the onClickListener, after which the dialog closes. The dialog cannot be cancelled, so
 * tv_receive is the only way to close it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.ui.adapter.CouponAdapter;

import java.util.List;

public class CouponListDialog extends Dialog {

    private Context mContext;
    private View mView;
    /**
     * The same list reaches the adapter and the id join, so it must not be null once onCreate
     * runs.
     */
    private List<Coupon> mData;
    private CouponAdapter mAdapter;
    private RecyclerView recycler_view;

    public CouponListDialog(Context context, List<Coupon> dataList) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mData = dataList;
    }

    public static CouponListDialog newInstance(Context context, List<Coupon> dataList) {
        return new CouponListDialog(context, dataList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_coupon, null));
        // setCancelable(false) blocks both the back key and outside touches.
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter =new CouponAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickListener) {
                    // comma-separated ids of all coupons
                    String couponIds = "";
                    // While the joined string is still empty, an id replaces it instead of being
                    // appended, so no leading comma appears; ids "3", "7", "9" give "3,7,9". An
                    // empty list gives "". An empty or null id at the front is dropped this way,
                    // because the string counts as empty again.
                    for (int i = 0; i < mData.size(); i++) {
                        if (TextUtils.isEmpty(couponIds)) {
                            couponIds = mData.get(i).id;
                        } else {
                            couponIds += "," + mData.get(i).id;
                        }
                    }
                    onClickListener.onClickOk(couponIds);
                }
                // Dismiss runs whether or not a listener is set, so without one the tap only
                // closes the dialog.
                dismiss();
            }
        });
    }

    private onClickListener onClickListener;
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface onClickListener {
        void onClickOk(String couponIds);
    }
}
