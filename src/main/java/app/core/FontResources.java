/*
 * Namespace for two immutable holders. A family holds its array of font files. Each file names a
 * font resource, its index within a collection file, its weight, and whether it is italic.
 */
package app.core;

/**
 * Font family resources: a family and its font files.
 */
final class FontResources {

    private FontResources() {
    }

    /**
     * The font files of one font family resource.
     */
    static final class FontFamilyFiles {
        public final FontFile[] files;

        FontFamilyFiles(FontFile[] files) {
            this.files = files;
        }
    }

    /**
     * One font file of a family, with the weight and style it provides.
     */
    static final class FontFile {
        public final int resourceId;
        /**
         * Index of the face inside a TrueType collection; a single-font file uses 0.
         */
        public final int ttcIndex;
        /**
         * Weight on the 100 to 900 scale, where 400 is normal and 700 is bold.
         */
        public final int weight;
        public final boolean italic;

        FontFile(int resourceId, int ttcIndex, int weight, boolean italic) {
            this.resourceId = resourceId;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
