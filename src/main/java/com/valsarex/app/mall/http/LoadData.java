/*
 * Builds and runs the app's HTTP requests through the base Retrofit loader. Each Api constant is
 * mapped in getHttpParams to one Retrofit service call, with the caller's positional args
 * converted by valueOf or by direct casts, and the base class subscribes to the returned
 * Observable. Each JSONResult is turned into an HttpResult by switchResult, which treats code 200
 * as success; transport failures are turned into text by __parseErrorMessage. Around each request,
 * __onStart may show a shared loading dialog, __onComplete stores token or user state and
 * dismisses it, and __onError dismisses it and may toast. The screen-bound constructors cancel the
 * request when the owning screen is destroyed.
 */
package com.valsarex.app.mall.http;

import android.app.Dialog;
import android.text.TextUtils;

import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseFragment;
import com.valsarex.app.mall.entity.base.TokenEntity;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.valsarex.app.mall.manager.PreManager;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.widget.dialog.LoadingDialog;
import com.zhusx.core.imp.OnCycleListenerImp;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.network.Lib_BaseRetrofitLoadData;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

public class LoadData<T> extends Lib_BaseRetrofitLoadData<LoadData.Api, T, Object, JSONResult<T>> {

    /**
     * Created lazily by the first showProgressDialog call and reused by later requests on this
     * loader, so at most one dialog exists per instance.
     */
    Dialog progressDialog;
    /**
     * Stays null when the single-argument constructor is used; otherwise it is the context for the
     * dialog and the target for error toasts.
     */
    BaseActivity activity;

    /** Without a screen (the Kotlin callers' RequestData): no dialog, no toast. */
    public LoadData(Api loadApi) {
        super(loadApi);
    }

