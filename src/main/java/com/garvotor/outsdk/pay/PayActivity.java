package com.garvotor.outsdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;
import com.garvotor.outsdk.pay.view.PaySuccessView;
import com.garvotor.outsdk.pay.view.PayTypeView;
import com.garvotor.outsdk.pay.view.PayUnFixContainer;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.BindCallback;
import com.qihoo.obfuscate.BindPanel;
import com.qihoo.obfuscate.ChannelManager;
import com.qihoo.obfuscate.JsonUtil;
import com.qihoo.obfuscate.MenuItem;
import com.qihoo.obfuscate.OnItemClickListener;
import com.qihoo.obfuscate.PayChannel;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayDialog;
import com.qihoo.obfuscate.PayFlowController;
import com.qihoo.obfuscate.PayLauncher;
import com.qihoo.obfuscate.PayListener;
import com.qihoo.obfuscate.PayTypeChangeCallback;
import com.qihoo.obfuscate.PayUtils;
import com.qihoo.obfuscate.ToastUtil;
import com.qihoo.obfuscate.ViewClickCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The activity a game starts to take a payment: the quick-pay float flow when the user has a saved
 * default card, else the full pay screen. The result goes back as the activity's result.
 */
public class PayActivity extends Activity implements ActivityInitInterface, PayListener,
		PayTypeChangeCallback, OnItemClickListener {
	private List<PayConfig> payTypes;
	private FrameLayout root;
	PayFlowController flow;
	PayUnFixContainer container;
	PayTypeView typeView;
	PaySuccessView successView;
	PopupMenuView menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		setContentView(root);
		PayLauncher.INSTANCE.init(this, getIntent(), new PayLauncher.InitCallback() {
			@Override
			public void onInit(List<PayConfig> types) {
				start(types);
			}
		});
	}

	/**
	 * A failed start leaves with result 1; a saved default card opens the float panel.
	 */
	final void start(List<PayConfig> types) {
		if (types == null) {
			ToastUtil.show(this, "网络不通，请稍后重试");
			execCallback(PayUtils.buildCallbackResult(1));
			finish();
			return;
		}
		payTypes = types;
		for (PayChannel channel : ChannelManager.getChannels()) {
			if (channel.isDefault()) {
				PayConfig config = new PayConfig();
				for (PayConfig type : types) {
					if ("CREDIT_QUICKPAY".equalsIgnoreCase(type.code)) {
						config = type;
					}
				}
				config.userId = getIntent().getStringExtra("qihoo_user_id");
				flow = new PayFlowController(this, getIntent(), config);
				flow.setListener(this);
				flow.showPayPanel();
				return;
			}
		}
		showPayScreen(0);
	}

	/**
	 * The full pay screen: header on top, pay types beside the form, the success view in the form's
	 * place after a payment and the popup menu over all.
	 */
	final void showPayScreen(long amount) {
		Intent intent = getIntent();
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setBackgroundColor(0xFFF5F5F5);
		PayHeaderView header = new PayHeaderView(this, intent);
		header.setTitle("支付中心");
		screen.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout body = new LinearLayout(this);
		screen.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		container = new PayUnFixContainer(this, intent, new Handler());
		container.setUserInputAmount(amount);
		container.setOnBtnClickListener(this);
		typeView = new PayTypeView(intent, this);
		typeView.setPayTypeItemChangesCallBack(this);
		body.addView(typeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		body.addView(container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.5f));
		successView = new PaySuccessView(this, intent);
		successView.initView(container.screenOrientation);
		body.addView(successView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.5f));
		typeView.setPayTypes(payTypes);
		typeView.reselectCurrent();

		menu = new PopupMenuView(this, intent);
		menu.setOnItemClickListener(this);
		header.setBackCallback(new ViewClickCallback() {
			@Override
			public void onViewClick(View view) {
				leave();
			}
		});
		header.setMoreCallback(new ViewClickCallback() {
			@Override
			public void onViewClick(View view) {
				menu.showAt(view);
			}
		});
		root.removeAllViews();
		root.addView(screen);
		root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Uploads the stats and leaves with the pay screen's result: 0 after a success, else its last
	 * response code (-2 for ONGOING, whose success view stays).
	 */
	final void leave() {
		container.finishWithResult();
		if (successView.getVisibility() == View.VISIBLE && container.getResultCode() == 0) {
			successView.setResult(this);
		} else {
			finish();
		}
	}

	@Override
	public void onPayTypeChanged(PayConfig payType) {
		container.setGarvoTorType(payType);
	}

	/**
	 * 65286: the float flow hands over to the full pay screen with its amount in fen. 65292/65293:
	 * a payment of the pay screen succeeded with its amount and order.
	 */
	@Override
	public void onEvent(int id, View v, Object... args) {
		if (id == 65286) {
			showPayScreen((Long) args[0]);
		} else if (id == 65292 || id == 65293) {
			container.setVisibility(View.GONE);
			typeView.setVisibility(View.GONE);
			successView.setChangeUi(getIntent(), (String) args[0], (String) args[1], false, container.payType);
			successView.showBindPhoneView();
		}
	}

	/**
	 * "record" opens the payment records over the screen and "phone" the phone binding; the other
	 * rows have no screen in this code.
	 */
	@Override
	public void onItemClick(MenuItem item) {
		if ("record".equals(item.key)) {
			root.addView(new PayRecordView(this, getIntent()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if ("phone".equals(item.key)) {
			final PayDialog dialog = new PayDialog(this);
			dialog.applyStyle();
			dialog.setTitle(item.title);
			BindPanel panel = new BindPanel(this, getIntent());
			dialog.setBodyView(panel.createView(1), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 绑定成功（errno 0）后关闭对话框
			panel.setBindCallback(new BindCallback() {
				@Override
				public void onBindResult(Map results) {
					JSONObject json = JsonUtil.parse((String) results.get("result"));
					if (json != null && json.optInt("errno", -1) == 0) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// 先关闭盖在界面上的交易明细或弹出菜单
		View top = root.getChildAt(root.getChildCount() - 1);
		if (top instanceof PayRecordView) {
			PayRecordView.cancelLoading((PayRecordView) top);
			root.removeView(top);
		} else if (menu != null && menu.getVisibility() == View.VISIBLE) {
			menu.dismiss();
		} else if (container != null) {
			leave();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (container != null) {
			container.onActivityResult(requestCode, resultCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (container != null) {
			container.handleUnionPayResult();
		}
	}

	@Override
	public void execCallback(Intent result) {
		setResult(RESULT_OK, result);
	}

	@Override
	public void execCallback(String result) {
		execCallback(new Intent().putExtra("result", result));
	}
}
