/*
 * Holds the parsed reply; it has only getters, and any key missing from the reply leaves its field
 * null. Check getStatus for "0" before reading getResult.
 */
package com.zallalin.watches.conclass;

/**
 * Reply of the Baidu reverse geocoder (SZRequestManager.HideMyDial2): status "0" on success, then
 * result.addressComponent and result.sematic_description.
 */
public class BaiDuGeocoder {
    private String status;
    private result result;

    public String getStatus() {
        return status;
    }

    public result getResult() {
        return result;
    }

    /**
     * Body of a successful reply: the address broken into parts and a descriptive text of the
     * place.
     */
    public static class result {
        private addressComponent addressComponent;
        private String sematic_description;

        public addressComponent getAddressComponent() {
            return addressComponent;
        }

        public String getSematic_description() {
            return sematic_description;
        }
    }

    /**
     * Each part is plain text as received and may be null when the reply leaves it out.
     */
    public static class addressComponent {
        private String country;
        private String province;
        private String city;
        private String district;
        private String town;

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getTown() {
            return town;
        }
    }
}
