/*
 * Model for one slave grid cell. It adds a name, a whole-number price, a sale state and a flag
 * that chooses whether the head image comes from the inherited media info or from the image URL.
 */
package com.valdevan.faceim.style.imagegrid.slave;

import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.style.imagegrid.ItemData;

public class SlaveItemData extends ItemData {
    /**
     * Only these three states are accepted; SlaveItemLayout.bindData throws on any other value.
     */
    public static final int STATE_SOLD = 0;
    //普通的
    public static final int STATE_FOR_SALE = 1;
    //灰色的
    public static final int STATE_DISABLED = 2;

    public String name;
    public int state;
    public int price;
    public boolean useMediaInfo;

    public SlaveItemData(){
        super();
    }

    public SlaveItemData(String imageUrl, PersonMediaInfo mediaInfo,
                         String name, int price, int state, boolean useMediaInfo){
        super(imageUrl, mediaInfo);
        this.name = name;
        this.price = price;
        this.state = state;
        this.useMediaInfo = useMediaInfo;
    }
}
