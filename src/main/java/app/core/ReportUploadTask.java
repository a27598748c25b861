/*
 * When run, sends one data report request through the owner's rpc service and stores the outcome
 * in the shared static StaticDataReporter.lastResult, which later readers see whether the call
 * succeeded or failed.
 */
package app.core;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportUploadTask implements Runnable {

  public final StaticDataReporter owner;
  public final DataReportRequest request;

  public ReportUploadTask(StaticDataReporter owner, DataReportRequest request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    try {
      StaticDataReporter.lastResult = owner.rpcService.reportData(request);
    } catch (Throwable t) {
      // Any Throwable, errors included, becomes a result with success false and the full stack
      // trace appended to resultCode, so lastResult is set in both branches.
      DataReportResult dataReportResult = new DataReportResult();
      StaticDataReporter.lastResult = dataReportResult;
      dataReportResult.success = false;
      StringWriter out = new StringWriter();
      t.printStackTrace(new PrintWriter(out));
      dataReportResult.resultCode = "static data rpc upload error, " + out.toString();
      StringWriter out2 = new StringWriter();
      t.printStackTrace(new PrintWriter(out2));
      out2.toString();
    }
  }
}
