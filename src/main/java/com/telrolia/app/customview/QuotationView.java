/*
 * Displays one market quote row: the exchange name, a direction arrow, the current price and the
 * current gains, coloured by trend. The layout, colours and arrow images are loaded once at
 * construction. setTopEntity stores a TopEntity and redraws the row from the entity's rise flag.
 */
package com.telrolia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.entity.TopEntity;

/**
 * 行情View
 */
public class QuotationView extends LinearLayout {
    private TextView mQuotationExchangeNameText;
    private ImageView mQuotationArror;
    private TextView mQuotationExchangCurPriceText;
    private TextView mQuitationExchangeCurrentGainsNumberText;
    private TopEntity mTopEntity;
    /**
     * Text colours resolved once: one for a rise, one for a fall, and one for the flag "4" case.
     */
    private int mRiseColor, mFallColor, mTingPaiCole;
    private Drawable mRiseImage, mFallImage;

    public QuotationView(Context context) {
        super(context);
        initView(context);
    }

    public QuotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated straight into this LinearLayout, and the returned root is this
        // view, so the lookups below find its children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_quotation, this, true);
        mQuotationExchangeNameText = (TextView) v.findViewById(R.id.item_quotation_ExchangeNameText);
        mQuotationArror = (ImageView) v.findViewById(R.id.item_quotation_ExchangeArrorImage);
        mQuotationExchangCurPriceText = (TextView) v.findViewById(R.id.item_quotation_ExchangeNumberText);
        mQuitationExchangeCurrentGainsNumberText = (TextView) v.findViewById(R.id.item_quotation_ExchangeCurrentGainsNumberText);
        mRiseColor = context.getResources().getColor(R.color.read);
        mFallColor = context.getResources().getColor(R.color.greed);
        mTingPaiCole = context.getResources().getColor(R.color.black);
        mRiseImage = context.getResources().getDrawable(R.drawable.icon_home_arrow_red);
        mFallImage = context.getResources().getDrawable(R.drawable.icon_home_arrow_green);
    }

    /**
     * Chooses a branch by the string rise flag. "1" gives the red arrow and the rise colour; "2"
     * and "3" give the green arrow and the fall colour; "4" hides the arrow and shows "-- --" in
     * both numbers. For any other flag only the name changes, and the previous arrow, numbers and
     * colours stay. A null flag throws on equals.
     */
    private void referQuotationView(TopEntity mTopEntity) {
        this.mQuotationExchangeNameText.setText(mTopEntity.getExchangeName());
        if (mTopEntity.getRiseFlag().equals("1")) {  //上涨
            mQuotationArror.setBackgroundResource(R.drawable.icon_home_arrow_red);
            mQuotationArror.setVisibility(VISIBLE);
            mQuotationExchangCurPriceText.setText(mTopEntity.getCurPrice());
            mQuotationExchangCurPriceText.setTextColor(mRiseColor);
            mQuitationExchangeCurrentGainsNumberText.setText(mTopEntity.getCurrentGains());
            mQuitationExchangeCurrentGainsNumberText.setTextColor(mRiseColor);
        } else if (mTopEntity.getRiseFlag().equals("2")) { //下跌
            mQuotationArror.setBackgroundResource(R.drawable.icon_home_arrow_green);
            mQuotationArror.setVisibility(VISIBLE);
            mQuotationExchangCurPriceText.setText(mTopEntity.getCurPrice());
            mQuotationExchangCurPriceText.setTextColor(mFallColor);
            mQuitationExchangeCurrentGainsNumberText.setText(mTopEntity.getCurrentGains());
            mQuitationExchangeCurrentGainsNumberText.setTextColor(mFallColor);
        } else if (mTopEntity.getRiseFlag().equals("3")) {
            mQuotationArror.setBackgroundResource(R.drawable.icon_home_arrow_green);
            mQuotationArror.setVisibility(VISIBLE);
            mQuotationExchangCurPriceText.setText(mTopEntity.getCurPrice());
            mQuotationExchangCurPriceText.setTextColor(mFallColor);
            mQuitationExchangeCurrentGainsNumberText.setText(mTopEntity.getCurrentGains());
            mQuitationExchangeCurrentGainsNumberText.setTextColor(mFallColor);
        } else if (mTopEntity.getRiseFlag().equals("4")) {  //停牌
            mQuotationArror.setBackgroundResource(R.drawable.icon_home_arrow_green);
            // Because the arrow is hidden here, the branches for flags "1" to "3" set it visible
            // again when the row is reused.
            mQuotationArror.setVisibility(GONE);
            mQuotationExchangCurPriceText.setText("-- --");
            mQuotationExchangCurPriceText.setTextColor(mTingPaiCole);
            mQuitationExchangeCurrentGainsNumberText.setText("-- --");
            mQuitationExchangeCurrentGainsNumberText.setTextColor(mTingPaiCole);
        }
    }

    /**
     * Calling this again with another entity redraws the same view in place.
     */
    public void setTopEntity(TopEntity mTopEntity) {
        this.mTopEntity = mTopEntity;
        referQuotationView(this.mTopEntity);
    }


}
