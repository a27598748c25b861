package app.core;

public class PayResult {
    public static String resultText;

    public static boolean sdkInitialized = false;

    public static String formatResult(String str, int code, String str2) {
        // Produces text starting "resultStatus={code};memo={str};result={". str2 and the closing
        // brace are then passed to appendAndBuild.
        return StringUtil.appendAndBuild(new StringBuilder("resultStatus={").append(code).append("};memo={").append(str).append("};result={"), str2, "}");
    }

    public static String getResult() {
        // Always looks up the status by CANCELED's code, whatever the actual outcome.
        PayResultStatus status = PayResultStatus.fromCode(PayResultStatus.CANCELED.getCode());
        int code = status.getCode();
        return formatResult(status.getMemo(), code, "");
    }
}
