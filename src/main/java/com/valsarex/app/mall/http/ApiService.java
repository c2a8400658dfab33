/*
 * Declares the app's HTTP endpoints as Retrofit interfaces, split by area into nested interfaces:
 * shared uploads and the version check, payment and orders, the user's cart, addresses, coupons
 * and favourites, token exchange, categories and search, goods, and home, material and after-sales
 * calls. Retrofit turns each annotated method into a request on its path, built from form fields,
 * query parameters, path segments or multipart parts. Observable methods send their request only
 * when subscribed. Call methods are run directly by the caller. Most responses parse into
 * JSONResult, and a raw JSONResult leaves the payload untyped.
 */
package com.valsarex.app.mall.http;

import com.valsarex.app.mall.entity.base.AppUpdateEntity;
import com.valsarex.app.mall.entity.base.TokenEntity;
import com.valsarex.app.mall.entity.category.HomeBlockEntity;
import com.valsarex.app.mall.entity.category.HomeGoodsEntity;
import com.valsarex.app.mall.entity.category.HomePageV2Entity;
import com.valsarex.app.mall.entity.material.CheckGoodsEntity;
import com.valsarex.app.mall.entity.material.GoodsMaterialEntity;
import com.valsarex.app.mall.entity.material.MaterialGoodsEntity;
import com.valsarex.app.mall.entity.material.MaterialListEntity;
import com.valsarex.app.mall.entity.material.TabEntity;
import com.valsarex.app.mall.entity.shop.AfterOrderCreateEntity;
import com.valsarex.app.mall.entity.shop.AfterOrderDetailEntity;
import com.valsarex.app.mall.entity.shop.LogisticsCompanyEntity;
import com.valsarex.app.mall.entity.category.CategoryHomeEntity;
import com.valsarex.app.mall.entity.category.CategoryListEntity;
import com.valsarex.app.mall.entity.category.HomePageEntity;
import com.valsarex.app.mall.entity.goods.GoodsCommentEntity;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.entity.goods.GoodsRecommendEntity;
import com.valsarex.app.mall.entity.goods.Search;
import com.valsarex.app.mall.entity.shop.PayPlat;
import com.valsarex.app.mall.entity.user.AddCar;
import com.valsarex.app.mall.entity.user.AddressListEntity;
import com.valsarex.app.mall.entity.user.Car;
import com.valsarex.app.mall.entity.user.CarCounts;
import com.valsarex.app.mall.entity.user.CheckCoupon;
import com.valsarex.app.mall.entity.user.Coupon;
import com.valsarex.app.mall.entity.user.CreateOrder;
import com.valsarex.app.mall.entity.user.FollowGoods;
import com.valsarex.app.mall.entity.user.LogisticsDetail;
import com.valsarex.app.mall.entity.user.OrderCommentEntity;
import com.valsarex.app.mall.entity.user.OrderDetailEntity;
import com.valsarex.app.mall.entity.user.OrderFee;
import com.valsarex.app.mall.entity.user.OrderInfo;
import com.valsarex.app.mall.entity.user.OrderListEntity;
import com.valsarex.app.mall.entity.user.Register;
import com.valsarex.app.mall.entity.user.UpLoad;
import com.valsarex.app.mall.entity.user.UserEntity;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.zhusx.core.network.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Declares no methods of its own, so only the nested interfaces produce requests once built by
 * Retrofit.
 */
public interface ApiService {

    /**
     * Calls that belong to no single area: a test post with credentials, image upload and the
     * version check.
     */
    interface Common {

        /**
         * FormUrlEncoded sends the Field values as an application/x-www-form-urlencoded body; a
         * null argument drops that field from the body instead of sending an empty value.
         */
        @FormUrlEncoded
        @POST("/test-signature")
        Observable<JSONResult<LogisticsDetail>> test(@Field("password") String password,
                                                     @Field("username") String username);

        /**
         * The part passed in carries its own form name and file name, so the caller chooses them;
         * this method and callUploadImage use the same path and differ only in Observable versus
         * Call.
         */
        @POST("/upload")
        @Multipart
        Observable<JSONResult<UpLoad>> uploadImage(@Part MultipartBody.Part file);

