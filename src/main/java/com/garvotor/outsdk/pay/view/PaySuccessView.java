package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.BindPanel;
import com.qihoo.obfuscate.BindPhoneListener;
import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.LogUtil;
import com.qihoo.obfuscate.PayCacheUtil;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayFlag;
import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.ResIds;
import com.qihoo.obfuscate.ResUtil;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.ViewId;
import com.garvotor.outsdk.pay.component.APayWidget;

/**
 * Success screen shown after a payment. initView builds the layout but leaves it hidden,
 * setChangeUi fills in amount, account and order number, and showBindPhoneView makes it visible.
 */
public class PaySuccessView
    extends APayWidget
{
    private Activity activity;
    private Intent intent;

    private TextView accountText;
    private TextView orderNumText;
    private TextView amountText;

    private int payType;
    private LinearLayout bindPhoneLayout;
    private LinearLayout contentLayout;

    /**
     * The private constructor only reaches the superclass constructor, so activity and intent are
     * assigned after super has run.
     */
    public PaySuccessView(Activity paramActivity, Intent paramIntent)
    {
        this(paramActivity);
        activity = paramActivity;
        intent = paramIntent;
    }

    private PaySuccessView(Context paramContext)
    {
        super(paramContext);
    }

    /**
     * Does nothing if the bind panel has never been built.
     */
    public final void hideBindPhoneView()
    {
        if (bindPhoneLayout != null)
        {
            bindPhoneLayout.setVisibility(8);
        }
    }

    /**
     * The whole tree is built here but the widget stays GONE (8) until showBindPhoneView sets it
     * VISIBLE. fillViewport lets short content stretch to the full scroll height.
     */
    @Override
    public final void initView(int paramInt)
    {
        payType = paramInt;
        setVisibility(8);
        ScrollView scrollvViwe = new ScrollView(activity);
        scrollvViwe.setFillViewport(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        scrollvViwe.setLayoutParams(layoutParams);
        addView(scrollvViwe);

        int i;
        // Pay type 65282 gets 80dp side padding instead of 20dp. Top and bottom padding are always
        // 20dp.
        if (payType == 65282)
        {
            i = DensityUtil.dip2px(activity, 80.0F);
        }
        else
        {
            i = DensityUtil.dip2px(activity, 20.0F);
        }
        int j = DensityUtil.dip2px(activity, 20.0F);

        contentLayout = new LinearLayout(activity);
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(1);
        contentLayout.setGravity(1);
        contentLayout.setPadding(i, j, i, j);
        scrollvViwe.addView(contentLayout);

        LinearLayout orderStateLayout = new LinearLayout(activity);
        orderStateLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1.0F));
        orderStateLayout.setOrientation(1);
        orderStateLayout.setGravity(1);
        contentLayout.addView(orderStateLayout);

        // The icon and amount sit side by side in a horizontal row. The account and order number
        // go below that row in the vertical column.
        int k = DensityUtil.dip2px(activity, 5.0F);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams.bottomMargin = k;
        LinearLayout localLinearLayout2 = new LinearLayout(activity);
        localLinearLayout2.setLayoutParams(localLayoutParams);
        localLinearLayout2.setGravity(16);
        localLinearLayout2.setOrientation(0);
        orderStateLayout.addView(localLinearLayout2);

        ImageView localImageView = new ImageView(activity);
        localImageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 25.0F), DensityUtil.dip2px(activity, 25.0F)));
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localImageView.setBackgroundDrawable(imageLoader.loadDrawable("qihoo_pay_sucess.png"));
        localLinearLayout2.addView(localImageView);

        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams1.leftMargin = DensityUtil.dip2px(activity, 8.0F);

        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams3.topMargin = DensityUtil.dip2px(activity, 2.0F);

        // The amount, account and order-number texts all share one LayoutParams instance with a
        // 2dp top margin, so changing it moves all three.
        amountText = new TextView(activity);
        amountText.setLayoutParams(localLayoutParams3);
        amountText.setTextColor(-12997325);
        amountText.setTextSize(1, DensityUtil.scaleTextSize(activity, 24.0F));
        amountText.setLineSpacing(3.4F, 1.2F);
        amountText.setGravity(16);
        localLinearLayout2.addView(amountText);

        accountText = new TextView(activity);
        accountText.setLayoutParams(localLayoutParams3);
        accountText.setTextSize(1, DensityUtil.scaleTextSize(activity, 13.3F));
        accountText.setTextColor(-11842745);
        orderStateLayout.addView(accountText);

        orderNumText = new TextView(activity);
        orderNumText.setLayoutParams(localLayoutParams3);
        orderNumText.setTextSize(1, DensityUtil.scaleTextSize(activity, 13.3F));
        orderNumText.setTextColor(-11842745);
        orderStateLayout.addView(orderNumText);
    }

    /**
     * If binding is enabled and a phone is already recorded, the panel is only hidden. Otherwise a
     * new panel replaces any earlier one. Both branches end with the view VISIBLE.
     */
    public final void showBindPhoneView()
    {
        if ((PayFlag.bindPhoneEnabled) && (!TextUtils.isEmpty(PayFlag.boundPhone)))
        {
            hideBindPhoneView();
        }
        else
        {
            // Removing the old panel first keeps at most one view with
            // PAY_SUCCESS_BINDPHONE_VIEW_ID in contentLayout, even when this method runs
            // repeatedly.
            if (bindPhoneLayout != null) 
            {
                contentLayout.removeView(bindPhoneLayout);
            }
            
            int k = -1;
            int l = -2;
            int i = DensityUtil.dip2px(activity, 20.0F);
            LinearLayout.LayoutParams localObject2 = new LinearLayout.LayoutParams(k, l);
            ((LinearLayout.LayoutParams)localObject2).topMargin = i;
            ((LinearLayout.LayoutParams)localObject2).gravity = 1;

            bindPhoneLayout = new LinearLayout(activity);
            bindPhoneLayout.setId(ViewId.PAY_SUCCESS_BINDPHONE_VIEW_ID.ordinal());
            bindPhoneLayout.setOrientation(1);
            bindPhoneLayout.setGravity(1);
            bindPhoneLayout.setLayoutParams((ViewGroup.LayoutParams)localObject2);
            contentLayout.addView(bindPhoneLayout);

            // A full-width divider, 1dp high, sits above the bind panel.
            int j = DensityUtil.dip2px(activity, 1.0F);
            View localView = new View(activity);
            localView.setLayoutParams(new LinearLayout.LayoutParams(-1, j));
            imageLoader.setBackground(localView, "qib_balance_dot.png");
            bindPhoneLayout.addView(localView);

            i = DensityUtil.dip2px(activity, 16.0F);
            // Reassigning localObject2 is harmless here because bindPhoneLayout already took the
            // 20dp-top params. The panel gets its own 16dp margins on every side.
            localObject2 = new LinearLayout.LayoutParams(-1, -2);
            ((LinearLayout.LayoutParams)localObject2).leftMargin = i;
            ((LinearLayout.LayoutParams)localObject2).rightMargin = i;
            ((LinearLayout.LayoutParams)localObject2).topMargin = i;
            ((LinearLayout.LayoutParams)localObject2).bottomMargin = i;

            BindPanel localObject3 = new BindPanel(activity, intent);
            View localView1 = localObject3.createView(3);
            localObject3.setBindCallback(new BindPhoneListener(this));
            bindPhoneLayout.addView(localView1, (ViewGroup.LayoutParams)localObject2);

            // The statistics event is recorded each time a panel is built, not when the panel is
            // only hidden.
            StatManager.getInstance(activity).addEvent("60", "2");
        }
        setVisibility(0);
    }

    /**
     * Only payAmount, orderSerial, config and the intent's user id are read. initView must run first or the text views
     * are null. Any exception is printed and reported, texts already set stay, and the cache
     * writes below are skipped.
     */
    public void setChangeUi(Intent intent, String payAmount, String orderSerial, boolean rootFlag, PayConfig config)
    {
        try
        {
            // The normalized amount is treated as hundredths and shown in whole yuan by integer
            // division, so "12345" shows 123 and the remainder is dropped.
            int amount = Integer.parseInt(DensityUtil.normalizeAmount(payAmount)) / 100;
            amountText.setText("成功付款：" + amount + "元");
            accountText.setText("360账号：" + PayFlag.getAccountName());

            // Both the literal "none" and an empty or null serial hide the order-number line.
            if (("none".equals(orderSerial)) || (TextUtils.isEmpty(orderSerial)))
            {
                orderNumText.setVisibility(8);
            }
            else
            {
                orderNumText.setVisibility(0);
                orderNumText.setText(ResUtil.getString(ResIds.order_num) + orderSerial);
            }

            // These writes come after the texts are set, so a parse failure above leaves the cache
            // unchanged.
            PayCacheUtil.savePayType(activity, config.code);

            PayCacheUtil.saveAmount(activity, payAmount);
            PayCacheUtil.saveLastUserId(activity, intent.getStringExtra("qihoo_user_id"));
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            LogUtil.reportError();
        }
    }

    /**
     * Result code 0 goes to the host's callback before finishing. The activity must implement
     * ActivityInitInterface or the cast throws ClassCastException. The parameter shadows the
     * activity field.
     */
    public void setResult(Activity activity)
    {
        Intent intent = PayUtils.createResult(0);

        ((ActivityInitInterface)activity).execCallback(intent);
        activity.finish();
    }

	public static Activity getActivity(PaySuccessView paySuccessView)
	{
		return paySuccessView.activity;
	}
}