    /**
     * Registers a lifecycle listener on the activity, so a request still in flight is cancelled in
     * onDestroy and does not outlive the screen.
     */
    public LoadData(Api loadApi, BaseActivity activity) {
        super(loadApi);
        this.activity = activity;
        activity._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                _cancelLoadData();
            }
        });
    }

    /**
     * The host activity is read once, at construction, and cast to BaseActivity, so the fragment
     * must be attached to a BaseActivity by then. Cancellation follows the fragment's own
     * onDestroy, not the activity's.
     */
    public LoadData(Api loadApi, BaseFragment fragment) {
        super(loadApi);
        this.activity = (BaseActivity) fragment.getActivity();
        fragment._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                _cancelLoadData();
            }
        });
    }

    /**
     * Each constant selects one branch in getHttpParams and, optionally, in __onStart and
     * __onError. A new constant needs its own case in getHttpParams, or no request is built for
     * it.
     */
    public enum Api {
        HomePage,
        Token,
        LoginIn,
        UserInfo,
        MyFollow,
        OrderDetail,
        UPLOAD,
        carList,
        HomeCategory,
        CategoryList,
        SearchResult,
        OrderList,
        AddressList,
        EditAddress,
        GoodsRecommend,
        SetDefaultAddress,
        GoodsDetail,
        FeedBack,
        UserCoupon,
        ExchangeCoupon,
        RemoveFavorite,
        CreateFavorite,
        Search,
        AddCar,
        DelCar,
        GetCarFee,
        OrderInfo,
        OrderFee,
        MultiDelete,
        CouponCheck,
        CreateOrder,
        Register,
        ExitLogin,
        Captcha,
        ResetPwd,
        VerifyCode,
        ModifyPwd,
        GetPlat,
        CancelOrder,
        ConfirmOrder,
        LogisticsDetail,
        UpdatePersonalData,
        CarCounts,
        DelAddress,
        BalancePay,
        AppUpdate,
        bindPhone,
        orderComment,
        sendComment, getGoodsComments,
        // the Kotlin generation
        HomePage2, homeBlock, homeGoods, materialTabList, materialList, materialSearch, materialGoodsList,
        goodsMaterial, queryMaterialGoods, shareCount, OrderSearchList, OrderFee2, CreateOrder2,
        afterOrderInfo, saveAfterOrder, afterOrderDetail, afterLogisticsList
    }

    @Override
    protected Observable<JSONResult<T>> getHttpParams(Api loadApi, Object... args) {
        switch (loadApi) {
            case Token:
                return cast(Retrofits.createApi(ApiService.Base.class)
                        .swapToken());
            case HomePage:
                return cast(Retrofits.createApi(ApiService.Category.class)
                        .getHomePage());
            case LoginIn: {
                return cast(Retrofits.createApi(ApiService.User.class)
                        .loginIn(valueOf(args[0]), valueOf(args[1])));
            }
            case UserInfo:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getUserInfo());
            // args[0] must be a File. It is sent as one multipart part named "images", with media
            // type image/jpg and the file's own name.
            case UPLOAD:
                File file = (File) args[0];
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("images", file.getName(), requestBody);
                return cast(Retrofits.createApi(ApiService.Common.class)
                        .uploadImage(body));
            case carList:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCarList());
            // The first arg is stringified; the next three must be Integers, in the order the
            // service method takes them.
            case AddCar:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .addCar(valueOf(args[0]), (Integer) args[1], (Integer) args[2], (Integer) args[3]));
            case DelCar:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .delCar((Integer) args[0]));
            case GetCarFee:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCarFee(valueOf(args[0])));
            case MultiDelete:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .multiDelete(valueOf(args[0])));
            case OrderInfo:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getOrderInfo(valueOf(args[0])));
            case OrderFee:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getOrderFee(valueOf(args[0]), valueOf(args[1]),
                                (Integer) args[2], valueOf(args[3])));
            case GoodsDetail:
                return cast(Retrofits.createApi(ApiService.Goods.class)
                        .getGoodsDetail(valueOf(args[0])));
            case AddressList:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getAddressList());
            case MyFollow:
                // Takes no caller args: the page number comes from the base loader's paging
                // through _getNextPage, as in the other paged cases below.
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getFollowGoods(_getNextPage()));
            case OrderList:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getOrderList(valueOf(args[0]), _getNextPage()));
            case OrderDetail:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getOrderDetail(valueOf(args[0])));
            case GoodsRecommend:
                return cast(Retrofits.createApi(ApiService.Goods.class)
                        .getGoodsRecommend(valueOf(args[0])));
            case UserCoupon:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCoupon(_getNextPage()));
            case CouponCheck:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCouponCheck(valueOf(args[0]), 4));
            case ExchangeCoupon:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCouponExchange(valueOf(args[0])));
            case RemoveFavorite:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getRemoveFavorite(valueOf(args[0])));
            case CreateFavorite:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCreateFavorite(valueOf(args[0])));
            case EditAddress:
                // Expects eleven args: the first ten are stringified and the eleventh must be an
                // Integer.
                return cast(Retrofits.createApi(ApiService.User.class)
                        .updateAddress(valueOf(args[0]), valueOf(args[1]), valueOf(args[2]),
                                valueOf(args[3]), valueOf(args[4]), valueOf(args[5]),
                                valueOf(args[6]), valueOf(args[7]), valueOf(args[8]),
                                valueOf(args[9]), (Integer) args[10]));
            case SetDefaultAddress:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .setDefaultAddress(valueOf(args[0])));
            case Search:
                return cast(Retrofits.createApi(ApiService.Goods.class)
                        .getSearch());
            case HomeCategory:
                return cast(Retrofits.createApi(ApiService.Category.class)
                        .getCategoryHome());
            case CategoryList:
                return cast(Retrofits.createApi(ApiService.Category.class)
                        .getCategoryList(
                                valueOf(args[0]), _getNextPage(), valueOf(args[1]), valueOf(args[2])
                                , valueOf(args[3]), valueOf(args[4]), valueOf(args[5])));
            case SearchResult:
                // Two call shapes are accepted. A lone Map supplies only "keywords", and the five
                // filters go as null. For example, {keywords=shoe} gives getSearchList("shoe",
                // nextPage, null, null, null, null, null), and a missing key gives "". Any other
                // shape must supply six positional args.
                if (args.length == 1 && args[0] instanceof Map) {
                    // the Kotlin home's scan search passes {keywords}
                    return cast(Retrofits.createApi(ApiService.Category.class).getSearchList(
                            valueOf(((Map<?, ?>) args[0]).get("keywords")), _getNextPage(), null, null, null, null, null));
                }
                return cast(Retrofits.createApi(ApiService.Category.class)
                        .getSearchList(
                                valueOf(args[0]), _getNextPage(), valueOf(args[1]), valueOf(args[2])
                                , valueOf(args[3]), valueOf(args[4]), valueOf(args[5])));
            case CreateOrder:
                // Callers pass five args. The literals 4 and "Android" are inserted between them,
                // so args[3] becomes the fifth service parameter and args[4] the seventh.
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .createOrder(valueOf(args[0]), valueOf(args[1]), valueOf(args[2])
                                , 4, valueOf(args[3]), "Android", valueOf(args[4])));
            case Register:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .register(valueOf(args[0])
                                , valueOf(args[1])
                                , valueOf(args[2])));
            case Captcha:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .captcha(valueOf(args[0])
                                , (Integer) args[1]));
            case ModifyPwd:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .modifyPwd(valueOf(args[0])
                                , valueOf(args[1])));
            case ResetPwd:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .resetPwd(valueOf(args[0])
                                , valueOf(args[1])));
            case ExitLogin:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .exitLogin());
            case GetPlat:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .getPlat(valueOf(args[0])));
            case CancelOrder:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .cancleOrder(valueOf(args[0])));
            case ConfirmOrder:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .confirmOrder(valueOf(args[0])));
            case LogisticsDetail:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .getLogisticsDetail(valueOf(args[0]), valueOf(args[1])));
            case UpdatePersonalData:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .updataPersonalDatas(valueOf(args[0]), valueOf(args[1])));
            case CarCounts:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .getCarCounts(valueOf(args[0])));
            case DelAddress:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .delAddress(valueOf(args[0])));
            case FeedBack:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .feedBack(valueOf(args[0])));
            case BalancePay:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .balancePay(valueOf(args[0]), valueOf(args[1]), valueOf(args[2])));
            case VerifyCode:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .verifyCode(valueOf(args[0]), valueOf(args[1]), valueOf(args[2])));
            case AppUpdate:
                return cast(Retrofits.createApi(ApiService.Common.class)
                        .appUpdate());
            case bindPhone:
                return cast(Retrofits.createApi(ApiService.User.class)
                        .bindPhone(valueOf(args[0])));
            case orderComment:
                return cast(Retrofits.createApi(ApiService.Order.class)
                        .getCommentDetail(valueOf(args[0]), valueOf(args[1])));
            case sendComment:
                // args[3] must be a List of Strings; it is copied into an array of the same size,
                // because the service takes a String array.
                List<String> urls = (List<String>) args[3];
                String[] array = new String[urls.size()];
                urls.toArray(array);
                return cast(Retrofits.createApi(ApiService.Goods.class)
                        .sendComment(valueOf(args[0]), valueOf(args[1]), valueOf(args[2]),
                                array, valueOf(args[4])));
            case getGoodsComments:
                return cast(Retrofits.createApi(ApiService.Goods.class)
                        .getGoodsComments(valueOf(args[0]), _getNextPage()));
            case HomePage2:
                return cast(Retrofits.createApi(ApiService.V2.class).homePage());
            case homeBlock:
                return cast(Retrofits.createApi(ApiService.V2.class).homeBlock(valueOf(args[0]), valueOf(args[1])));
            case homeGoods:
                return cast(Retrofits.createApi(ApiService.V2.class).homeGoods(valueOf(args[0])));
            case materialTabList:
                return cast(Retrofits.createApi(ApiService.V2.class).materialTabs());
            case materialList:
                return cast(Retrofits.createApi(ApiService.V2.class).materialList(valueOf(args[0]), _getNextPage()));
            case materialSearch:
                return cast(Retrofits.createApi(ApiService.V2.class).materialSearch(valueOf(args[0]), _getNextPage()));
            case materialGoodsList:
                return cast(Retrofits.createApi(ApiService.V2.class).materialGoods(valueOf(args[0]), _getNextPage()));
            case goodsMaterial:
                return cast(Retrofits.createApi(ApiService.V2.class).goodsMaterial(valueOf(args[0])));
            case queryMaterialGoods:
                return cast(Retrofits.createApi(ApiService.V2.class).checkGoods(valueOf(args[0])));
            case shareCount:
                return cast(Retrofits.createApi(ApiService.V2.class).shareCount(valueOf(args[0])));
            case OrderSearchList:
                return cast(Retrofits.createApi(ApiService.V2.class).orderSearch(valueOf(args[0]), valueOf(args[1]), _getNextPage()));
            case OrderFee2:
                return cast(Retrofits.createApi(ApiService.V2.class).orderFee2(valueOf(args[0]), valueOf(args[1]),
                        (Integer) args[2], valueOf(args[3])));
            case CreateOrder2:
                // The caller's map is passed through as it is, through an unchecked cast, so its
                // keys must already be the form fields the service expects; saveAfterOrder below
                // works the same way.
                return cast(Retrofits.createApi(ApiService.V2.class).createOrder2((Map<String, String>) args[0]));
            case afterOrderInfo:
                return cast(Retrofits.createApi(ApiService.V2.class).afterOrderInfo(valueOf(args[0])));
            case saveAfterOrder:
                return cast(Retrofits.createApi(ApiService.V2.class).saveAfterOrder((Map<String, String>) args[0]));
            case afterOrderDetail:
                return cast(Retrofits.createApi(ApiService.V2.class).afterOrderDetail(valueOf(args[0])));
            case afterLogisticsList:
                return cast(Retrofits.createApi(ApiService.V2.class).logisticsCompanies());
        }

        // Reached only for an Api constant that has no case above.
        return null;
    }

    @Override
    protected HttpResult<T> switchResult(JSONResult<T> data) {
        HttpResult<T> result = new HttpResult<T>();
        result.setData(data.data);
        result.setSuccess(data.code == 200);

        result.setErrorCode(data.code);
        result.setMessage((!TextUtils.isEmpty(data.message)) ? data.message : data.error);

        return result;
    }

    @Override
    protected String __parseErrorMessage(Throwable e) {
        String message = "服务繁忙,请稍后重试";
        if (e instanceof HttpException) {
            Response response = ((HttpException) e).response();
            if (response != null) {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        // string() reads the error body to its end, so the body cannot be read
                        // again after this.
                        JSONObject jsonObject = new JSONObject(errorBody.string());
                        message = jsonObject.getString("message");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        } else if (e instanceof SocketException) {
            message = "网络错误，请检查网络";
        }

        return message;
    }


    /**
     * Unlike String.valueOf, which would give "null", this maps null to "". For example, Integer
     * 12 becomes "12".
     */
    private String valueOf(Object counts) {
        if (counts == null) return "";
        return String.valueOf(counts);
    }

    /**
     * An unchecked generic cast with no runtime check here; a wrong type fails only where the
     * value is later used as T.
     */
    public static <T> T cast(Object object) {
        return (T) object;
    }

    @Override
    protected void __onStart(Api loadApi, HttpRequest<Object> request) {
        switch (loadApi) {
            case LoginIn:
            case UPLOAD:
            case carList:
            case AddCar:
            case DelCar:
            case GetCarFee:
            case MultiDelete:
            case OrderFee:
            case AddressList:
            case CouponCheck:
            case ExchangeCoupon:
            case RemoveFavorite:
            case CreateFavorite:
            case EditAddress:
            case SetDefaultAddress:
            case CreateOrder:
            case Register:
            case Captcha:
            case ModifyPwd:
            case ResetPwd:
            case ExitLogin:
            case CancelOrder:
            case ConfirmOrder:
            case UpdatePersonalData:
            case DelAddress:
            case FeedBack:
            case BalancePay:
            case VerifyCode:
            case bindPhone:
            case sendComment:
                showProgressDialog();
                break;
        }
    }

    /**
     * The dialog is built on the first call, using activity as its context, and cannot be
     * dismissed by a touch outside it. Later calls reuse it, so several shown requests share one
     * dialog.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Checks both null and isShowing, so calling this before any dialog exists, or twice in a
        // row, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void __onComplete(Api loadApi, HttpRequest<Object> request, HttpResult<T> result) {
        switch (loadApi) {
            case Token:
                // The new token goes both into the static Retrofits.TOKEN field and into
                // PreManager storage under KEY.Token.
                Retrofits.TOKEN = ((TokenEntity) result.getData()).token;
                PreManager.getInstance().put(PreManager.KEY.Token, Retrofits.TOKEN);
                break;
            case UserInfo:
                UserManager.getInstance().setUserInfo((UserInfoEntity) result.getData());
                break;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void __onError(Api loadApi, HttpRequest<Object> request, HttpResult<T> result,
                             boolean isBusinessError, String message) {
        // The dialog is dismissed for every Api, including those that never showed it, which is
        // harmless because of the isShowing check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // This list is wider than the one in __onStart: OrderDetail, Search, OrderInfo, MyFollow,
        // UserCoupon and GetPlat show no dialog but still toast their error. The toast is skipped
        // when no activity was given.
        switch (loadApi) {
            case OrderDetail:
            case Search:
            case CreateOrder:
            case LoginIn:
            case UPLOAD:
            case carList:
            case AddCar:
            case DelCar:
            case GetCarFee:
            case MultiDelete:
            case OrderInfo:
            case OrderFee:
            case AddressList:
            case MyFollow:
            case UserCoupon:
            case CouponCheck:
            case ExchangeCoupon:
            case RemoveFavorite:
            case CreateFavorite:
            case EditAddress:
            case SetDefaultAddress:
            case Register:
            case Captcha:
            case ModifyPwd:
            case ResetPwd:
            case ExitLogin:
            case GetPlat:
            case CancelOrder:
            case ConfirmOrder:
            case UpdatePersonalData:
            case DelAddress:
            case FeedBack:
            case BalancePay:
            case VerifyCode:
            case bindPhone:
            case sendComment:
                if (activity != null) activity.showToast(message);
                break;
        }
    }

}
