/*
 * Fills one ticket view from a TicketInfo passed in the arguments and, when a matching
 * PrinterEvent arrives on the event bus, captures the ticket layout into a bitmap for a listener.
 * lazyLoad registers for events and sets the text views, and onDestroy unregisters.
 * onPrinterCallBack answers only events whose position equals this fragment's position, so several
 * instances can be registered at once and just the matching one responds. A bitmap is delivered
 * only if setListener was called before the event.
 */
package com.brameno.mdyjh.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.TicketInfo;
import com.brameno.mdyjh.model.event.PrinterEvent;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketPrinterFragment extends BaseFragment {

    /**
     * Stays -1 until lazyLoad reads the position argument.
     */
    private int mPosition = -1;
    private TicketInfo mData;

    private onScreenBitmapListener mListener;

    public interface onScreenBitmapListener {
        void onScreenBitmapListener(int position, Bitmap bitmap);
    }

    public static TicketPrinterFragment newInstance(int position, TicketInfo data) {
        TicketPrinterFragment fragment = new TicketPrinterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ticket_printer, null);
    }

    @Override
    protected void lazyLoad() {
        // Registration happens here rather than at creation, so events arrive only after the
        // fragment has loaded.
        EventBus.getDefault().register(this);
        String hall_name = "";

        mPosition = getArguments().getInt("position");
        mData = getArguments().getParcelable("data");

        if (mData != null) {

            String name = mData.realname;
            // The mobile number, when present, is appended in parentheses after the real name.
            if (!TextUtils.isEmpty(mData.mobile)) {
                name += "(" + mData.mobile + ")";
            }
            setViewText(R.id.tv_name, name);
            setViewText(R.id.tv_garden, mData.kindergarten_name);
            setViewText(R.id.tv_address, mData.province_name + mData.city_name);
            setViewText(R.id.tv_place, mData.sku_name);

            // Only these four sku ids have a hall label; any other id leaves hall_name empty.
            switch (mData.sku_id) {
                case 1681:
                    hall_name = "一会场";
                    break;
                case 1682:
                    hall_name = "二会场";
                    break;
                case 1683:
                    hall_name = "三会场";
                    break;
                case 1684:
                    hall_name = "四会场";
                    break;
                default:
                    break;
            }
            // MessageFormat fills the ticket_hall pattern with hall_name as its only argument.
            setViewText(R.id.tv_hall,
                    MessageFormat.format(getString(R.string.ticket_hall), hall_name));
            setViewText(R.id.tv_no, "票号：NO" + mData.ticket_no);
        } else {
            // Missing ticket data leaves the views unfilled and shows a toast instead.
            showToast("网络通讯异常");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view can be drawn directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrinterCallBack(PrinterEvent msg) {
        if (mPosition == msg.position) {
            Bitmap m_bitmap = saveBitmap();
            if (mListener != null && m_bitmap != null) {
                mListener.onScreenBitmapListener(mPosition, m_bitmap);
            }
        }
    }

    /**
     * Draws the ll_content view at its current size into an ARGB_8888 bitmap; it returns null if
     * the view is missing, and the view must be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap saveBitmap() {
        View view = get(R.id.ll_content);
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Must be set before a PrinterEvent arrives, or the captured bitmap is dropped.
     */
    public void setListener(onScreenBitmapListener listener) {
        mListener = listener;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }
}
