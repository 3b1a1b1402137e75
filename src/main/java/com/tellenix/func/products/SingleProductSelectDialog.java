/*
 * A routed dialog fragment, pinned to the top of the screen, that lists the products of the app's
 * category and lets the user switch between them. onAttach fetches the navigator, info bridge and
 * static config from AppComponent, and onCreateView builds a bare white ListView. onViewCreated
 * loads the product list, keeps the items of the app's category, sorts them and passes them to
 * showProducts, or shows a toast on error. showProducts adds a trailing row that opens a browser
 * page, highlights the current product, and switches products on a tap, dismissing only after a
 * successful switch.
 */
package com.tellenix.func.products;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.func.products.ProductUtils.ProductItem;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.SingleSubscriber;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 单产品时候选择产品列表弹窗
 * <p>
 * 读取路径schema：/basic_function/single_product_select
 */
@Route(path = "/basic_function/single_product_select")
public class SingleProductSelectDialog extends DialogFragment {

    /**
     * Created in onCreateView and read later by the click handler, which compares against its row
     * count.
     */
    private ListView listView;

    /**
     * These three collaborators are set in onAttach, which runs before the view callbacks that use
     * them.
     */
    private IPageNavigator pageNavigator;
    private IAppInfoBridge appInfoBridge;
    private IAppStaticConfig appStaticConfig;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent window background, so only the list's own white background is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // With full width, wrap-content height and top gravity, the dialog appears as a strip
            // along the top of the screen.
            window.setGravity(Gravity.TOP);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent appComponent = AppComponent.obtain(context);
        pageNavigator = appComponent.getPageNavigator();
        appInfoBridge = appComponent.getAppInfoBridge();
        appStaticConfig = appComponent.getAppStaticConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(getResources().getColor(com.sytatia.escode.R.color.gray_line_color)));
        // A one-pixel divider drawn in the gray line color separates the rows.
        listView.setDividerHeight(1);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No scheduler is given, so loading, filtering and sorting run synchronously inside
        // subscribe, on the thread that calls onViewCreated.
        Observable
                .defer(new Func0<Observable<ProductItem>>() {
                    @Override
                    public Observable<ProductItem> call() {
                        // defer postpones loading until subscription; an IOException becomes an
                        // error signal that reaches onError instead of being thrown here.
                        try {
                            return Observable.from(ProductUtils.loadProducts(requireContext()));
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                    }
                })
                .filter(new Func1<ProductItem, Boolean>() {
                    @Override
                    public Boolean call(ProductItem productItem) {
                        // Keeps only items for which StringUtils.equals returns true against the app's category
                        // type.
                        return StringUtils.equals(productItem.categoryType, appStaticConfig.getApkCategoryType());
                    }
                })
                .toSortedList()
                .toSingle()
                .subscribe(new SingleSubscriber<List<ProductItem>>() {
                    @Override
                    public void onSuccess(List<ProductItem> products) {
                        showProducts(products);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any error in the chain, including a failed load or failed sort, ends in
                        // this toast and leaves the list empty.
                        ToastUtil.show(requireContext(), "获取配置文件失败");
                    }
                });
    }

    /**
     * position starts at 0, so if the current product is not in the list, the first row is
     * highlighted.
     */
    private void showProducts(final List<ProductItem> products) {
        int position = 0;
        for (int i = 0; i < products.size(); ++i) {
            boolean isCurrent = StringUtils.equals(products.get(i).productType, appInfoBridge.getProductInfo().getProductType());
            if (isCurrent) {
                position = i;
                break;
            }
        }

        List<String> list = new ArrayList<>();
        for (ProductItem item : products) {
            list.add(item.productName);
        }
        // The extra entry comes after all products, so row indices 0 to n-1 match the products
        // list and row n is the extra one. For example, with 3 products, rows 0 to 2 are products
        // and row 3 opens the browser.
        list.add("更多考试科目");

        ProductListAdapter adapter = new ProductListAdapter(requireContext(), position, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header or footer views are added, so getCount() equals products.size() + 1
                // and this test matches only the trailing row.
                if (position == listView.getCount() - 1) {// 导向产品列表页

                    pageNavigator.startBrowser(requireContext(), "http://www.exam-portal.example/webq/share/ESCOLLECTION.html?from=moreProduct");
                    dismiss();

                } else {
                    ProductItem item = products.get(position);
                    // Tapping the current product does nothing and leaves the dialog open.
                    if (!StringUtils.equals(item.productType, appInfoBridge.getProductInfo().getProductType())) {
                        // The dialog closes only on success; onFail is empty, so after a failed
                        // switch it stays open.
                        AppProductManager.getInstance(requireContext()).switchProduct(requireContext(), new AppProduct(item.productType, item.productName), new ChangeProductTask.ChangeListener() {
                            @Override
                            public void onSuccess() {
                                dismiss();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Binds each string into tv_title of the item_select_product layout. The highlighted index is
     * fixed when the adapter is built.
     */
    static class ProductListAdapter extends ArrayAdapter<String> {

        private final int selectedPosition;

        public ProductListAdapter(@NonNull Context context, int selectedPosition, List<String> list) {
            super(context, com.sytatia.escode.R.layout.item_select_product, com.sytatia.escode.R.id.tv_title, list);
            this.selectedPosition = selectedPosition;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tvTitle = view.findViewById(com.sytatia.escode.R.id.tv_title);
            // Rows are recycled, so each branch resets text size, selected state and drawables.
            // Otherwise a reused view would keep the trailing row's arrow or highlight.
            if (position == getCount() - 1) {
                tvTitle.setTextSize(13);
                tvTitle.setSelected(true);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.sytatia.escode.R.drawable.ic_arrow_right_small, 0);
            } else {
                tvTitle.setTextSize(16);
                // Only the row at selectedPosition is shown as selected.
                tvTitle.setSelected(position == selectedPosition);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return view;
        }
    }
}
