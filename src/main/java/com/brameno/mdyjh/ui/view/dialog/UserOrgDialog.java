/*
 * Presents a full-screen list of EMQAGarden entries in a RecyclerView and reports the tapped entry
 * to an OnClickListener. The list is held from construction and handed to UserOrgAdapter in
 * onCreate, which runs when the dialog is first shown. The close icon dismisses without a
 * callback.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.EMQAGarden;
import com.brameno.mdyjh.ui.adapter.UserOrgAdapter;

import java.util.List;

public class UserOrgDialog extends Dialog {

    private Context context;
    private View rootView;

    private RecyclerView rv_class;
    private UserOrgAdapter mAdapter;
    private List<EMQAGarden> mData;
    private OnClickListener clickListener;

    public static UserOrgDialog newInstance(Context context, List<EMQAGarden> mData) {
        return new UserOrgDialog(context, mData);
    }

    public UserOrgDialog(Context context, List<EMQAGarden> mData) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.mData = mData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_dialog_user_org, null);
        setContentView(rootView);

        // Zero decor padding, MATCH_PARENT width and height, and the full-screen flag together let
        // the content cover the whole screen, status bar included.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
        setListener();
    }

    private void initView() {
        rv_class = get(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new UserOrgAdapter(context, mData);
        rv_class.setAdapter(mAdapter);
    }

    private void setListener() {
        get(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog is dismissed before the callback runs. The clicked position indexes mData
        // directly, so this holds only while the adapter shows the list in the same order. With no
        // listener set, a tap only closes the dialog.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClickItem(mData.get(position));
                }
            }
        });
    }

    /**
     * Generic lookup so callers get a typed view without a cast. The type is inferred from the
     * assignment target, and a mismatch fails with ClassCastException at runtime.
     */
    private <E extends View> E get(int id) {
        return rootView.findViewById(id);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onClickItem(EMQAGarden data);
    }
}
