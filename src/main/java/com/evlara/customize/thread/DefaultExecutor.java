/*
 * Supplies the base executor with a factory for normal-priority threads named with the prefix
 * "DefalutThreadFactory".
 */
package com.evlara.customize.thread;

import com.evlara.customize.thread.base.BaseExecutor;
import com.evlara.customize.thread.base.NamedThreadFactory;

public class DefaultExecutor  extends BaseExecutor {
    @Override public NamedThreadFactory createThreadFactory() {
        return new NamedThreadFactory(Thread.NORM_PRIORITY, "DefalutThreadFactory");
    }
}
