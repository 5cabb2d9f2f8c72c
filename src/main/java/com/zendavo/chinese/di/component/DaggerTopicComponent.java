/*
 * Lets TopicComponent be built through a builder of its own type: build() hands the collected app
 * component and view to the TopicComponent constructor, whose null checks then run.
 */
package com.zendavo.chinese.di.component;

import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.TopicView;

/** The built form of TopicComponent: builder() and build() answer this type. */
public final class DaggerTopicComponent extends TopicComponent {
    DaggerTopicComponent(AppComponent appComponent, TopicView view) {
        super(appComponent, view);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends TopicComponent.Builder {
        @Override
        public DaggerTopicComponent build() {
            // A chain such as builder().appComponent(a).view(v) has the static type
            // TopicComponent.Builder, yet build() still reaches this override; if either setter
            // was skipped, its field is null and the constructor's check throws.
            return new DaggerTopicComponent(appComponent, view);
        }
    }
}
