// Stand-in for the address wheel library (not served): the region tree (provinces, their cities, their areas, each by "Name") and the default Province/City/Area names.
package xzh.com.addresswheel_master.model;

import java.util.List;

public class AddressDtailsEntity {
    public String Province;
    public String City;
    public String Area;
    public ProvinceItemsEntity ProvinceItems;

    public static class ProvinceItemsEntity {
        public List<ProvinceEntity> Province;
    }

    public static class ProvinceEntity {
        public String Name;
        public List<CityEntity> City;
    }

    public static class CityEntity {
        public String Name;
        public List<AreaEntity> Area;
    }

    public static class AreaEntity {
        public String Name;
    }
}
