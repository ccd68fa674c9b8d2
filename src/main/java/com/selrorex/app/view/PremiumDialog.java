/*
 * Shows a premium purchase dialog that lists the benefits and offers two subscription products.
 * Its lifecycle runs in order: onCreate builds the presenter, onCreateDialog sets the layout,
 * setupDialog registers onShow, and onShow binds the views, fills the list and subscribes the
 * presenter. The presenter then calls onShowLoading and onShowProducts, and onDismiss unsubscribes
 * it. Choosing a product hands it to the presenter and closes the dialog.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.presenter.PremiumPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.PremiumView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PremiumDialog extends BaseDialog
        implements DialogInterface.OnShowListener, PremiumView {

    /**
     * Matches the whole and fractional parts of a formatted price such as "4.99 USD", giving group
     * 1 "4" and group 2 ".99"; the fraction is optional.
     */
    private static final String PATTERN_PRICE = "(\\d+)(\\.\\d+)?";

    private static final int GROUP_VALUE_1 = 1;
    private static final int GROUP_VALUE_2 = 2;

    private PremiumPresenter presenter;

    @BindView(R.id.layout_content)
    protected ViewGroup layoutContent;

    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;

    @BindView(R.id.lv_premium_profit)
    protected ListView lvProfit;

    @BindView(R.id.tv_premium_best_seller)
    protected TextView tvBestSeller;

    @BindView(R.id.btn_premium_monthly)
    protected Button btnMonthly;

    @BindView(R.id.btn_premium_yearly)
    protected Button btnYearly;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PremiumPresenter(this, Provider.get(BillingUseCase.class), Provider.get(ConfigUseCase.class));
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Premium);
        builder.setCancelable(true);
        builder.setTitle(R.string.premium_vpn_account);
        builder.setView(R.layout.view_premium);
        return builder.create();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The views are bound in onShow, after the dialog has set up the content given to the
        // builder.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Binds against the dialog itself, because the layout was passed to the builder rather
        // than inflated by this fragment.
        ButterKnife.bind(this, (AlertDialog) dialog);

        lvProfit.setAdapter(new ProfitAdapter(getResources().getStringArray(R.array.premium_profit)));

        // Subscribing last ensures the bound views and the adapter exist before the presenter
        // calls back.
        presenter.subscribe(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        presenter.unsubscribe(this);
    }

    @Override
    public void onShowLoading() {
        layoutContent.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowProducts(@Nullable Product[] products) {
        // Null products close the dialog, and exactly one product is bought at once without
        // showing a choice. With two or more, only the first two fill the buttons. An empty array
        // leaves the loading state showing.
        if (products != null) {
            if (products.length == 1) {
                presenter.subscription(products[0]);
                dismiss();
            } else if (products.length >= 2) {
                layoutContent.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                tvBestSeller.setText(Html.fromHtml(getString(R.string.html_limited_time_offer)));
                // Monthly shows the first product's price for one month. Yearly shows only a FREE
                // trial label, not a price, but buys the second product.
                btnMonthly.setText(getSpannablePrice(getPrice(products[0], 1d), getString(R.string.month)));
                btnMonthly.setOnClickListener(new OnProductClickListener(products[0]));
                btnYearly.setText(getSpannableFree(getString(R.string.trial)));
                btnYearly.setOnClickListener(new OnProductClickListener(products[1]));
            }
        } else {
            dismiss();
        }
    }

    @NonNull
    private String getPrice(@NonNull Product product, double factor) {
        // Converts micros to units and divides by factor: 4990000 micros with factor 1 gives
        // 4990000 / 1000000 = 4.99, formatted as "4.99 USD". Locale.ENGLISH keeps the dot decimal
        // separator that PATTERN_PRICE expects.
        return String.format(Locale.ENGLISH, "%1$.2f %2$s", product.getPriceMicros() / (1000d * 1000d * factor), product.getCurrencyCode());
    }

    @NonNull
    private SpannableString getSpannableFree(@NonNull String period) {
        final String FREE = "FREE";
        SpannableString spannableString = new SpannableString(FREE + "\n" + period);
        // In "FREE\n" + period, FREE is drawn at double size, and the color span covers the
        // newline plus the period text.
        spannableString.setSpan(new RelativeSizeSpan(2), 0, FREE.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.btn_premium_period_text)),
                FREE.length(), FREE.length() + period.length() + 1, 0);

        return spannableString;
    }

    @NonNull
    private SpannableString getSpannablePrice(@NonNull String price, @NonNull String period) {
        SpannableString spannableString = new SpannableString(price + "\n" + period);

        Pattern pattern = Pattern.compile(PATTERN_PRICE);
        Matcher matcher = pattern.matcher(price);
        // For "4.99 USD" this doubles "4" (0 to 1) and raises ".99" (1 to 4); a price with no
        // digits gets neither span. The color span that follows starts at price.length(), covering
        // the newline and the period.
        if (matcher.find()) {
            String group1 = matcher.group(GROUP_VALUE_1);
            if (!TextUtils.isEmpty(group1)) {
                spannableString.setSpan(new RelativeSizeSpan(2), matcher.start(GROUP_VALUE_1), matcher.start(GROUP_VALUE_1) + group1.length(), 0);
            }
            String group2 = matcher.group(GROUP_VALUE_2);
            if (!TextUtils.isEmpty(group2)) {
                spannableString.setSpan(new SuperscriptSpanAdjuster(0.75), matcher.start(GROUP_VALUE_2), matcher.start(GROUP_VALUE_2) + group2.length(), 0);
            }
        }
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.btn_premium_period_text)),
                price.length(), price.length() + period.length() + 1, 0);

        return spannableString;
    }

    final class OnProductClickListener implements View.OnClickListener {

        private final Product product;

        OnProductClickListener(Product product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            presenter.subscription(product);
            dismiss();
        }
    }

    /**
     * Raises text by a fraction of the font ascent, which is negative: with ratio 0.75 and ascent
     * -20 the baseline shifts by -15, moving the text up. Applying it in both draw and measure
     * makes layout reserve the same shift.
     */
    static final class SuperscriptSpanAdjuster extends MetricAffectingSpan {
        private double ratio;

        SuperscriptSpanAdjuster(double ratio) {
            this.ratio = ratio;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }

    }

    /**
     * Fills the read-only benefits list. Rows are disabled so they don't react to taps, and a
     * recycled row is reused as a TextView.
     */
    static final class ProfitAdapter extends BaseAdapter {

        private final String[] profit;

        ProfitAdapter(@NonNull String[] profit) {
            this.profit = profit;
        }

        @Override
        public int getCount() {
            return profit.length;
        }

        @Override
        public String getItem(int i) {
            return profit[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_profit, parent, false);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getItem(i));
            return textView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }
}