        /** The same upload, called synchronously (the after-sales photos). */
        @POST("/upload")
        @Multipart
        Call<JSONResult<UpLoad>> callUploadImage(@Part MultipartBody.Part file);

        /**
         * 获取app是否需要更新
         */
        @GET("/sites/version")
        Observable<JSONResult<AppUpdateEntity>> appUpdate();

    }

    /**
     * 支付和订单相关
     */
    interface Order {
        /**
         * Returns a raw JSONResult, so only code, message and error are meaningful; the password
         * travels as a form field in the POST body, not in the URL.
         */
        @FormUrlEncoded
        @POST("/pay/balance-pay")
        Observable<JSONResult> balancePay(@Field("transaction_no") String transaction_no, @Field("token") String token, @Field("password") String password);


        /**
         * Identifies the order only by order_sn and, like confirmOrder, reports just success or
         * failure through the raw result.
         */
        @FormUrlEncoded
        @POST("/order/cancel")
        Observable<JSONResult> cancleOrder(@Field("order_sn") String order_sn);

        @FormUrlEncoded
        @POST("/order/confirm")
        Observable<JSONResult> confirmOrder(@Field("order_sn") String order_sn);

        /**
         * Seven form fields; platform is the only int, so it is always sent, while a null
         * coupon_id, referer or remarks is simply left out of the body.
         */
        @FormUrlEncoded
        @POST("/order/create")
        Observable<JSONResult<CreateOrder>> createOrder(@Field("cart_id") String cart_id, @Field("shipping_id") String shipping_id,
                                                        @Field("address_id") String address_id, @Field("platform") int platform,
                                                        @Field("coupon_id") String coupon_id, @Field("referer") String referer,
                                                        @Field("remarks") String remarks);

        /**
         * Keyed by the pair order_sn and goods_sn, so both must be given to select one commented
         * item.
         */
        @FormUrlEncoded
        @POST("/order/comment")
        Observable<JSONResult<OrderCommentEntity>> getCommentDetail(@Field("order_sn") String order_sn, @Field("goods_sn") String goods_sn);

        /**
         * Sends both the order serial and the tracking number; either may be null and is then
         * omitted.
         */
        @FormUrlEncoded
        @POST("/order/express")
        Observable<JSONResult<LogisticsDetail>> getLogisticsDetail(@Field("order_sn") String order_sn, @Field("tracking_no") String tracking_no);

        /**
         * Asks for the payment platforms available for the serial sn, parsed as PayPlat.
         */
        @FormUrlEncoded
        @POST("/pay/cashier")
        Observable<JSONResult<PayPlat>> getPlat(@Field("sn") String sn);
    }

    interface User {

        /**
         * The three ints go as decimal text, e.g. goods_no 2 sends goods_no=2; unlike goods_id
         * they can never be omitted.
         */
        @FormUrlEncoded
        @POST("/carts/add")
        Observable<JSONResult<AddCar>> addCar(@Field("goods_id") String goods_id, @Field("goods_no") int goods_no,
                                              @Field("is_additive") int is_additive, @Field("is_easy") int is_easy);

        @FormUrlEncoded
        @POST("users/bind-mobile")
        Observable<JSONResult> bindPhone(@Field("mobile") String mobile);

        /**
         * type is sent as an int here, while verifyCode passes its type as a String; both reach
         * the server as the same decimal text, e.g. 1 becomes type=1.
         */
        @FormUrlEncoded
        @POST("/users/captcha")
        Observable<JSONResult> captcha(@Field("mobile") String mobile, @Field("type") int type);

        @FormUrlEncoded
        @POST("/users/address/delete")
        Observable<JSONResult> delAddress(@Field("id") String id);

        /**
         * Removes one cart row by int id; multiDelete instead takes all ids packed into one
         * string.
         */
        @FormUrlEncoded
        @POST("/carts/delete")
        Observable<JSONResult> delCar(@Field("id") int id);

