/*
 * Runs one payment step for SubscriptionActivity and reports the outcome through runOnUiThread.
 * Mode 0 verifies an existing order, and any other mode creates a new one. Each step posts JSON
 * with the activity's access token to a backend endpoint, and the reply's success flag picks the
 * result task: PayRunnable, SubscriptionResultTask or ErrorResultTask. Network and JSON exceptions
 * become an error message and are not rethrown.
 */
package app.core;

import android.os.Build;

import com.pelmevia.piano.activity.SubscriptionActivity;

import org.json.JSONObject;

public final class PaymentTask implements Runnable {
  public final int mode;
  public final PaymentOrder order;
  public final SubscriptionActivity activity;
  
  public PaymentTask(SubscriptionActivity activity, PaymentOrder order, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.order = order;
  }
  
  @Override
  public final void run() {
    int mod = mode;
    PaymentOrder order = this.order;
    SubscriptionActivity me = this.activity;
		switch (mod) {
    // Only mode 0 verifies; every other value, such as 1, creates an order.
    case 0: PaymentTask.verifyOrder(me, order); break;
    default: PaymentTask.createOrder(me, order); break;
    }
	}
  static void createOrder(SubscriptionActivity me, PaymentOrder order) {
			try {
					// Device id and model are sent with the order so the backend receives them
					// along with plan, pay type and amount.
					String deviceId = DeviceUtil.getDeviceId(me);
					String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

					JSONObject requestData = new JSONObject();
					requestData.put("userId", order.userId);
					requestData.put("plan", order.plan);
					requestData.put("payType", order.payType);
					requestData.put("amount", order.amount);
					requestData.put("deviceId", deviceId);
					requestData.put("deviceModel", deviceModel);

					String accessToken = SubscriptionActivity.getAccessToken();
					String responseBody = ApiClient.postJsonRequest(
							"https://api.vendor.example:8443/api/payment/create-order",
							requestData.toString(),
							accessToken
					);
					
					JSONObject jsonResponse = new JSONObject(responseBody);
					boolean success = jsonResponse.optBoolean("success", false);

					// A reply without success counts as failure, because optBoolean defaults to
					// false.
					if (success) {
						// If data, orderId or payInfo is missing, getJSONObject or getString
						// throws. That lands in the catch below and is reported with 3 instead of
						// 2.
						JSONObject tps = jsonResponse.getJSONObject("data");
						
						// 后端已经生成了订单号，直接使用
						String orderId = tps.getString("orderId");
						String payInfo = tps.getString("payInfo");

						// 更新order对象
						order.orderId = orderId;

						// orderId is first stored on the shared order object, so a later verify
						// task built with the same order sends it.
						me.runOnUiThread(new PayRunnable(me, order, payInfo, 1));
					} 
					else {
						String message = jsonResponse.optString("message", "创建订单失败");
						me.runOnUiThread(new ErrorResultTask(me, message, 2));
					}
      }
			catch (Exception e) {
					String message = e.getMessage();
					// Exceptions without a message fall back to a generic network-failure text.
					if (message == null)
							message = "网络请求失败";
					me.runOnUiThread(new ErrorResultTask(me, message, 3));
			}
	}

  static void verifyOrder(final SubscriptionActivity me, final PaymentOrder order) {
      // 调用后端验证支付
      try {
          JSONObject json = new JSONObject();
          json.put("orderId", order.orderId);
          json.put("userId", order.userId);
          
          String accessToken = SubscriptionActivity.getAccessToken();
          String response = ApiClient.postJsonRequest(
              "https://api.vendor.example:8443/api/payment/verify", 
              json.toString(), 
              accessToken
          );
          
          JSONObject jsonResponse = new JSONObject(response);
          boolean success = jsonResponse.optBoolean("success", false);
          
          if (success) {
              // 后端验证成功
              me.shareReward(order.userId);
              me.runOnUiThread(new SubscriptionResultTask(me, 2));
          } else {
              // 验证失败
              String errorMsg = jsonResponse.optString("message", "支付验证失败");
              me.runOnUiThread(new ErrorResultTask(me, errorMsg, 1));
          }
      } catch (Exception e) {
          // 请求出错
          String errorMsg = e.getMessage();
          if (errorMsg == null)
              errorMsg = "网络请求失败";
          // A backend rejection and a thrown exception both report with 1 and differ only in the
          // message.
          me.runOnUiThread(new ErrorResultTask(me, errorMsg, 1));
      }    
	}		
}
