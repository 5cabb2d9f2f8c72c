/*
 * Captures LinkedList<Integer> as a Gson type token, keeping the generic type despite erasure.
 */
package app.click;

import java.util.LinkedList;

public final class IntLinkedListToken extends com.google.gson.reflect.TypeToken<LinkedList<Integer>> {
}
