/*
 * Reads a font-family XML resource into one of two FontResult forms. parseFontFamily finds the
 * first start tag, requires it to be font-family, and reads its provider attributes. When
 * authority, package and query are all set, it discards the children, decodes the certificates
 * through loadCertificates and returns a FontProviderResult. Otherwise each font child becomes a
 * FontFile, and the list is wrapped in FontFamilyFiles, or null is returned when there are none.
 * skipSubtree is the shared helper that consumes an element up to its matching end tag.
 */
package app.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import androidx.core.provider.FontRequest;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FontParser {

    public static FontResult parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        int eventType;
        // Event 2 is XmlPullParser.START_TAG and 1 is END_DOCUMENT. The loop stops at the first
        // element or at the end of input, passing over any events before it.
        while (true) {
            eventType = parser.next();
            if (eventType == 2 || eventType == 1) {
                break;
            }
        }
        if (eventType != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        // require throws XmlPullParserException unless the parser is on a font-family start tag.
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray ta = resources.obtainAttributes(Xml.asAttributeSet(parser), ResourceIds.Styleable.FontFamily);
            String authority = ta.getString(ResourceIds.Styleable.FontFamily_fontProviderAuthority);
            String packageName = ta.getString(ResourceIds.Styleable.FontFamily_fontProviderPackage);
            String query = ta.getString(ResourceIds.Styleable.FontFamily_fontProviderQuery);
            // Absent attributes default to 0 for the certificate resource, 1 for the fetch
            // strategy and 500 for the timeout.
            int certsId = ta.getResourceId(ResourceIds.Styleable.FontFamily_fontProviderCerts, 0);
            int strategy = ta.getInteger(ResourceIds.Styleable.FontFamily_fontProviderFetchStrategy, 1);
            int timeout = ta.getInteger(ResourceIds.Styleable.FontFamily_fontProviderFetchTimeout, 500);
            String systemFont = ta.getString(ResourceIds.Styleable.FontFamily_fontProviderSystemFontFamily);
            // Every value is read before recycle, since the TypedArray must not be used
            // afterwards.
            ta.recycle();
            if (authority != null && packageName != null && query != null) {
                // Event 3 is END_TAG; each child element of font-family is consumed whole until
                // the family's own end tag is reached.
                while (parser.next() != 3) {
                    skipSubtree(parser);
                }
                List<List<byte[]>> certs = loadCertificates(resources, certsId);
                return new FontProviderResult(new FontRequest(authority, packageName, query, certs), strategy, timeout, systemFont);
            }
            ArrayList<FontFile> files = new ArrayList<>();
            // Only start tags are examined; other events are passed over by the next call in the
            // loop condition.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        TypedArray fontTa = resources.obtainAttributes(Xml.asAttributeSet(parser), ResourceIds.Styleable.FontFamilyFont);
                        // Each font attribute prefers the app-namespace index and falls back to
                        // the android: one; weight defaults to 400.
                        int weight = fontTa.getInt(fontTa.hasValue(ResourceIds.Styleable.FontFamilyFont_fontWeight) ? ResourceIds.Styleable.FontFamilyFont_fontWeight : ResourceIds.Styleable.FontFamilyFont_android_fontWeight, 400);
                        int style = fontTa.hasValue(ResourceIds.Styleable.FontFamilyFont_fontStyle) ? ResourceIds.Styleable.FontFamilyFont_fontStyle : ResourceIds.Styleable.FontFamilyFont_android_fontStyle;
                        // A style value of 1 means italic; an absent style reads as 0, which is
                        // not italic.
                        boolean italic = 1 == fontTa.getInt(style, 0);
                        int ttcIdx = fontTa.hasValue(ResourceIds.Styleable.FontFamilyFont_ttcIndex) ? ResourceIds.Styleable.FontFamilyFont_ttcIndex : ResourceIds.Styleable.FontFamilyFont_android_ttcIndex;
                        String variationSettings = fontTa.getString(fontTa.hasValue(ResourceIds.Styleable.FontFamilyFont_fontVariationSettings) ? ResourceIds.Styleable.FontFamilyFont_fontVariationSettings : ResourceIds.Styleable.FontFamilyFont_android_fontVariationSettings);
                        int ttcVal = fontTa.getInt(ttcIdx, 0);
                        // The same font attribute is read both as a resource id (0 when absent)
                        // and as a string, which is kept as fileName.
                        int resIdx = fontTa.hasValue(ResourceIds.Styleable.FontFamilyFont_font) ? ResourceIds.Styleable.FontFamilyFont_font : ResourceIds.Styleable.FontFamilyFont_android_font;
                        int fontRes = fontTa.getResourceId(resIdx, 0);
                        String fileName = fontTa.getString(resIdx);
                        fontTa.recycle();
                        // Consumes the font element's own children up to its end tag before the
                        // next sibling is read.
                        while (parser.next() != 3) {
                            skipSubtree(parser);
                        }
                        files.add(new FontFile(weight, ttcVal, fontRes, fileName, variationSettings, italic));
                    } else {
                        skipSubtree(parser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty FontFamilyFiles.
            if (!files.isEmpty()) {
                return new FontFamilyFiles((FontFile[]) files.toArray(new FontFile[0]));
            }
            return null;
        }
        skipSubtree(parser);
        return null;
    }

    /**
     * Returns one list of decoded certificates per set. A certsId of 0 or an empty array gives an
     * empty list. When the first entry is a reference (type 1, TypedValue.TYPE_REFERENCE), each
     * non-zero entry names a string array that becomes one set. Otherwise the array itself is read
     * as strings and forms a single set. Example: an array of two references yields two inner
     * lists.
     */
    public static List<List<byte[]>> loadCertificates(Resources res, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray ta = res.obtainTypedArray(certsId);
        try {
            if (ta.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> allCerts = new ArrayList<>();
            if (AttributeTypes.getAttributeType(ta, 0) == 1) {
                for (int i = 0; i < ta.length(); i++) {
                    int resId = ta.getResourceId(i, 0);
                    if (resId != 0) {
                        List<byte[]> certList = new ArrayList<>();
                        for (String certBase64 : res.getStringArray(resId)) {
                            // Each string is Base64-decoded with flags 0, which is Base64.DEFAULT.
                            certList.add(Base64.decode(certBase64, 0));
                        }
                        allCerts.add(certList);
                    }
                }
            } else {
                List<byte[]> certList2 = new ArrayList<>();
                for (String certBase642 : res.getStringArray(certsId)) {
                    certList2.add(Base64.decode(certBase642, 0));
                }
                allCerts.add(certList2);
            }
            return allCerts;
        } finally {
            ta.recycle();
        }
    }

    /**
     * Keeps the TypedArray.getType call in its own class; DoNotInline stops it from being inlined
     * into callers.
     */
    @RequiresApi
    public static class AttributeTypes {
        @DoNotInline
        public static int getAttributeType(TypedArray a, int index) {
            return a.getType(index);
        }
    }

    /**
     * Precondition: the parser is on a start tag. depth counts start tags against end tags and
     * ignores other events, so on return the matching end tag has been consumed. Example: starting
     * at a in <a><b/></a>, b's start makes depth 2, its end makes 1, and a's end makes 0.
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next != 2) {
                if (next != 3) {
                    continue;
                } else {
                    depth--;
                }
            } else {
                depth++;
            }
        }
    }

    /**
     * Result for a family built from local font files, kept in document order.
     */
    public static final class FontFamilyFiles implements FontResult {
        public final FontFile[] files;

        public FontFamilyFiles(FontFile[] files) {
            this.files = files;
        }
    }

    /**
     * Attributes of one font element; ttcIndex defaults to 0 and resourceId is 0 when the font
     * attribute is absent.
     */
    public static final class FontFile {
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFile(int weight, int ttcIndex, int resourceId, String fileName, String variationSettings, boolean italic) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    /**
     * Result for a downloadable family: the provider request plus the fetch strategy, the timeout
     * and an optional system family name that may be null.
     */
    public static final class FontProviderResult implements FontResult {
        public final FontRequest request;
        public final int fetchStrategy;
        public final int timeoutMs;
        public final String systemFamily;

        public FontProviderResult(FontRequest request, int strategy, int timeout, String systemFont) {
            this.request = request;
            this.fetchStrategy = strategy;
            this.timeoutMs = timeout;
            this.systemFamily = systemFont;
        }
    }

    /**
     * Common type for the two results that parseFontFamily can return.
     */
    public interface FontResult {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontResourceAnnotation {
    }
}
