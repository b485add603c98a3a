package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalralor.showcase.container.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;

/**
 * The list adapter on the first screen: month headers above the show rows; a long press on a
 * show opens its detail (name, date, address, about).
 */
@RunWith(RobolectricTestRunner.class)
public class AmazingAdapter2Test {

    @Test
    public void aLongPressOnAShowOpensItsDetailUnderItsMonth() throws Exception {
        AppHost host = AppHost.launch();
        List<String> list = host.texts();
        assertTrue(list.indexOf("May, 2030") < list.indexOf("Demo Show 2030"));

        host.longClick("Demo Show 2030");
        List<String> detail = host.texts().subList(list.size(), host.texts().size());
        assertEquals(List.of("Demo Show 2030", "May 1-3, 2030", "Convention Center\nSpringfield, IL", "About"), detail.subList(0, 4));
        assertEquals(ContainerActivity.class, host.current().getClass());
    }
}
