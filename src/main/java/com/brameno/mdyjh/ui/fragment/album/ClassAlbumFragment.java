/*
 * Shows a class's album categories in a three-column grid and sends each tap to the screen that
 * browses, creates or searches them. processLogic reads the class id that newInstance stored and
 * asks the presenter for categories. The presenter answers through onGetClassAlbumCategoryResp,
 * which keeps the list and fills the adapter. Screens launched for a result return through
 * onActivityResult, where an OK result reloads the categories so changes made there appear in the
 * grid.
 */
package com.brameno.mdyjh.ui.fragment.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.presenter.album.ClassAlbumPresenter;
import com.brameno.mdyjh.ui.activity.album.ClassAlbumCategoryActivity;
import com.brameno.mdyjh.ui.activity.album.ClassAlbumChildHomeActivity;
import com.brameno.mdyjh.ui.activity.album.ClassAlbumCreateActivity;
import com.brameno.mdyjh.ui.activity.album.ClassPhotoSearchActivity;
import com.brameno.mdyjh.ui.adapter.album.ClassAlbumAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumFragment extends BaseMvpFragment<ClassAlbumPresenter>
		implements IClassAlbumView, View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which launched screen is returning; with an OK
	 * result, all three lead to the same reload.
	 */
	private static final int REQ_ALBUM 		= 0x3001;
	private static final int REQ_CREATE 	= 0x3002;
	private static final int REQ_CHILD		= 0x3003;

	private RecyclerView recyclerView;

	private int mClassId;
	private ClassAlbumAdapter mAdapter;
	private List<ClassAlbum> mDataList;

	/**
	 * Stores the class id under the "id" key, which processLogic reads back, so the fragment must
	 * be created through here for that argument to exist.
	 */
	public static ClassAlbumFragment newInstance(int class_id) {
		ClassAlbumFragment listFragment = new ClassAlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", class_id);
		listFragment.setArguments(bundle);
		return listFragment;
	}

	@Override
	protected ClassAlbumPresenter createPresenter() {
		return new ClassAlbumPresenter(this);
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_class_album, null);
	}

	@Override
	protected void bindViews(View activityRoot) {
		recyclerView = (RecyclerView)get(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		// The adapter starts empty and gets its data only when the presenter calls back.
		mAdapter = new ClassAlbumAdapter(mContext, new ArrayList<>());
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		get(R.id.iv_search).setOnClickListener(this);
		get(R.id.iv_add).setOnClickListener(this);
		// Positions index into mDataList, the same list given to the adapter, so the two stay
		// aligned. A show_type of 1 opens the child home screen for the class. Any other value
		// opens the category screen with that entry's category_name, id and type.
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			if (mDataList.get(position).show_type == 1){
				Intent intent = ClassAlbumChildHomeActivity.newIntent(mContext, mClassId);
				startActivityForResult(intent, REQ_CHILD);
			} else {
				Intent intent = ClassAlbumCategoryActivity.newIntent(mContext, mDataList.get(position).category_name, mClassId, mDataList.get(position).id, mDataList.get(position).type);
				startActivityForResult(intent, REQ_ALBUM);
			}
		});
	}

	@Override
	protected void processLogic() {
		mClassId = getArguments().getInt("id");
		if (null != mvpPresenter) {
			mvpPresenter.onGetClassAlbumCategory(mClassId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_search:
				startActivity(ClassPhotoSearchActivity.newIntent(mContext, mClassId));
				break;
			case R.id.iv_add:
				onAddAlbum();
				break;
		}
		UserUtils.disableView(view);
	}

	private void onAddAlbum(){
		// Launched for a result so that a successful create leads to a category reload in
		// onActivityResult.
		Intent intent =  ClassAlbumCreateActivity.newIntent(mContext, mClassId, "");
		startActivityForResult(intent, REQ_CREATE);
	}

	@Override
	public void onGetClassAlbumCategoryResp(List<ClassAlbum> dataList) {
		// A null list leaves both the adapter and mDataList holding their previous data.
		if (null == dataList){

			return;
		}
		mDataList = dataList;
		mAdapter.setNewData(dataList);
	}

	/**
	 * This fragment only asks for categories, so the month and year callbacks have nothing to do.
	 */
	@Override
	public void onGetClassAlbumMonthResp(List<ClassPhotoInfo> dataList) {

	}

	@Override
	public void onGetClassAlbumYearResp(List<ClassPhotoInfo> dataList) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result changes nothing; an OK result on any of the three request codes
		// fetches the categories again.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_ALBUM){
				if (null != mvpPresenter) {
					mvpPresenter.onGetClassAlbumCategory(mClassId);
				}
			} else if (requestCode == REQ_CREATE){
				if (null != mvpPresenter) {
					mvpPresenter.onGetClassAlbumCategory(mClassId);
				}
			} else if (requestCode == REQ_CHILD){
				if (null != mvpPresenter) {
					mvpPresenter.onGetClassAlbumCategory(mClassId);
				}
			}
		}
	}
}
