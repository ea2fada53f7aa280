/*
 * Static helpers for null-aware equality, null fallback, varargs hashing and building toString
 * text. toStringHelper takes the runtime class's short name and returns a ToStringHelper. Each add
 * or addValue call on the helper appends one pre-formatted entry to an ordered list. toString then
 * joins the entries inside braces.
 */
package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@GwtCompatible
public final class Objects {
  private Objects() {
  }

  /**
   * True when both are the same reference, including both null; otherwise a's equals decides, and
   * a null a gives false.
   */
  public static boolean equal(Object a, Object b) {
    return a == b || ((a != null) && a.equals(b));
  }

  /**
   * Returns first when it is non-null; otherwise second is passed to Preconditions.checkNotNull
   * before it is returned.
   */
  public static <T> T firstNonNull(T first, T second) {
    if (first == null) {
      Preconditions.checkNotNull(second);
      first = second;
    }
    return first;
  }

  /**
   * Delegates to Arrays.hashCode, so equal values in the same order give equal hashes.
   */
  public static int hashCode(Object... objects) {
    return Arrays.hashCode(objects);
  }

  public static ToStringHelper toStringHelper(Object self) {
    return new ToStringHelper(simpleName(self.getClass()));
  }

  /**
   * Numeric inner-class suffixes are collapsed to a bare '$' first. Then the text after the last
   * '$' is taken, or after the last '.' when there is no '$'. For example, "a.b.Outer$Inner" gives
   * "Inner", and "a.b.Foo" gives "Foo".
   */
  private static String simpleName(Class<?> clazz) {
    String name = clazz.getName().replaceAll("\\$[0-9]+", "\\$");
    int start = name.lastIndexOf('$');
    start += 1;
    if (start == 0) {
      start = name.lastIndexOf('.');
      start += 1;
    }
    return name.substring(start);
  }

  public static final class ToStringHelper {
    private final String className;
    private final List<ValueHolder> b;
    private boolean omitNullValues;

    private ValueHolder b(Object value) {
      ValueHolder holder = a();
      holder.isNull = (value == null);
      return holder;
    }

    public ToStringHelper add(String name, Object value) {
      Preconditions.checkNotNull(name);
      b(value).builder.append(name).append('=').append(value);
      return this;
    }

    /**
     * For example, toStringHelper(p).add("x", 1).add("y", null) gives "Point{x=1, y=null}",
     * because append(null) writes "null". Entries whose holder is marked null are left out only
     * while omitNullValues is true.
     */
    public String toString() {
      boolean omitNullValuesSnapshot = this.omitNullValues;

      boolean first = true;
      StringBuilder builder = new StringBuilder(32).append(this.className).append('{');
      for (ValueHolder valueHolder : this.b) {
        // The separator goes before every included entry except the first, so skipped entries
        // never leave a doubled ", ".
        if ((!omitNullValuesSnapshot) || (!valueHolder.isNull)) {
          if (!first) {
            builder.append(", ");
          }
          first = false;
          builder.append(valueHolder.builder);
        }
      }
      return builder.append('}').toString();
    }

    private ToStringHelper(String className) {
      this.b = new LinkedList();

      this.omitNullValues = false;

      Preconditions.checkNotNull(className);
      this.className = className;
    }

    /**
     * Numeric entries come from the shared a(name) path, so their holder keeps isNull false and is
     * never omitted.
     */
    public ToStringHelper add(String name, int value) {
      a(name).append(value);
      return this;
    }

    public ToStringHelper add(String name, long value) {
      a(name).append(value);
      return this;
    }

    /**
     * Checks that the name is not null, adds a new holder and returns its builder already holding
     * "name=". Callers only need to append the value.
     */
    private StringBuilder a(String name) {
      Preconditions.checkNotNull(name);
      return a().builder.append(name).append('=');
    }

    public ToStringHelper addValue(Object value) {
      b(value).builder.append(value);
      return this;
    }

    /**
     * Entries are kept in call order; this order is the order toString prints them.
     */
    private ValueHolder a() {
      ValueHolder valueHolder = new ValueHolder();
      this.b.add(valueHolder);
      return valueHolder;
    }

    /**
     * One entry: its finished "name=value" or bare value text, plus whether the value was null.
     */
    private static final class ValueHolder {
      final StringBuilder builder = new StringBuilder();

      boolean isNull = false;
    }
  }
}
