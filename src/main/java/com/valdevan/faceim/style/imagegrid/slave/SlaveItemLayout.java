/*
 * Grid cell holding the head image, name, price and buy label, measured square from its width.
 * Child views are looked up once after inflation, so the getters and bindData only work after
 * onFinishInflate. bindData then writes the text and styles the buy label from the item state.
 */
package com.valdevan.faceim.style.imagegrid.slave;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.style.R;
import com.valdevan.faceim.style.imagegrid.RoundHeadView;

public class SlaveItemLayout extends FrameLayout {
    private RoundHeadView headView;
    private TextView nameView;
    private TextView priceView;
    private TextView buyView;

    public SlaveItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = (RoundHeadView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        priceView = (TextView) findViewById(R.id.price);
        buyView = (TextView) findViewById(R.id.buy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so an exact width W gives a cell measured
        // W by W.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    RoundHeadView getHeadView(){
        return headView;
    }

    TextView getBuyButton(){
        return buyView;
    }

    void bindData(SlaveItemData data){
        // A null item leaves the previous text and styling in place.
        if(data == null){
            return;
        }
        nameView.setText(data.name);
        // The price shows as a whole number after a dollar sign, for example 25 becomes $25.
        priceView.setText("$"+data.price);
        // Recycled cells need every styled property reset on each bind; the text colour is the
        // same for all states, while the label, background and alpha are set per state below.
        buyView.setTextColor(Color.WHITE);
        switch (data.state){
            case SlaveItemData.STATE_SOLD:
                buyView.setText(R.string.slave_bought);
                buyView.setBackgroundResource(R.drawable.buy_button_bg_dark);
                buyView.setAlpha(0.6f);
                break;
            case SlaveItemData.STATE_FOR_SALE:
                buyView.setText(R.string.slave_buy);
                buyView.setBackgroundResource(R.drawable.buy_button_bg_light);
                buyView.setAlpha(1f);
                break;
            // Disabled keeps the buy label of a for-sale item but takes the sold look: dark
            // background at 0.6 alpha.
            case SlaveItemData.STATE_DISABLED:
                buyView.setText(R.string.slave_buy);
                buyView.setBackgroundResource(R.drawable.buy_button_bg_dark);
                buyView.setAlpha(0.6f);
                break;
            // Any state outside the three constants fails here instead of showing a stale look.
            default:
                throw new RuntimeException();
        }
    }
}
