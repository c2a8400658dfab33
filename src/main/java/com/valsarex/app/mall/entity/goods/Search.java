/*
 * Holds the list of hot search entries, each a keyword String paired with a URL.
 */
package com.valsarex.app.mall.entity.goods;

import java.util.List;

public class Search {
    public List<SearchItem> hot_list;


    public static class SearchItem {
        public String url;
        public String keywords;
    }
}
