/*
 * A tappable row for a saved card, with a check image that turns paying with that card on and off.
 * The constructor builds nothing, so init must run before setCardInfo, select or clear, because
 * those touch cardText and checkImage, which stay null until then. Every change of the choice goes
 * through setUseBoundCard, which stores the flag, redraws the check image and then tells the
 * listener.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.PayListener;

/**
 * The saved card row: a check image and "bank name 尾号 last four". A tap toggles paying with
 * the saved card; every change of that choice is sent to the action listener as event 65287.
 */
public class PayCreditBindingInfo extends LinearLayout implements View.OnClickListener {
	private ImageView checkImage;
	private TextView cardText;
	/**
	 * Starts empty and setCardInfo maps null to empty, so getBindId never returns null.
	 */
	private String bindId = "";
	private boolean useBoundCard;
	private PayListener listener;

	public PayCreditBindingInfo(Context context) {
		super(context);
	}

	public void init() {
		Context context = getContext();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(DensityUtil.dip2px(context, 40.0f));
		// The whole row is the click target, so a tap on the image or the text toggles the choice.
		setOnClickListener(this);
		int size = DensityUtil.dip2px(context, 20.0f);
		LayoutParams imageParams = new LayoutParams(size, size);
		imageParams.rightMargin = DensityUtil.dip2px(context, 8.0f);
		checkImage = new ImageView(context);
		addView(checkImage, imageParams);
		cardText = new TextView(context);
		cardText.setTextColor(-11842745);
		cardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14.7f));
		addView(cardText);
		// Draws the unchecked image for the starting state; showChoice sends no event.
		showChoice();
	}

	/** An empty bank name falls back to the name PayBankGridView knows for the code. */
	public void setCardInfo(String bankCode, String bankName, String cardNo, String bindId) {
		this.bindId = bindId == null ? "" : bindId;
		// With an empty name, bank code "cmb" shows "招商银行" because getBankName upper-cases the
		// code; an unknown code shows the code itself.
		cardText.setText(cardLabel(TextUtils.isEmpty(bankName) ? PayBankGridView.getBankName(bankCode) : bankName, cardNo));
	}

	/** e.g. "招商银行 尾号5678" */
	static String cardLabel(String bankName, String cardNo) {
		String no = cardNo == null ? "" : cardNo;
		// "6225880012345678" gives "尾号5678"; a number of four or fewer digits is shown whole, and
		// null shows nothing after 尾号.
		return bankName + " 尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no);
	}

	public void select() {
		setUseBoundCard(true);
	}

	public void clear() {
		// Sends event 65287 with false even when the card was already unchosen.
		bindId = "";
		cardText.setText("");
		setUseBoundCard(false);
	}

	public boolean isUseBoundCard() {
		return useBoundCard;
	}

	public String getBindId() {
		return bindId;
	}

	public void setOnActionListener(PayListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setUseBoundCard(!useBoundCard);
	}

	private void setUseBoundCard(boolean use) {
		useBoundCard = use;
		showChoice();
		if (listener != null) {
			// The new choice goes as args[0], so the listener need not read isUseBoundCard.
			listener.onEvent(65287, this, use);
		}
	}

	private void showChoice() {
		ImageLoader.getInstance(getContext()).setImage(checkImage, useBoundCard ? "single_choice_checked.png" : "single_choice_unchecked.png");
	}
}
