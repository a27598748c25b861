/*
 * Kotlin one-argument lambda, hence super(1), answering whether a captured collection contains its
 * argument; the answer follows that collection's own contains and equality rules, boxed as a
 * Boolean.
 */
package app.core;

import java.util.Collection;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

@Metadata
final class ContainsPredicate extends Lambda<Boolean> implements Function1<Object, Boolean> {
    final Collection<Object> other;
    public ContainsPredicate(Collection<Object> other) {
        super(1);
        this.other = other;
    }

    @Override
    @NotNull
    public final Boolean invoke(Object it) {
        return this.other.contains(it);
    }
}
