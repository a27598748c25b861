/*
 * Turns the semicolon-separated "name" field of a JSON object into ActionSpec entries, each
 * holding an ActionType and an optional argument array. applyTrackingId stores a key-value pair in
 * TrackingStore when an entry's arguments begin with "tid".
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 事件及其参数
 */
public class ActionSpec {

    //事件类型
    public ActionType type;

    //事件的参数
    public String[] args;

    //解析 "name" 字段中以分号分隔的事件列表
    public static ArrayList parseActions(JSONObject json) {
        String[] split;

        ArrayList actions = new ArrayList();
        if (json != null) {
            String names = json.optString("name", "");
            if (!TextUtils.isEmpty(names)) {
                split = names.split(";");
            } else {

                split = null;
            }

            // Each entry goes to ActionType.fromString whole, parentheses included, and entries
            // that map to None are dropped. The result therefore holds only recognized actions,
            // and it is empty for null JSON or a blank name.
            for (int i = 0; split != null && i < split.length; i++) {
                ActionType type = ActionType.fromString(split[i]);

                if (type != ActionType.None) {
                    String entry = split[i];
                    ActionSpec actionSpec = new ActionSpec();
                    actionSpec.type = type;
                    ArrayList argList = new ArrayList();
                    int openIndex = entry.indexOf('(');
                    int closeIndex = entry.lastIndexOf(')');
                    String[] args = null;
                    if (openIndex != -1 && closeIndex != -1 && closeIndex > openIndex) {

                        // Splits on quote, comma, quote with optional spaces between them, and the
                        // -1 limit keeps empty pieces; every quote is then stripped. For example,
                        // "foo('tid', 'k', 'v')" splits into "'tid", "k" and "v'", which become
                        // tid, k and v. Without a matched pair of parentheses, args stays null.
                        String[] parts = entry.substring(openIndex + 1, closeIndex).split("' *, *'", -1);
                        for (String part : parts) {
                            argList.add(part.trim().replaceAll("'", "").replaceAll("\"", ""));
                        }

                        args = (String[]) argList.toArray(new String[0]);

                    }
                    actionSpec.args = args;
                    actions.add(actionSpec);
                }
            }
        }
        return actions;
    }

    public static void applyTrackingId(ActionSpec actionSpec) {
        String[] args = actionSpec.args;
        // Acts only on exactly three arguments with "tid" first, and nothing is stored when the
        // key or the value is empty.
        if (args.length == 3 && TextUtils.equals("tid", args[0])) {
            TrackingStore store = TrackingStore.getInstance(AppGlobals.getInstance().context);

            if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2])) {
                return;
            }

            store.put(args[1], args[2]);
        }
    }

}
