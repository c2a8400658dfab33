/*
 * Wraps a list of material items, reusing the material list entity's item type.
 */
package com.valsarex.app.mall.entity.material;

import java.util.List;

public class GoodsMaterialEntity {

    public List<MaterialListEntity.Item> list;
}
