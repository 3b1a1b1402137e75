/*
 * Shows a fixed grid of exam products and switches the app to the one tapped. onCreateView
 * collects the layout's TextViews tagged "p" in layout order and pairs the i-th one with the i-th
 * entry of PRODUCT_INFO_LIST, marking the current product as selected. A tap asks
 * AppInfoBridge.changeProduct to switch and finishes the host activity when that reports true. The
 * close button goes through the activity's back handling, and the more button opens
 * SearchProductDialog.
 */
package com.tellenix.func.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.contract.AppComponent;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.SingleSubscriber;

public class ProductSelectionFragment extends Fragment {

    @NonNull
    private List<TextView> findTextViewViewByTag(ViewGroup rootView, String tag) {
        final List<TextView> linkedHashMap = new ArrayList<>();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            final View childAt = rootView.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                List<TextView> result = findTextViewViewByTag((ViewGroup) childAt, tag);
                linkedHashMap.addAll(result);
            } else {
                if (childAt.getTag() instanceof CharSequence) {
                    CharSequence targetTag = (CharSequence) childAt.getTag();
                    if (TextUtils.equals(targetTag, tag) && childAt instanceof TextView) {
                        linkedHashMap.add((TextView) childAt);
                    }
                }

            }
        }
        return linkedHashMap;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_selection_fragment, container, false);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing close through onBackPressed lets the activity decide whether leaving is
                // allowed yet.
                requireActivity().onBackPressed();
            }
        });
        List<TextView> textViews = findTextViewViewByTag((ViewGroup) view, "p");

        // Each list entry reads the tagged TextView at the same index, so the layout must hold at
        // least PRODUCT_INFO_LIST.size() of them; any extra tagged views are left untouched.
        for (int i = 0; i < PRODUCT_INFO_LIST.size(); i++) {
            ProductInfo productInfo = PRODUCT_INFO_LIST.get(i);
            TextView textView = textViews.get(i);

            textView.setText(productInfo.displayName);
            // Selected is true only for the entry whose productType equals the current product's
            // type, for example "ZHONGYIZHIYE" when that product is active.
            textView.setSelected(TextUtils.equals(productInfo.productType, AppComponent.obtain(requireContext()).getAppInfoBridge().getProductInfo().getProductType()));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppComponent appComponent = AppComponent.obtain(requireContext());
                    appComponent.getAppInfoBridge().changeProduct(requireContext(), productInfo.productType, productInfo.displayName)
                            .subscribe(new SingleSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean value) {
                                    handleResult(value);
                                }

                                private void handleResult(Boolean value) {
                                    // Only a true result closes the screen; false or an error
                                    // leaves it open with nothing shown.
                                    if (value == Boolean.TRUE) {
                                        requireActivity().finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {

                                }
                            });
                }
            });

        }
        view.findViewById(R.id.tv_more_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products outside the fixed list are reached through the search dialog.
                SearchProductDialog.show(getFragmentManager());
            }
        });
        return view;
    }

    /**
     * The order here decides which tagged TextView shows which product, and each entry pairs a
     * display name with the product type passed to changeProduct.
     */
    private static final List<ProductInfo> PRODUCT_INFO_LIST = Collections.unmodifiableList(Arrays.asList(
            new ProductInfo("临床执业", "ZHIYEYISHI"),
            new ProductInfo("临床助理", "ZHULIYISHI"),
            new ProductInfo("乡村全科助理", "XIANGCUNQUANKEYISHI"),
            new ProductInfo("中医执业", "ZHONGYIZHIYE"),
            new ProductInfo("中医助理", "ZHONGYIZHULI"),
            new ProductInfo("师承确有专长", "SCZHONGYIZHULI"),
            new ProductInfo("中西医执业", "ZHONGXIYIZHIYE"),
            new ProductInfo("中西医助理", "ZHONGXIYIZHULI"),

            new ProductInfo("口腔执业", "KOUQIANGZHIYE"),
            new ProductInfo("口腔助理", "KOUQIANGZHULI"),

            new ProductInfo("中药师", "ZHONGYAOSHI"),
            new ProductInfo("西药师", "XIYAO"),

            new ProductInfo("护士执业", "HUSHILOW"),
            new ProductInfo("初级护师", "HUSHIHIGH"),
            new ProductInfo("主管护师", "ZHUGUANHUSHI"),

            new ProductInfo("二级人力资源", "ERJIRENLIZIYUAN"),
            new ProductInfo("三级人力资源", "SANJIRENLIZIYUAN")


    ));


    /**
     * Immutable pair of the label shown and the product type used for comparison and switching.
     */
    private static class ProductInfo {
        public final String displayName;
        public final String productType;

        ProductInfo(String displayName, String productType) {
            this.displayName = displayName;
            this.productType = productType;
        }
    }
}
