/*
 * Lets a user change their password: three fields drive a confirm button that is enabled only
 * while all are filled, a click checks that the new and confirm entries match and then sends the
 * original and new password through a LoadData request, and a completed request logs the user out
 * and opens the login screen.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valsarex.app.mall.manager.UserManager;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class ModifyPwdActivity extends BaseActivity {

  /**
   * Created once in onCreate for the ModifyPwd API and reused by every submit in onClick, so it
   * exists before the button can fire.
   */
  LoadData loadData;

  @BindView(R.id.edt_modify_pwd_original) EditText originalPwd;
  @BindView(R.id.edt_modify_pwd_new) EditText newPwd;
  @BindView(R.id.edt_modify_pwd_confirm) EditText confirmPwd;
  @BindView(R.id.btn_modify_pwd_confirm) Button confirmBt;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_pwd);
    ButterKnife.bind(this);

    loadData = new LoadData(LoadData.Api.ModifyPwd, this);
    loadData._setOnLoadingListener(new SimpleLoadListener() {
      @Override public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult data) {
        showToast(data.getMessage());
        UserManager.getInstance().exitLogin();
        startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class));
        // exitLogin runs before LoginActivity starts, and setResult comes before finish so the
        // caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  @OnTextChanged({R.id.edt_modify_pwd_confirm, R.id.edt_modify_pwd_new, R.id.edt_modify_pwd_original})
  void onTextChanged(){
    // Runs on any edit in the three fields; for example original "a", new "b" and confirm ""
    // leaves the button disabled. Until the first edit the button keeps the state the layout gives
    // it.
    if(originalPwd.getText().toString().length()>0 && newPwd.getText().toString().length()>0 && confirmPwd.getText().toString().length() > 0){
      confirmBt.setEnabled(true);
    }else{
      confirmBt.setEnabled(false);
    }
  }

  @OnClick(R.id.btn_modify_pwd_confirm)
  public void onClick(View v){
    switch (v.getId()){
      case R.id.btn_modify_pwd_confirm:

        // 检查重复密码
        if(!newPwd.getText().toString().equals(confirmPwd.getText().toString())){
          showToast("新密码和确认密码不一致，请重新输入！");
          return;
        }

        // Sends the original password first, then the new one; the confirm value is only used for
        // the local match check above.
        loadData._loadData(originalPwd.getText().toString(), newPwd.getText().toString());
        break;
    }
  }

}
