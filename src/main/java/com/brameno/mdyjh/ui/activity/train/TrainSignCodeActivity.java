/*
 * Shows a training sign-in code screen: it reads a train id from the launching intent, asks the
 * presenter to fetch the code, and fills the title and image when the presenter calls back
 * onGetTrainCodeResp. The save button first requests storage permission through PermissionHelper;
 * once granted, the presenter saves the cv_code view as an image and a toast reports the outcome.
 * Permission results go to super, then EasyPermissions, then handlePermissionDenied.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainSignCode;
import com.brameno.mdyjh.presenter.train.TrainSignCodePresenter;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainSignCodeView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class TrainSignCodeActivity extends BaseMvpSlideActivity<TrainSignCodePresenter>
		implements ITrainSignCodeView, View.OnClickListener {

	/**
	 * Builds the launch intent; processLogic reads the same "train_id" key, so the two must stay
	 * in sync.
	 */
	public static Intent newInstance(Context context, String train_id) {
		Intent intent = new Intent(context, TrainSignCodeActivity.class);
		intent.putExtra("train_id", train_id);
		return intent;
	}

	@Override
	protected TrainSignCodePresenter createPresenter() {
		return new TrainSignCodePresenter(this);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_train_sign_code);
	}

	@Override
	protected void bindViews() {

	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		// A null intent returns before any request is made; a missing extra still reaches the
		// presenter as a null id.
		if (intent == null) return;
		String train_id = intent.getStringExtra("train_id");

		if (mvpPresenter != null) {
			mvpPresenter.onGetTrainCode(train_id);
		}
	}

	@Override
	protected void setListener() {
		get(R.id.iv_back).setOnClickListener(this);
		get(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_save:
				onSave();
				break;
		}
		// Runs after every click, including back and any unmatched id.
		UserUtils.disableView(v);
	}

	private void onSave() {
		List<PermissionHelper.PermissionType> list = new ArrayList<>();
		list.add(PermissionHelper.PermissionType.STORAGE);
		// Request code 9 and the title text go to PermissionHelper, which reports the outcome
		// through the callback below.
		PermissionHelper.requestPermissions(this, 9, list, "保存培训二维码", new PermissionHelper.PermissionCallback() {

			@Override
			public void onGranted() {
				if (mvpPresenter != null) {
					// saveScreenImage returns a boolean that picks the success or failure toast.
					showToast(mvpPresenter.saveScreenImage(get(R.id.cv_code)) ? "保存成功" : "保存失败");
				}
			}

			@Override
			public void onDenied() {
				showToast("需要存储权限才能保存图片");
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded to EasyPermissions; the PermissionHelper callbacks get the result via super.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
		// Runs for every permission in the request, whatever its value in grantResults.
		for (String permission : permissions) {
			PermissionHelper.handlePermissionDenied(this, permission);
		}
	}

	@Override
	public void onGetTrainCodeResp(TrainSignCode data) {
		// A null response leaves the screen unchanged and shows no error.
		if (data == null) return;
		setViewText(R.id.tv_title, data.title);
		Glide.with(this).load(data.sign_in_or_code).into(getImageView(R.id.iv_image));
	}

}
