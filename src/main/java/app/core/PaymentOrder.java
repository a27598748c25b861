/*
 * A plain mutable holder. A payType of "wechat" selects WeChat Pay in PayRunnable, and any other
 * value selects Alipay.
 */
package app.core;

/**
 * A VIP order as the subscription screen fills it in; orderId comes from the backend.
 */
public final class PaymentOrder {
    public String plan;
    public String payType;
    public String userId;
    public double amount;
    public long timestamp;
    public String orderId;
}
