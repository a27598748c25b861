package app.core;

import android.content.Context;

public class OrderInfoFactory {

    public static Payload buildOrderInfo() {
        try {
            long mse = System.currentTimeMillis();
            TextByteBuffer header = new TextByteBuffer(SdkContext.getInstance().getIdentifier());
            Context context = SdkContext.getInstance().context;
            long seq;
            // Increments made through this block are serialized on the class lock.
            synchronized (Counter.TagConstants.class) {
                String tid = "alipay_cashier_ap_seq_v";
                seq = Counter.instance.incrementCounter(context, tid);
            }
            Payload payload = Payload
                    .buildPayload("NP", mse, header, (short) seq, new Padding());
            return payload;
        } catch (Exception e) {
            // On any failure, falls back to an "EX" payload with zero time and sequence. Returns
            // null if that also fails.
            try {
                return Payload
                        .buildPayload("EX", 0L/*mse*/, new TextByteBuffer(""), (short) 0, new Padding());
            } catch (Exception e2) {
            }
            return null;
        }
    }
}
