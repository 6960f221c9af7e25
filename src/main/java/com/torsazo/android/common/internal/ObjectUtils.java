/*
 * Small helpers for null-tolerant equality, array hashing and building toString text, where
 * ToStringHelper collects "name=value" entries and joins them after the instance's simple class
 * name.
 */
package com.torsazo.android.common.internal;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectUtils {
    public static int hashCode(Object[] objects) {
        return Arrays.hashCode(objects);
    }

    public static ToStringHelper toStringHelper(Object object) {
        return new ToStringHelper(object);
    }

    public static boolean equal(Object a, Object b) {
        // True when both are null or are the same reference; otherwise it delegates to a.equals,
        // so a null a with a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }

    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> valueList;

        private ToStringHelper(Object object) {
            this.instance = Preconditions.checkNotNull(object);
            this.valueList = new ArrayList<>();
        }

        public ToStringHelper add(String name, Object value) {
            // A null value prints as "null", but a null name throws.
            this.valueList.add(Preconditions.checkNotNull(name) + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            // For example, a Point with x=1 and y=2 renders as Point{x=1, y=2}, and with no
            // entries it renders as Point{}.
            StringBuffer ret = new StringBuffer(15 * 8).append(this.instance.getClass().getSimpleName()).append('{');
            int i = 0;
            int size = this.valueList.size();
            while (i < size - 1) {
                ret.append(this.valueList.get(i));
                ret.append(", ");
                i++;
            }
            // With an empty list, size - 1 is -1 and i stays 0, so nothing is appended; otherwise
            // i ends on the last index, which is added without a trailing separator.
            if (i == size - 1) {
                ret.append(this.valueList.get(i));
            }
            ret.append('}');
            return ret.toString();
        }
    }
}
