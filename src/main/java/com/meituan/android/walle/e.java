/*
 * Holds an immutable pair of two values, created through the static factory a because the
 * constructor is private, and read back through a() and b(). Equality and hash code compare both
 * members by value, and a null member matches only null.
 */
package com.meituan.android.walle;

/**
 * 简单的不可变二元组
 */
final class e<A, B> {
    private final A a;
    private final B b;

    private e(A first, B second) {
        this.a = first;
        this.b = second;
    }

    public static <A, B> e<A, B> a(A first, B second) {
        return new e<>(first, second);
    }

    public A a() {
        return a;
    }

    public B b() {
        return b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        e other = (e) obj;
        if (a == null) {
            if (other.a != null) return false;
        } else if (!a.equals(other.a)) return false;
        if (b == null) {
            if (other.b != null) return false;
        } else if (!b.equals(other.b)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: a pair of two null members hashes to 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((a == null) ? 0 : a.hashCode());
        result = prime * result + ((b == null) ? 0 : b.hashCode());
        return result;
    }
}
