// Stand-in for kotlinx-coroutines' ClassValueCtorCache$cache$1, so kotlinc resolves kotlin/streams/jdk8's R8 outline file.
package kotlinx.coroutines.internal;

import kotlin.jvm.functions.Function1;

public class ClassValueCtorCache$cache$1 extends ClassValue<Object> {

    @Override
    protected Object computeValue(Class<?> type) {
        return (Function1<Throwable, Throwable>) exception -> null;
    }
}
