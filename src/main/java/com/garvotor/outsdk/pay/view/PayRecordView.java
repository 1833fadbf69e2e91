/*
 * Shows a user's transaction records under a title bar and three tabs whose tags (all, success,
 * failure) go to the server as the tab parameter. Every load goes through loadRecords, which
 * raises loadSeq, shows a loading line and queries /records; a reply is drawn only if no newer
 * load or cancel happened meanwhile, so a slow answer cannot overwrite a newer list. Tab clicks go
 * to a RecordTabClickListener and refresh to RecordRefreshCallback, each holding this view; close
 * cancels the load and detaches the view.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.HttpUtil;
import com.qihoo.obfuscate.JsonUtil;
import com.qihoo.obfuscate.RecordListener;
import com.qihoo.obfuscate.RecordRefreshCallback;
import com.qihoo.obfuscate.RecordTabClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 交易明细：标题栏（刷新、关闭），三个选项卡（全部/成功/失败），下面是记录列表。
 * The first tab starts selected; the constructor loads its records.
 */
public class PayRecordView extends LinearLayout {
	private Activity activity;
	private Intent intent;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;
	private LinearLayout listLayout;
	private String currentTabTag = "all";
	private boolean loading;
	// 每次加载或取消都加一，旧的返回结果据此丢弃
	private int loadSeq;
	/**
	 * Field initializers run before the constructor body, so this exists when the refresh button
	 * is wired.
	 */
	private RecordListener recordListener = new RecordRefreshCallback(this);

	public PayRecordView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(activity);
		title.setText("交易明细");
		title.setTextColor(0xFF333333);
		title.setTextSize(18.0f);
		title.setPadding(dp(10), 0, 0, 0);
		bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		Button refreshButton = new Button(activity);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recordListener.onRefresh();
			}
		});
		bar.addView(refreshButton);
		Button closeButton = new Button(activity);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first makes a reply that arrives after closing be dropped instead of
				// filling a detached list.
				cancelLoading(PayRecordView.this);
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(PayRecordView.this);
				}
			}
		});
		bar.addView(closeButton);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout tabs = new LinearLayout(activity);
		firstTab = createTab("all", "全部");
		secondTab = createTab("success", "成功");
		thirdTab = createTab("failure", "失败");
		// Zero width with equal weights splits the row into three equal tabs, each 40dp high.
		for (TextView tab : new TextView[] { firstTab, secondTab, thirdTab }) {
			tabs.addView(tab, new LayoutParams(0, dp(40), 1.0f));
		}
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Only looks are set here; currentTabTag already starts as "all", matching the first tab.
		setTabSelected(this, firstTab, true);
		setTabSelected(this, secondTab, false);
		setTabSelected(this, thirdTab, false);

		ScrollView scrollView = new ScrollView(activity);
		listLayout = new LinearLayout(activity);
		listLayout.setOrientation(VERTICAL);
		scrollView.addView(listLayout);
		// Height 0 with weight 1 gives the list all height left below the bar and tabs.
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// The first load starts here, so intent must not be null.
		refreshContent();
	}

	private TextView createTab(String tag, String text) {
		TextView tab = new TextView(activity);
		tab.setTag(tag);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new RecordTabClickListener(this));
		return tab;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(activity, value);
	}

	/**
	 * 重新加载当前选项卡的记录
	 */
	public void refreshContent() {
		loadRecords(this);
	}

	/**
	 * 列表区加一行文字
	 */
	private void showLine(String text) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setTextColor(0xFF535353);
		row.setPadding(dp(10), dp(8), dp(10), dp(8));
		listLayout.addView(row);
	}

	private void showRecords(String body) {
		listLayout.removeAllViews();
		JSONObject json = JsonUtil.parse(body);
		JSONArray records = json == null ? null : json.optJSONArray("records");
		// An unparsable body or one without a records array counts as failure; an empty array
		// shows the empty line and the loop adds nothing.
		if (records == null) {
			showLine("加载失败，请刷新");
		} else if (records.length() == 0) {
			showLine("暂无记录");
		}
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject r = records.optJSONObject(i);
			if (r != null) {
				// Fen are shown as yuan with two decimals, e.g. 12345 gives ¥123.45; Locale.US
				// keeps a dot as decimal point, and missing fields print as empty text or ¥0.00.
				showLine(String.format(Locale.US, "%s  ¥%.2f  %s  %s", r.optString("order"),
						r.optLong("amount") / 100.0, r.optString("type"), r.optString("state")));
			}
		}
	}

	/**
	 * 加载当前选项卡的记录；再次加载或取消之后到达的旧结果被丢弃
	 */
	public static void loadRecords(final PayRecordView view) {
		// seq marks this load; a later load or cancel raises loadSeq. With loads 1 and 2 started
		// back to back, reply 1 arriving last finds loadSeq 2 and is dropped.
		final int seq = ++view.loadSeq;
		view.loading = true;
		view.listLayout.removeAllViews();
		view.showLine("加载中…");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", view.intent.getStringExtra("qihoo_user_id"));
		params.put("tab", view.currentTabTag);
		HttpUtil.query("/records", params, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				if (seq != view.loadSeq) {
					return;
				}
				view.loading = false;
				view.showRecords(body);
			}
		});
	}

	public static boolean isLoading(PayRecordView view) {
		return view.loading;
	}

	public static void cancelLoading(PayRecordView view) {
		// No request is aborted; raising the counter only makes the pending reply be ignored.
		view.loadSeq++;
		view.loading = false;
		view.listLayout.removeAllViews();
	}

	public static String getCurrentTabTag(PayRecordView view) {
		return view.currentTabTag;
	}

	public static void setCurrentTabTag(PayRecordView view, String tag) {
		// Only the tag changes; nothing reloads until loadRecords or refreshContent runs.
		view.currentTabTag = tag;
	}

	public static TextView getFirstTab(PayRecordView view) {
		return view.firstTab;
	}

	public static TextView getSecondTab(PayRecordView view) {
		return view.secondTab;
	}

	public static TextView getThirdTab(PayRecordView view) {
		return view.thirdTab;
	}

	/**
	 * 选中的选项卡白字蓝底，其余灰字浅灰底
	 */
	public static void setTabSelected(PayRecordView view, TextView tab, boolean selected) {
		// The view argument is unused; the look depends only on selected.
		tab.setSelected(selected);
		tab.setTextColor(selected ? Color.WHITE : 0xFF535353);
		tab.setBackgroundColor(selected ? 0xFF2D7FD3 : 0xFFEEEEEE);
	}
}
