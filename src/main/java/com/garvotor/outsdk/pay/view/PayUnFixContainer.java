/*
 * Builds the amount-entry part of a payment form and keeps every amount in hundredths. When
 * isMobileCard is true, the amount is one of payType.denominations, picked from a dropdown text
 * that opens a SelectorDialog around a single-column PaySelectorGrid. Otherwise the user types
 * whole units into a numeric field. createContentView and createExtraView build the views;
 * setGarvoTorType then chooses the starting amount and shows either the typed-amount row or the
 * dropdown; getAmount, getExtraFee and validateInput read the current choice back. selectedIndex
 * is shared by the grid, the dialog and getExtraFee.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AmountSelectCallback;
import com.qihoo.obfuscate.AmountTextWatcher;
import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.DropdownClickListener;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.PayCacheUtil;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayListener;
import com.qihoo.obfuscate.ResIds;
import com.qihoo.obfuscate.ResUtil;
import com.qihoo.obfuscate.ScrollToSelectedRunnable;
import com.qihoo.obfuscate.SelectDenominationRunnable;
import com.qihoo.obfuscate.SelectorDialog;
import com.garvotor.outsdk.pay.component.PaySelectorGrid;
import com.garvotor.outsdk.pay.component.PayUnfixHeader;

import java.text.DecimalFormat;

public class PayUnFixContainer extends APayContainer
    implements AmountSelectCallback
{
    private PayUnfixHeader header;
    private TextView unitLabel;
    private ScrollView gridScroll;

    /**
     * Dropdown text showing the chosen denomination; null until createExtraView builds it.
     */
    private TextView denominationText;
    private LinearLayout amountRow;
    private TextView otherAmountLabel;
    /**
     * Created once in createContentView and reused across rebuilds; holds whole units, not
     * hundredths.
     */
    private EditText amountInput;
  
    /**
     * The dialog currently open, if any; dropped once an item is selected.
     */
    private SelectorDialog selectorDialog;
    private PaySelectorGrid selectorGrid;
    /**
     * Index 1 is also the fallback in setGarvoTorType, so at least two denominations are assumed.
     */
    private int selectedIndex = 1;

    public PayUnFixContainer(Activity activity, Intent intent, Handler handler)
    {
        super(activity, intent, handler);
        denominationText = null;
    }
    
    /**
     * These static accessors and showSelectorDialog give code outside the class access to private
     * fields.
     */
    public static PayUnfixHeader getHeader(PayUnFixContainer payUnFixContainer) {
		return payUnFixContainer.header;
	}
    
    public static EditText getAmountInput(PayUnFixContainer payUnFixContainer) {
		return payUnFixContainer.amountInput;
	}

    public static TextView getDenominationText(PayUnFixContainer container) {
		return container.denominationText;
	}
	
    /**
     * Needs selectorGrid from createExtraView and a payType with denominations. The scroll view is
     * made once. On reuse it is emptied and detached from the previous dialog's content, because a
     * view can have only one parent, and a ScrollToSelectedRunnable is queued to run on a later
     * pass of the UI thread. A new SelectorDialog is built on every call.
     */
    public static void showSelectorDialog(PayUnFixContainer container) {
    	if (container.gridScroll == null) {
    		container.gridScroll = new ScrollView(container.activity);
    		container.gridScroll.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
    	} else {
    		container.gridScroll.removeAllViews();
    		container.gridScroll.post(new ScrollToSelectedRunnable(container));
    		ViewParent parent = container.gridScroll.getParent();
    		if ((parent instanceof ViewGroup)) {
    			((ViewGroup) parent).removeView(container.gridScroll);
    		}
    	}
    	container.selectorGrid.setItems(container.payType.denominations);
    	container.selectorGrid.setSelectedIndex(container.selectedIndex);
    	container.gridScroll.addView(container.selectorGrid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	
    	container.selectorDialog = new SelectorDialog(container.activity);
    	container.selectorDialog.prepareTitle();
    	container.selectorDialog.setTitle(ResUtil.getString(ResIds.card_money_choice));
    	container.selectorDialog.applyTitle();
    	int width = DensityUtil.dip2px(container.activity, 280.0F);
    	container.selectorDialog.setTitleTextSize(DensityUtil.scaleTextSize(container.activity, 16.0F));
    	int height = LayoutParams.WRAP_CONTENT;

    	// Width is always 280dp. Height is 320dp except in screen orientation 65282, where it
    	// wraps the content.
    	if (container.screenOrientation != 65282) {  
    		height = DensityUtil.dip2px(container.activity, 320.0F);
    	}
    	container.selectorDialog.setContent(container.gridScroll, width, height);
    	container.selectorDialog.show();
	}
	
	public static ScrollView getGridScroll(PayUnFixContainer container) {
		return container.gridScroll;
	}
	
    /**
     * Typed text is whole units, so 50 gives 5000; missing or empty input gives 0. The 7-digit
     * input limit keeps the product far inside the long range.
     */
    private long getTypedAmount()
    {
        long amount = 0L;
        if ((amountInput != null) && (!TextUtils.isEmpty(amountInput.getText())))
        	amount = Long.parseLong(amountInput.getText().toString()) * 100L;
        return amount;
    }

    /**
     * Builds the header and then the other-amount row: label, a 100x40dp input and the unit label.
     * The label and input are created once and reused, while amountRow and unitLabel are rebuilt
     * on each call; the old row lets go of them first.
     */
    @Override
    protected final View createContentView(int bottomMargin)
    {
    	LinearLayout paymentLayout = new LinearLayout(activity);
    	paymentLayout.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams headerParams = createLayoutParams(LayoutParams.MATCH_PARENT);
    	headerParams.bottomMargin = bottomMargin;
        header = new PayUnfixHeader(activity);
        header.setScreenOrientation(screenOrientation);
        header.setLayoutParams(headerParams);
        paymentLayout.addView(header);

        LinearLayout.LayoutParams bottomParams = createLayoutParams(LayoutParams.MATCH_PARENT);
        bottomParams.bottomMargin = bottomMargin;
        if (amountRow != null)
            amountRow.removeAllViews();
        amountRow = new LinearLayout(activity);
        amountRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams amountParams = createLayoutParams(LayoutParams.MATCH_PARENT);
        amountParams.bottomMargin = DensityUtil.dip2px(activity, 6.0F);
        amountRow.setLayoutParams(amountParams);
        
        if (otherAmountLabel == null)
        {
        	otherAmountLabel = new TextView(activity);
        	otherAmountLabel.setText(ResUtil.getString(ResIds.other_amount));
        	otherAmountLabel.setSingleLine(true);
        	otherAmountLabel.setBackgroundColor(Color.WHITE);
        	otherAmountLabel.setGravity(Gravity.CENTER);
        	otherAmountLabel.setTextColor(-11842745);
        	otherAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 16.0F));
        }
        
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 100.0F), DensityUtil.dip2px(activity, 40.0F));
        labelParams.rightMargin = DensityUtil.dip2px(activity, 2.0F);
        
        if (amountInput == null)
        {
        	amountInput = new EditText(activity);
        	amountInput.setLongClickable(false);
        	resourceManager.setBackground(amountInput, "qihoo_textbox.9.png");
        	amountInput.setSingleLine(true);
        	amountInput.setTextColor(-39167);
        	amountInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
        	amountInput.setPadding(0, 0, DensityUtil.dip2px(activity, 20.0F), 0);
        	amountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 16.0F));
        	// Seven digits cap a typed amount at 9999999 units.
        	amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
        	amountInput.addTextChangedListener(new AmountTextWatcher(this));
        }
        
        LinearLayout.LayoutParams unitParams = createLayoutParams(LayoutParams.WRAP_CONTENT);
        unitLabel = new TextView(activity);
        unitLabel.setText("元");
        unitLabel.setSingleLine(true);
        unitLabel.setBackgroundColor(Color.WHITE);
        unitLabel.setGravity(Gravity.CENTER);
        unitLabel.setTextColor(-11842745);
        unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 16.0F));

        amountRow.addView(otherAmountLabel, createLayoutParams(LayoutParams.WRAP_CONTENT));
        amountRow.addView(amountInput, labelParams);
        amountRow.addView(unitLabel, unitParams);
        paymentLayout.addView(amountRow);
        return paymentLayout;
    }

    /**
     * item is a denomination in hundredths, so "5000" is shown as "50元".
     */
    @Override
    public final View createItemView(View convertView, String item, int index)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 40.0F));
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(activity);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 17.0F));
        textView.setTextColor(-8887766);
        // Integer division drops any remainder, so 5050 also shows 50.
        textView.setText(Integer.parseInt(item) / 100 + "元");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        ImageLoader.setStateDrawables(textView, new ColorDrawable(-1039), new ColorDrawable(2147482609), null);
        resourceManager.setCompoundImages(textView, null, null, "single_choice_unchecked.png");
        return textView;
    }

    @Override
    protected final boolean validateInput()
    {
        // When isMobileCard is true, both checks are skipped and only the superclass's validation
        // runs.
        if (!isMobileCard())
        {
            if (getTypedAmount() <= 0L)
            {
                showErrorAt("请输入支付金额", amountInput);
                return false;
            }

            if ((getTypedAmount() > payType.maxAmount) && (!isMobileCard()))
            {
                // The limit is shown in whole units with grouping, so a maxAmount of 500000 reads
                // 5,000.
                showErrorAt(ResUtil.getString(ResIds.max_amount) + new DecimalFormat(",###").format(payType.maxAmount / 100), amountInput);
                return false;
            }
        }
        return super.validateInput();
    }

    @Override
    public final boolean onItemDeselected(View view)
    {
        resourceManager.setCompoundImages((TextView) view, null, null, "single_choice_unchecked.png");
        return false;
    }

    @Override
    public final boolean onItemSelected(View view, String amount, int index)
    {
        resourceManager.setCompoundImages((TextView) view, null, null, "single_choice_checked.png");
        // Stored before the dialog closes, so getExtraFee and a reopened grid see the new choice.
        // post defers SelectDenominationRunnable until the current callback has returned.
        selectedIndex = index;
        if (selectorDialog != null)
        {
            selectorDialog.hide();
            selectorDialog = null;
        }
        post(new SelectDenominationRunnable(this, amount));
        // amount is the denomination string in hundredths, passed as an int.
        header.setExchangeTips(payType, Integer.parseInt(amount), getProductName(), getRate());
        return false;
    }

    /**
     * Both branches return hundredths: the typed amount times 100, or the chosen denomination
     * through getExtraFee.
     */
    @Override
    public final long getAmount()
    {
        if (!isMobileCard())
            return getTypedAmount();
        return getExtraFee();
    }

    @Override
    protected final View createExtraView()
    {
        // Made once; on later calls it is detached from its old parent so the caller can add it
        // again.
        if (denominationText == null)
        {
        	denominationText = new TextView(activity);
        	denominationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 13.3F));
        	denominationText.setTextColor(-11842745);
        	denominationText.setGravity(Gravity.CENTER_VERTICAL);
        	resourceManager.setBackgroundSelector(denominationText, "dropdown_normal.9.png", "dropdown_pressed.9.png", "dropdown_normal.9.png");
        	denominationText.setPadding(DensityUtil.dip2px(activity, 5.0F), 0, 0, 0);
        	denominationText.setOnClickListener(new DropdownClickListener(this));
        }
        else
        {
            ViewParent parent = denominationText.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(denominationText);
            }
        }
        // The grid is created once and reports selections back to this object through
        // AmountSelectCallback.
        if (selectorGrid == null)
        {
            selectorGrid = new PaySelectorGrid(activity);
            selectorGrid.setNumColumns(1);
            selectorGrid.setSelectCallback(this);
            selectorGrid.setSeparatorBorderEnable(false);
        }
        return denominationText;
    }

    @Override
    protected final long getExtraFee()
    {
        // Denominations are strings in hundredths, and selectedIndex must lie inside the array or
        // this throws.
        if (isMobileCard())
            return Long.parseLong(payType.denominations[selectedIndex]);
        return super.getExtraFee();
    }


    @Override
    public void setOnBtnClickListener(PayListener payListener)
    {
        super.setOnBtnClickListener(payListener);
        // header is created in createContentView, which must have run before this.
        header.setOnBtnClickListener(payListener);
    }

    @Override
    public void setGarvoTorType(PayConfig type)
    {
        super.setGarvoTorType(type);
        long amount = 0L;
        // The starting amount is a positive userInputAmount if there is one, otherwise the cached
        // amount when the cached pay type equals this type's code, otherwise
        // payType.defaultAmount.
        if (userInputAmount > 0L)
        {
            amount = userInputAmount;
        }
        else
        {
            String lastPayType = PayCacheUtil.getLastPayType(mContext);
            if (getPayTypeCode().equalsIgnoreCase(lastPayType))
            {
                amount = PayCacheUtil.getSavedAmount(activity);
            }
        }

        // Anything under 100 hundredths counts as no amount. A cached 3050 is kept and becomes 30
        // units; a cached 50 falls back to defaultAmount, which is then treated as hundredths too.
        amount = amount / 100L <= 0L ? payType.defaultAmount : amount; 
        amount = amount /   100L ;
        if (isMobileCard())
        {
            // Scaled back to hundredths to compare with the denomination strings, so 30 becomes
            // "3000". If several entries match, the last one wins; with no match, index 1 and its
            // value are used.
            amount *= 100L;
            String amountText = String.valueOf(amount);
            String[] denominations = payType.denominations;
            selectedIndex = -1;
            for (int i = 0; i < denominations.length; i++)
            {
                if (denominations[i].equals(amountText))
                {
                    selectedIndex = i;
                }
            }
            if (selectedIndex == -1)
            {
                amount = Long.parseLong(denominations[1]);
                selectedIndex = 1;
            }
            // Only the denomination dropdown is shown for these types; the typed-amount row is
            // hidden.
            amountRow.setVisibility(View.GONE);
            denominationText.setText(ResUtil.getString(ResIds.denomination_tip) + " " + amount / 100L + "元");
            header.setExchangeTips(payType, amount, getProductName(), getRate());
        }
        else
        {
            amountRow.setVisibility(View.VISIBLE);
            // setText also notifies the AmountTextWatcher added in createContentView; the cursor
            // is then moved to the end of the text.
            amountInput.setText(String.valueOf(amount));
            String inputAmountStr = amountInput.getText().toString();
            if (!TextUtils.isEmpty(inputAmountStr))
                amountInput.setSelection(inputAmountStr.length());
        }
        // The unit text follows isQiBiPay for both kinds of type.
        unitLabel.setText(this.isQiBiPay() ? "个币" : "元");
    }



}
