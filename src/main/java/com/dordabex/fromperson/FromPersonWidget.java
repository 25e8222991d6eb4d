/*
 * Screen for entering the caller's name shown on a fake incoming call. The layout is loaded and
 * its views found in onCreateContent, then listeners are attached in addViewAction, so that order
 * is required. Typing turns the save button's selected look on or off. Tapping save trims the name
 * and, when it is not blank, asks the FakeCallPresenter for configs. The presenter calls back
 * showFakeCallName, which hands the name to the hosting activity as its result.
 */
package com.dordabex.fromperson;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.braletia.shape.AnsenEditText;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.util.DisplayHelper;
import com.module.callpolice.R;

import app.presenter2.BasePresenter;

import style.ViewStyler;

import fakecall.FakeCallPresenter;
import fakecall.FakeCallView;

public class FromPersonWidget extends BaseWidget implements FakeCallView {
    public AnsenEditText nameEdit;
    public AnsenTextView saveButton;

    /**
     * Uses the raw text, not the trimmed text, so a name of only spaces still marks the button as
     * selected. The click handler trims it and then shows the toast instead of saving.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            saveButton.setSelected(!TextUtils.isEmpty(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public FakeCallPresenter presenter;
    /**
     * A blank trimmed name only shows a toast. For example, "  " becomes "" and is rejected. Any
     * other name goes to the presenter, and the answer arrives later in showFakeCallName.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_save) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入来电人");
                } else {
                    presenter.fetchConfigs(name);
                }
            }
        }
    };


    public FromPersonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FromPersonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FromPersonWidget(Context context) {
        super(context);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_save, clickListener);
        nameEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Created lazily and cached, so every caller gets the same presenter. The click handler uses
     * this field, so the presenter must exist before the first save tap.
     */
    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new FakeCallPresenter(this);

        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // A name passed in by the caller prefills the field. The cursor is moved to the end so the
        // user keeps typing after it. Setting the text also fires the watcher, so the save button
        // starts out selected.
        String paramStr = getParamStr();
        if (!TextUtils.isEmpty(paramStr)) {
            nameEdit.setText(paramStr);
            nameEdit.setSelection(paramStr.length());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_from_person);
        nameEdit = findViewById(R.id.et_name);
        saveButton = findViewById(R.id.tv_save);
        ViewStyler.setShadow(nameEdit,
                getResources().getColor(R.color.white_normal),
                DisplayHelper.dp2px(4),
                0x4d000000,
                DisplayHelper.dp2px(8),
                0,
                0);
    }

    /**
     * Runs as the presenter's callback after fetchConfigs. It passes the chosen name back to the
     * activity that opened this screen.
     */
    @Override
    public void showFakeCallName(String fromPerson) {
        getActivity().setResult(fromPerson);
    }

}
