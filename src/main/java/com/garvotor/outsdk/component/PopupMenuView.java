/*
 * Builds a transparent, hidden overlay that holds a fixed-width vertical menu of tappable rows and
 * shows that menu just below an anchor view. The constructor sets up the overlay, sends taps on it
 * to an OutsideClickListener, creates the menu container and fills it once through populateItems.
 * Every row carries its MenuItem as a tag and shares one MenuItemClickHandler. The static getters
 * give helper classes, which receive this view, its item listener, service badge and context.
 * showAt starts a DataLoader with a MenuShowCallback, then positions and reveals the menu; dismiss
 * notifies the close listener before hiding.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DataLoader;
import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.MenuItem;
import com.qihoo.obfuscate.MenuItemClickHandler;
import com.qihoo.obfuscate.MenuShowCallback;
import com.qihoo.obfuscate.OnItemClickListener;
import com.qihoo.obfuscate.OutsideClickListener;
import com.qihoo.obfuscate.PopupCloseListener;
import com.qihoo.obfuscate.ResIds;
import com.qihoo.obfuscate.ResUtil;
import com.qihoo.obfuscate.ServiceSwitch;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends LinearLayout {
    private Context context;
    private Intent intent;
    private ImageLoader imageLoader;
    private LinearLayout menuContainer;
    private TextView serviceBadge;
    private OnItemClickListener itemClickListener;
    private PopupCloseListener closeListener;
    /**
     * Created at field initialisation and bound to this view; the single instance is set on every
     * row.
     */
    private MenuItemClickHandler itemClickHandler = new MenuItemClickHandler(this);

    /**
     * Only reached through this(context), so every instance also gets the intent, loader and
     * layout set up below.
     */
    private PopupMenuView(Context context) {
        super(context);
    }

    public PopupMenuView(Context context, Intent intent) {
        this(context);
        this.intent = intent;
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        // Being clickable lets the overlay take taps that land outside the menu and pass them to
        // the listener set below.
        setClickable(true);
        // Pins the menu to the top-right corner; showAt then offsets it with topMargin and
        // rightMargin.
        setGravity(Gravity.TOP | Gravity.RIGHT);
        setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; only showAt makes the view visible.
        setVisibility(View.GONE);

        setOnClickListener(new OutsideClickListener(this));

        menuContainer = new LinearLayout(mContext);
        // Fixed 110dp width, while the height wraps the rows.
        menuContainer.setLayoutParams(new LayoutParams(DensityUtil
                .dip2px(context, 110.0f), LayoutParams.WRAP_CONTENT));
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setGravity(Gravity.CENTER);
        imageLoader.setBackground(menuContainer, "popup_menu_bg.9.png");
        menuContainer.setPadding(0, DensityUtil.dip2px(context, 15.0f), 0,
                DensityUtil.dip2px(context, 15.0f));
        addView(menuContainer);

        // Runs once, so whether the service row exists depends on ServiceSwitch at construction
        // time.
        populateItems();
    }

    private void populateItems() {
        List<MenuItem> data = new ArrayList<MenuItem>();
        data.add(new MenuItem("bank", ResUtil
                .getString(ResIds.manage_bind_bank_card)));
        data.add(new MenuItem("phone", ResUtil
                .getString(ResIds.manage_bind_phone_num)));
        data.add(new MenuItem("record", "交易明细"));
        if (ServiceSwitch.isEnabled())
            data.add(new MenuItem("service", "客户服务"));
        if (!data.isEmpty()) {
            // Clears any earlier rows so a repeated fill cannot duplicate entries.
            menuContainer.removeAllViews();
            // One params object is reused for every row, giving each a 30dp height; textLp is
            // shared the same way.
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, 30.0f));
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            textLp.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);
            // Indents each title 35dp from the row's left edge.
            textLp.leftMargin = DensityUtil.dip2px(mContext, 35.0f);
            for (MenuItem item : data) {
                if (item != null) {
                    RelativeLayout menuItem = new RelativeLayout(
                            mContext);
                    menuItem.setOnClickListener(itemClickHandler);
                    // The tag is how the shared click handler tells which item was tapped.
                    menuItem.setTag(item);
                    TextView textView = new TextView(mContext);
                    textView.setText(item.title);
                    textView.setLayoutParams(textLp);
                    textView.setTextColor(0xFF535353);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            DensityUtil.scaleTextSize(mContext, 13.3f));
                    textView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    menuItem.addView(textView);
                    // The customer service entry gets a hidden unread-count badge
                    if ("service".equalsIgnoreCase(item.key)) {
                        RelativeLayout.LayoutParams badgelp = new RelativeLayout.LayoutParams(
                                DensityUtil.dip2px(mContext, 18.0f),
                                DensityUtil.dip2px(mContext, 18.0f));
                        badgelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                                RelativeLayout.TRUE);
                        badgelp.addRule(RelativeLayout.CENTER_VERTICAL,
                                RelativeLayout.TRUE);
                        badgelp.rightMargin = DensityUtil.dip2px(mContext, 15.0f);
                        // Only assigned when the service row is built; otherwise getServiceBadge
                        // returns null.
                        serviceBadge = new TextView(mContext);
                        serviceBadge.setLayoutParams(badgelp);
                        serviceBadge
                                .setGravity(Gravity.CENTER);
                        serviceBadge.setTextColor(Color.WHITE);
                        serviceBadge.setVisibility(View.GONE);
                        // The tag starts as the Integer 0 and the badge stays hidden until other
                        // code changes it.
                        serviceBadge.setTag(0);
                        serviceBadge.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                DensityUtil.scaleTextSize(mContext, 8.0f));
                        imageLoader.setBackground(serviceBadge, "cs_msg_num_bg.png");
                        menuItem.addView(serviceBadge);
                    }
                    menuContainer.addView(menuItem, containerLp);
                }
            }
        }
    }

    /**
     * The close listener runs before hiding, even if the menu is already hidden.
     */
    public final void dismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        setVisibility(View.GONE);
    }

    public final void showAt(View anchorView) {
        // With a null anchor these zeros remain, so topMargin ends up at minus 4dp.
        int[] xy = new int[] { 0, 0 };
        if (anchorView != null) {
            // Place the menu right below the anchor, relative to this view
            xy = DensityUtil.getViewLocation(anchorView);
            int[] realxy = DensityUtil.getViewLocation(this);
            // Example: anchor top at 300, this view at 100, anchor height 48, gives 300 - 100 + 48
            // = 248.
            xy[1] = xy[1] - realxy[1] + anchorView.getHeight();
        }
        if (xy.length >= 2) {
            // Loading starts on every call, before the menu becomes visible; the callback is given
            // this view.
            new DataLoader(context, intent).load(new MenuShowCallback(
                    this));
            // The cast holds because the constructor gave menuContainer LinearLayout params.
            LayoutParams lp = (LayoutParams) menuContainer
                    .getLayoutParams();
            lp.rightMargin = DensityUtil.dip2px(context, 6.0f);
            // Lifts the menu 4dp above the computed anchor bottom so it slightly overlaps the
            // anchor.
            lp.topMargin = xy[1] - DensityUtil.dip2px(mContext, 4.0f);
            menuContainer.setLayoutParams(lp);
            setVisibility(View.VISIBLE);
        }
    }

    public void setOnCloseListener(PopupCloseListener l) {
        closeListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Static accessors take the view explicitly, so callers need no reference to the private
     * fields.
     */
    public static OnItemClickListener getItemClickListener(PopupMenuView mv) {
        return mv.itemClickListener;
    }

    public static TextView getServiceBadge(PopupMenuView mv) {
        return mv.serviceBadge;
    }

    public static Context getContextFrom(PopupMenuView mv) {
        return mv.context;
    }
}
