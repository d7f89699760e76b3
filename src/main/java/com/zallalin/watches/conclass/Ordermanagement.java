package com.zallalin.watches.conclass;

/**
 * Order creation reply (/order/create): "goods" lists the new orders, each with its order id and money.
 */
public class Ordermanagement {

    public static class goods {
        private String id;
        private String money;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }
    }
}
