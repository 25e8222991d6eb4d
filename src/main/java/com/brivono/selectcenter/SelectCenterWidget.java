/*
 * Searches AMap input tips as the user types and returns the chosen tip to the calling screen.
 * Each non-blank edit of the search field starts an asynchronous tips query. Its results are
 * stored in the presenter, and the adapter, built around that same presenter, re-renders the list.
 * Tapping a row stores that tip under "select_center" in the app controller and finishes with
 * RESULT_OK, which SelectLocationWidget reads back in its onActivityResult.
 */
package com.brivono.selectcenter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.module.careperson.R;

import centerpick.SelectCenterAdapter;
import centerpick.SelectCenterPresenter;
import centerpick.SelectCenterView;

import java.util.List;

import app.presenter2.BasePresenter;

/**
 * 选择中心点
 */
public class SelectCenterWidget extends BaseWidget implements SelectCenterView {
	public SelectCenterPresenter presenter;
	public AnsenEditText searchEditText;
	public RecyclerView recyclerView;
	public SelectCenterAdapter adapter;


	@Override
	public void onItemClick(int position) {
		// The position is resolved through the presenter, which holds the tip list last passed to
		// setTips, so it indexes the same list the adapter is showing.
		Tip tip = presenter.getTip(position);
		presenter.getAppController().putValue("select_center", tip);
		getActivity().setResult(android.app.Activity.RESULT_OK); finish();
	}

	@Override
	public void addViewAction() {
		searchEditText.setOnEditorActionListener(editorActionListener);
		searchEditText.addTextChangedListener(textWatcher);
	}

	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Input that is blank after trimming, such as "  ", takes the else branch and clears
			// the list instead of sending a query.
			String newText = s.toString().trim();
			if (!TextUtils.isEmpty(newText)) {
				// Every qualifying edit sends its own query, and the answer arrives later through
				// inputtipsListener rather than here.
				Inputtips inputTips = new Inputtips(getContext(), new InputtipsQuery(newText, searchEditText.getText().toString()));
				inputTips.setInputtipsListener(inputtipsListener);
				inputTips.requestInputtipsAsyn();
			} else {
				presenter.setTips(null);
				adapter.refresh();
			}
		}
	};


	public Inputtips.InputtipsListener inputtipsListener=new Inputtips.InputtipsListener() {

		@Override
		public void onGetInputtips(List<Tip> tipList, int rCode) {
			// 1000 is the AMap services success code; any other code is shown to the user as a
			// bare number and the list is left unchanged.
			if (rCode == 1000) {
				presenter.setTips(tipList);
				adapter.refresh();
			}else{
				showToast(""+rCode);
			}
		}
	};

	/**
	 * 监听键盘结束按钮
	 */
	public TextView.OnEditorActionListener editorActionListener=new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false leaves the action unconsumed, so the keyboard's default handling
			// still runs.
			return false;
		}
	};


	@Override
	public BasePresenter getPresenter() {
		// Created lazily on first request; the adapter receives whatever presenter this field
		// holds when onCreateContent runs.
		if(presenter ==null){
			presenter = new SelectCenterPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
	}
	@Override
	public void onCreateContent() {
		loadLayout(R.layout.widget_select_center);
		searchEditText = findViewById(R.id.et_search);

		recyclerView=findViewById(R.id.recyclerview);
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter=new SelectCenterAdapter(presenter);
		recyclerView.setAdapter(adapter);

		// Deferred by 200 ms so focus is taken and the soft keyboard requested after the content
		// has been laid out; showSoftInput acts on the focused view.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				searchEditText.setFocusable(true);
				searchEditText.setFocusableInTouchMode(true);
				searchEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText, 0);
			}

		}, 200);
	}

	public SelectCenterWidget(Context context) {
		super(context);
	}

	public SelectCenterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectCenterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
