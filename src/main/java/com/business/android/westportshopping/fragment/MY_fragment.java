/*
 * Builds the shop's account page. It first shows the nickname and head image cached in shared
 * preferences, then asks the server for the profile, order counts, member rank and total spending,
 * and fills the views as the answers arrive. Background requests post their raw JSON string, or
 * null, to one Handler, which uses msg.what to choose how to parse and display it. The rank and
 * spending requests are started from the profile case, so those values appear only after a profile
 * reply succeeds. Taps open the matching activities, and the order rows pass a tab position.
 */
package com.business.android.westportshopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.MyCollectActivity;
import com.business.android.westportshopping.activity.MyOrderActivity;
import com.business.android.westportshopping.activity.NearShopActivity;
import com.business.android.westportshopping.activity.PersonalDataActivity;
import com.business.android.westportshopping.activity.ReceivingManagementActivity;
import com.business.android.westportshopping.activity.RedPacketActivity;
import com.business.android.westportshopping.activity.SettingActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.OrderCount;
import com.business.android.westportshopping.object.UserInfo;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;
import com.business.android.westportshopping.view.CircleImageView;
import com.squareup.picasso.Picasso;

import hprose.util.Base64;

/**
 * 我的
 */
public class MY_fragment extends Fragment implements View.OnClickListener {
    //获取用户信息成功
    private static final int GETUSER = 69888;
    // 获取订单数量
    private static final int GETORDERCOUNT = 1118209;
    // 获得我的级别
    private static final int GETUSERRANK = 1118210;
    // 获取累计消费
    private static final int GETUSERCOUNTMONEY = 1118211;
    RelativeLayout loging_RL;
    LinearLayout my_consume;
    /**
     * Last parsed profile. It stays null until the first GETUSER reply and is passed as the "user"
     * extra when the header row is tapped.
     */
    UserInfo user;// 用户信息

    CircleImageView my_head;
    TextView my_userName, rankName;// 用户昵称/会员等级
    TextView user_money;// 余额

    TextView rank_points;// 会员积分

