// Stand-in for the address wheel library (not served): told the province, city and area the user confirmed.
package xzh.com.addresswheel_master.view.listener;

public interface OnAddressChangeListener {
    void onAddressChange(String province, String city, String area);
}
