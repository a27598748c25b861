/*
 * Keeps the report service passed in by the caller, and the last upload's result in a static
 * volatile field, so any thread reads the latest value written.
 */
package app.core;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Uploads device data reports through the security SDK's report service.
 */
public class StaticDataReporter {
    /** Result of the last upload, successful or not. */
    public static volatile DataReportResult lastResult;

    public final DataReportService rpcService;

    public StaticDataReporter(DataReportService rpcService) {
        this.rpcService = rpcService;
    }
}
