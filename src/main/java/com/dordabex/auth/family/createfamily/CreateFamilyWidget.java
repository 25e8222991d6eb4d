/*
 * Shows a form for a family's name and avatar, used both to create a family and to edit an
 * existing one. onAfterCreate asks the presenter for stored family info. With none, the layout
 * stays as loaded; with some, the fields are prefilled and only the creator may edit and save.
 * Tapping the avatar opens the picture selector, whose result comes back through onActivityResult
 * and is stored on the presenter. Tapping submit sends the name to createFamily, and
 * onCreateSuccess closes the screen and asks the presenter's view to refresh the family.
 */
package com.dordabex.auth.family.createfamily;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.FamilyP;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.auth.R;

import createfamily.CreateFamilyPresenter;
import createfamily.CreateFamilyView;

import app.presenter2.ImageLoaderPresenter;
import app.presenter2.BasePresenter;

public class CreateFamilyWidget extends BaseWidget implements CreateFamilyView {

    public EditText nameEdit;
    public CreateFamilyPresenter presenter;
    public ImageLoaderPresenter imageLoader;
    /**
     * Holds the stored family read in onAfterCreate, and stays null when no family exists yet.
     */
    public FamilyP family;
    public TextView submitView;
    public ImageView avatarView;

    public CreateFamilyWidget(Context context) {
        super(context);
    }

    public CreateFamilyWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CreateFamilyWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_create_family);
        imageLoader = new ImageLoaderPresenter(-1);
        nameEdit = findViewById(R.id.et_name);
        submitView = findViewById(R.id.tv_submit);
        avatarView = findViewById(R.id.iv_avatar);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // presenter is used without a null check here, so getPresenter must already have set it. A
        // null result leaves the create layout as it was loaded.
        family = presenter.getFamilyInfo();
        if (family != null) {
            imageLoader.loadWithPlaceholder(family.getAvatar_url(), avatarView, R.mipmap.icon_add_family_avatar);
            nameEdit.setText(family.getName());
            // The creator gets editable fields and a visible submit button relabelled to save,
            // turning the create form into an edit form.
            if (presenter.isFamilyCreator()) {
                nameEdit.setEnabled(true);
                avatarView.setEnabled(true);
                submitView.setEnabled(true);
                submitView.setVisibility(View.VISIBLE);
                submitView.setText("保存");
            } else {
                // Non-creators get a read-only view: every input is disabled, and the submit
                // button is removed from the layout with GONE.
                nameEdit.setEnabled(false);
                avatarView.setEnabled(false);
                submitView.setEnabled(false);
                submitView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateFamilyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_submit, clickListener);
        setViewOnClick(R.id.iv_avatar,clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
           if(view.getId()==R.id.tv_submit){
               // An empty name, such as a cleared field, stops here with a toast. A name of only
               // spaces, such as " ", is not empty to TextUtils.isEmpty and still reaches
               // createFamily.
               if(TextUtils.isEmpty(nameEdit.getText().toString())){
                   showToast("名称不能为空");
                   return;
               }
               presenter.createFamily(nameEdit.getText().toString());
           }else  if(view.getId()==R.id.iv_avatar){
               PictureSelectUtil.selectAvatar();
           }
        }
    };
    @Override
    public void onCreateSuccess(){
        // finish() is called first, and refreshFamily still runs afterwards within this same call.
        finish();
        presenter.getPresenterView().refreshFamily();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 15 are handled; every other code is ignored.
        if(requestCode== 15){
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            // Each selected item updates both the preview and the presenter, so when several are
            // returned the last path is the one kept.
            for (LocalMedia media : selectList) {
                String path = media.getPath();
                // A non-empty compressed path takes precedence over the original path.
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                }
                imageLoader.loadBlur(path,avatarView);
                presenter.setAvatarPath(path);
                MLog.i("tomas","图片路径:" + path);
            }

        }
    }


}
