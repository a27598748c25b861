package app.core;

import java.util.function.Function;

/**
 * Maps kind to a rule of owner. Kinds 2, 3, 5 and 7 build a combined rule carrying a RuleFunction
 * of kind 0, 11, 6 or 1. Kinds 4, 8 and 10 return one rule directly, and any other kind returns
 * countRule.
 */
public final class RuleFunction implements Function {

    public final int kind;
    public final RuleSet owner;

    public RuleFunction(RuleSet owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object input) {
        // Every kind casts first, so input must be a RuleContext or apply fails with
        // ClassCastException.
        RuleContext ctx = (RuleContext) input;
        RuleSet rule = owner;
        switch (kind) {
            case 0:
                rule.intervalRule();
                throw null;
            case 1:
                rule.durationRule();
                throw null;
            case 2:
                return RuleBuilder.combine(new RuleOperand(1), new RuleOperand(2), new RuleOperand(rule), new RuleFunction(rule, 0));
            case 3:
                return RuleBuilder.combine(new IndexedOperand(12), new IndexedOperand(14), new RuleOperand(rule), new RuleFunction(rule, 11));
            case 4:
                return rule.intervalRule();
            case 5:
                return RuleBuilder.combine(new IndexedOperand(0), new IndexedOperand(1), new RuleOperand(rule), new RuleFunction(rule, 6));
            case 6:
                rule.scrollRule();
                throw null;
            case 7:
                return RuleBuilder.combine(new PresetOperand(2), new PresetOperand(3), new RuleOperand(rule), new RuleFunction(rule, 1));
            case 8:
                return rule.durationRule();
            case 9: {
                // The context must pass RuleSet.accepts before its scroll state is read and
                // compared against 4.5.
                if (!RuleSet.accepts(ctx)) {
                    throw null;
                }
                Double scrollState = (Double) rule.scrollRule().scrollState.apply(ctx);
                return RuleBuilder.greaterThan(scrollState, 4.5);
            }
            case 10:
                return rule.scrollRule();
            case 11:
                rule.countRule();
                throw null;
            default:
                return rule.countRule();
        }
    }
}