        /**
         * A parameterless GET whose raw result only reports success or failure.
         */
        @GET("/users/logout")
        Observable<JSONResult> exitLogin();

        @FormUrlEncoded
        @POST("/users/push-message")
        Observable<JSONResult> feedBack(@Field("message") String message);

        /**
         * 获取收货人列表(用户收货地址)
         */
        @GET("/users/address")
        Observable<JSONResult<AddressListEntity>> getAddressList();

        /**
         * Query appends goods_sn to the URL; when it is null the parameter is omitted and the
         * request is plain /carts/count.
         */
        @GET("/carts/count")
        Observable<JSONResult<CarCounts>> getCarCounts(@Query("goods_sn") String goods_sn);

        /**
         * cids is a single string that the server splits; the payload is the nested type Car.Fee.
         */
        @FormUrlEncoded
        @POST("/carts/get-cart-fee")
        Observable<JSONResult<Car.Fee>> getCarFee(@Field("cids") String cids);

        @GET("/carts")
        Observable<JSONResult<Car>> getCarList();

        /**
         * Paged through an int page field in the POST body rather than a query string;
         * getFollowGoods pages the same way.
         */
        @FormUrlEncoded
        @POST("/usercoupon")
        Observable<JSONResult<Coupon>> getCoupon(@Field("page") int page);

        @FormUrlEncoded
        @POST("/usercoupon/checkout")
        Observable<JSONResult<CheckCoupon>> getCouponCheck(@Field("cart_id") String cart_id, @Field("platform") int platform);

        @FormUrlEncoded
        @POST("/usercoupon/exchange")
        Observable<JSONResult> getCouponExchange(@Field("coupon_code") String coupon_code);

        @FormUrlEncoded
        @POST("/userfavorite/create")
        Observable<JSONResult> getCreateFavorite(@Field("goods_sn") String goods_sn);

        @FormUrlEncoded
        @POST("/userfavorite")
        Observable<JSONResult<FollowGoods>> getFollowGoods(@Field("page") int page);

        /**
         * Example: sn A1 gives GET /order/details/A1, the argument replacing the braces in the
         * path.
         */
        @GET("/order/details/{sn}")
        Observable<JSONResult<OrderDetailEntity>> getOrderDetail(@Path("sn") String sn);

        /**
         * shipping_id is an int here but a String in createOrder; the String fields that are null
         * are dropped from the body.
         */
        @FormUrlEncoded
        @POST("/carts/order-fee")
        Observable<JSONResult<OrderFee>> getOrderFee(@Field("cids") String cids, @Field("address_id") String address_id, @Field("shipping_id") int shipping_id, @Field("coupon_id") String coupon_id);

        @FormUrlEncoded
        @POST("/carts/order-info")
        Observable<JSONResult<OrderInfo>> getOrderInfo(@Field("cids") String cids);

        /**
         * Example: type t and page 2 send GET /order?type=t&page=2.
         */
        @GET("/order")
        Observable<JSONResult<OrderListEntity>> getOrderList(@Query("type") String type, @Query("page") int page);

        @FormUrlEncoded
        @POST("/userfavorite/remove")
        Observable<JSONResult> getRemoveFavorite(@Field("goods_sn") String goods_sn);

        @GET("/users")
        Observable<JSONResult<UserInfoEntity>> getUserInfo();

        /**
         * Credentials travel in the POST form body; the payload is a UserEntity.
         */
        @FormUrlEncoded
        @POST("/users/login")
        Observable<JSONResult<UserEntity>> loginIn(@Field("username") String username, @Field("password") String password);

        @FormUrlEncoded
        @POST("/users/change-password")
        Observable<JSONResult> modifyPwd(@Field("old_password") String old_password, @Field("new_password") String new_password);

        @FormUrlEncoded
        @POST("/carts/multi-delete")
        Observable<JSONResult> multiDelete(@Field("ids") String ids);

        /**
         * Takes the captcha text with the mobile and password in a single POST.
         */
        @FormUrlEncoded
        @POST("/users/register")
        Observable<JSONResult<Register>> register(@Field("mobile") String mobile, @Field("password") String password,
                                                  @Field("captcha") String captcha);

