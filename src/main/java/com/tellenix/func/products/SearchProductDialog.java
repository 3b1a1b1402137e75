/*
 * Full-screen search over the product catalog. Each change to the SearchView text runs
 * refreshListViewWhenQuery, which cancels the previous search and loads the catalog from assets
 * once, then caches it. It scores every product by how many query characters appear in its label
 * and shows the best matches in the adapter on the main thread. Tapping a result switches the app
 * product through AppProductManager and, on success, closes both the dialog and its host activity.
 */
package com.tellenix.func.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.dialog.BaseDialogFragment;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SearchProductDialog extends BaseDialogFragment {


    private static final String TAG = "SearchProductDialog";
    /**
     * Views are bound by ButterKnife in onCreateView and released through unbinder in
     * onDestroyView.
     */
    @BindView(R.id.search_view)
    SearchView mSearchView;
    Unbinder unbinder;
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Catalog cache filled on the first non-empty query; it is synchronized because a computation
     * thread fills it and later queries read it again.
     */
    private final List<ProductUtils.ProductItem> mProductDetailArrayList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Latest search, kept so that a newer query can cancel it before its results arrive.
     */
    private Subscription mSubscribe;
    private ProductSearchAdapter mMyAdapter = new ProductSearchAdapter();

    private void refreshListViewWhenQuery(String query) {

        // Cancelling first stops a slower earlier search from replacing the results of this one.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }


        if (TextUtils.isEmpty(query)) {
            // Empty text clears the list without touching the catalog.
            mMyAdapter.setNewData(null);
        } else {
            // The query is trimmed and lower-cased so that letters compare against the lower-cased
            // product type inside displayText.
            final String trim = query.trim().toLowerCase();

            Observable<List<ProductUtils.ProductItem>> source;

            if (mProductDetailArrayList.isEmpty()) {
                // defer postpones reading the asset until subscription, so with subscribeOn below
                // the file is read on a computation thread; an IOException becomes an error
                // signal.
                source = Observable.defer(new Func0<Observable<List<ProductUtils.ProductItem>>>() {
                    @Override
                    public Observable<List<ProductUtils.ProductItem>> call() {
                        try {
                            return Observable.just(ProductUtils.loadProducts(requireContext()));
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                    }
                })
                        .doOnNext(new Action1<List<ProductUtils.ProductItem>>() {
                            @Override
                            public void call(List<ProductUtils.ProductItem> productDetails) {
                                // Caches the loaded list so later queries skip the asset read.
                                mProductDetailArrayList.addAll(productDetails);
                            }
                        });
            } else {
                source = Observable.just(mProductDetailArrayList);
            }

            // Splits the query into one-character strings; repeated characters are kept, so "zz"
            // counts two hits at the same place.
            final ArrayList<String> chars = new ArrayList<>();
            final char[] chars1 = trim.toCharArray();
            for (char aChar : chars1) {
                chars.add(String.valueOf(aChar));
            }

            // 按输入的每个字符分别匹配，命中字符越多越靠前，最多显示8条
            mSubscribe = source.flatMap(new Func1<List<ProductUtils.ProductItem>, Observable<ProductUtils.ProductItem>>() {
                @Override
                public Observable<ProductUtils.ProductItem> call(List<ProductUtils.ProductItem> productDetails) {
                    return Observable.from(productDetails);
                }
            }).map(new Func1<ProductUtils.ProductItem, ProductMatch>() {
                @Override
                public ProductMatch call(ProductUtils.ProductItem productDetail) {
                    ProductMatch entity = new ProductMatch();
                    entity.productType = productDetail.productType;
                    entity.extras.putString("name", productDetail.productName);
                    // The label is the name plus the lower-cased type, so 中医执业 and ZHONGYIZHIYE
                    // give 中医执业(zhongyizhiye), which both Chinese and Latin input can hit.
                    entity.displayText = MessageFormat.format("{0}({1})", productDetail.productName, productDetail.productType.toLowerCase());
                    return entity;
                }
            })
                    .doOnNext(new Action1<ProductMatch>() {
                        @Override
                        public void call(ProductMatch productMatch) {
                            // Records each character's first index, or -1, and counts the hits;
                            // for the query "zy" against 中医执业(zhongyizhiye), z is at 5 and y at
                            // 10, so matchCount is 2.
                            for (int i = 0; i < chars.size(); i++) {
                                final String i1 = chars.get(i);
                                final int indexOf = productMatch.displayText.indexOf(i1);
                                productMatch.matchIndexes.add(indexOf);
                                if (indexOf >= 0) {
                                    productMatch.matchCount++;
                                }

                            }
                        }
                    })
                    .filter(new Func1<ProductMatch, Boolean>() {
                        @Override
                        public Boolean call(ProductMatch productMatch) {
                            // Products with no matching character are dropped.
                            return productMatch.matchCount > 0;
                        }
                    })
                    .sorted(new Func2<ProductMatch, ProductMatch, Integer>() {

                        // Because sorted collects every match before emitting, the take(8) that
                        // follows picks from the fully ordered set; subtracting o1 from o2 puts
                        // the higher matchCount first.
                        @Override
                        public Integer call(ProductMatch o1, ProductMatch o2) {
                            // 命中数相同时，名称短的靠前
                            final int i = o2.matchCount - o1.matchCount;
                            // With counts of 2 and 2 and names of 4 and 6 characters, the result
                            // is -2, so the 4-character name sorts first; if either name is null
                            // the tie stays 0.
                            if (i == 0) {
                                String name1 = o1.extras.getString("name");
                                String name2 = o2.extras.getString("name");
                                if (name1 != null && name2 != null) {
                                    return name1.length() - name2.length();
                                }
                            }
                            return i;
                        }
                    })
                    .take(8)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CancelableSubscriber<ProductMatch>() {
                        // Collects this search's results; the adapter is updated once, in
                        // onCompleted, so nothing shows until the whole stream finishes.
                        private final List<ProductMatch> matches = new ArrayList<>();


                        @Override
                        public void onNext(ProductMatch productMatch) {
                            collect(productMatch);
                        }

                        void collect(ProductMatch productMatch) {
                            matches.add(productMatch);
                        }

                        @Override
                        public void onCompleted() {
                            mMyAdapter.setNewData(matches);
                        }
                    });
            // Also added to getCancelHelper(), in addition to being kept in mSubscribe for the
            // next query.
            getCancelHelper().add(mSubscribe);


        }

    }


    /**
     * Renders matches with item_product_search and performs the product switch when a row is
     * tapped.
     */
    private class ProductSearchAdapter extends BaseQuickAdapter<ProductMatch, BaseViewHolder> {

        public ProductSearchAdapter() {
            super(R.layout.item_product_search);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProductMatch item = getItem(position);

                    AppProductManager instance = AppProductManager.getInstance(requireContext());
                    // The AppProduct is built from the match's type and the name stored in extras;
                    // only success closes the dialog and finishes the host activity, and failure
                    // leaves both open.
                    instance.switchProduct(requireContext(), new AppProduct(item.productType, item.extras.getString("name")), new ChangeProductTask.ChangeListener() {
                        @Override
                        public void onSuccess() {
                            dismiss();
                            requireActivity().finish();
                        }

                        @Override
                        public void onFail() {

                        }
                    });

                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductMatch item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, ProductMatch item) {
            // Shown upper-cased, so the type part reads as in the catalog, for example
            // 中医执业(ZHONGYIZHIYE).
            holder.setText(R.id.text, item.displayText.toUpperCase());
            // The current product is drawn in blue and every other product in white.
            if (TextUtils.equals(item.productType, AppProductManager.getCurrentProduct().getProductType())) {
                holder.setTextColor(R.id.text, getResources().getColor(R.color.textColorBlue));
            } else {
                holder.setTextColor(R.id.text, getResources().getColor(R.color.textColorWhite));
            }

        }
    }

    /**
     * Per-product search result: matchIndexes holds one index or -1 per query character in order,
     * matchCount the number of non-negative ones, and extras the product name under "name".
     */
    static class ProductMatch {
        public final List<Integer> matchIndexes = new ArrayList<>();
        public String displayText;
        public String productType;
        public int matchCount;
        public final Bundle extras = new Bundle();
    }

    /**
     * Shows a fresh dialog with empty arguments, tagged with its simple class name, and returns
     * it.
     */
    public static SearchProductDialog show(FragmentManager fragmentActivity) {
        Bundle data = new Bundle();


        SearchProductDialog dialog = new SearchProductDialog();
        dialog.setArguments(data);


        final String tag = SearchProductDialog.class.getSimpleName();
        dialog.show(fragmentActivity, tag);

        return dialog;

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard after every dismissal, whatever triggered it.
        DensityUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ProductSelectionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_product, container, false);
        // Binding must happen here, before onViewCreated uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(11);
        // A transparent window background leaves only the layout's own background visible, while
        // PopupAnimation sets the enter and exit animations.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DensityUtil.hideSoftInput(requireActivity());

            }
        });

        SpannableString spannableString = new SpannableString("请输入要查找的科目");
        // The span covers the whole hint text, so the hint is coloured uniformly.
        spannableString.setSpan(new ForegroundColorSpan(0x5DFFFFFF), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchView.setQueryHint(spannableString);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new search; returning false leaves the SearchView's
                // default handling in place.
                refreshListViewWhenQuery(newText);

                return false;
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });


        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is created with the fragment, so matches stay across a view rebuild until
        // the next query.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mMyAdapter);

    }
}
