/*
 * Stand-in for the payment SDK, which is not served. It takes no money: the values given here
 * are dropped.
 */
package com.payumoney.core;

public class PayUmoneySdkInitializer {

    public static class PaymentParam {

        public void setMerchantHash(String merchantHash) {
        }

        public static class Builder {

            public Builder setAmount(double amount) {
                return this;
            }

            public Builder setPhone(String phone) {
                return this;
            }

            public Builder setProductName(String productName) {
                return this;
            }

            public Builder setFirstName(String firstName) {
                return this;
            }

            public Builder setEmail(String email) {
                return this;
            }

            public Builder setsUrl(String sUrl) {
                return this;
            }

            public Builder setfUrl(String fUrl) {
                return this;
            }

            public Builder setUdf1(String udf1) {
                return this;
            }

            public Builder setUdf2(String udf2) {
                return this;
            }

            public Builder setUdf3(String udf3) {
                return this;
            }

            public Builder setUdf4(String udf4) {
                return this;
            }

            public Builder setUdf5(String udf5) {
                return this;
            }

            public Builder setIsDebug(boolean isDebug) {
                return this;
            }

            public Builder setTxnId(String txnId) {
                return this;
            }

            public Builder setKey(String key) {
                return this;
            }

            public Builder setMerchantId(String merchantId) {
                return this;
            }

            public PaymentParam build() {
                return new PaymentParam();
            }
        }
    }
}
