package ad.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ListenerInvocationHandlerTest {
    interface SdkListener {
        void onError(StringBuilder sdkError);

        void onShow(String id);

        long onCount();
    }

    @Test
    public void forwardsByNameWithMappedTypesAndDefaultsTheRest() {
        final List<Object> calls = new ArrayList<Object>();
        Object delegate = new Object() {
            public void onError(Object sdkError) {
                calls.add(sdkError);
            }

            public void onShow(String id) {
                calls.add(id);
            }
        };
        Map<String, Class<?>[]> types = Collections.<String, Class<?>[]>singletonMap("onError", new Class<?>[]{Object.class});
        SdkListener proxy = (SdkListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SdkListener.class}, new ListenerInvocationHandler(delegate, types));
        StringBuilder error = new StringBuilder("e");
        proxy.onError(error);
        proxy.onShow("a1");
        assertEquals(0L, proxy.onCount());
        assertEquals(List.of(error, "a1"), calls);
    }
}