    TextView unpaidCount, unfilledCount, unreceivedCount, evaluatedCount;// 未付款/已付款 未发货/已发货 未确认/已确认 待评价/已评价
    TextView my_accumulativetotal_price;
    /**
     * Preferences file, itself named "headPath", that caches the head URL and the shown name
     * across launches. initData opens it and sets editor before the first request, because the
     * GETUSER case writes through editor.
     */
    SharedPreferences share;
    SharedPreferences.Editor editor;
    /**
     * Badge for the unread message count, hidden when the count is zero or less.
     */
    TextView msgCount;
    /**
     * Created with the Looper of the thread that builds the fragment, so the view updates below
     * run on that thread. msg.what selects the case and msg.obj holds the reply string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object object = msg.obj;
            switch (msg.what) {
                // 获取用户信息成功
                case GETUSER:
                    // A null reply leaves every view as it was.
                    if (msg.obj != null) {
                        user = JsonUtil.pareUser((String) object);
                        if (user != null) {
                            // Name rule: a non-empty alias wins, otherwise user_name is used if
                            // present. When both are missing, the cached name set in initData
                            // stays. MyApplication.user_name is updated with whichever name is
                            // shown.
                            if (user.getAlias() == null || user.getAlias().equals("")) {
                                if (user.getUser_name() != null) {
                                    my_userName.setText(user.getUser_name());
                                    MyApplication.user_name = user.getUser_name();
                                }
                            } else {
                                my_userName.setText(user.getAlias());
                                MyApplication.user_name = user.getAlias();
                            }
                            // Stores the head URL and the shown name so that the next initData can
                            // display them before the network answers.
                            editor.putString("headPath", user.getDead_img());
                            editor.putString("name", my_userName.getText().toString());
                            editor.commit();
                            // getResources throws when the fragment is not attached to an
                            // activity, so a literal prefix is used instead in that case.
                            if (isAdded()) {
                                user_money.setText(getResources().getString(R.string.yuan) + " " + user.getUser_money().toString());
                            } else {
                                user_money.setText("&#165" + user.getUser_money().toString());
                            }
                            rank_points.setText(user.getRank_points() + "");
                            // Both follow-up lookups run again on every profile reply. The rank
                            // lookup needs the rank id that only this reply carries.
                            getUserRank(user.getUser_rank());
                            getusercountmoney();
                            // 头像刚在本地更新过时不再从网络加载
                            if (MyApplication.headSB == null) {
                                if (getActivity() != null) {
                                    Picasso.with(getActivity()).load(user.getDead_img()).placeholder(R.drawable.common_ic_head).fit().into(my_head);
                                }
                            } else {
                                MyApplication.headSB = null;
                            }
                            MyApplication.address_id = user.getAddress_id();
                        }
                    }
                    break;
                case GETORDERCOUNT:
                    if (object != null) {

                        // Each of the four counts goes through setOrderCount, which applies the
                        // same 99 cap and hide-at-zero rule to every badge.
                        OrderCount oc = JsonUtil.parseOrderCount((String) object);
                        if (oc != null) {
                            setOrderCount(unpaidCount, oc.getUnpaidCount());
                            setOrderCount(unfilledCount, oc.getUnfilledCount());
                            setOrderCount(unreceivedCount, oc.getUnreceivedCount());
                            setOrderCount(evaluatedCount, oc.getEvaluatedCount());
                        }
                    }
                    break;
                case GETUSERRANK:
                    // A null reply changes nothing, while a parsed null rank name hides the rank
                    // label.
                    if (object != null) {
                        String rankname = JsonUtil.parseRankName((String) object);
                        if (rankname != null) {
                            rankName.setText(rankname);
                            rankName.setVisibility(View.VISIBLE);
                        } else {
                            rankName.setVisibility(View.GONE);
                        }
                    }
                    break;
                case GETUSERCOUNTMONEY: {
                    if (object != null) {
                        // The float is shown as-is after the currency text, e.g. 12.5 becomes the
                        // yuan string followed by " 12.5".
                        float countMoney = JsonUtil.parseUserCountMoney((String) object);
                        if (isAdded()) {
                            my_accumulativetotal_price.setText(getContext().getResources().getString(R.string.yuan) + " " + countMoney);
                        } else {
                            my_accumulativetotal_price.setText("&#165" + countMoney);
                        }
                    }
                    break;
                }
                case 4628:
                    if (msg.obj != null) {
                        // Unread message count. Values above 99 show "99", e.g. 150 shows "99" and
                        // 7 shows "7", and a count of zero or less hides the badge.
                        int count = JsonUtil.pareMsgCount((String) msg.obj);
                        if (count > 0) {
                            if (count > 99) {
                                msgCount.setText("99");
                            } else {
                                msgCount.setText(count + "");
                            }
                            msgCount.setVisibility(View.VISIBLE);
                        } else {
                            msgCount.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        ;
    };
    /**
     * A single Runnable kept in a field so that initData and onResume can both submit it to
     * ThreadPool. It posts the result, even when null, as GETORDERCOUNT.
     */
    private Runnable getOrderCount = new Runnable() {

        @Override
        public void run() {
            SparseArray<String> key = new SparseArray<String>();
            SparseArray<String> value = new SparseArray<String>();
            key.put(0, "uid");
            value.put(0, MyApplication.uid);
            key.put(1, "rcodecookies");
            value.put(1, MyApplication.rcodecookies);
            key.put(2, "useridcookies");
            value.put(2, MyApplication.useridcookies);
            // Keys and values are paired by the same index across the two SparseArrays. Here that
            // is uid plus the two session cookie values from MyApplication.
            String result = ClientExam.main(key, value,
                    "http://app.shop.example/User/", "GetOrderCount");
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = GETORDERCOUNT;
            handler.sendMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before initData, because initData writes into my_userName and my_head and
        // sets editor, which later replies depend on.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        init(view);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        share = getActivity().getSharedPreferences("headPath",
                Activity.MODE_PRIVATE);
        editor = share.edit();
        // An empty string means nothing is cached yet, and the layout's default head and empty
        // name stay.
        String head = share.getString("headPath", "");
        String name = share.getString("name", "");
        my_userName.setText(name);
        if (!head.equals("") && head != null) {
            Picasso.with(getContext()).load("" + head).placeholder(R.drawable.common_ic_head).into(my_head);

        }
        // onResume sends these same requests again each time the page becomes visible.
        Util.getUer(GETUSER, handler);
        ThreadPool.doExe(getOrderCount);

    }

