/*
 * Builds an abstract vertical payment form. Subclasses supply the top content through
 * createContentView, and setGarvoTorType switches the middle form, tips and pay button between pay
 * type codes. A click on the pay button runs onClick, which validates input and may first ask for
 * an SMS code; startPay then packs card or amount data and hands off to PayLauncher. Outcomes come
 * back through handlePayResponse, either directly or via onActivityResult and
 * handleUnionPayResult, and it records resultCode, which setResult later turns into the activity
 * callback string. These calls share state in payType, savedCard, the reused SMS box and the
 * smsVerifyShown and usingSavedCard flags, and the static accessors expose private fields and
 * startPay to code outside the class.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.BankTipsClickListener;
import com.qihoo.obfuscate.CardInfoListener;
import com.qihoo.obfuscate.CreditBindingListener;
import com.qihoo.obfuscate.ErrorDialogOkListener;
import com.qihoo.obfuscate.ErrorRunnable;
import com.qihoo.obfuscate.LogUtil;
import com.qihoo.obfuscate.PayConfigCallback;
import com.qihoo.obfuscate.PayConfigLoader;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PayLaunchCallback;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.QiBiQueryListener;
import com.qihoo.obfuscate.ScrollSizeListener;
import com.qihoo.obfuscate.SmsVerifyListener;
import com.qihoo.obfuscate.StatKeys;
import com.qihoo.obfuscate.TipsLinkClickListener;
import com.qihoo.obfuscate.UnionPayUtil;
import com.qihoo.obfuscate.VerifyConfirmListener;
import com.qihoo.obfuscate.ViewHolder;
import com.qihoo.obfuscate.ExplainLoader;
import com.qihoo.obfuscate.ChannelManager;
import com.qihoo.obfuscate.ServiceSwitch;
import com.qihoo.obfuscate.PayCacheUtil;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.ResUtil;
import com.qihoo.obfuscate.ResIds;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.ToastUtil;
import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayLauncher;
import com.qihoo.obfuscate.PayResultCode;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.LoadingDialog;
import com.qihoo.obfuscate.PayChannel;
import com.qihoo.obfuscate.PayListener;
import com.qihoo.obfuscate.PayUtils;
import com.garvotor.outsdk.pay.component.PayBankGridView;
import com.garvotor.outsdk.pay.component.PayCardInfoInputor;
import com.garvotor.outsdk.pay.component.PayCreditBindingInfo;
import com.garvotor.outsdk.pay.component.PayCreditCardInputor;
import com.garvotor.outsdk.pay.component.PayQiBiBalanceView;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.component.PayScrollView;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class APayContainer extends LinearLayout implements View.OnClickListener {
	/**
	 * With no arguments the result wraps both ways. One value sets the width and wraps the height,
	 * and two or more use the first two as width and height and ignore the rest. Example:
	 * createLayoutParams(FILL_PARENT) gives full width with wrap-content height.
	 */
	protected static LinearLayout.LayoutParams createLayoutParams(int... size) {
		if (size != null && size.length > 0) {
			if (size.length == 1) {
				return new LinearLayout.LayoutParams(size[0], LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				return new LinearLayout.LayoutParams(size[0], size[1]);
			}
		} else {
			return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Does nothing when buildBankGridView returns null because payType lists no bank codes.
	 * Because one grid instance is reused, showing it here detaches it from the pay form if it was
	 * placed there. The width comes from the screen's shorter side: minus 10dp when
	 * screenOrientation is 65281, otherwise plus 80dp. So a 720px side at density 2 gives 700px or
	 * 880px.
	 */
	public static void showBankSupportDialog(final APayContainer container) {
		View bankSupportView = container.buildBankGridView();
		if (bankSupportView != null) {
			PayDialog payDialog = new PayDialog(container.activity);
			payDialog.applyStyle();
			payDialog.setTitle("信用卡支持");
			int screenShortSide = Math.min(container.activity.getWindowManager().getDefaultDisplay().getWidth(), container.activity.getWindowManager().getDefaultDisplay().getHeight());
			payDialog.setBodyView(bankSupportView, (container.screenOrientation == 65281) ? screenShortSide - DensityUtil.dip2px(container.activity, 10.0f) : screenShortSide + DensityUtil.dip2px(container.activity, 80.0f),
					LayoutParams.WRAP_CONTENT);
			payDialog.show();
		}
	}

	/**
	 * Adds into location, so the caller must pass a zeroed or base array. It adds the view's own
	 * offset, then each ancestor's offset minus its scroll, stopping at contentFrame, whose own
	 * offset and scroll are not added. Example: a view at left 20 inside a layout at left 10 that
	 * sits directly in contentFrame adds 30 to x. If contentFrame is not an ancestor, the walk
	 * runs up to the first parent that is not a View.
	 */
	public static void getLocationInContainer(APayContainer container, View view, int[] location) {
		location[0] += view.getLeft();
		location[1] += view.getTop();
		ViewParent parent = view.getParent();
		while (parent instanceof View) {
			if (parent == container.contentFrame) {
				return;
			}

			View parentView = (View) parent;
			location[0] += parentView.getLeft() - parentView.getScrollX();
			location[1] += parentView.getTop() - parentView.getScrollY();
			parent = parentView.getParent();
		}
	}

	public static PayCreditCardInputor getCreditCardInputor(APayContainer container) {
		return container.creditCardInputor;
	}

	public static PayQiBiBalanceView getQiBiBalanceView(APayContainer container) {
		return container.qiBiBalanceView;
	}

	public static PaySMSVerifyBox getSmsVerifyBox(APayContainer container) {
		return container.smsVerifyBox;
	}

	/**
	 * Calls startPay directly, so neither validateInput nor the verify-free limit check in onClick
	 * runs on this path.
	 */
	public static void doPay(APayContainer container) {
		container.startPay();
	}

	public static PayChannel getSavedCard(APayContainer container) {
		return container.savedCard;
	}

	public static PayCreditBindingInfo getCreditBindingInfo(APayContainer container) {
		return container.creditBindingInfo;
	}

	public static FrameLayout getContentFrame(APayContainer container) {
		return container.contentFrame;
	}

	public static ViewHolder getViewHolder(APayContainer container) {
		return container.viewHolder;
	}

	/**
	 * Receives success and ongoing events from handlePayResponse. It is used there without a null
	 * check, so setOnBtnClickListener must have been called before such a result arrives.
	 */
	private PayListener payListener;
	private PayScrollView scrollView;
	/**
	 * Sits inside the scroll view and holds mainLayout; getLocationInContainer measures positions
	 * relative to this frame.
	 */
	private FrameLayout contentFrame;
	/**
	 * Vertical column holding the subclass content, tips row, pay form and bank tips;
	 * setGarvoTorType inserts the balance view at index 0.
	 */
	private LinearLayout mainLayout;
	private LinearLayout tipsRow;
	private TextView tipsText;
	private TextView tipsLink;
	/**
	 * Emptied and refilled by setGarvoTorType with the inputs of the selected pay type.
	 */
	private LinearLayout payFormLayout;
	/**
	 * Created by initCardInput, so it stays null until a JCARD or MOBILE_CARD type has been
	 * selected.
	 */
	private PayCardInfoInputor cardInfoInputor;
	private LinearLayout bankTipsLayout;
	private TextView bankTipsText;
	private TextView bankTipsLink;
	//判断是否使用道保存的银行卡支付
	private boolean usingSavedCard = false;
	//点击支付之后引发的短信验证码dialog的显示
	private boolean smsVerifyShown = false;
	public Activity activity;
	/**
	 * Source of amount, rate, user id and product name extras; startPay also writes pay_amount and
	 * bank_code into this same intent before launching.
	 */
	protected Intent intent;
	public Button payButton;
	private PayBankGridView bankGridView;
	/**
	 * Null until setGarvoTorType runs; getPayTypeCode returns an empty string while it is null.
	 */
	public PayConfig payType;
	private PayCreditBindingInfo creditBindingInfo;
	private PayCreditCardInputor creditCardInputor;
	//    当前已保存的银行卡
	private PayChannel savedCard;
	/**
	 * Created by the first showVerifyDialog and reused by every later one; lockSmsVerify and
	 * resetSmsVerify do nothing while it is null.
	 */
	private PaySMSVerifyBox smsVerifyBox;
	/**
	 * Created the first time the "360bi" type is selected, then detached and re-added on later
	 * selections.
	 */
	private PayQiBiBalanceView qiBiBalanceView;
	/**
	 * Holds contentView, the overlay that removeOverlay strips of padding and detaches.
	 */
	private ViewHolder viewHolder;
	/**
	 * Starts at -1. handlePayResponse sets -2 for ongoing, 1 for failure or local error and 0 for
	 * success; other result codes leave it unchanged.
	 */
	private int resultCode;
	protected long userInputAmount;
	/**
	 * Set to 65282 when the screen_orientation extra is true or absent and 65281 when it is false.
	 * It is passed to child views and used to size the dialogs and the extra view.
	 */
	public int screenOrientation;
	public ImageLoader resourceManager;
	protected String logTag = "APayContainer";

	/**
	 * Reached only through the public constructor; it sets up the image loader and the view holder
	 * before any child views exist.
	 */
	private APayContainer(Context context) {
		super(context);

		this.resourceManager = ImageLoader.getInstance(context);
		this.viewHolder = new ViewHolder(this, context);

		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds a fixed tree: this column holds the weighted scroll view, the pay button and a
	 * version label; the scroll view holds contentFrame, which holds mainLayout. createContentView
	 * runs during this constructor. By the Java rules, an override therefore runs before the
	 * subclass's field initializers and constructor body, so it cannot rely on fields they set.
	 */
	public APayContainer(Activity activity, Intent intent, Handler handler) {
		this(activity);
		this.intent = intent;
		this.activity = activity;
		// 屏幕模式代码，传给子视图和对话框
		this.screenOrientation = this.intent.getBooleanExtra("screen_orientation", true) ? 65282 : 65281;
		this.resultCode = -1;

		int padding = DensityUtil.dip2px(this.activity, 10.0f);
		LayoutParams scrollViewLayoutParams = createLayoutParams(LayoutParams.FILL_PARENT);
		// Weight 1 gives the scroll view the height left over after the pay button and version
		// label.
		scrollViewLayoutParams.weight = 1.0f;
		this.scrollView = new PayScrollView(this.activity);
		this.scrollView.setOnSizeChangedListener(new ScrollSizeListener(this));
		addView(this.scrollView, scrollViewLayoutParams);
		this.contentFrame = new FrameLayout(this.activity);
		this.scrollView.addView(this.contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		this.mainLayout = new LinearLayout(this.activity);
		this.mainLayout.setOrientation(LinearLayout.VERTICAL);
		this.mainLayout.setPadding(padding, padding, padding, padding);
		this.mainLayout.addView(createContentView(padding));

		LinearLayout.LayoutParams tipsRowLayoutParams = createLayoutParams(LayoutParams.FILL_PARENT);
		tipsRowLayoutParams.bottomMargin = padding;
		this.tipsRow = new LinearLayout(this.activity);
		this.tipsRow.setLayoutParams(tipsRowLayoutParams);
		// Stays hidden until setTips is given at least one string.
		this.tipsRow.setVisibility(View.GONE);
		this.tipsRow.setOrientation(LinearLayout.HORIZONTAL);
		this.mainLayout.addView(this.tipsRow);
		LinearLayout.LayoutParams tipsTextLayoutParams = createLayoutParams(LayoutParams.WRAP_CONTENT);
		this.tipsText = new TextView(this.activity);
		this.tipsText.setLayoutParams(tipsTextLayoutParams);
		this.tipsText.setSingleLine();
		this.tipsText.setLineSpacing(DensityUtil.dip2px(this.activity, 4.0f), 1.0f);
		this.tipsText.setTextColor(-11776948);
		this.tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 12.0f));
		this.tipsRow.addView(this.tipsText);
		LinearLayout.LayoutParams tipsLinkLayoutParams = createLayoutParams(LayoutParams.WRAP_CONTENT);
		this.tipsLink = new TextView(this.activity);
		this.tipsLink.setMinEms(4);
		this.tipsLink.setLayoutParams(tipsLinkLayoutParams);

		// Both state sets require enabled and differ only in pressed. The negated attribute means
		// not pressed, so the first color shows at rest and the second while pressed.
		int[][] states_blue = new int[][] { new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed },
				new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed } };

		int[] colors_blue = new int[] { -11173688, -10066330 };
		tipsLink.setTextColor(new ColorStateList(states_blue, colors_blue));
		this.tipsLink.setGravity(Gravity.LEFT);
		this.tipsLink.setLineSpacing(DensityUtil.dip2px(this.activity, 4.0f), 1.0f);
		this.tipsLink.setOnClickListener(new TipsLinkClickListener(this));
		this.tipsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 12.0f));
		this.tipsRow.addView(this.tipsLink);

		this.payFormLayout = new LinearLayout(this.activity);
		this.payFormLayout.setOrientation(LinearLayout.VERTICAL);
		this.payFormLayout.setLayoutParams(createLayoutParams(LayoutParams.FILL_PARENT));
		this.mainLayout.addView(this.payFormLayout);

		LinearLayout.LayoutParams bankTipsLayoutParams = createLayoutParams(LayoutParams.FILL_PARENT);
		bankTipsLayoutParams.topMargin = padding;
		this.bankTipsLayout = new LinearLayout(this.activity);
		this.bankTipsLayout.setLayoutParams(bankTipsLayoutParams);
		// Stays hidden until setBankTips is given at least one string.
		this.bankTipsLayout.setVisibility(View.GONE);
		this.bankTipsLayout.setOrientation(LinearLayout.VERTICAL);
		this.bankTipsLayout.setGravity(Gravity.RIGHT);
		this.mainLayout.addView(this.bankTipsLayout);
		LinearLayout.LayoutParams bankTipsTextLP = createLayoutParams(LayoutParams.FILL_PARENT);
		this.bankTipsText = new TextView(this.activity);
		this.bankTipsText.setLayoutParams(bankTipsTextLP);
		this.bankTipsText.setTextColor(-11776948);
		this.bankTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 12.0f));
		this.bankTipsText.setVisibility(View.GONE);
		this.bankTipsText.setLineSpacing(DensityUtil.dip2px(this.activity, 4.0f), 1.0f);
		this.bankTipsLayout.addView(this.bankTipsText);
		LinearLayout.LayoutParams bankTipsLinkLayoutParams = createLayoutParams(LayoutParams.WRAP_CONTENT);
		bankTipsLinkLayoutParams.topMargin = DensityUtil.dip2px(this.activity, 4.0f);
		this.bankTipsLink = new TextView(this.activity);
		this.bankTipsLink.getPaint().setUnderlineText(true);
		this.bankTipsLink.setLayoutParams(bankTipsLinkLayoutParams);
		int[][] states_link_grey = new int[][] { new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed },
				new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed } };
		int[] colors_link_grey = new int[] { -16750900, -10066330 };

		this.bankTipsLink.setTextColor(new ColorStateList(states_link_grey, colors_link_grey));

		this.bankTipsLink.setGravity(Gravity.RIGHT);
		this.bankTipsLink.setOnClickListener(new BankTipsClickListener(this));
		this.bankTipsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 12.0f));
		this.bankTipsLayout.addView(this.bankTipsLink);

		this.contentFrame.addView(this.mainLayout);

		LinearLayout.LayoutParams payButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(this.activity, 46.0f));
		payButtonLayoutParams.topMargin = padding;
		payButtonLayoutParams.leftMargin = padding;
		payButtonLayoutParams.rightMargin = padding;
		payButtonLayoutParams.bottomMargin = padding / 2;
		this.payButton = new Button(this.activity);
		this.payButton.setLayoutParams(payButtonLayoutParams);
		// The view id is the ordinal of GO_PAY_ID in its enum.
		this.payButton.setId(PayViewId.GO_PAY_ID.ordinal());
		this.payButton.setTextColor(Color.WHITE);
		this.payButton.setOnClickListener(this);
		this.payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 13.3f));
		this.resourceManager.setBackgroundSelector(this.payButton, "qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png", "qihoo_btn_red_disabled.9.png");
		// The button is added to this column rather than to the scroll view, so it sits below the
		// scrolled area instead of inside it.
		addView(this.payButton);
		LinearLayout.LayoutParams versionLayoutParams = createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		versionLayoutParams.topMargin = padding / 4;
		versionLayoutParams.bottomMargin = padding / 4;
		versionLayoutParams.rightMargin = padding;
		TextView textView = new TextView(this.activity);
		textView.setText("v0.8.6");
		textView.setLayoutParams(versionLayoutParams);
		textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		textView.setTextColor(-1446932);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(this.activity, 10.0f));
		addView(textView);

		// The credit views are built here but attached only when setGarvoTorType selects
		// CREDIT_QUICKPAY.
		int margin = DensityUtil.dip2px(this.activity, 10.0f);
		LinearLayout.LayoutParams bindingInfoLayoutParams = createLayoutParams(LayoutParams.FILL_PARENT);
		bindingInfoLayoutParams.bottomMargin = margin;
		this.creditBindingInfo = new PayCreditBindingInfo(this.activity);
		this.creditBindingInfo.setLayoutParams(bindingInfoLayoutParams);
		// init runs before the view is hidden, and refreshSavedCard later decides whether it is
		// shown.
		this.creditBindingInfo.init();
		this.creditBindingInfo.setVisibility(View.GONE);
		this.creditBindingInfo.setOnActionListener(new CreditBindingListener(this));

		LinearLayout.LayoutParams cardInputLayoutParams = createLayoutParams(LayoutParams.FILL_PARENT);
		cardInputLayoutParams.bottomMargin = margin;
		this.creditCardInputor = new PayCreditCardInputor(this.activity);
		this.creditCardInputor.setScreenMode(this.screenOrientation);
		this.creditCardInputor.setVisibility(View.GONE);
		this.creditCardInputor.setLayoutParams(cardInputLayoutParams);
		this.creditCardInputor.setOnInputListener(new CardInfoListener(this));

		// Runs last so savedCard is known before any pay type is chosen; only refreshSavedCard
		// copies it into the binding view.
		loadSavedCard();
	}

	/**
	 * Supplies the first child of mainLayout and is called from the constructor with the 10dp
	 * padding converted to pixels.
	 */
	protected abstract View createContentView(int margin);

	/**
	 * For request code 2, resultCode 100 means success; for 1048577, resultCode 1 means success.
	 * Any other resultCode becomes FAILURE with the retry message. Other request codes are
	 * ignored, and in that case the loading dialog is not dismissed.
	 */
	public final void onActivityResult(int requestCode, int resultCode) {
		PayResultCode result;
		String msg;

		switch (requestCode) {
			case 2:
				if (resultCode == 100) {
					result = PayResultCode.SUCCESS;
					msg = "";
				} else {
					result = PayResultCode.FAILURE;
					msg = ResUtil.getString(ResIds.retry_for_recharge_order);
				}
				LoadingDialog.INSTANCE.dismiss();
				handlePayResponse(result, "", msg);
				break;

			case 1048577:
				if (resultCode == 1) {
					result = PayResultCode.SUCCESS;
					msg = "";
				} else {
					result = PayResultCode.FAILURE;
					msg = ResUtil.getString(ResIds.retry_for_recharge_order);
				}
				LoadingDialog.INSTANCE.dismiss();
				handlePayResponse(result, "", msg);
				break;

			default:
				break;
		}
	}

	/**
	 * Re-enables the pay button first, then updates resultCode and takes one path. LOCERROR does
	 * nothing more. VERIFY_NEEDED opens the SMS dialog and restarts the box. VERIFY_DEATH locks
	 * the box and VERIFY_INCORRECT does not, and both then reopen the dialog. PAY_OTHER_WAY locks
	 * the box and falls through to the failure dialog. SUCCESS and ONGOING notify and return,
	 * ORDER_FAILURE only toasts, and every other code gets the failure dialog.
	 */
	public final void handlePayResponse(PayResultCode payResult, String payData, String message) {
		LogUtil.log("handlePayResponse --> Result=> " + payResult + " | " + message);
		payButton.setEnabled(true);

		if (PayResultCode.ONGOING == payResult) {
			resultCode = -2;
		} else if (PayResultCode.FAILURE == payResult || PayResultCode.LOCERROR == payResult) {
			resultCode = 1;
		} else if (PayResultCode.SUCCESS == payResult) {
			resultCode = 0;
		}

		if (PayResultCode.LOCERROR != payResult) {
			if (PayResultCode.VERIFY_NEEDED == payResult) {
				showVerifyDialog(message);
				// Runs after showVerifyDialog, so the box exists to restart even on the first
				// verify request.
				resetSmsVerify();
			} else if (PayResultCode.VERIFY_DEATH != payResult && PayResultCode.VERIFY_INCORRECT != payResult) {
				if (PayResultCode.PAY_OTHER_WAY == payResult) {
					// After locking, control leaves these branches and reaches the failure dialog
					// below.
					lockSmsVerify();
				} else {
					if (PayResultCode.SUCCESS == payResult || PayResultCode.ONGOING == payResult) {
						String payTypeCode = getPayTypeCode();

						// Refreshes state for the paying type: quick pay reloads the default card,
						// and "360bi" re-queries the balance view.
						if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
							refreshSavedCard();
						} else if ("360bi".equalsIgnoreCase(payTypeCode)) {
							if (qiBiBalanceView != null) {
								qiBiBalanceView.refresh(true);
							}
						}

						// Card-number types send event 65292 with payData; all other types send
						// 65293 with an empty payload. The quick pay stat choice depends on
						// usingSavedCard as set by the last startPay.
						if ("MOBILE_CARD".equalsIgnoreCase(getPayTypeCode()) || "JCARD".equalsIgnoreCase(getPayTypeCode())) {
							this.payListener.onEvent(65292, null, String.valueOf(getAmount()), payData);
						} else {
							this.payListener.onEvent(65293, null, String.valueOf(getAmount()), "");
							if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayTypeCode())) {
								StatManager.getInstance(this.activity).addEvent(usingSavedCard ? "31" : "37", "1");
							}
						}

						// Clears the credit inputs whatever the type, and records the amount on
						// the shared payType before returning.
						creditCardInputor.clear();
						payType.paidAmount = getAmount();
						String payStaKey = StatKeys.paySuccessKey(getPayTypeCode());
						StatManager.getInstance(this.activity).addEvent(payStaKey, "1");
						return;

					} else if (PayResultCode.ORDER_FAILURE == payResult) {
						// An empty message skips the toast, so the user sees nothing for this
						// result.
						if (!TextUtils.isEmpty(message)) {
							ToastUtil.show(activity, message);
						}
						return;
					}
				}

				// Reached for FAILURE, PAY_OTHER_WAY and any code not handled above. Neither the
				// back key nor an outside touch closes this dialog, only its button.
				PayDialog payDialog = new PayDialog(activity);
				LayoutParams layoutParams;

				payDialog.applyStyle();
				payDialog.setTitle("支付失败");
				payDialog.setSingleButton("确定", new ErrorDialogOkListener(this));
				payDialog.setCancelable(false);
				payDialog.setCanceledOnTouchOutside(false);
				layoutParams = new LayoutParams(DensityUtil.dip2px(activity, 310.0f), LayoutParams.WRAP_CONTENT);

				payDialog.setMessage(message, Gravity.CENTER, layoutParams);
				payDialog.show();
			} else {
				if (PayResultCode.VERIFY_DEATH == payResult) {
					lockSmsVerify();
				}
				showVerifyDialog(message);
			}
		}
	}

	/**
	 * Reuses one SMS box across dialogs. A box is created once; a reused box is first detached
	 * from its earlier parent, since an Android view can have only one parent, and its code is
	 * cleared. Setting smsVerifyShown makes the next startPay send the entered code. The pay
	 * button starts enabled only if the box already reports a filled code.
	 */
	private void showVerifyDialog(String tip) {
		PayDialog dialog = new PayDialog(this.activity);

		if (smsVerifyBox == null) {
			smsVerifyBox = new PaySMSVerifyBox(activity);
			// A new box always gets screen mode 65281 here, whatever the container's own mode is.
			smsVerifyBox.setScreenMode(65281);
			smsVerifyBox.setGravity(Gravity.CENTER);
		} else {
			ViewParent parent = smsVerifyBox.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(smsVerifyBox);
			}
			smsVerifyBox.setVerify("");
		}
		smsVerifyBox.resetTips();
		smsVerifyBox.setVerifyTips(tip, -41654);
		smsVerifyBox.setListener(new SmsVerifyListener(this, dialog));
		int w = DensityUtil.dip2px(activity, 310.0f);

		dialog.applyStyle();
		dialog.setTitle("输入校验码");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setBodyView(smsVerifyBox, w, LayoutParams.WRAP_CONTENT);
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("支付", new VerifyConfirmListener(this));
		dialog.setPositiveEnabled(smsVerifyBox.isVerifyFilled());
		dialog.show();
		smsVerifyShown = true;
	}

	/**
	 * Posting defers the error until the view's message queue reaches it; a null view shows
	 * nothing.
	 */
	public final void showErrorAt(String text, View focusView) {
		if (focusView != null) {
			focusView.post(new ErrorRunnable(this, focusView, text));
		}
	}

	/**
	 * Stops at the first problem. First comes the type's input validator, whose Pair holds the
	 * offending view and its message, and types without one skip this step. Then payType.maxAmount
	 * is checked; maxAmount 5000 with amount 6000 fails with the amount toast. Last, for "360bi",
	 * the balance is checked only when the view has a balance, so an unknown balance passes.
	 */
	protected boolean validateInput() {
		String payTypeCode = getPayTypeCode();
		Pair errorInfo = null;
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
			errorInfo = creditCardInputor.validate();
		} else if ("MOBILE_CARD".equalsIgnoreCase(payTypeCode) || "JCARD".equalsIgnoreCase(payTypeCode)) {
			errorInfo = cardInfoInputor.validate();
		}

		if (errorInfo != null) {
			((View) errorInfo.first).requestFocus();
			showErrorAt((String) errorInfo.second, (View) errorInfo.first);
			return false;
		} else if (this.payType.maxAmount < getAmount()) {
			final String errorMessage = "金额过大，请更改金额或使用其他支付";
			ToastUtil.showWithDuration(this.activity, errorMessage, 0);
			return false;
		} else if ("360bi".equalsIgnoreCase(payTypeCode)) {
			long qiBiBalance = qiBiBalanceView.getBalance();
			//          存在余额数据，并且余额不足
			if (qiBiBalanceView.hasBalance() && qiBiBalance < getAmount()) {
				final String errorMessage = "360币余额不足，请更改金额或使用其他支付";
				ToastUtil.showWithDuration(this.activity, errorMessage, 0);
				return false;
			}
		}

		return true;
	}

	private void lockSmsVerify() {
		if (smsVerifyBox != null) {
			smsVerifyBox.setLocked(true);
		}
	}

	private void resetSmsVerify() {
		if (smsVerifyBox != null) {
			smsVerifyBox.restart();
		}
	}

	/**
	 * Always reloads the saved card first, then acts only when the UPOMP integration is enabled
	 * and a result is pending. respCode starts at 9999, so an empty result or a merchant id that
	 * does not match stays a failure; only 0000 maps to SUCCESS. The order number from
	 * UnionPayUtil is passed on as payData.
	 */
	public final void handleUnionPayResult() {
		refreshSavedCard();
		if (UnionPayUtil.isEnabled()) {
			Utils.setPackageName(activity.getPackageName());
			if (UnionPayUtil.hasPayResult(activity)) {
				String respCode = "9999";
				final String unionPayResult = UPOMP.getPayResult();
				LogUtil.log("UNPay Result: " + unionPayResult);
				if (!TextUtils.isEmpty(unionPayResult)) {
					String merchantId = UnionPayUtil.getXmlValue("merchantId", unionPayResult);
					if (UnionPayUtil.isMerchantMatched(activity, merchantId)) {
						respCode = UnionPayUtil.getXmlValue("respCode", unionPayResult);
					}
				}

				PayResultCode result;
				String msg;

				if ("0000".equals(respCode)) {
					result = PayResultCode.SUCCESS;
					msg = "";
				} else {
					result = PayResultCode.FAILURE;
					msg = ResUtil.getString(ResIds.retry_for_recharge_order);
				}

				LoadingDialog.INSTANCE.dismiss();
				handlePayResponse(result, UnionPayUtil.getOrderNo(), msg);
			}
		}
	}

	public final void finishWithResult() {
		setResult();
	}

	public final int getResultCode() {
		return resultCode;
	}

	/**
	 * Every touch-down removes the overlay before normal dispatch, so a touch anywhere in the
	 * container, including its children, dismisses it; the event is still delivered as usual.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.removeOverlay();
				break;

			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	public final boolean isInputFullscreen() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.isFullscreenMode();
	}

	public final boolean showBalanceRecharge() {
		return PayUtils.showBalanceRecharge(intent);
	}

	public final String getProductName() {
		return intent.getStringExtra("product_name");
	}

	/**
	 * A missing or blank extra falls back to payType.rate. Otherwise the trimmed text is parsed
	 * with Float.parseFloat, which throws NumberFormatException on non-numeric input.
	 */
	public final float getRate() {
		String value = intent.getStringExtra("rate");

		if (value == null || value.trim().length() <= 0) {
			return this.payType.rate;
		} else {
			return Float.parseFloat(value.trim());
		}
	}

	protected final String getAppUserName() {
		return intent.getStringExtra("app_user_name");
	}

	protected final boolean isMobileCard() {
		return "MOBILE_CARD".equalsIgnoreCase(getPayTypeCode());
	}

	protected final boolean isQiBiPay() {
		return "360bi".equalsIgnoreCase(getPayTypeCode());
	}

	public final String getQihooUserId() {
		return intent.getStringExtra("qihoo_user_id");
	}

	/**
	 * The empty string for an unset payType matches none of the codes compared with
	 * equalsIgnoreCase, so no type-specific branch runs.
	 */
	protected final String getPayTypeCode() {
		if (this.payType == null) {
			return "";
		} else {
			return payType.code;
		}
	}

	/**
	 * Parsed from the amount extra on every call, so a later change to that extra is picked up;
	 * the unit is whatever DensityUtil.parseAmount produces.
	 */
	public long getAmount() {
		return DensityUtil.parseAmount(intent.getStringExtra("amount"));
	}

	/**
	 * When the overlay has no ViewGroup parent, only the padding reset takes effect.
	 */
	public final void removeOverlay() {
		viewHolder.contentView.setPadding(0, 0, 0, 0);
		ViewParent parent = viewHolder.contentView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(viewHolder.contentView);
		}
	}

	/**
	 * Hides the keyboard using the clicked view's window token, or this container's token when
	 * view is null, then validates. For a bound saved card under CREDIT_QUICKPAY, an amount at or
	 * above the verify-free limit opens the SMS dialog and returns without paying. Example: limit
	 * 20000 and amount 20000 asks for the code. Otherwise startPay runs at once.
	 */
	@Override
	public final void onClick(View view) {
		((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view == null ? getWindowToken() : view.getWindowToken(), 0);
		this.payButton.setVisibility(View.VISIBLE);
		if (validateInput()) {
			if (savedCard != null && creditBindingInfo.isUseBoundCard() && "CREDIT_QUICKPAY".equalsIgnoreCase(getPayTypeCode())) {
				long serverLimit = ServiceSwitch.getVerifyFreeLimit();
				if (serverLimit <= getAmount()) {
					// Integer division for the tip, so a limit of 12345 is shown as 123.
					String tip = "支付金额超过" + serverLimit / 100 + "元，请输入短信校验码";
					ToastUtil.show(this.activity, tip);
					showVerifyDialog("请输入校验码");
					resetSmsVerify();
					return;
				}
			}
			startPay();
		}
	}

	/**
	 * The pay button stays disabled until handlePayResponse or setGarvoTorType re-enables it. An
	 * unknown pay type still launches, with extra set to null and the intent left unchanged.
	 */
	private void startPay() {
		String payTypeCode;
		String[] extra = null;
		payButton.setEnabled(false);
		payTypeCode = getPayTypeCode();
		// Quick pay sends seven slots: 0 bind id, 1 card number, 2 expiry, 3 CVV, 4 SMS code, 5
		// phone and 6 amount. A saved card fills 0 and 1, and a new card fills 1, 2, 3 and 5;
		// unused slots stay null. This branch puts no pay_amount into the intent.
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
			extra = new String[7];
			extra[6] = String.valueOf(getAmount());
			if (savedCard != null && creditBindingInfo.isUseBoundCard()) {
				extra[0] = savedCard.bindId;
				extra[1] = savedCard.cardNo;
				usingSavedCard = true;
			} else {
				extra[1] = creditCardInputor.getValue(PayCreditCardInputor.KEY_CARD_NO);
				extra[2] = creditCardInputor.getValue(PayCreditCardInputor.KEY_EXPIRY);
				extra[3] = creditCardInputor.getValue(PayCreditCardInputor.KEY_CVV);
				extra[5] = creditCardInputor.getValue(PayCreditCardInputor.KEY_PHONE);
				usingSavedCard = false;
			}

			// The flag is cleared here, so the code is sent only with the first startPay after
			// showVerifyDialog.
			if (smsVerifyShown) {
				extra[4] = smsVerifyBox.getVerifyCode();
				smsVerifyShown = false;
			}
			StatManager.getInstance(activity).addEvent(usingSavedCard ? "21" : "27", "1");
		} else if ("zfb".equalsIgnoreCase(payTypeCode)) {
			intent.putExtra("pay_amount", String.valueOf(getAmount()));
			intent.putExtra("bank_code", "MOBILE_ZFB");
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(payTypeCode)) {
			intent.putExtra("pay_amount", String.valueOf(getAmount()));
			intent.putExtra("bank_code", payTypeCode);
		} else if ("MOBILE_UNPAY".equalsIgnoreCase(payTypeCode)) {
			intent.putExtra("pay_amount", String.valueOf(getAmount()));
			intent.putExtra("bank_code", payTypeCode);
		} else if ("JCARD".equalsIgnoreCase(payTypeCode) || "MOBILE_CARD".equalsIgnoreCase(payTypeCode)) {
			intent.putExtra("pay_amount", String.valueOf(getAmount()));
			intent.putExtra("bank_code", payTypeCode);
			// Card types send three slots: card number, password, and the subclass's extra fee,
			// which is null when the fee is zero or negative.
			extra = new String[3];
			extra[0] = cardInfoInputor.getValue(PayCardInfoInputor.KEY_CARD_NO);
			extra[1] = cardInfoInputor.getValue(PayCardInfoInputor.KEY_PASSWORD);
			long curFee = getExtraFee();
			extra[2] = (curFee <= 0 ? null : String.valueOf(curFee));
		} else if ("360bi".equalsIgnoreCase(payTypeCode)) {
			intent.putExtra("pay_amount", String.valueOf(getAmount()));
			intent.putExtra("bank_code", payTypeCode);
		}

		PayLauncher.INSTANCE.launch(activity, intent, payType, extra, new PayLaunchCallback(this));
		// The start stat is recorded after the launch call, using the code read again from
		// payType.
		String payStatKey = StatKeys.payStartKey(getPayTypeCode());
		StatManager.getInstance(activity).addEvent(payStatKey, "1");
	}

	/**
	 * Hook for MOBILE_CARD: initCardInput places a non-null result above the card inputs, and the
	 * default returns null, so nothing is added.
	 */
	protected View createExtraView() {
		return null;
	}

	/**
	 * Hook for card types; only a positive value reaches the third extra slot in startPay.
	 */
	protected long getExtraFee() {
		return 0;
	}

	public void setOnBtnClickListener(PayListener listener) {
		payListener = listener;
	}

	//    根据支付方式生成相应的界面
	public void setGarvoTorType(PayConfig type) {
		removeOverlay();
		setTips();
		mainLayout.removeView(this.qiBiBalanceView);
		payFormLayout.removeAllViews();
		payButton.setEnabled(true);
		setBankTips();
		payType = type;
		payButton.setText(type.buttonText);
		String payTypeCode = type.code;
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
			payFormLayout.addView(creditBindingInfo);
			payFormLayout.addView(creditCardInputor);
			creditCardInputor.requestFocus();
			refreshSavedCard();
			setTips("支持工、招、建、中等银行", "查看全部");
		} else if ("zfb".equalsIgnoreCase(payTypeCode)) {
			setBankTips(type.tips);
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(payTypeCode)) {
			// Null when the type lists no bank codes, in which case no grid is added.
			View bankGridView = buildBankGridView();
			if (bankGridView != null) {
				payFormLayout.addView(bankGridView, createLayoutParams(LayoutParams.FILL_PARENT));
			}
			setBankTips(type.tips);
		} else if ("MOBILE_UNPAY".equalsIgnoreCase(payTypeCode)) {
			setBankTips(type.tips);
		} else if ("JCARD".equalsIgnoreCase(payTypeCode)) {
			initCardInput();
		} else if ("MOBILE_CARD".equalsIgnoreCase(payTypeCode)) {
			setTips(ResUtil.getString(ResIds.pay_mobile_card_tips));
			setBankTips(type.tips, ResUtil.getString(ResIds.pay_learn_more));
			initCardInput();
		} else if ("360bi".equalsIgnoreCase(payTypeCode)) {
			// Balance pay is selected with the pay button disabled.
			payButton.setEnabled(false);
			if (this.qiBiBalanceView == null) {
				qiBiBalanceView = new PayQiBiBalanceView(this.activity, intent, PayUtils.showBalanceRecharge(this.intent));
				qiBiBalanceView.setOnQueryListener(new QiBiQueryListener(this));
				// A new balance view starts a query; a reused one is detached from its old parent
				// and refreshed instead.
				qiBiBalanceView.query();
			} else {
				ViewParent qiBiParent = qiBiBalanceView.getParent();
				if (qiBiParent instanceof ViewGroup) {
					((ViewGroup) qiBiParent).removeView(qiBiBalanceView);
				}
				qiBiBalanceView.refresh(true);
			}
			LinearLayout.LayoutParams qiBiLP = createLayoutParams(LayoutParams.FILL_PARENT);
			qiBiLP.bottomMargin = DensityUtil.dip2px(activity, 10.0f);
			// Index 0 places the balance view above the subclass content.
			this.mainLayout.addView(this.qiBiBalanceView, 0, qiBiLP);
			setBankTips(type.tips);
		}
	}

	/**
	 * Returns null and leaves the grid untouched when payType has no bank codes. Otherwise the
	 * single grid is created once, or cleared, unpadded and detached for reuse. It is reconfigured
	 * only when needsSetup says so: quick pay gets 6dp separators, a 5dp row indent and banks that
	 * cannot be clicked; other types get 4dp separators, no indent and clickable banks.
	 */
	private View buildBankGridView() {
		PayBankGridView payBankGridView = null;
		String[] bankCodes = this.payType.bankCodes;
		if (bankCodes != null && bankCodes.length > 0) {
			String payTypeCode;
			String explain;
			float textSize;
			int color;
			if (bankGridView == null) {
				bankGridView = new PayBankGridView(this.activity);
				bankGridView.setScreenMode(this.screenOrientation);
			} else {
				bankGridView.setPadding(0, 0, 0, 0);
				bankGridView.clear();
				ViewParent parent = bankGridView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(this.bankGridView);
				}
			}

			payTypeCode = getPayTypeCode();
			if (!bankGridView.needsSetup(payTypeCode)) {
				payBankGridView = bankGridView;
			} else {
				bankGridView.setPayType(payTypeCode);
				if ("CREDIT_QUICKPAY".equalsIgnoreCase(payTypeCode)) {
					bankGridView.setSeparatorLineSize(DensityUtil.dip2px(this.activity, 6.0f));
					bankGridView.setRowLeftMargin(DensityUtil.dip2px(this.activity, 5.0f));
					bankGridView.setBankClickable(false);
					explain = "支持招行、工行、建行等主流银行信用卡";
					textSize = 14.7f;
					color = -8169669;
				} else {
					bankGridView.setSeparatorLineSize(DensityUtil.dip2px(this.activity, 4.0f));
					bankGridView.setRowLeftMargin(DensityUtil.dip2px(this.activity, 0.0f));
					bankGridView.setBankClickable(true);
					explain = ResUtil.getString(ResIds.pay_support_bank_tips);
					textSize = 13.3f;
					color = -11842745;
				}

				bankGridView.setExplain(explain);
				bankGridView.setBanks(bankCodes);
				bankGridView.setExplainTextColor(color);
				bankGridView.setExplainTextSize(DensityUtil.scaleTextSize(this.activity, textSize));
				payBankGridView = bankGridView;
			}
		}
		return payBankGridView;
	}

	/**
	 * Creates the card inputor once and reuses it afterwards. For MOBILE_CARD the extra view gets
	 * a 40dp-high slot, 300dp wide in mode 65282 and full width otherwise, with a 10dp bottom
	 * margin. The inputor is appended last and focused, so payFormLayout must already be empty, as
	 * setGarvoTorType leaves it.
	 */
	private void initCardInput() {
		if (this.cardInfoInputor == null) {
			cardInfoInputor = new PayCardInfoInputor(this.activity);
			cardInfoInputor.setScreenMode(this.screenOrientation);
			cardInfoInputor.setOnInputListener(new CardInfoListener(this));
		}

		if (isMobileCard()) {
			LayoutParams cardInfoTypeTipLP;
			if (screenOrientation == 65282) {
				cardInfoTypeTipLP = createLayoutParams(DensityUtil.dip2px(activity, 300.0f), DensityUtil.dip2px(activity, 40.0f));
			} else {
				cardInfoTypeTipLP = createLayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(activity, 40.0f));
			}

			cardInfoTypeTipLP.bottomMargin = DensityUtil.dip2px(activity, 10.0f);
			View view = createExtraView();
			if (view != null) {
				view.setLayoutParams(cardInfoTypeTipLP);
				payFormLayout.addView(view);
			}
		}

		payFormLayout.addView(cardInfoInputor, createLayoutParams(LayoutParams.FILL_PARENT));
		cardInfoInputor.requestFocus();
	}

	/**
	 * Reloads savedCard, then updates the binding view only under CREDIT_QUICKPAY. The view is
	 * refilled and selected only when the bind id differs or the view is hidden, so a shown card
	 * with the same id keeps its current selection. With no saved card the view is cleared and
	 * hidden.
	 */
	private final void refreshSavedCard() {
		loadSavedCard();
		if ("CREDIT_QUICKPAY".equalsIgnoreCase(getPayTypeCode())) {
			if (this.savedCard != null) {
				if (!creditBindingInfo.getBindId().equals(savedCard.bindId) || creditBindingInfo.getVisibility() != View.VISIBLE) {
					creditBindingInfo.setCardInfo(savedCard.bankCode, savedCard.bankName, savedCard.cardNo, savedCard.bindId);
					creditBindingInfo.select();
					creditBindingInfo.setVisibility(View.VISIBLE);
				}
			} else {
				creditBindingInfo.clear();
				creditBindingInfo.setVisibility(View.GONE);
			}
		}
	}

	//    读取当前保存的银行卡
	private final void loadSavedCard() {
		// savedCard is reset before scanning, so a card that is no longer default is dropped; the
		// first default channel in list order wins.
		ArrayList<PayChannel> cards = ChannelManager.getChannels();

		savedCard = null;
		for (PayChannel c : cards) {
			if (c.isDefault()) {
				savedCard = c;
				break;
			}
		}
	}

	/**
	 * Flushes stats for the user id, then sends the callback string built from resultCode. The
	 * activity must implement ActivityInitInterface, or the cast throws ClassCastException.
	 */
	public final void setResult() {
		StatManager.getInstance(activity).flush(getQihooUserId());
		String result = PayUtils.buildCallbackResult(this.resultCode);
		((ActivityInitInterface) this.activity).execCallback(result);
	}

	public final void setUserInputAmount(long amount) {
		userInputAmount = amount;
	}

	/**
	 * Any hiding value, INVISIBLE or GONE, empties the CVV field of the credit inputs.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			creditCardInputor.setValue(PayCreditCardInputor.KEY_CVV, "");
		}
	}

	/**
	 * With no arguments the row is hidden and both texts are cleared. One argument shows wrapping
	 * text and hides the link. Two arguments make the text single-line and show the second as a
	 * link prefixed with a space. Further arguments are ignored.
	 */
	private void setTips(String... tips) {
		if (tips != null && tips.length > 0) {
			tipsRow.setVisibility(View.VISIBLE);
			if (tips.length > 0) {
				tipsText.setText(tips[0]);
				if (tips.length > 1) {
					tipsLink.setVisibility(View.VISIBLE);
					tipsLink.setText(" " + tips[1]);
					tipsText.setSingleLine();
				} else {
					tipsLink.setVisibility(View.GONE);
					tipsLink.setText("");
					tipsText.setSingleLine(false);
				}
			}
		} else {
			tipsRow.setVisibility(View.GONE);
			tipsText.setText("");
			tipsLink.setText("");
		}
	}

	/**
	 * Follows the same argument rules as setTips, but the first string is parsed as HTML and the
	 * second is plain link text. The text view's own visibility is restored on each call.
	 */
	private void setBankTips(String... tips) {
		if (tips != null && tips.length > 0) {
			bankTipsLayout.setVisibility(View.VISIBLE);
			if (tips.length > 0) {
				bankTipsText.setText(Html.fromHtml(tips[0]));
				bankTipsText.setVisibility(View.VISIBLE);
				if (tips.length > 1) {
					bankTipsLink.setVisibility(View.VISIBLE);
					bankTipsLink.setText(tips[1]);
				} else {
					bankTipsLink.setVisibility(View.GONE);
					bankTipsLink.setText("");
				}
			}
		} else {
			bankTipsLayout.setVisibility(View.GONE);
			bankTipsText.setText("");
			bankTipsLink.setText("");
		}
	}

	//    显示当前支付方式的充值说明，本地无缓存时使用内置说明
	public static void showRechargeExplain(APayContainer container) {
		// Mode 65281 makes a square body of the short side minus 60dp, so 720px at density 2 gives
		// 600 by 600. Other modes use the full short side as width with wrapped height. The text
		// is read from PayCacheUtil under the prefixed code key.
		PayDialog payDialog = new PayDialog(container.activity);
		payDialog.applyStyle();
		payDialog.setTitle(container.payType.name + "充值说明");
		int screenShortSide = Math.min(container.activity.getWindowManager().getDefaultDisplay().getWidth(), container.activity.getWindowManager().getDefaultDisplay().getHeight());
		int height;
		if (container.screenOrientation == 65281) {
			height = screenShortSide - DensityUtil.dip2px(container.activity, 60.0f);
			screenShortSide = height;
		} else {
			height = LayoutParams.WRAP_CONTENT;
		}
		String explainKey = "com.garvotor.sdk.pay.explain.".concat(container.payType.code);
		String explain = PayCacheUtil.getString(container.activity, explainKey);
		// With nothing cached, a built-in map keyed with the same prefix supplies the text, and a
		// background thread passes the whole map to ExplainLoader.
		if (TextUtils.isEmpty(explain)) {
			Map<String, PayConfig> explainMap = new HashMap<String, PayConfig>();

			PayConfig payType = new PayConfig("zfb", "支付宝", "如检测您本地未安装支付宝，则自动为您安装");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			//            qihoo coin
			payType = new PayConfig("360bi", "360币", "•1元人民币兑换1个币；\n"
													 + "•若360币余额不足，请到https://pay.example/ 为您的账户进行充值");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			//            mobile card

			payType = new PayConfig("SZX_CARD", "移动充值卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•支持全国卡 \n" + "•支持如下地方卡："
																 + "\n" + "广州地方卡（卡号17位，卡密18位）\n" + "江苏地方卡（卡号16位，卡密17位）\n" + "浙江地方卡（卡号10位，卡密8位）\n" + "辽宁地方卡（卡号16位，卡密21位） \n" + "福建地方卡（卡号16位，卡密17位）\n"
																 + "除此之外，其他地方卡均不支持 \n" + "•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("LT_CARD", "联通一卡付", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•支持全国卡（卡号15位，卡密19位）\n" + "•不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("DX_CARD", "电信充值卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n" + "•不支持地方卡 •不支持其他运营商发行的增值业务卡，例如彩铃卡等");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("JCARD", "骏网卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("QIHUCARD", "360币卡", "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•请确保您的360币卡面值足以支付订单总额，否则将付款失败。\n" + "•使用360币卡付款后产生的余额会直接存入您的360币账户。");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("MOBILE_CARD", "手机充值卡", "1.移动充值卡说明\n"
															   + "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ \n" + "•支持全国卡 \n" + "•支持如下地方卡：\n"
															   + "广州地方卡（卡号17位，卡密18位）\n" + "江苏地方卡（卡号16位，卡密17位）\n" + "浙江地方卡（卡号10位，卡密8位）\n" + "辽宁地方卡（卡号16位，卡密21位）\n" + "福建地方卡（卡号16位，卡密17位）\n" + "除此之外，其他地方卡均不支持\n"
															   + "•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n" + "2.联通充值卡说明 \n" + "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•支持全国卡（卡号15位，卡密19位）\n"
															   + "•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n\n" + "3.电信充值卡说明 \n" + "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" + "•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n"
															   + "•不支持地方卡\n" + "•不支持其他运营商发行的增值业务卡，例如彩铃卡等\n");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			//            unionpay
			payType = new PayConfig("MOBILE_PAYPALM", "储蓄卡", "•第一次使用储蓄卡支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n" + "•当订单金额大于1000元时，建议您使用其它支付方式。");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			payType = new PayConfig("MOBILE_UNPAY", "银行卡支付", "•使用银联支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n" + "•当订单金额大于2000元时，建议您使用其它支付方式。\n" + "•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);

			payType = new PayConfig("MOBILE_CREDIT", "信用卡支付", "•使用信用卡支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n" + "•当订单金额大于2000元时，建议您使用其它支付方式。\n" + "•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。");
			explainMap.put("com.garvotor.sdk.pay.explain.".concat(payType.code), payType);
			// Looks up the current type under the same prefixed key that the cache read used.
			explain = explainMap.get(explainKey).explain;
			//            更新本地充值说明
			Thread explainLoader = new Thread(new ExplainLoader(explainMap, container.activity));
			explainLoader.start();
		}

		// The config loader runs on every call, whether the text came from the cache or from the
		// built-in map; the dialog shows that text at once.
		PayConfigLoader payConfigLoader = new PayConfigLoader(container.activity, container.intent, container.payType.code);
		PayConfigCallback payConfigCallback = new PayConfigCallback(container.payType);
		payConfigLoader.load(payConfigCallback);
		payDialog.setExplainText(explain, new LayoutParams(screenShortSide, height));
		payDialog.show();
	}
}
