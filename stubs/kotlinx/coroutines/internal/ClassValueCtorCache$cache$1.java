// Stand-in for kotlinx-coroutines' ClassValueCtorCache$cache$1, so that kotlinc can resolve the R8 outline
// file kotlin/streams/jdk8/StreamsKtExternalSyntheticApiModelOutline0.kt, which names this (anonymous, in the
// library) class. If this class stands in for the library's at run time too, it makes no exception copies:
// each exception type gets a copier that answers null ("can't copy"), so coroutines keep the original.
package kotlinx.coroutines.internal;

import kotlin.jvm.functions.Function1;

public class ClassValueCtorCache$cache$1 extends ClassValue<Object> {

    @Override
    protected Object computeValue(Class<?> type) {
        return (Function1<Throwable, Throwable>) exception -> null;
    }
}
