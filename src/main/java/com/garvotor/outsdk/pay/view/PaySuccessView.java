/*
 * Builds the screen shown after a payment succeeds and manages a phone-binding panel on it.
 * initView assembles a hidden scrolling column with an icon-and-amount row, an account line and an
 * order-number line. setChangeUi fills those texts and writes the pay type, amount and user id
 * through PayCacheUtil. showBindPhoneView makes the widget visible, adding a fresh binding panel
 * below the details unless binding is enabled and PayFlag already holds a phone. initView must run
 * before either of them, because both use the views it creates; setResult passes a result intent
 * to the host activity and then closes it.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

public class PaySuccessView
    extends APayWidget
{
    /**
     * Host activity, used as the Context for every view built here and handed to each BindPanel;
     * getActivity returns it.
     */
    private Activity activity;
    /**
     * Kept only to be passed to each new BindPanel.
     */
    private Intent intent;

    private TextView accountText;
    private TextView orderNumText;
    private TextView amountText;

    private int screenMode;
    /**
     * Holds the divider and the bind panel; null until showBindPhoneView first builds it, and
     * replaced by a new layout on each later build.
     */
    private LinearLayout bindPhoneLayout;
    /**
     * The padded vertical column inside the scroll view; the order details go first and the bind
     * layout is appended after them.
     */
    private LinearLayout contentLayout;

    public PaySuccessView(Activity activity, Intent intent)
    {
        this(activity);
        this.activity = activity;
        this.intent = intent;
    }

    private PaySuccessView(Context context)
    {
        super(context);
    }

    /**
     * Only hides the layout, which stays attached to contentLayout; before the first build it does
     * nothing.
     */
    public final void hideBindPhoneView()
    {
        if (bindPhoneLayout != null)
        {
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The whole tree is built here but the widget stays GONE until showBindPhoneView sets it
     * VISIBLE. fillViewport lets short content stretch to the full scroll height.
     */
    @Override
    public final void initView(int screenMode)
    {
        this.screenMode = screenMode;
        setVisibility(View.GONE);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        addView(scrollView);

        int sidePadding;
        // Screen mode 65282 gets 80dp side padding instead of 20dp. Top and bottom padding are
        // always 20dp.
        if (this.screenMode == 65282)
        {
            sidePadding = DensityUtil.dip2px(activity, 80.0F);
        }
        else
        {
            sidePadding = DensityUtil.dip2px(activity, 20.0F);
        }
        int topPadding = DensityUtil.dip2px(activity, 20.0F);

        contentLayout = new LinearLayout(activity);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(sidePadding, topPadding, sidePadding, topPadding);
        scrollView.addView(contentLayout);

        // Weight 1 with full height lets the order details take the column's spare height, so the
        // bind layout added later sits beneath them.
        LinearLayout orderStateLayout = new LinearLayout(activity);
        orderStateLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0F));
        orderStateLayout.setOrientation(LinearLayout.VERTICAL);
        orderStateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(orderStateLayout);

        LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountRowParams.bottomMargin = DensityUtil.dip2px(activity, 5.0F);
        LinearLayout amountRow = new LinearLayout(activity);
        amountRow.setLayoutParams(amountRowParams);
        amountRow.setGravity(Gravity.CENTER_VERTICAL);
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        orderStateLayout.addView(amountRow);

        ImageView iconView = new ImageView(activity);
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 25.0F), DensityUtil.dip2px(activity, 25.0F)));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setBackgroundDrawable(imageLoader.loadDrawable("qihoo_pay_sucess.png"));
        amountRow.addView(iconView);

        // This single LayoutParams object is shared by amountText, accountText and orderNumText,
        // so changing its margin moves all three.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtil.dip2px(activity, 2.0F);

        amountText = new TextView(activity);
        amountText.setLayoutParams(textParams);
        amountText.setTextColor(-12997325);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 24.0F));
        amountText.setLineSpacing(3.4F, 1.2F);
        amountText.setGravity(Gravity.CENTER_VERTICAL);
        amountRow.addView(amountText);

        accountText = new TextView(activity);
        accountText.setLayoutParams(textParams);
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 13.3F));
        accountText.setTextColor(-11842745);
        orderStateLayout.addView(accountText);

        orderNumText = new TextView(activity);
        orderNumText.setLayoutParams(textParams);
        orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 13.3F));
        orderNumText.setTextColor(-11842745);
        orderStateLayout.addView(orderNumText);
    }

    /**
     * When binding is enabled and a phone is stored, only the layout is hidden. Otherwise any
     * earlier layout is removed before a new one is built, so repeated calls leave exactly one
     * panel in contentLayout. Both branches end by making the widget visible.
     */
    public final void showBindPhoneView()
    {
        if ((PayFlag.bindPhoneEnabled) && (!TextUtils.isEmpty(PayFlag.boundPhone)))
        {
            hideBindPhoneView();
        }
        else
        {
            if (bindPhoneLayout != null) 
            {
                contentLayout.removeView(bindPhoneLayout);
            }
            
            int margin = DensityUtil.dip2px(activity, 20.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            params.gravity = Gravity.CENTER_HORIZONTAL;

            bindPhoneLayout = new LinearLayout(activity);
            bindPhoneLayout.setId(ViewId.PAY_SUCCESS_BINDPHONE_VIEW_ID.ordinal());
            bindPhoneLayout.setOrientation(LinearLayout.VERTICAL);
            bindPhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bindPhoneLayout.setLayoutParams(params);
            contentLayout.addView(bindPhoneLayout);

            int dividerHeight = DensityUtil.dip2px(activity, 1.0F);
            View divider = new View(activity);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
            imageLoader.setBackground(divider, "qib_balance_dot.png");
            bindPhoneLayout.addView(divider);

            margin = DensityUtil.dip2px(activity, 16.0F);
            // Reassigning params is harmless here because bindPhoneLayout already took the
            // 20dp-top params. The panel gets its own 16dp margins on every side.
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.topMargin = margin;
            params.bottomMargin = margin;

            BindPanel bindPanel = new BindPanel(activity, intent);
            View bindView = bindPanel.createView(3);
            bindPanel.setBindCallback(new BindPhoneListener(this));
            bindPhoneLayout.addView(bindView, params);

            // A statistics event is added each time a new panel is built; the hide branch adds
            // none.
            StatManager.getInstance(activity).addEvent("60", "2");
        }
        setVisibility(View.VISIBLE);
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
            // Whole units are shown and any remainder is dropped by integer division, so a
            // normalized 5050 displays as 50.
            int amount = Integer.parseInt(DensityUtil.normalizeAmount(payAmount)) / 100;
            amountText.setText("成功付款：" + amount + "元");
            accountText.setText("360账号：" + PayFlag.getAccountName());

            // The order line is hidden for a null, empty or literal "none" serial, and shown again
            // for any other value.
            if (("none".equals(orderSerial)) || (TextUtils.isEmpty(orderSerial)))
            {
                orderNumText.setVisibility(View.GONE);
            }
            else
            {
                orderNumText.setVisibility(View.VISIBLE);
                orderNumText.setText(ResUtil.getString(ResIds.order_num) + orderSerial);
            }

            // The user id saved here comes from the intent argument, not from the intent given to
            // the constructor.
            PayCacheUtil.savePayType(activity, config.code);

            PayCacheUtil.saveAmount(activity, payAmount);
            PayCacheUtil.saveLastUserId(activity, intent.getStringExtra("qihoo_user_id"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.reportError();
        }
    }

    /**
     * Builds the result intent, passes it to the activity's execCallback and then finishes the
     * activity. The activity must implement ActivityInitInterface, or the cast throws before
     * finish runs. The parameter shadows the field of the same name.
     */
    public void setResult(Activity activity)
    {
        Intent intent = PayUtils.createResult(0);

        ((ActivityInitInterface)activity).execCallback(intent);
        activity.finish();
    }

	/**
	 * Static accessor that gives code outside the class the private activity field.
	 */
	public static Activity getActivity(PaySuccessView paySuccessView)
	{
		return paySuccessView.activity;
	}
}
