/*
 * Shows one purchased item with its order, then runs in one of two modes chosen by
 * goods.commented. When it equals 1, it fetches the existing review and shows its text and
 * thumbnails. Otherwise it builds an image grid fed by photo picks: each photo is uploaded, and
 * its key and URL are appended to keys and urls. A submit action sends the text with those keys.
 * sendData, uploadData and photoDialog are created only in the writing mode, so the click and
 * result handlers check for them before use.
 */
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
import com.valsarex.app.mall.entity.user.UpLoad;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.TitleBarView;
import com.valsarex.app.mall.widget.dialog.SelectPhotoDialog;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Review of one purchased goods item: shows the review already written (commented == 1), or lets
 * the user write one, with images (uploaded); after sending, returns RESULT_OK with the row position
 * in "extra_Integer".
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
    LoadData<UpLoad> uploadData;
    SelectPhotoDialog photoDialog;
    /** The uploaded images of the review being written: their keys (sent) and URLs (shown). */
    final ArrayList<String> keys = new ArrayList<>();
    final ArrayList<String> urls = new ArrayList<>();

    /**
     * Starts this screen with the order, the item and its list position; the position is echoed
     * back in the result so the caller can update that row.
     */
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

        // Any value other than 1 counts as not yet reviewed and opens the writing mode.
        if (goods.commented == 1) {
            messageEdt.setVisibility(View.GONE);
            titleBarView.rightTv.setVisibility(View.GONE);
            LoadData<OrderCommentEntity> commentData = new LoadData<>(LoadData.Api.orderComment, this);
            commentData._setOnLoadingListener(new SimpleLoadListener<OrderCommentEntity>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<OrderCommentEntity> result) {
                    contentTv.setText(result.getData().content);
                    // The content text is set in any case; images are listed only when the server
                    // returns an attach list.
                    if (result.getData().attach != null) {
                        imgsGv.setAdapter(new BaseListAdapter<OrderCommentEntity.ImageBean>(result.getData().attach) {
                            @Override
                            public View getView(LayoutInflater inflater, OrderCommentEntity.ImageBean item, int position, View convertView, ViewGroup parent) {
                                FrescoImageView imageView = convertView == null ? new FrescoImageView(inflater.getContext()) : (FrescoImageView) convertView;
                                // Each thumbnail cell gets a fixed height of 200 pixels and the
                                // full column width.
                                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
                                imageView.setImageURI(item.thumb);
                                return imageView;
                            }
                        });
                    }
                }
            });
            // The existing review is looked up by order number and goods number.
            commentData._loadData(order.order_sn, goods.goods_sn);
        } else {
            contentTv.setVisibility(View.GONE);
            titleBarView.rightTv.setText("提交");
            sendData = new LoadData<>(LoadData.Api.sendComment, this);
            sendData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                    showToast("点评成功");
                    // The position extra received at start is returned unchanged, defaulting to 0
                    // if it was absent.
                    setResult(RESULT_OK, new Intent().putExtra(_EXTRA_Integer, getIntent().getIntExtra(_EXTRA_Integer, 0)));
                    finish();
                }
            });
            // The images: the uploaded ones, then a cell that adds one (camera or album, uploaded).
            photoDialog = new SelectPhotoDialog(this, false);
            // Each successful upload appends the key and the URL at the same index, so keys and
            // urls keep the same length and order. The adapter refresh then draws the new image
            // before the add cell.
            uploadData = new LoadData<>(LoadData.Api.UPLOAD, this);
            uploadData._setOnLoadingListener(new SimpleLoadListener<UpLoad>() {
                @Override
                public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UpLoad> result) {
                    keys.add(result.getData().key);
                    urls.add(result.getData().url);
                    ((BaseListAdapter) imgsGv.getAdapter()).notifyDataSetChanged();
                }
            });
            // The overrides below read urls directly, so appending to that list and refreshing is
            // enough to show a new image.
            imgsGv.setAdapter(new BaseListAdapter<String>(urls) {
                @Override
                public int getCount() {
                    // One extra cell follows the images: with 2 uploaded URLs the count is 3 and
                    // position 2 is the add cell.
                    return urls.size() + 1;
                }

                @Override
                public String getItem(int position) {
                    // The add cell has no item, so its position returns null.
                    return position < urls.size() ? urls.get(position) : null;
                }

                @Override
                public View getView(LayoutInflater inflater, String url, int position, View convertView, ViewGroup parent) {
                    // Neither cell type reuses convertView, so a recycled TextView is never cast
                    // to an image view or the reverse. The add cell opens the photo dialog.
                    if (position == urls.size()) {
                        TextView addTv = new TextView(inflater.getContext());
                        addTv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
                        addTv.setText("添加图片");
                        addTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoDialog.show();
                            }
                        });
                        return addTv;
                    }
                    FrescoImageView imageView = new FrescoImageView(inflater.getContext());
                    imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
                    imageView.setImageURI(url);
                    return imageView;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoDialog exists only in the writing mode; in the viewing mode results are ignored
        // here.
        if (photoDialog != null) {
            photoDialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoDialog.onDataListener() {
                @Override
                public void onPhoto(File photo) {
                    // Each chosen photo starts an upload, whose result reaches the uploadData
                    // listener set in onCreate.
                    uploadData._loadData(photo);
                }
            });
        }
    }

    /**
     * Handles the submit tap. The text is trimmed, so input made only of spaces counts as empty
     * and is refused.
     */
    public void onClick(View view) {
        String content = messageEdt.getText().toString().trim();
        // In the viewing mode sendData is null and the tap does nothing.
        if (sendData == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入点评内容");
            return;
        }
        // A logged-out user sends an empty card number. The image keys go in upload order.
        String cardNo = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().user_info.card_no : "";
        sendData._loadData(order.order_sn, goods.goods_sn, cardNo, keys, content);
    }
}
