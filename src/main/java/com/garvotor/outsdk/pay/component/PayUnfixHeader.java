package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayListener;

import java.text.DecimalFormat;

/**
 * Exchange tips above the amount: what the amount buys at the rate and the amount to pay, e.g.
 * "购买 金币：500个" and "支付金额：50元" for 5000 fen at rate 10.
 */
public class PayUnfixHeader extends LinearLayout {
	private final TextView productText;
	private final TextView amountText;

	public PayUnfixHeader(Context context) {
		super(context);
		productText = createText(context, -11842745);
		amountText = createText(context, -39167);
		addView(productText);
		addView(amountText);
	}

	private TextView createText(Context context, int color) {
		TextView text = new TextView(context);
		text.setTextColor(color);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14.0F));
		text.setPadding(0, 0, DensityUtil.dip2px(context, 16.0F), 0);
		return text;
	}

	/**
	 * 65282 (wide screen) puts both lines in one row, other modes stack them.
	 */
	public void setScreenOrientation(int screenOrientation) {
		setOrientation(screenOrientation == 65282 ? HORIZONTAL : VERTICAL);
	}

	/**
	 * amountFen is in fen. 360bi is paid in coins ("个币"), the rest in yuan. Without a product
	 * name the purchase line is hidden.
	 */
	public void setExchangeTips(PayConfig config, long amountFen, String product, float rate) {
		DecimalFormat format = new DecimalFormat("0.##");
		double yuan = amountFen / 100.0D;
		// The rate goes through its decimal text so that e.g. 0.7F counts as 0.7, not 0.69999.
		productText.setText("购买 " + product + "：" + format.format(yuan * Double.parseDouble(String.valueOf(rate))) + "个");
		productText.setVisibility(TextUtils.isEmpty(product) ? View.GONE : View.VISIBLE);
		String unit = (config != null && "360bi".equalsIgnoreCase(config.code)) ? "个币" : "元";
		amountText.setText("支付金额：" + format.format(yuan) + unit);
	}

	/** The header has no buttons of its own, so it sends no events. */
	public void setOnBtnClickListener(PayListener listener) {
	}
}
