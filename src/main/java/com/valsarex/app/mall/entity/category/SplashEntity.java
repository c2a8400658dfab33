/*
 * Holds a result list of focus-ad items, reusing the home page entity's item type.
 */
package com.valsarex.app.mall.entity.category;

import java.util.List;

public class SplashEntity {

    public List<HomePageEntity.FocusAdListBean> result;
}
