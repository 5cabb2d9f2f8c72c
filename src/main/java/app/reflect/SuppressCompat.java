/*
 * Finds the public addSuppressed method that takes a single Throwable by scanning Throwable's
 * public methods once, in the nested holder's static initializer, and keeps the result, or null,
 * in a static field.
 */
package app.reflect;

import java.lang.reflect.Method;

import util.Checks;

/**
 * Looks up Throwable.addSuppressed(Throwable) reflectively.
 */
public final class SuppressCompat {

  /**
   * Its static block runs only when this class is first initialized, so the scan happens once, on
   * first use of addSuppressedMethod.
   */
  public static final class AddSuppressedHolder {
    public static final Method addSuppressedMethod;
    static {
      // null when no matching public method exists
      Method[] methods = Throwable.class.getMethods();
      Checks.checkNotNullValue(methods, "throwableClass.methods");
      int length = methods.length;
      int i = 0;
      Method found = null;
      Method it = (Method) null;

      // Stops at the first match, with found set to it; otherwise i is stepped until it reaches
      // length, and found stays null.
      while (true) {
        if (i < length) {
          it = methods[i];
          Checks.checkNotNullValue(it, "it");
          String methodName = it.getName();
          String targetName = "addSuppressed";
          boolean matches;
          matches = Checks.areEqual(methodName, targetName);
          if (matches) {
            Class[] parameterTypes = it.getParameterTypes();
            Checks.checkNotNullValue(parameterTypes, "it.parameterTypes");
            Class singleParameter;
            // Any other parameter count yields null, so the comparison with Throwable.class fails
            // and the method is skipped.
            if (parameterTypes.length == 1) {
              singleParameter = parameterTypes[0];
            } else {
              singleParameter = null;
            }

            if (Checks.areEqual(singleParameter, Throwable.class)) {
              matches = true;
            } else {
              matches = false;
            }
          } else {
            matches = false;
          }

          if (!matches) {
            ++i;
            continue;
          }

          found = it;
        }

        addSuppressedMethod = found;
        break;
      }
    }
  }
}
