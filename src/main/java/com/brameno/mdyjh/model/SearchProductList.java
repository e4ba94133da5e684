/*
 * Product search results in a list that starts empty, plus the header held in shop_map.
 */
package com.brameno.mdyjh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 特惠
 */
public class SearchProductList {

    public List<SearchProduct> product_list = new ArrayList<>();
    public SearchProductHeader shop_map;
}
