/*
 * Lets the user enter or edit a mailing address (name, phone, a province/city/area region and a
 * street) and returns it to the caller. The caller passes an OrderMailFgtDoorBell in the "DATA1"
 * extra through start. initData restores that record, or creates an empty one, and parses the
 * region list from the "address.txt" asset on a background thread. initViews prefills the fields
 * and wires the ChooseAddressWheel picker. submit validates the fields, writes them into the same
 * record and returns it under "DATA1" with RESULT_ADDRESS_SAVED.
 */
package com.tellenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.debug.IDebugFunction;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xzh.com.addresswheel_master.model.AddressDtailsEntity;
import xzh.com.addresswheel_master.model.AddressModel;
import xzh.com.addresswheel_master.utils.JsonUtil;
import xzh.com.addresswheel_master.utils.Utils;
import xzh.com.addresswheel_master.view.ChooseAddressWheel;
import xzh.com.addresswheel_master.view.listener.OnAddressChangeListener;

public class InputMailAddressActivity extends BaseActivity {

    /**
     * Result code returnResult sends with the saved record; it differs from the standard
     * RESULT_OK, which is -1.
     */
    public static final int RESULT_ADDRESS_SAVED=200;

    @BindView(R.id.id_toolbar_input_mail)
    Toolbar mToolbarInputMail;

    /**
     * Address record that travels between the caller and this screen in the "DATA1" extra. The
     * name, region and street setters pass values through delDot, so none of them can add a comma
     * to the comma-joined toString output. The phone setter stores its value unchanged.
     */
    @Keep
    public static class OrderMailFgtDoorBell implements Serializable {
        private String mMailUserName;
        private String mMailPhoneNum;
        private String mMailAddressCountry;
        private String mMailAddressStreet;

        /**
         * Raw wheel selection, set only from the wheel listener, so onClick can reopen the picker
         * at the previous choice.
         */
        private String Province;
        private String City;
        private String Area;

        public String getProvince() {
            return Province;
        }

        /**
         * The province, city, area and region setters return this so the wheel listener can chain
         * them.
         */
        public OrderMailFgtDoorBell setProvince(String province) {
            Province = province;
            return this;
        }

        public String getCity() {
            return City;
        }

        public OrderMailFgtDoorBell setCity(String city) {
            City = city;
            return this;
        }

        public String getArea() {
            return Area;
        }

        public OrderMailFgtDoorBell setArea(String area) {
            Area = area;
            return this;
        }


        public String getMailAddressCountry() {
            return mMailAddressCountry;
        }

        public OrderMailFgtDoorBell setMailAddressCountry(String mailAddressCountry) {
            mMailAddressCountry = delDot(mailAddressCountry);
            return this;
        }

        public String getMailAddressStreet() {
            return mMailAddressStreet;
        }

        public void setMailAddressStreet(String mailAddressStreet) {
            mMailAddressStreet = delDot(mailAddressStreet);
        }

        public String getMailPhoneNum() {
            return mMailPhoneNum;
        }

        public void setMailPhoneNum(String mailPhoneNum) {
            mMailPhoneNum = mailPhoneNum;
        }

        public String getMailUserName() {
            return mMailUserName;
        }

        public void setMailUserName(String mailUserName) {
            mMailUserName = delDot(mailUserName);
        }

        @Override
        public String toString() {
            // Region and street are concatenated with no separator; for example name "N", phone
            // "123", region "A B C" and street "Road 1" give "N,123,A B CRoad 1".
            return mMailUserName + "," + mMailPhoneNum + "," + mMailAddressCountry + mMailAddressStreet;
        }

        /**
         * 有的人把,号放在字段中，用该函数进行处理
         */
        private String delDot(final String str) {
            // Null or empty input is returned as it is; otherwise every comma is removed, so "Road
            // 1, Unit 2" becomes "Road 1 Unit 2".
            return (TextUtils.isEmpty(str))? str : str.replace(",","");
        }

