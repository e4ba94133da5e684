/*
 * Shows one assessment question with a SeekBar for the answer value and a next button, then hands
 * the chosen value to a listener. newInstance stores the title, the button text, a start offset
 * and the question index as arguments. lazyLoad reads them, numbers the title and puts the child's
 * name, as colored HTML, in place of each "{}". The visibility overrides also check the parent
 * fragment, so loading waits until both count as visible. Pressing next reports the question index
 * and the bar's progress, then passes the view to UserUtils.disableView.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.presenter.AssessPrimaryQuestionPresenter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IAssessPrimaryQuestionView;

public class AssessPrimaryQuestionFragment extends BaseMvpFragment<AssessPrimaryQuestionPresenter>
		implements IAssessPrimaryQuestionView, View.OnClickListener {
	private String mTitle;
	/**
	 * Offset added to the question index when numbering the title.
	 */
	private int start_position = 0;
	private int question_position = 0;
	private SeekBar seek_bar;
	private onClickListener mListener;

	public static AssessPrimaryQuestionFragment newInstance(int start_position, int position,
															final String title, final String next) {
		AssessPrimaryQuestionFragment fragment = new AssessPrimaryQuestionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("next", next);
		bundle.putInt("start_position", start_position);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View loadViewLayout(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_assess_primary_question, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		boolean isVisible = true;
		// lazyLoad runs once, on the first view creation while this fragment is hidden or hinted
		// visible; a parent that is neither hidden nor hinted visible defers it.
		if ((isHidden() || getUserVisibleHint()) && mIsFirstVisible) {
			if (getParentFragment() != null) {
				if (getParentFragment().isHidden() || getParentFragment().getUserVisibleHint()) {
					isVisible = true;
				} else {
					isVisible = false;
				}
			}
			if (isVisible) {
				lazyLoad();
				mIsFirstVisible = false;
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		boolean isParentVisible = true;
		// A fragment with no parent treats the parent as visible.
		if (getParentFragment() != null) {
			if (getParentFragment().getUserVisibleHint()) {
				isParentVisible = true;
			} else {
				isParentVisible = false;
			}
		}
		// Visibility callbacks fire only after the base class has set mIsInit.
		if (mIsInit) {
			if (isVisibleToUser && isParentVisible) {
				onVisible();
			}
			else {
				onInVisible();
			}
		}
	}

	@Override
	protected void bindViews(final View view) {
		seek_bar = get(R.id.seek_bar);
	}

	@Override
	protected void setListener() {
		get(R.id.tv_next).setOnClickListener(this);
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Copies the bar's progress into tv_percent as plain digits on every change,
				// whether or not the user made it.
				setViewText(R.id.tv_percent, String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected AssessPrimaryQuestionPresenter createPresenter() {
		return new AssessPrimaryQuestionPresenter(this);
	}

	@Override
	protected void lazyLoad() {
		question_position = getArguments().getInt("position");
		start_position = getArguments().getInt("start_position");
		mTitle = getArguments().getString("title");
		// Numbering example: start_position 5, position 2 and title "X" give 5+2+1 = 8, so the
		// title becomes "8.X".
		mTitle = (start_position + question_position + 1) + "." + mTitle;
		// 高亮显示
		String reg = "<font color=\"#9CCA1D\">" + MDApplication.getInstance().getRoleInfo().child_name + "</font>";
		// replaceAll takes a regex, so the braces are escaped to match the literal "{}", and every
		// occurrence is replaced.
		mTitle = mTitle.replaceAll("\\{\\}", reg);
		// Html.fromHtml renders the font tag so the name shows in color.
		getTextView(R.id.tv_title).setText(Html.fromHtml(mTitle));
		setViewText(R.id.tv_next, getArguments().getString("next"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_next:
				if (mListener != null) {
					// Reports the raw index within this set, not the displayed number, together
					// with the current progress.
					mListener.onNext(question_position, seek_bar.getProgress());
				}
				break;
		}
		// Runs for every click handled here, even when no listener is set.
		UserUtils.disableView(view);
	}

	public void setListener(onClickListener listener) {
		mListener = listener;
	}

	/**
	 * Callback for the next button. It is set through setListener(onClickListener), which is
	 * separate from the no-argument setListener() override.
	 */
	public interface onClickListener {
		void onNext(int position, int progress);
	}
}
