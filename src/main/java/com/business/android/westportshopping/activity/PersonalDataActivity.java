/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, area and head picture.
 * setInfo fills the views and the sex, birthdate and area fields from the UserInfo passed as the
 * "user" extra. Each later edit updates one of these and calls setUser, which has modifyUser post
 * all current values on a worker thread. The reply returns through handler on the main thread,
 * which closes the loading dialog and shows a toast. A new head picture goes from the gallery or
 * camera to the crop action, then setPicToView encodes it and uploads it apart from the other
 * fields.
 */
package com.business.android.westportshopping.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.object.UserInfo;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.view.CircleImageView;
import com.squareup.picasso.Picasso;

import hprose.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for every row registered in initEvent; the request codes below tie
 * each started activity to its branch in onActivityResult.
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    CircleImageView head;
    TextView name;
    TextView gender;
    TextView birth;
    TextView location;
    /**
     * The stored sex code from setInfo, then 1 or 2 after a choice in chooseGender; each update
     * sends it.
     */
    int sex = 0;
    Dialog loading;
    String provice;
    String city;
    String district;
    /**
     * area is the value setUser sends as seat; it starts as the stored seat from setInfo and is
     * replaced by the picker's "area" extra.
     */
    String area;
    String seat;
    /**
     * Kept as a Timestamp so setUser can read epoch milliseconds; modifyUser divides by 1000
     * before sending.
     */
    Timestamp birthdate;//birth的转变

    TimePickerView pvTime;//选择生日
    /**
     * Used both to parse the stored birthday in setInfo and to show a picked date, so a stored
     * value must look like 2000-01-31 to be parsed.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Request codes for startActivityForResult, except GETUSER, which is the Message.what that
     * modifyUser's thread posts to handler.
     */
    private static final int GETIMAGE = 8192;
    private static final int GETPHOTO = 8193;
    private static final int CROP = 8194;
    private static final int GETUSER = 8195;
    private static final int GETNAME = 8197;
    private static final int GETAREA = 8208;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.myinfo_layout);//设置主体
        // initView must run first: initEvent attaches a listener to pvTime, and setInfo writes to
        // the views that initView looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.personalData_changePwd).setOnClickListener(this);
        findViewById(R.id.personalData_location).setOnClickListener(this);
        findViewById(R.id.personalData_birth).setOnClickListener(this);
        findViewById(R.id.myinfo_choose_gender).setOnClickListener(this);
        findViewById(R.id.personalData_head).setOnClickListener(this);
        findViewById(R.id.personalData_name).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // Each picked date is shown, kept in birthdate and sent at once with the other current
        // fields.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {//选择完毕
                String birthtime = format.format(date);
                birthdate = new Timestamp(date.getTime());
                birth.setText(birthtime);
                setUser();
            }
        });
        // Filling from the intent sends nothing; a request goes out only after the user edits a
        // field.
        setInfo();
    }

    private void initView() {
        // Shown by modifyUser before each request and dismissed by handler when the GETUSER
        // message arrives.
        loading = MyDialog.createLoadingDialog(this, "请稍后...", true);
        name = (TextView) findViewById(R.id.myinfo_name);
        gender = (TextView) findViewById(R.id.myinfo_gender);
        birth = (TextView) findViewById(R.id.myinfo_birth);
        location = (TextView) findViewById(R.id.myinfo_location);
        head = (CircleImageView) findViewById(R.id.myinfo_head);
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
    }


    private void setInfo() {
        // With no "user" extra, every view keeps its layout text, sex stays 0 and area stays null.
        UserInfo user = (UserInfo) getIntent().getSerializableExtra("user");
        if (user != null) {
            name.setText(user.getAlias());//设置名字
            String gen;
            switch (user.getSex()) {//1男2女，其他保密
                case 1:
                    gen = "男";
                    break;
                case 2:
                    gen = "女";
                    break;
                default:
                    gen = "保密";
                    break;
            }
            gender.setText(gen);
            // The raw code is kept, so a value other than 1 or 2, shown as 保密, is sent back
            // unchanged until the user picks a gender.
            sex = user.getSex();
            birth.setText(user.getBirthday());
            try {// the stored birthday, so an update that does not touch it sends it again
                birthdate = new Timestamp(format.parse(user.getBirthday()).getTime());
            } catch (Exception e) {// none stored
            }
            // RGB_565 uses two bytes per pixel and no alpha; the placeholder shows until the
            // picture loads or if it fails.
            Picasso.with(this).load(user.getDead_img()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.common_ic_head).into(head);//头像
            location.setText(user.getSeat());//地址
            area = user.getSeat();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.personalData_head://选择头像
                ShowPickDialog();
                break;
            case R.id.personalData_name://修改名字
                // The result's "name" extra becomes the shown nickname in onActivityResult.
                Intent intent = new Intent(PersonalDataActivity.this, ChangeNickNameActivity.class);
                startActivityForResult(intent, GETNAME);
                break;
            case R.id.myinfo_choose_gender:
                chooseGender();
                break;
            case R.id.personalData_birth:
                // The chosen date comes back through the listener set in initEvent.
                pvTime.show();
                break;
            case R.id.personalData_location://选择地区
                Intent intet = new Intent(this, AreaSelectionActivity.class);
                // The result carries provice, city, district and area extras, read in the GETAREA
                // branch.
                startActivityForResult(intet, GETAREA);
                break;
            case R.id.personalData_changePwd:
                Intent data = new Intent(this, SetPwdActivity.class);
                // Opens password setting in change mode; no result is awaited.
                data.putExtra("isRegister", false);
                data.putExtra("isChange", true);
                startActivity(data);

                break;
        }
    }

    /**
     * **************************************************************选择照片、
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {//RESULT_OK=-1
            switch (requestCode) {
                case GETIMAGE:
                    // The gallery's content Uri goes straight to cropping.
                    startPhotoZoom(data.getData());
                    break;
                case GETPHOTO:
                    // The camera was told in ShowPickDialog to write head.jpg in the external
                    // storage root, so the same path is rebuilt here; both places must name the
                    // same file.
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/head.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case CROP:
                    // Only a crop that returned an intent is applied.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case GETNAME:
                    String nickname = data.getStringExtra("name");
                    name.setText(nickname);//设置用户
                    setUser();
                    break;
                case GETAREA:
                    seat = data.getStringExtra("provice");
                    provice = data.getStringExtra("provice");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    area = data.getStringExtra("area");
                    setUser();
                    // setUser reads the area field, not this view, so updating the view after the
                    // call does not change what is sent.
                    location.setText(area);
                    break;
            }
        }
    }

    /***
     * 选择性别
     */
    private void chooseGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // getpo preselects the row matching the gender text now shown.
        builder.setSingleChoiceItems(new String[]{"男", "女"}, getpo(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        gender.setText("男");
                        sex = 1;
                        break;
                    case 1:
                        gender.setText("女");
                        sex = 2;
                        break;
                }
                // A pick sends the update at once; closing the dialog without a pick leaves sex
                // unchanged and sends nothing.
                setUser();
                dialog.dismiss();
            }
        })
        ;
        builder.show();
    }

    //获取项目
    private int getpo() {
        // Any text other than the two options, such as the 保密 label, maps to 0, so the first row
        // is preselected.
        int i = 0;
        switch (gender.getText().toString()) {
            case "男":
                i = 0;
                break;
            case "女":
                i = 1;
                break;
        }
        return i;
    }

    /**
     * **************************************************************换头像外加设置头像
     */
    private void ShowPickDialog() {
        // 图片来源
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Pairing ACTION_PICK with the external images Uri and an image type
                        // limits the picker to photos.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, GETIMAGE);
                    }
                })


                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        // 启动相机程序
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT the camera writes the picture to this file, so the
                        // GETPHOTO branch reads the file rather than the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent, GETPHOTO);
                    }
                }).show();
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        /**
         aspectX aspectY 是宽高的比例 outputX outputY 是裁剪图片宽高 */
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data set, the 150 by 150 crop comes back as a Bitmap in the "data" extra
        // that setPicToView reads.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] b = stream.toByteArray();
            // The Base64 text is both uploaded and kept in MyApplication.headSB.
            StringBuffer tp = new StringBuffer(new String(Base64.encode(b)));
            uploadPictures(tp.toString());
            MyApplication.headSB = tp;
            // The new picture is shown at once, whether or not the upload later succeeds.
            head.setImageDrawable(drawable);
        }
    }

    /**
     * 上传头像。tp为Base64编码的PNG图片
     *
     * @param tp
     */
    private void uploadPictures(final String tp) {
        // The upload runs off the main thread and its result is dropped, so no loading dialog or
        // toast follows a head change.
        new Thread() {
            @Override
            public void run() {
                // The two arrays pair each parameter name with its value by index, 0 to 3, and
                // ClientExam.main receives both with a base address and a method name.
                SparseArray<String> key = new SparseArray<>();
                SparseArray<String> value = new SparseArray<>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "head_img");

                // Sent as a data URI, with the PNG media type ahead of the Base64 text.
                value.put(3, "data:image/png;base64," + tp);
                ClientExam.main(key, value, "https://app.shop.example/User/", "UserHeadImg");
            }
        }.start();
    }

    /**
     * ***************************************************************************修改用户
     */
    private void setUser() {
        // Every update sends all four editable values, the name view plus the sex, birthdate and
        // area fields, so changing one resends the others as they stand.
        String name = this.name.getText().toString();
        int gen = sex;
        long date = 0;
        // With no birthday stored or chosen, 0 is sent.
        if (birthdate != null) date = birthdate.getTime();
        modifyUser(name, gen, date, area);
    }

    private void modifyUser(final String nickname, final int gen, final long date, final String province) {
        // Shown on the main thread before the worker starts; handler dismisses it.
        loading.show();
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<>();
                SparseArray<String> value = new SparseArray<>();
                key.put(0, "uid");
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "alias");
                value.put(3, nickname);
                key.put(4, "sex");
                value.put(4, gen + "");
                key.put(5, "birthday");
                // Milliseconds become seconds, for example 1000000000000 becomes "1000000000".
                value.put(5, date / 1000 + "");
                key.put(6, "seat");
                // Concatenation turns a null area into the text null.
                value.put(6, province + "");
                String result = ClientExam.main(key, value, "https://app.shop.example/User/", "SetUser");
                // handler was created on the main thread, so the reply is handled where views and
                // the dialog can be touched.
                Message msg = handler.obtainMessage();
                msg.what = GETUSER;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETUSER:
                    loading.dismiss();
                    // A null reply still closes the dialog but shows no toast.
                    if (msg.obj != null) {//不为空
                        ResultOBJ r = JsonUtil.parsePublic((String) msg.obj);
                        // 10000 is the success code checked here; any other code shows the
                        // server's message instead.
                        if (r.getCode() == 10000)
                            CustomToast.showToast(PersonalDataActivity.this, "修改成功！", ConfigApi.TOAST_TIME);
                        else
                            CustomToast.showToast(PersonalDataActivity.this, r.getMsg(), ConfigApi.TOAST_TIME);
                    }
                    break;
            }
        }
    };



}
