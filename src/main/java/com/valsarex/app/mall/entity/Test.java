/*
 * Plain holder for an item's type, its first-, second- and third-level group, its index and an
 * untyped payload, all set by the constructor.
 */
package com.valsarex.app.mall.entity;

public class Test {
    public Test(int type, int group, int secondGroup, int thirdGroup, int index, Object data) {
        this.type = type;
        this.data = data;
        this.group = group;
        this.index = index;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
    }

    public int type;//类型
    public int group;//一级分组

    public int index;//序列

    public int secondGroup;//二级分组
    public int thirdGroup;//三级分组

    public Object data;
}
