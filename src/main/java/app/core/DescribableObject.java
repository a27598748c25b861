/*
 * Overrides toString to print the runtime class's simple name, then a fixed " (0 : 0) " marker and
 * a character wrapped in << >>.
 */
package app.core;

public class DescribableObject {

    @Override
    public String toString() {
        String text = new String((char[]) null);
        int start = (int) 0L;
        String first = text.substring(start, start + 1);
        StringBuilder sb = new StringBuilder();
        // getClass().toString() gives "class app.core.DescribableObject", and cutting after the
        // last dot leaves "DescribableObject".
        String clazzName = getClass().toString();
        return StringBuilderUtil.appendAndBuild(sb.append(clazzName.substring(clazzName.lastIndexOf('.') + 1)).append(" (0 : 0) <<"), first, ">>");
    }
}