    private void init(View view) {
        // 红点
        msgCount = (TextView) view.findViewById(R.id.message_count);
        Util.getUserMagesCount(handler);
        loging_RL = (RelativeLayout) view.findViewById(R.id.my_logining_rl);
        // 累计省部部分
        my_consume = (LinearLayout) view.findViewById(R.id.my_consume);
        // 头部
        my_userName = (TextView) view.findViewById(R.id.my_userName);
        my_head = (CircleImageView) view.findViewById(R.id.my_userHead);
        rankName = (TextView) view.findViewById(R.id.my_vip);
        // 账户与积分
        user_money = (TextView) view.findViewById(R.id.my_account_balance);
        rank_points = (TextView) view.findViewById(R.id.my_integral_num);

        // 订单
        unpaidCount = (TextView) view.findViewById(R.id.my_obligation_count);
        unfilledCount = (TextView) view.findViewById(R.id.my_delivergoods_count);
        unreceivedCount = (TextView) view.findViewById(R.id.my_receivinggoods_count);
        evaluatedCount = (TextView) view.findViewById(R.id.my_evaluate_count);
        // 累计省 的数量
        my_accumulativetotal_price = (TextView) view.findViewById(R.id.my_accumulativetotal_price);

        // 设置对点击事件
        view.findViewById(R.id.my_setting).setOnClickListener(this);// 设置
        view.findViewById(R.id.my_logining_rl).setOnClickListener(this);// 个人信息
        view.findViewById(R.id.my_manager).setOnClickListener(this);// 地址管理
        view.findViewById(R.id.message).setOnClickListener(this); // 消息
        view.findViewById(R.id.my_allorderform).setOnClickListener(this);// 查看全部
        view.findViewById(R.id.my_obligation).setOnClickListener(this);// 未付款
        view.findViewById(R.id.my_delivergoods).setOnClickListener(this);// 未配送
        view.findViewById(R.id.my_ReceivingGoods).setOnClickListener(this);// 配送中
        view.findViewById(R.id.my_evaluate).setOnClickListener(this);// 待评价
        view.findViewById(R.id.my_college).setOnClickListener(this);// 我的收藏
        view.findViewById(R.id.my_red_packet).setOnClickListener(this);// 我的红包
        view.findViewById(R.id.my_near).setOnClickListener(this);// 附近
        view.findViewById(R.id.my_deliveryAddress).setOnClickListener(this);// 收货地址
    }

    /**
     * Runs on a pool thread and posts GETUSERRANK. It is called only from the GETUSER case, with
     * the rank id taken from that profile.
     */
    private void getUserRank(final String rank_id) {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "rank_id");
                value.put(3, rank_id);
                String result = ClientExam.main(key, value,
                        "http://app.shop.example/User/", "UserRank");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETUSERRANK;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the same uid and cookie set as the order count request and posts the result as
     * GETUSERCOUNTMONEY. It is called only after a profile reply.
     */
    private void getusercountmoney() {
        ThreadPool.doExe(new Runnable() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                String result = ClientExam.main(key, value,
                        "http://app.shop.example/User/", "Getusercountmoney");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETUSERCOUNTMONEY;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onResume() {
        // headSB holds a Base64 image set elsewhere in the app. It is shown only when the bytes
        // decode to a bitmap, otherwise the current head stays.
        if (MyApplication.headSB != null) {
            byte[] data = Base64.decode(MyApplication.headSB.toString());
            if (BitmapFactory.decodeByteArray(data, 0, data.length) != null) {
                my_head.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }
        // Refreshes the profile, order counts and message badge every time the page comes back,
        // e.g. after returning from the order or settings screens.
        Util.getUer(GETUSER, handler);
        ThreadPool.doExe(getOrderCount);
        Util.getUserMagesCount(handler);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.message: {
                Intent messageIntent = new Intent(getActivity(), SystemMessageActivity.class);
                getActivity().startActivity(messageIntent);
                break;
            }
            // Passes user, which is still null if no profile reply has arrived yet.
            case R.id.my_logining_rl:
                intent = new Intent(getActivity(), PersonalDataActivity.class);
                intent.putExtra("user", user);
                getActivity().startActivity(intent);
                break;
            // Both address entries open the same management screen.
            case R.id.my_manager:// 地址管理
            case R.id.my_deliveryAddress:
                intent = new Intent(getActivity(), ReceivingManagementActivity.class);
                getActivity().startActivity(intent);
                break;
            // Every order row opens MyOrderActivity with "from" set to 2. "position" selects the
            // tab: 0 for all orders, 1 unpaid, 2 not shipped, 3 not received, 4 to review.
            case R.id.my_allorderform:// 查看全部订单
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("position", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.my_obligation:// 未付款 跳到订单界面并到未付款分页
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.my_delivergoods:// 未发货 跳到订单界面并到未发货分页
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.my_ReceivingGoods:// 未收货 跳到订单界面并到未收货分页
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.my_evaluate:// 待评价 跳到订单界面并到待评价分页
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("position", 4);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            // The "flag" value of 2 is passed as-is, the same way "from" is passed to the order
            // and collection screens.
            case R.id.my_red_packet:// 领取红包
                intent = new Intent(getActivity(), RedPacketActivity.class);
                intent.putExtra("flag", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.my_college:// 我的收藏
                intent = new Intent(getActivity(), MyCollectActivity.class);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.my_near:
                intent = new Intent(getActivity(), NearShopActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /*
    设置订单的数量
     */
    private void setOrderCount(TextView tv, int count) {
        // Badge rule: 5 shows "5", 120 shows "99", and 0 or a negative value hides the badge.
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99");
            } else {
                tv.setText(count + "");
            }
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued replies so that none of them are handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
