package app.core;

/**
 * Entries must be FontParser.FontFile, or the casts fail. The index is ttcIndex and selection is
 * the italic flag.
 */
class IndexedEntryAdapter implements TypefaceHelper.Selector<FontParser.FontFile> {
    public IndexedEntryAdapter() {
    }

    @Override
    public final int getIndex(Object entry) {
        return ((FontParser.FontFile) entry).ttcIndex;
    }

    @Override
    public final boolean isSelected(Object entry) {
        return ((FontParser.FontFile) entry).italic;
    }

}
