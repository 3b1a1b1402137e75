// Stand-in for the address wheel library (not served): a bottom dialog with three wheels (province, city, area); each wheel's choices follow the one to its left, and the confirm button reports the three names.
package xzh.com.addresswheel_master.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xzh.com.addresswheel_master.model.AddressDtailsEntity;
import xzh.com.addresswheel_master.view.listener.OnAddressChangeListener;

public class ChooseAddressWheel extends Dialog {

    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker areaWheel;
    private List<AddressDtailsEntity.ProvinceEntity> provinces = Collections.emptyList();
    private OnAddressChangeListener listener;

    public ChooseAddressWheel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setPadding(padding, 0, padding, padding);
        provinceWheel = newWheel(context, wheels);
        cityWheel = newWheel(context, wheels);
        areaWheel = newWheel(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillAreas(0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private static NumberPicker newWheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> provinces) {
        this.provinces = provinces == null ? Collections.<AddressDtailsEntity.ProvinceEntity>emptyList() : provinces;
        List<String> names = new ArrayList<>();
        for (AddressDtailsEntity.ProvinceEntity province : this.provinces) {
            names.add(province.Name);
        }
        setChoices(provinceWheel, names, 0);
        fillCities(0);
    }

    /**
     * Turns the wheels to these names; a name not found leaves that wheel on its first choice.
     */
    public void setDefaultValue(String province, String city, String area) {
        int provinceIndex = indexOf(provinceWheel, province);
        provinceWheel.setValue(provinceIndex);
        fillCities(indexOf(currentCityNames(), city));
        fillAreas(indexOf(currentAreaNames(), area));
    }

    private void fillCities(int selected) {
        List<String> names = currentCityNames();
        setChoices(cityWheel, names, selected);
        fillAreas(0);
    }

    private void fillAreas(int selected) {
        setChoices(areaWheel, currentAreaNames(), selected);
    }

    private AddressDtailsEntity.ProvinceEntity currentProvince() {
        int index = provinceWheel.getValue();
        return index < provinces.size() ? provinces.get(index) : null;
    }

    private AddressDtailsEntity.CityEntity currentCity() {
        AddressDtailsEntity.ProvinceEntity province = currentProvince();
        int index = cityWheel.getValue();
        return province != null && province.City != null && index < province.City.size() ? province.City.get(index) : null;
    }

    private List<String> currentCityNames() {
        List<String> names = new ArrayList<>();
        AddressDtailsEntity.ProvinceEntity province = currentProvince();
        if (province != null && province.City != null) {
            for (AddressDtailsEntity.CityEntity city : province.City) {
                names.add(city.Name);
            }
        }
        return names;
    }

    private List<String> currentAreaNames() {
        List<String> names = new ArrayList<>();
        AddressDtailsEntity.CityEntity city = currentCity();
        if (city != null && city.Area != null) {
            for (AddressDtailsEntity.AreaEntity area : city.Area) {
                names.add(area.Name);
            }
        }
        return names;
    }

    private static void setChoices(NumberPicker wheel, List<String> names, int selected) {
        // the range shrinks before new labels go in, so the labels always cover it
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.size() - 1));
        wheel.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(selected, names.size() - 1)));
    }

    private static int indexOf(NumberPicker wheel, String name) {
        String[] values = wheel.getDisplayedValues();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && values[i].equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static int indexOf(List<String> names, String name) {
        int index = names.indexOf(name);
        return Math.max(index, 0);
    }

    private String labelOf(NumberPicker wheel) {
        String[] values = wheel.getDisplayedValues();
        return values == null || values.length == 0 ? "" : values[wheel.getValue()];
    }

    private void confirm() {
        if (listener != null && !provinces.isEmpty()) {
            listener.onAddressChange(labelOf(provinceWheel), labelOf(cityWheel), labelOf(areaWheel));
        }
        dismiss();
    }
}
