/*
 * Turns an object into a long key by calling the MeasureCalculator accessor selected by the
 * classId given at construction, so one class can serve several ToLongFunction uses.
 */
package app.core;

import java.util.function.ToLongFunction;

public final class LongKeyExtractor implements ToLongFunction {
    public final int classId;

    public LongKeyExtractor(int i) {
        this.classId = i;
    }

    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        // Ids 0 to 3 cast to ScoreModel.Note; any other id, negatives included, casts to
        // ScoreModel.Measure, so new LongKeyExtractor(2) returns durationOf(note).
        switch (this.classId) {
            case 0:
                return MeasureCalculator.startTickOf((ScoreModel.Note) obj);
            case 1:
                return MeasureCalculator.endTickOf((ScoreModel.Note) obj);
            case 2:
                return MeasureCalculator.durationOf((ScoreModel.Note) obj);
            case 3:
                return MeasureCalculator.orderOf((ScoreModel.Note) obj);
            default:
                return MeasureCalculator.measureStartOf((ScoreModel.Measure) obj);
        }
    }
}
