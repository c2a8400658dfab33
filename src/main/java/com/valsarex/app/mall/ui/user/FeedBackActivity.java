/*
 * Sends free-text feedback. The submit button is enabled only while the text box has content, and
 * a click sends the text with the FeedBack request. When that request completes, its message is
 * shown as a toast and the screen closes.
 */
package com.valsarex.app.mall.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.btn_feedback)
    Button confirmBt;
    @BindView(R.id.edt_feedback)
    EditText contentEdt;

    LoadData<Object> loadData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The loader is created in onCreate, before any click can reach onClick.
        loadData = new LoadData<>(LoadData.Api.FeedBack ,this);
        loadData._setOnLoadingListener(new SimpleLoadListener<Object>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Object> result) {
                showToast(result.getMessage());
                finish();
            }
        });
    }

    @OnTextChanged(R.id.edt_feedback)
    void onTextChanged(){
        String content = contentEdt.getText().toString();
        if(!TextUtils.isEmpty(content))
            confirmBt.setEnabled(true);
        else
            confirmBt.setEnabled(false);
    }

    @OnClick({R.id.btn_feedback})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_feedback:
                String content = contentEdt.getText().toString();
                // An empty text returns without sending anything.
                if(TextUtils.isEmpty(content))
                    return;
                else
                    loadData._loadData(content);
                break;
        }
    }
}
