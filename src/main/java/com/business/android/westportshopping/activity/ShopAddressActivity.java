/*
 * Shows one shop on an AMap map with its name, phone, address and distance, plus markers for
 * nearby shops the user can tap to switch the displayed details. initData parses the shop passed
 * as JSON and fills the panel through setInfo, which also sets latLonPoint. It then starts a
 * reverse-geocode query, whose callback centres the map and places the red marker, and a
 * background request for nearby shops, whose reply the handler turns into extra markers. The
 * navigation button hands the displayed shop's coordinates to any app that handles geo URIs. The
 * MapView's lifecycle calls are forwarded from the activity's.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.NearShop;
import com.business.android.westportshopping.util.AMapUtil;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;
import com.business.android.westportshopping.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店地址
 */
public class ShopAddressActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Created in initMap with this activity as its listener, so both geocode callbacks arrive in
     * this class.
     */
    private GeocodeSearch geocoderSearch;//geo接口实例
    private LatLonPoint latLonPoint;//地址位置
    private Marker geoMarker;//当前地址位置的标记
    private double latitude;//当前地址位置的维度
    private double longitude;//当前地址位置的经度

    private TextView name_tv;//店铺名称
    private TextView tel_tv;//店铺电话
    private TextView address_tv;//店铺地址
    private TextView distance_tv;//距离

    /**
     * Red marker placed on the passed shop once reverse geocoding succeeds. It carries that shop
     * as its object, so tapping it restores the shop's details.
     */
    private Marker regeoMarker;//逆geo接口
    private View v_1;//该页面不携带的view

    /**
     * The shop passed in the intent; the red marker always refers to this one.
     */
    NearShop shop;//标记
    /**
     * Shop whose details are on screen and whose coordinates the navigation button uses; marker
     * taps replace it.
     */
    NearShop thisshop;//当前显示的shop


    private List<NearShop> list;
    /**
     * Ten default hues; each nearby-shop marker picks one at random.
     */
    ArrayList<BitmapDescriptor> iconslist;

    /**
     * Message code that ties the nearby-shop response to its handler case.
     */
    private final static int GETYUNTULIST=0x7861;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shop_address_layout);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView has to receive onCreate with the saved state before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        iconslist=new ArrayList<>();
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
        iconslist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
        // init must run before initData, which writes to the text views and uses the geocoder that
        // init sets up.
        init();
        initData();
    }

    private void initData(){
        String shopJson=getIntent().getStringExtra("shop");
        shop= JSON.parseObject(shopJson,NearShop.class);
        // These two values are stored, but the nearby search below is built from the shop's own
        // point set by setInfo.
        longitude=getIntent().getDoubleExtra("longitude", 0.0);
        latitude=getIntent().getDoubleExtra("latitude", 0.0);

        thisshop=shop;
        // setInfo assigns latLonPoint, so it has to run before both queries below, which read it.
        setInfo(thisshop);

        getAddress(latLonPoint);

        getNearShop(latLonPoint.getLongitude(),latLonPoint.getLatitude());

    }

    private void init() {
        findViewById(R.id.shopAddress_Navigation).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        v_1 = findViewById(R.id.v_1);
        v_1.setVisibility(View.GONE);

        name_tv = (TextView) findViewById(R.id.item_near_ShopName);
        tel_tv = (TextView) findViewById(R.id.item_near_tel);
        address_tv = (TextView) findViewById(R.id.item_near_address);
        distance_tv = (TextView) findViewById(R.id.item_near_distance);

        initMap();

    }

    private void setInfo(NearShop shop){
        name_tv.setText(shop.getName());
        address_tv.setText("地址:" + shop.getAddress());
        tel_tv.setText("电话:" + shop.getTel());
        // getWeidu is passed as LatLonPoint's latitude argument and getJingdu as its longitude;
        // markers and the geo URI use the same pairing.
        latLonPoint = new LatLonPoint(shop.getWeidu(), shop.getJingdu());
        distance_tv.setText("距离:" + Util.getJuLi(shop.getJuli()));
    }

    private void initMap() {
        // The guard keeps the two markers from being added again if initMap runs a second time;
        // the geocoder below is recreated regardless.
        if (aMap == null) {
            aMap = mapView.getMap();

            // Both markers start without a position; the 0.5, 0.5 anchor centres each icon on its
            // point.
            geoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            regeoMarker = aMap.addMarker(new MarkerOptions().
                    anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            aMap.setOnMarkerClickListener(this);

        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shopAddress_Navigation:
                // Builds geo:lat,lng?q=lat,lng(label) so the receiving app both centres on and
                // labels the point. The address is URI-encoded so spaces or parentheses in it
                // cannot break the query; for example, 31.2,121.5 with address "A St" gives
                // geo:31.2,121.5?q=31.2,121.5(A%20St).
                Uri uri = Uri.parse("geo:" + thisshop.getWeidu() + "," + thisshop.getJingdu() + "?q=" + thisshop.getWeidu() + "," + thisshop.getJingdu() + "(" + Uri.encode(thisshop.getAddress()) + ")");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws when no installed app handles the URI, and that case shows
                // a toast instead of crashing.
                try {
                    //使用意图启动导航应用
                    startActivity(it);
                } catch (Exception e) {
                    //没有可用的导航应用
                    CustomToast.showToast(this, "您没有导航的APP,请下载之后尝试", ConfigApi.TOAST_TIME);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle call mirrors the activity's so the map can pause rendering and
        // release its resources in step.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Forward-geocodes a name within a city; the answer arrives asynchronously in
     * onGeocodeSearched.
     */
    public void getLatlon(String name, String city) {
        GeocodeQuery query = new GeocodeQuery(name, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆geo地址查询的请求参数
    }


    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Acts only when rCode is 0 and at least one address came back; it then zooms to level 18
        // on the first address and moves the blue marker there.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 18));
                geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));

            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Proceeds only with code 1000 and a non-null formatted address. The address text is not
        // displayed; it only gates placing the marker.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Uses latLonPoint rather than the result's point, so the camera and marker sit on
                // the shop's own coordinates.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 18));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                regeoMarker.setTitle(shop.getName());//设置标记标题
                // Storing shop as the marker object lets onMarkerClick restore its details when
                // the red marker is tapped.
                regeoMarker.setObject(shop);//标记对象
            }
        }
    }



    private void showNearShop(List<NearShop> list){
        int len=list==null?0:list.size();
        // Starts at index 1, so the first entry in the response gets no marker; with four shops,
        // markers go to entries 1, 2 and 3. A null list gives len 0 and no markers.
        for(int i=1;i<len;i++){
            showMarkers(list.get(i));
        }
    }

    private void showMarkers(NearShop nearShop) {

        Marker marker;


        // Math.random() returns a value in [0, 1), so scaling by the ten icons and truncating
        // gives 0 to 9. For example, 0.57 becomes 5.7, truncated to 5, which is the magenta icon.
        int i=(int)(Math.random()*iconslist.size());
        marker=aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(nearShop.getWeidu(), nearShop.getJingdu()))
                .title(nearShop.getName())
                .icon(iconslist.get(i)));
        // This NearShop is what onMarkerClick reads back when the marker is tapped.
        marker.setObject(nearShop);


    }

    private void getNearShop(final double longitude, final double latitude) {
        // The request blocks, so it runs on the pool that SplashActivity initialises rather than
        // on the UI thread.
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
                key.put(3, "lon");
                // Coordinates are sent as decimal strings built by concatenation; paging asks for
                // page 0 with ten shops per page.
                value.put(3,longitude+"");
                key.put(4, "lat");
                value.put(4,latitude+"");
                key.put(5, "page");
                value.put(5,"0");
                key.put(6, "pagecount");
                value.put(6,"10");


                // The response string, possibly null, is handed to the main-thread handler.
                String result = ClientExam.main(key, value, "http://app.shop.example/User/", "GetYuntuList");
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = GETYUNTULIST;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on the main thread; it adds markers only when both the response and its parse are
     * non-null.
     */
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case GETYUNTULIST:
                    if(msg.obj!=null){
                        list=JsonUtil.parseNearShop((String)msg.obj);
                        if(list!=null){
                            showNearShop(list);
                        }
                    }

            }

        };
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads back the NearShop stored on the tapped marker and shows it. Returning false leaves
        // the map's default click handling in place.
        thisshop=(NearShop) marker.getObject();
        setInfo(thisshop);
        return false;

    }
}
