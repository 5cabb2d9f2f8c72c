/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** One instance per activity. */
@Scope
@Documented
@Retention(RUNTIME)
public @interface ActivityScope {
}
