/*
 * One-method callback that hands a list of SlaveUserInfo to its implementer through
 * onSellingPricesReady.
 */
package com.valdevan.faceim.slavegame.view.basepresenter;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.List;

public interface ISellingPriceCbc {
    void onSellingPricesReady(List<SlaveUserInfo> slaves);
}