        @FormUrlEncoded
        @POST("/users/forget-password")
        Observable<JSONResult> resetPwd(@Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("/users/address/edit_is_default")
        Observable<JSONResult> setDefaultAddress(@Field("id") String id);

        /**
         * Changes one personal attribute per call, naming it in field and giving its new value in
         * value.
         */
        @FormUrlEncoded
        @POST("/users/personal")
        Observable<JSONResult> updataPersonalDatas(@Field("field") String field, @Field("value") String value);

        /**
         * Eleven fields; id is an int and so always sent, while any null String field is omitted,
         * leaving that attribute out of the request.
         */
        @FormUrlEncoded
        @POST("/users/address/edit")
        Observable<JSONResult> updateAddress(@Field("mobile") String mobile, @Field("nric_no") String nric_no, @Field("province_id") String province_id, @Field("city_id") String city_id,
                                             @Field("district_id") String district_id, @Field("is_default") String is_default, @Field("nric_img_face") String nric_img_face,
                                             @Field("nric_img_back") String nric_img_back, @Field("real_name") String real_name, @Field("address") String address, @Field("id") int id);

        /**
         * Checks a captcha for a mobile number; type is passed as a String here.
         */
        @FormUrlEncoded
        @POST("/users/confirm-captcha")
        Observable<JSONResult> verifyCode(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("type") String type);
    }

    /**
     * Token exchange on one path, offered both as a Call and as an Observable.
     */
    interface Base {
        /**
         * Returns a Call so the token can be fetched synchronously with execute(); a Call runs
         * only once, so a repeat needs clone().
         */
        @POST("/sites/token")
        Call<HttpResult> callSwapToken();

        /**
         * Same POST as callSwapToken, but parsed into JSONResult with a TokenEntity payload and
         * sent only on subscription.
         */
        @POST("/sites/token")
        Observable<JSONResult<TokenEntity>> swapToken();
    }

    interface Category {

        /**
         * 底部栏之首页获取
         */
        @GET("/")
        Observable<JSONResult<HomePageEntity>> getHomePage();

        @GET("/category")
        Observable<JSONResult<CategoryHomeEntity>> getCategoryHome();

        /**
         * Shares six fields with getSearchList and differs in the first, id instead of keywords;
         * null filters such as brand are dropped, so only filters that are set reach the server.
         */
        @FormUrlEncoded
        @POST("/category/list")
        Observable<JSONResult<CategoryListEntity>> getCategoryList(@Field("id") String id, @Field("page") int page, @Field("brand") String brand,
                                                                   @Field("place") String place, @Field("order") String order, @Field("sort") String sort, @Field("attr_filter") String attr_filter);

        /**
         * Same result type, paging and filters as getCategoryList, selected by keywords.
         */
        @FormUrlEncoded
        @POST("/search/list")
        Observable<JSONResult<CategoryListEntity>> getSearchList(@Field("keywords") String keywords, @Field("page") int page, @Field("brand") String brand,
                                                                 @Field("place") String place, @Field("order") String order, @Field("sort") String sort, @Field("attr_filter") String attr_filter);

    }

    interface Goods {

        @FormUrlEncoded
        @POST("/goods/comment")
        Observable<JSONResult<GoodsCommentEntity>> getGoodsComments(@Field("goods_sn") String goods_sn, @Field("page") int page);

        /**
         * goods_sn goes in the query string of a GET; getGoodsRecommend takes the same single
         * parameter.
         */
        @GET("/goods/detail")
        Observable<JSONResult<GoodsDetailEntity>> getGoodsDetail(@Query("goods_sn") String goods_sn);

        @GET("/goods/recommend-goods")
        Observable<JSONResult<GoodsRecommendEntity>> getGoodsRecommend(@Query("goods_sn") String goods_sn);

        @GET("/search")
        Observable<JSONResult<Search>> getSearch();