        /**
         * True only when both the region and the street are non-empty; the name and phone are not
         * checked.
         */
        public boolean userHasInputAddress() {
            return !TextUtils.isEmpty(mMailAddressStreet)
                    && !TextUtils.isEmpty(mMailAddressCountry);
        }

        public String getAddress() {
            return mMailAddressCountry + mMailAddressStreet;
        }
    }

    @BindView(R.id.id_ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.id_et_name)
    EditText mEtName;
    @BindView(R.id.id_et_number)
    EditText mEtNumber;
    @BindView(R.id.id_et_address_country)
    TextView mEtAddressCountry;

    @BindView(R.id.id_et_address_street)
    EditText mEtAddressStreet;

    @BindView(R.id.id_btn_submit)
    Button mBtnSubmit;


    /**
     * The record being edited. It is sent back whole, so fields this screen does not show, such as
     * province, city and area, are carried through.
     */
    private OrderMailFgtDoorBell doorBell;



    private void showSnackbar(@StringRes int resourceId) {
        Snackbar.make(mLlMain, resourceId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Starts for a result with request code 0; the edited record comes back to the caller's
     * onActivityResult under "DATA1".
     */
    public static void start(BaseActivity activity, OrderMailFgtDoorBell doorBell) {
        Intent intent = new Intent(activity,InputMailAddressActivity.class);
        intent.putExtra("DATA1",doorBell);
        activity.startActivityForResult(intent,0);
    }

    /**
     * Active only when AppComponent supplies a debug function. The dialog's item index maps
     * straight back into debugMailAddressList because the name list is built from it in the same
     * order.
     */
    private void setupDebugFunction(){
        IDebugFunction debugFunction = AppComponent.getInstance().getDebugFunction();
        if (debugFunction!=null) {
            final List<IDebugFunction.IDebugMailAddress> debugMailAddressList = debugFunction.getDebugMailAddressList();
            Toast mToast = Toast.makeText(mActivity, "测试tips:点击title，快速填充地址", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.RIGHT|Gravity.TOP, 0, 0);
            mToast.show();
            final List<String> debugMailAddressUserNameList = new ArrayList<>();
            for (IDebugFunction.IDebugMailAddress debugMailAddress : debugMailAddressList) {
                debugMailAddressUserNameList.add(debugMailAddress.username);
            }
            // Scans only the toolbar's direct children, so it must run after the views are bound;
            // each TextView child gets the same click handler.
            for (int i =0; i<mToolbarInputMail.getChildCount(); i++){
                View child = mToolbarInputMail.getChildAt(i);
                if (child instanceof TextView) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(InputMailAddressActivity.this).setTitle("自动填充地址")
                                    .setItems(debugMailAddressUserNameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            IDebugFunction.IDebugMailAddress debugMailAddress = debugMailAddressList.get(which);
                                            mEtName.setText(debugMailAddress.username);
                                            mEtNumber.setText(debugMailAddress.phoneNumber);
                                            // The debug city goes into the region field as plain
                                            // text, while the Province, City and Area of doorBell
                                            // stay unchanged, so the wheel still opens at its
                                            // earlier defaults.
                                            mEtAddressCountry.setText(debugMailAddress.city);
                                            mEtAddressStreet.setText(debugMailAddress.street);
                                            DensityUtil.hideKeyboard(InputMailAddressActivity.this);
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Null until the background parse in initData finishes; onClick ignores taps while it is null.
     */
    private AddressModel addressModel;



    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            doorBell = (OrderMailFgtDoorBell) intent.getSerializableExtra("DATA1");
            if (doorBell == null) {
                doorBell = new OrderMailFgtDoorBell();
            }
        }

        // Reading and parsing the asset runs off the main thread; the result is only published
        // through the addressModel field.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String data = Utils.readAssert(InputMailAddressActivity.this, "address.txt");
                addressModel = JsonUtil.parseJson(data, AddressModel.class);
            }
        });
    }

    private void initViews(){
        mToolbarInputMail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtName.setText(doorBell.getMailUserName());
        mEtNumber.setText(doorBell.getMailPhoneNum());


        // The region text is only replaced when a region was saved, so an empty record leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(doorBell.getMailAddressCountry())) {
            mEtAddressCountry.setText(doorBell.getMailAddressCountry());
        }
        mEtAddressStreet.setText(doorBell.getMailAddressStreet());
        // Created here, before any tap can reach onClick, which relies on it.
        addressWheel = new ChooseAddressWheel(InputMailAddressActivity.this);

        addressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
            @Override
            public void onAddressChange(String province, String city, String area) {
                doorBell.setProvince(province).setCity(city).setArea(area);
                StringBuilder showInfo = new StringBuilder();
                showInfo.append(province).append(" ").append(city).append(" ").append(area);
                mEtAddressCountry.setText(showInfo);
                doorBell.setMailAddressCountry(showInfo.toString());
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure with a snackbar: a name of at
     * least 2 characters, a phone number passing CollectionUtils.check, then a region and a street
     * of at least 5 characters each. For example, a 4-character street fails with addressError
     * even when every other field is valid. The values are written into doorBell only after all
     * checks pass, so a failed submit leaves the record unchanged.
     */
    public void submit() {
        // validate
        String strName = mEtName.getText().toString();
        String strNumber = mEtNumber.getText().toString();
        String strAddressCountry = mEtAddressCountry.getText().toString();
        String strAddressStreet = mEtAddressStreet.getText().toString();
        if (TextUtils.isEmpty(strName) || strName.length() < 2) {
            showSnackbar(R.string.nameError);
            return;
        }
        if (TextUtils.isEmpty(strNumber) || !CollectionUtils.check(strNumber)) {
            showSnackbar(R.string.phoneError);
            return;
        }
        if (TextUtils.isEmpty(strAddressCountry) || strAddressCountry.length() < 5) {
            showSnackbar(R.string.addressError);
            return;
        }
        if (TextUtils.isEmpty(strAddressStreet) || strAddressStreet.length() < 5) {
            showSnackbar(R.string.addressError);
            return;
        }

        doorBell.setMailUserName(strName);
        doorBell.setMailPhoneNum(strNumber);
        doorBell.setMailAddressCountry(strAddressCountry);
        doorBell.setMailAddressStreet(strAddressStreet);
        returnResult();
    }

    /**
     * Puts the edited record in the result intent and closes the screen.
     */
    public void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("DATA1",doorBell);
        setResult(RESULT_ADDRESS_SAVED, intent);
        finish();
    }
    private ChooseAddressWheel addressWheel;

    /**
     * Opens the region wheel, doing nothing until the asset data is parsed and has a Result. With
     * no saved region it starts at the default province, city and area from the data; otherwise it
     * starts at the last wheel selection stored in doorBell.
     */
    @OnClick(R.id.id_et_address_country)
    public void onClick() {
        if (addressModel == null) {
            return;
        }
        AddressDtailsEntity result = addressModel.Result;
        if (result == null) {
            return;
        }
        if (result.ProvinceItems != null && result.ProvinceItems.Province != null) {
            addressWheel.setProvince(result.ProvinceItems.Province);
            if (TextUtils.isEmpty(doorBell.getMailAddressCountry())) {
                addressWheel.setDefaultValue(result.Province, result.City, result.Area);
            } else {
                addressWheel.setDefaultValue(doorBell.getProvince(), doorBell.getCity(), doorBell.getArea());
            }
        }
        DensityUtil.hideKeyboard(this, mEtAddressCountry);
        addressWheel.show();
        // Stretches the shown dialog to the full screen width, with a height that fits its
        // content.
        Window window = addressWheel.getWindow();
        if (window != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Bound to the submit button; this one-argument overload is a separate handler from the
     * no-argument one bound to the region field.
     */
    @OnClick(R.id.id_btn_submit)
    public void onClick(View view) {
        DensityUtil.hideKeyboard(this, view);
        submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mail_address);
        ButterKnife.bind(this);

        // initData must run first because initViews reads doorBell; the debug hook runs last,
        // after ButterKnife has bound the toolbar.
        initData();
        initViews();
        setupDebugFunction();

    }
}
