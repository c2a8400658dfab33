/*
 * Shows the signed-in user's profile and order counts on the "mine" screen and routes taps to
 * other screens. After the view is created, the fields are bound and the screen is filled once
 * from UserManager's current state. The fragment then registers with UserManager so that
 * userChange can be called again later, and it unregisters in onDestroy. Taps in the first click
 * group need a logged-in user and otherwise open the login screen; taps in the second group need
 * no login. An OK result from the user-info screen reloads user info through userInfoData, which
 * shows a progress dialog on start and a toast on error.
 */
package com.valsarex.app.mall.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.shop.AddressManagerActivity;
import com.valsarex.app.mall.ui.user.FollowGoodsActivity;
import com.valsarex.app.mall.ui.user.LoginActivity;
import com.valsarex.app.mall.ui.user.MyCouponActivity;
import com.valsarex.app.mall.ui.user.OnLineServiceActivity;
import com.valsarex.app.mall.ui.user.OrderListActivity;
import com.valsarex.app.mall.ui.user.RegisterActivity;
import com.valsarex.app.mall.ui.user.SettingActivity;
import com.valsarex.app.mall.ui.user.UserInfoActivity;
import com.valsarex.app.mall.ui.user.WebViewActivity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.HeadZoomScrollView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Intents;

public class MainMineFragment extends BaseFragment implements UserManager.UserChangeListener {
    @BindView(R.id.iv_avatar)
    FrescoImageView avatarImg;
    @BindView(R.id.tv_num)
    TextView numTv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_user_level_name)
    ShapeTextView userLevelName;
    @BindView(R.id.layout_login)
    LinearLayout loginLayout;
    @BindView(R.id.layout_logined)
    LinearLayout loginedLayout;
    @BindView(R.id.tv_balance)
    TextView balanceTv;
    @BindView(R.id.tv_pay_no)
    TextView payNoTv;
    @BindView(R.id.tv_receiving_no)
    TextView receivingNoTv;
    @BindView(R.id.tv_complete_no)
    TextView completeNoTv;
    @BindView(R.id.tv_refund_no)
    TextView refundNoTv;
    @BindView(R.id.headscrollView)
    HeadZoomScrollView headZoomScrollView;

    /**
     * Created in onViewCreated, so it is null before that; it is loaded only from
     * onActivityResult.
     */
    LoadData<UserInfoEntity> userInfoData;

    /**
     * Request code for the user-info screen, passed to startActivityForResult and matched in
     * onActivityResult; it is the only request code this fragment uses.
     */
    final int UPDATE_USER_INFO = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_main_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before userChange, which writes to the bound views.
        ButterKnife.bind(this, view);
        // Fills the screen from the current login state before registering, so it shows the right
        // layout even if no change is ever reported.
        userChange();
        // Paired with unRegister in onDestroy.
        UserManager.getInstance().register(this);
        userInfoData = new LoadData<>(LoadData.Api.UserInfo, this);
        // Only the start and error hooks are overridden: start shows the progress dialog and an
        // error shows its message as a toast.
        userInfoData._setOnLoadingListener(new SimpleLoadListener<UserInfoEntity>() {
                    @Override
                    public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {
                        userInfoData.showProgressDialog();
                    }

                    @Override
                    public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> response, boolean isHttpError, String errorMessage) {
                        _showToast(errorMessage);
                    }
                });
    }

    /**
     * A tap while logged out always opens LoginActivity and returns before the switch, so none of
     * the target screens open; ids matched by no case do nothing.
     */
    @OnClick({2131231108, 2131230907, 2131231181, 2131231021, 2131231022, 2131231020, 2131231023, 2131231105,
        2131231121, 2131231138})
    public void needLoginClick(View v) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(v.getContext(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_avatar://用户信息
                // Started for a result with UPDATE_USER_INFO so that onActivityResult can reload
                // user info when this screen returns OK.
                startActivityForResult(new Intent(v.getContext(), UserInfoActivity.class), UPDATE_USER_INFO);
                break;
            case R.id.rlayout_pay://待付款
                // extra_Integer carries the order state of the tapped row: 1 awaiting payment, 2
                // awaiting receipt, 3 completed, 4 refund, while the all-orders entry sends 0.
                startActivity(new Intent(v.getContext(), OrderListActivity.class).putExtra("extra_Integer", 1));
                break;
            case R.id.rlayout_receiving://待收货
                startActivity(new Intent(v.getContext(), OrderListActivity.class).putExtra("extra_Integer", 2));
                break;
            case R.id.rlayout_complete://已完成
                startActivity(new Intent(v.getContext(), OrderListActivity.class).putExtra("extra_Integer", 3));
                break;
            case R.id.rlayout_refund://退款
                startActivity(new Intent(v.getContext(), OrderListActivity.class).putExtra("extra_Integer", 4));
                break;
            case R.id.tv_address://收货地址
                startActivity(new Intent(v.getContext(), AddressManagerActivity.class));
                break;
            case R.id.tv_follow://关注
                startActivity(new Intent(v.getContext(), FollowGoodsActivity.class));
                break;
            case R.id.tv_coupon://卡卷
                startActivity(new Intent(v.getContext(), MyCouponActivity.class));
                break;
            case R.id.tv_order_list://全部订单
                startActivity(new Intent(v.getContext(), OrderListActivity.class).putExtra("extra_Integer", 0));
                break;
        }
    }

    /**
     * There is no login check in this group, so login, register, online service, the goods-tracing
     * page, the phone dialog and settings all work while logged out.
     */
    @OnClick({2131231171, 2131231143, 2131231208, 2131231224, 2131231159, 2131230897, 2131231202})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login://登陆
                startActivity(new Intent(v.getContext(), LoginActivity.class));
                break;
            case R.id.tv_register://注册
                startActivity(new Intent(v.getContext(), RegisterActivity.class));
                break;
            case R.id.tv_service://在线客服
                startActivity(new Intent(v.getContext(), OnLineServiceActivity.class));
                break;
            case R.id.tv_goods://商品溯源
                // WebViewActivity gets the page address under extra_id and the page title under
                // extra_String.
                startActivity(new Intent(v.getContext(), WebViewActivity.class)
                        .putExtra("extra_id", "http://www.mall.example/wms").putExtra("extra_String", "商品溯源"));
                break;
            case R.id.tv_tel:
                String tel = "400-000-0000";
                // The number is only shown here; it is passed on only when the positive button is
                // pressed, and the negative button, with a null listener, just closes the dialog.
                new AlertDialog.Builder(v.getContext())
                        .setNegativeButton("取消", null)
                        .setMessage(tel).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the shown number without hyphens to _Intents.dialPhone, using the
                        // fragment's host activity.
                        _Intents.dialPhone(getActivity(), "4000000000");
                    }
                }).create().show();
                break;
            case R.id.img_user_main_setting://系统设置
                startActivity(new Intent(v.getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, UserManager no longer holds this fragment as a listener, so it stops calling
        // userChange on a destroyed fragment.
        UserManager.getInstance().unRegister(this);
    }

    @Override
    public void userChange() {
        // The logged-in branch fills every field from the cached UserInfoEntity. The logged-out
        // branch only changes visibility, so text from an earlier login stays in the views but is
        // hidden.
        if (UserManager.getInstance().isLogin()) {
            UserInfoEntity userInfoEntity = UserManager.getInstance().getUserInfo();
            // The avatar is replaced only when a URL is present, so an empty or null value keeps
            // whatever image is already shown.
            if (!TextUtils.isEmpty(userInfoEntity.user_info.avatar)) {
                avatarImg.setImageURI(userInfoEntity.user_info.avatar);
            }
            numTv.setText("会员卡号：" + userInfoEntity.user_info.card_no);
            // TextUtils.isEmpty is true for both null and "", and in either case the level badge
            // is hidden rather than shown blank.
            if (TextUtils.isEmpty(userInfoEntity.user_info.user_level_name)) {
                userLevelName.setVisibility(View.GONE);
            }else {
                userLevelName.setVisibility(View.VISIBLE);
                userLevelName.setText(userInfoEntity.user_info.user_level_name);
            }

            nameTv.setText(userInfoEntity.user_info.nickname);
            balanceTv.setText(String.valueOf(userInfoEntity.user_info.balance));
            // Swaps the login prompt for the profile block and makes that block the zoomed view of
            // the header scroll view.
            loginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            headZoomScrollView.setZoomView(loginedLayout);
            payNoTv.setText(userInfoEntity.order_info.wait_paying);
            receivingNoTv.setText(userInfoEntity.order_info.wait_receipt);
            completeNoTv.setText(userInfoEntity.order_info.already_completed);
            refundNoTv.setText(userInfoEntity.order_info.refund);
            payNoTv.setVisibility(View.VISIBLE);
            receivingNoTv.setVisibility(View.VISIBLE);
            completeNoTv.setVisibility(View.VISIBLE);
            refundNoTv.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
            payNoTv.setVisibility(View.GONE);
            receivingNoTv.setVisibility(View.GONE);
            completeNoTv.setVisibility(View.GONE);
            refundNoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case UPDATE_USER_INFO:
                // Reloads user info; onLoadStart shows the progress dialog and any error appears
                // as a toast.
                userInfoData._loadData();
                break;
        }
    }
}
