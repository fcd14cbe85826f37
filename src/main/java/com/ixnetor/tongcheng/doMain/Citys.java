package com.ixnetor.tongcheng.doMain;

import java.util.List;

/**
 * Provinces, their cities and each city's districts, read from the asset city/area.txt:
 * {"citys":[{"name":..,"cityList":[{"name":..,"areaList":[{"name":..}]}]}]}.
 */
public class Citys {
    public List<City> citys;

    public static class City {
        public String name;
        public List<CityItem> cityList;

        public static class CityItem {
            public String name;
            public List<Item> areaList;

            public static class Item {
                public String name;
            }
        }
    }
}
