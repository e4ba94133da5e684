/*
 * Shows a full-screen list of ClassInfo entries under a title and hands the tapped entry to an
 * OnClickListener. The title and list are kept from construction and bound in onCreate on the
 * first show. The close icon dismisses with no callback.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.ui.adapter.ClassAdapter;

import java.util.List;

public class WeighClassDialog extends Dialog {

    private Context context;
    private String title;
    private View rootView;

    private RecyclerView rv_class;
    private ClassAdapter mAdapter;
    private List<ClassInfo> classInfoList;
    private OnClickListener clickListener;

    public static WeighClassDialog newInstance(Context context, String title, List<ClassInfo> classInfoList) {
        return new WeighClassDialog(context, title, classInfoList);
    }

    public WeighClassDialog(Context context, String title, List<ClassInfo> classInfoList) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.title = title;
        this.classInfoList = classInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_dialog_weigh_class, null);
        setContentView(rootView);

        // Fills the screen: no decor padding, MATCH_PARENT in both directions, and the full-screen
        // flag.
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
        ((TextView) get(R.id.tv_garden_name)).setText(title);
        rv_class = get(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ClassAdapter(context, classInfoList);
        rv_class.setAdapter(mAdapter);
    }

    private void setListener() {
        get(R.id.iv_close).setOnClickListener(view -> dismiss());
        // Dismisses first, then looks up the entry in classInfoList by the clicked index, so the
        // adapter must list classInfoList in the same order. With no listener set, the tap only
        // closes the dialog.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            dismiss();
            if (clickListener != null) {
                clickListener.onClickItem(classInfoList.get(i));
            }
        });
    }

    /**
     * Typed lookup on rootView. The view type comes from the assignment target, so callers need no
     * cast.
     */
    private <E extends View> E get(int id) {
        return rootView.findViewById(id);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onClickItem(ClassInfo data);
    }
}
