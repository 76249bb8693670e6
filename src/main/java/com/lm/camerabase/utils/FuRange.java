/*
 * Closed interval of Comparable values with value equality, so two ranges with equal bounds act as
 * the same map key.
 */
package com.lm.camerabase.utils;

/**
 * A closed range [lower, upper] of comparable values, usable as a map key.
 */
public class FuRange<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public FuRange(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }

    public boolean contains(T value) {
        // Both bounds are inclusive and null is never contained. The bounds are not ordered, so
        // with lower above upper nothing is contained.
        return value != null && value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FuRange)) {
            return false;
        }
        FuRange<?> other = (FuRange<?>) o;
        // Both bounds must be non-null for equals and hashCode to work.
        return lower.equals(other.lower) && upper.equals(other.upper);
    }

    @Override
    public int hashCode() {
        return lower.hashCode() * 31 + upper.hashCode();
    }
}
