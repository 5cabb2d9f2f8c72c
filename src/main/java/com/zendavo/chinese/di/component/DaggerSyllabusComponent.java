/*
 * Gives SyllabusComponent a static builder whose build returns this concrete type.
 */
package com.zendavo.chinese.di.component;

import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.SeriesView;

/** The built form of SyllabusComponent: builder() and build() answer this type. */
public final class DaggerSyllabusComponent extends SyllabusComponent {
    DaggerSyllabusComponent(AppComponent appComponent, SeriesView view) {
        super(appComponent, view);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The appComponent and view fields come from SyllabusComponent.Builder, and this builder
     * passes them to the package-private constructor.
     */
    public static final class Builder extends SyllabusComponent.Builder {
        @Override
        public DaggerSyllabusComponent build() {
            return new DaggerSyllabusComponent(appComponent, view);
        }
    }
}