        /**
         * A Field array sends one pair per non-null element, e.g. attach {"a.jpg","b.jpg"} gives
         * attach[]=a.jpg&attach[]=b.jpg; an empty array sends no attach field at all.
         */
        @FormUrlEncoded
        @POST("/goods/create-comment")
        Observable<JSONResult> sendComment(@Field("order_sn") String order_sn, @Field("goods_sn") String goods_sn, @Field("card_no") String card_no,
                                           @Field("attach[]") String[] attach, @Field("content") String content);
    }
    /**
     * The Kotlin generation's calls, on the paths the server stand-in answers for them.
     */
    interface V2 {
        @GET("/home2")
        Observable<JSONResult<HomePageV2Entity>> homePage();

        /**
         * Both ids are query parameters; either may be null and is then left off the URL.
         */
        @GET("/home2/block")
        Observable<JSONResult<HomeBlockEntity>> homeBlock(@Query("id") String id, @Query("ad_place_id") String ad_place_id);

        /**
         * The payload is a JSON array, so data is typed as List of HomeGoodsEntity rather than a
         * single object.
         */
        @GET("/home2/goods")
        Observable<JSONResult<List<HomeGoodsEntity>>> homeGoods(@Query("ad_place_id") String ad_place_id);

        @GET("/material/tabs")
        Observable<JSONResult<TabEntity>> materialTabs();

        /**
         * Paged by the page query parameter within the tab given by tab_id.
         */
        @GET("/material/list")
        Observable<JSONResult<MaterialListEntity>> materialList(@Query("tab_id") String tab_id, @Query("page") int page);

        @GET("/material/search")
        Observable<JSONResult<MaterialListEntity>> materialSearch(@Query("keywords") String keywords, @Query("page") int page);

        /**
         * Lists goods for the material id, paged like materialList.
         */
        @GET("/material/goods")
        Observable<JSONResult<MaterialGoodsEntity>> materialGoods(@Query("id") String id, @Query("page") int page);

        @GET("/material/by-goods")
        Observable<JSONResult<GoodsMaterialEntity>> goodsMaterial(@Query("goods_sn") String goods_sn);

        @GET("/material/check-goods")
        Observable<JSONResult<CheckGoodsEntity>> checkGoods(@Query("id") String id);

        @FormUrlEncoded
        @POST("/material/share")
        Observable<JSONResult> shareCount(@Field("id") String id);

        /**
         * Adds keywords to the type and page filters of getOrderList and returns the same
         * OrderListEntity.
         */
        @GET("/order/search")
        Observable<JSONResult<OrderListEntity>> orderSearch(@Query("type") String type, @Query("keywords") String keywords, @Query("page") int page);

        /**
         * Like getOrderFee but sends goods_amount where getOrderFee sends coupon_id.
         */
        @FormUrlEncoded
        @POST("/carts/order-fee2")
        Observable<JSONResult<OrderFee>> orderFee2(@Field("cids") String cids, @Field("address_id") String address_id,
                                                  @Field("shipping_id") int shipping_id, @Field("goods_amount") String goods_amount);

        /**
         * FieldMap sends every map entry as a form field; Retrofit throws on a null key or value
         * instead of skipping it, so unset entries must be removed from the map before calling.
         */
        @FormUrlEncoded
        @POST("/order/create2")
        Observable<JSONResult<CreateOrder>> createOrder2(@FieldMap Map<String, String> params);

        @GET("/after-sales/order-info")
        Observable<JSONResult<AfterOrderCreateEntity>> afterOrderInfo(@Query("order_sn") String order_sn);

        /**
         * The same FieldMap null rule applies; the raw result carries only code, message and
         * error.
         */
        @FormUrlEncoded
        @POST("/after-sales/create")
        Observable<JSONResult> saveAfterOrder(@FieldMap Map<String, String> params);

        @GET("/after-sales/detail")
        Observable<JSONResult<AfterOrderDetailEntity>> afterOrderDetail(@Query("id") String id);

        /**
         * No parameters; the whole company list arrives as one LogisticsCompanyEntity.
         */
        @GET("/after-sales/logistics-companies")
        Observable<JSONResult<LogisticsCompanyEntity>> logisticsCompanies();
    }
}
