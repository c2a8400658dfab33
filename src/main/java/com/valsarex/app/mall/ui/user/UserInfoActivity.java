/*
 * Edits the user's avatar and nickname, starting from the cached user info. A picked photo is
 * uploaded, and the returned key is then sent as the avatar field; the submit button sends the
 * nickname field. Both go through one update request whose success shows a toast and sets
 * RESULT_OK while the screen stays open. Photo results arrive in onActivityResult, which hands
 * them to the dialog and starts the upload.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.user.UpLoad;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.dialog.SelectPhotoDialog;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.io.File;

/**
 * The user's profile: the avatar (camera or album, uploaded) and the nickname. Each change is sent
 * to the server; the screen returns RESULT_OK once anything changed.
 */
public class UserInfoActivity extends BaseActivity {

    FrescoImageView avatarImg;
    EditText nicknameEdit;
    SelectPhotoDialog photoDialog;
    LoadData<Void> updateData;
    LoadData<UpLoad> uploadData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_user_info);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("个人信息");
        findViewById(R.id.tv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarImg = (FrescoImageView) findViewById(R.id.iv_avatar);
        nicknameEdit = (EditText) findViewById(R.id.edit_name);
        UserInfoEntity user = UserManager.getInstance().getUserInfo();
        // With no cached user or no user_info, the fields stay empty instead of failing.
        if (user != null && user.user_info != null) {
            avatarImg.setImageURI(user.user_info.avatar);
            nicknameEdit.setText(user.user_info.nickname);
        }

        updateData = new LoadData<>(LoadData.Api.UpdatePersonalData, this);
        updateData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast("修改成功");
                // The screen stays open, so several edits can each set RESULT_OK; the result is
                // delivered when the user leaves.
                setResult(RESULT_OK);
            }
        });
        uploadData = new LoadData<>(LoadData.Api.UPLOAD, this);
        uploadData._setOnLoadingListener(new SimpleLoadListener<UpLoad>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UpLoad> result) {
                // The new avatar is shown as soon as the upload returns, before the profile update
                // has been confirmed.
                avatarImg.setImageURI(result.getData().url);
                // The field name "avatar" selects which profile item changes, and the uploaded
                // key, not the URL, is what gets stored.
                updateData._loadData("avatar", result.getData().key);
            }
        });

        photoDialog = new SelectPhotoDialog(this, true);
        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.show();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is sent as typed, without trimming or an empty check.
                updateData._loadData("nickname", nicknameEdit.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each photo the dialog yields from this result starts an upload, which then chains into
        // the avatar update above.
        photoDialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoDialog.onDataListener() {
            @Override
            public void onPhoto(File photo) {
                uploadData._loadData(photo);
            }
        });
    }
}
