/*
 * Shows the list of grid tables and opens the matching editor for a tapped row. The list is
 * requested once in processLogic and arrives in onGetPrinterExcelListResp; the other view
 * callbacks are left empty.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterExcelPresenter;
import com.brameno.mdyjh.ui.adapter.print.PrinterExcelListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterExcelView;

import java.util.ArrayList;
import java.util.List;

public class PrinterExcelListActivity extends BaseMvpSlideActivity<PrinterExcelPresenter> implements IPrinterExcelView, View.OnClickListener {
    private RecyclerView recyclerView;
    private PrinterExcelListAdapter mAdapter;
    private List<PrinterExcelList> mData = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, PrinterExcelListActivity.class);
    }

    @Override
    protected PrinterExcelPresenter createPresenter() {
        return new PrinterExcelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_excel_list);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrinterExcelListAdapter(this,mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetPrinterExcelList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // Type 1 opens PrinterExcelAActivity and type 3 opens PrinterExcelBActivity, each with the
        // item's id; any other type does nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) ->{
            int type = mData.get(position).type;
            if(type == 1){
                startActivity(PrinterExcelAActivity.newIntent(this,mData.get(position).id));
            }else if(type == 3){
                startActivity(PrinterExcelBActivity.newIntent(this,mData.get(position).id));
            }
        });
    }

    @Override
    public void onClick(View view) {
       // Back finishes directly, since this screen holds nothing to save.
       if(view.getId() == R.id.iv_back){
           finish();
       }
       UserUtils.disableView(view);
    }



    @Override
    public void onError() {

    }

    @Override
    public void onGetPrinterExcelInfoResp(PrinterExcelInfo data) {

    }

    @Override
    public void onGetPrinterExcelListResp(List<PrinterExcelList> dataList) {
        // A null list keeps the current rows.
        if(dataList == null){
            return;
        }
        // mData is pointed at the new list so click positions index the same items the adapter
        // shows.
        mData = dataList;
        mAdapter.setNewData(dataList);
    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList) {

    }

    @Override
    public void onPrinterError(boolean is_save, String image_path) {
    }

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {

    }
}
