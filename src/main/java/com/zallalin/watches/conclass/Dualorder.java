/*
 * Holds the order list reply as two groups, paid and unpaid, each wrapping a list of goods;
 * callers go from a group to its goods and read each item's id, name, price and status, all kept
 * as strings.
 */
package com.zallalin.watches.conclass;

import java.util.List;

/**
 * Order list reply (/order/list): {"paid":{"goods":[...]}, "unpaid":{"goods":[...]}}; a goods status of "0" is
 * unpaid.
 */
public class Dualorder {
    /**
     * Null until filled, with no default, so callers check a group before asking for its goods.
     */
    private order paid;
    private order unpaid;

    public order getPaid() {
        return paid;
    }

    public order getUnpaid() {
        return unpaid;
    }

    public static class order {
        private List<goods> goods;

        public List<goods> getGoods() {
            return goods;
        }
    }

    public static class goods {
        private String id;
        private String name;
        private String price;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
