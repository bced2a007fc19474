package kotlinx.serialization.internal;

import java.util.function.Function;

/**
 * Stand-in for the anonymous ClassValue inside kotlinx.serialization's ClassValueParametrizedCache, which Kotlin cannot name:
 * it keeps, for each class, what the given function computes from it.
 */
public final class ClassValueParametrizedCache$initClassValue$1 extends ClassValue<Object> {
    private final Function<Class<?>, Object> compute;

    public ClassValueParametrizedCache$initClassValue$1(Function<Class<?>, Object> compute) {
        this.compute = compute;
    }

    @Override
    protected Object computeValue(Class<?> type) {
        return compute.apply(type);
    }
}
