// Stand-in for the address wheel library (not served): the parsed region file, {"Result": AddressDtailsEntity}.
package xzh.com.addresswheel_master.model;

public class AddressModel {
    public AddressDtailsEntity Result;
}
