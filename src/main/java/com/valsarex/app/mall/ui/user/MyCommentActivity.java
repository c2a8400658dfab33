package com.valsarex.app.mall.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.OrderCommentEntity;
import com.valsarex.app.mall.entity.user.OrderDetailEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.TitleBarView;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.util.ArrayList;

/**
 * Review of one purchased goods item: shows the review already written (commented == 1), or lets
 * the user write one; after sending, returns RESULT_OK with the row position in "extra_Integer".
 */
public class MyCommentActivity extends BaseActivity {

    View contentLayout;
    TitleBarView titleBarView;
    TextView orderTypeTv;
    TextView orderSnTv;
    ViewGroup goosLayout;
    FrescoImageView goodsIv;
    TextView goodsNameTv;
    TextView goodsDescTv;
    TextView goodsPriceTv;
    EditText messageEdt;
    TextView contentTv;
    GridView imgsGv;

    OrderDetailEntity.OrderBean order;
    OrderDetailEntity.EmptyBean goods;
    LoadData<Void> sendData;

    public static void goToMyCommentActivityForResult(Activity activity, OrderDetailEntity.OrderBean order,
                                                      OrderDetailEntity.EmptyBean goods, int requestCode, int position) {
        activity.startActivityForResult(new Intent(activity, MyCommentActivity.class)
                .putExtra(_EXTRA_Serializable, order)
                .putExtra("goods", goods)
                .putExtra(_EXTRA_Integer, position), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_my_comment);
        ButterKnife.bind(this);
        order = (OrderDetailEntity.OrderBean) getIntent().getSerializableExtra(_EXTRA_Serializable);
        goods = (OrderDetailEntity.EmptyBean) getIntent().getSerializableExtra("goods");
        titleBarView.titleTv.setText("商品点评");
        orderTypeTv.setText(order.order_status_name);
        orderSnTv.setText(order.order_sn);
        goodsIv.setImageURI(goods.goods_img);
        goodsNameTv.setText(goods.goods_name);
        goodsDescTv.setText(goods.goods_spec);
        goodsPriceTv.setText(formatRMB(goods.final_price));

        if (goods.commented == 1) {
            messageEdt.setVisibility(View.GONE);
            titleBarView.rightTv.setVisibility(View.GONE);
            LoadData<OrderCommentEntity> commentData = new LoadData<>(LoadData.Api.orderComment, this);
            commentData._setOnLoadingListener(new SimpleLoadListener<OrderCommentEntity>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderCommentEntity> result) {
                    contentTv.setText(result.getData().content);
                    if (result.getData().attach != null) {
                        imgsGv.setAdapter(new BaseListAdapter<OrderCommentEntity.ImageBean>(result.getData().attach) {
                            @Override
                            public View getView(LayoutInflater inflater, OrderCommentEntity.ImageBean item, int position, View convertView, ViewGroup parent) {
                                FrescoImageView imageView = convertView == null ? new FrescoImageView(inflater.getContext()) : (FrescoImageView) convertView;
                                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
                                imageView.setImageURI(item.thumb);
                                return imageView;
                            }
                        });
                    }
                }
            });
            commentData._loadData(order.order_sn, goods.goods_sn);
        } else {
            contentTv.setVisibility(View.GONE);
            titleBarView.rightTv.setText("提交");
            sendData = new LoadData<>(LoadData.Api.sendComment, this);
            sendData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                    showToast("点评成功");
                    setResult(RESULT_OK, new Intent().putExtra(_EXTRA_Integer, getIntent().getIntExtra(_EXTRA_Integer, 0)));
                    finish();
                }
            });
        }
    }

    public void onClick(View view) {
        String content = messageEdt.getText().toString().trim();
        if (sendData == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入点评内容");
            return;
        }
        String cardNo = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().user_info.card_no : "";
        sendData._loadData(order.order_sn, goods.goods_sn, cardNo, new ArrayList<String>(), content);
    }
}
