package app.core;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class ScoreCombiner implements BiFunction {
    public final Function baseFunction;
    public final RuleContext source;
    public final Function conditionFunction;

    public ScoreCombiner(Function baseFunction, RuleContext source, Function conditionFunction) {
        this.baseFunction = baseFunction;
        this.source = source;
        this.conditionFunction = conditionFunction;
    }

    // Picks the value by ratio thresholds; below 3.0 it only adjusts when the condition chain resolves.
    @Override
    public final Object apply(Object first, Object second) {
        // Both arguments must be non-null Doubles; a null fails when unboxed.
        Double ratio = (Double) first;
        Double background = (Double) second;
        // The base value is computed first and kept only when no threshold or condition applies.
        // Example: ratio 5.0 gives adjust(background, 3.0).
        double value = (Double) baseFunction.apply(source);
        if (ratio >= 7.0) {
            value = RuleBuilder.adjust(background, 4.5);
        } else if (ratio >= 3.0) {
            value = RuleBuilder.adjust(background, 3.0);
        } else if (conditionFunction != null && conditionFunction.apply(source) != null
                && ((RuleBuilder) conditionFunction.apply(source)).chain != null
                && ((RuleBuilder) conditionFunction.apply(source)).chain.apply(source) != null) {
            value = RuleBuilder.adjust(background, ratio);
        }
        return value;
    }
}
