/*
 * Lists contacts in a searchable RecyclerView and either returns the tapped contact to the calling
 * activity or hands the tap to the presenter's recharge sharing. onCreateContent builds the list
 * and search field and loads contacts with an empty query. onAfterCreate copies the stored
 * recharge into the presenter, and each text change reloads contacts using the typed text.
 */
package com.module.selectcontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import style.ViewStyler;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Contact;
import com.app.model.protocol.bean.Recharge;
import com.app.util.DisplayHelper;

import listener.ClickListener;

import selectcontact.SelectContactView;
import selectcontact.ContactAdapter;
import selectcontact.SelectContactPresenter;
import app.presenter2.BasePresenter;

public class SelectContactWidget extends BaseWidget implements SelectContactView {
    public RecyclerView recyclerView;
    public ContactAdapter adapter;
    public SelectContactPresenter presenter;
    public EditText searchInput;

    public SelectContactWidget(Context context) {
        super(context);
    }

    public SelectContactWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectContactWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // searchInput is only assigned in onCreateContent, so that must run before this listener
        // is attached.
        searchInput.addTextChangedListener(searchWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter == null) {
            presenter = new SelectContactPresenter(this);
        }
        return presenter;
    }

    /**
     * The recharge set in onAfterCreate decides the path. When none was stored, the position goes
     * to presenter.shareRecharge; otherwise the contact at that position is returned to the
     * caller.
     */
    @Override
    public void selectPosition(int position) {
        if(presenter.getRecharge() == null) {
            presenter.shareRecharge(position);
        } else {
            selectContact(position);
        }
    }

    /**
     * Does nothing unless the presenter's view allows it. Otherwise the contact is put under the
     * contact extra with RESULT_OK, and the page finishes so the result is delivered.
     */
    public void selectContact(int position) {
        if(presenter.getPresenterView().isAllowed()) {
            Contact contact = presenter.getContact(position);
            Intent intent = new Intent();
            intent.putExtra("contact",contact);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The searching flag is not used; the list is simply redrawn from the adapter's current data.
     */
    @Override
    public void setEmptyState(boolean searching) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The stored recharge may be absent; null is then set on the presenter, and selectPosition
        // reads that value.
        Recharge recharge = (Recharge) presenter.getStore().getStoredValue("recharge", false);
        presenter.setRecharge(recharge);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_select_contact);
        recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactAdapter(presenter);
        recyclerView.setAdapter(adapter);

        searchInput = findViewById(R.id.et_key);

        ViewStyler.setShadow(
                findViewById(R.id.rl_search),
                getResources().getColor(com.module.selectcontact.R.color.white_normal),
                DisplayHelper.dp2px(9),
                0xc8c8c8,
                DisplayHelper.dp2px(9), 0, 0);

        presenter.loadContacts(getContext(), "");
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {

        }
    };

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // TextUtils.isEmpty also covers null, so clearing the field reloads with the same
            // empty query used on the first load.
            if(TextUtils.isEmpty(s)) {
                presenter.loadContacts(getContext(), "");
            } else {
                presenter.loadContacts(getContext(), s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
