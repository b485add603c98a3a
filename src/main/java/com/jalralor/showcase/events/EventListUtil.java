/*
 * Groups an ordered event list under month-year Separator headers for display.
 */
package com.jalralor.showcase.events;

import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventListUtil {

	/**
	 * Keeps the input order and adds a header whenever getStartMonthYear differs from the previous
	 * event's. For example, values A, A, B give [A header, e1, e2, B header, e3].
	 */
	public static Collection<? extends RootObject> addHeader(List<Event> eventList) {
		List<RootObject> rootObjects = new ArrayList<>();
		String monthYear = " ";
		for (Event event : eventList) {
			if (!event.getStartMonthYear().equals(monthYear)) {
				rootObjects.add(new Separator(event.getStartMonthYear()));
				monthYear = event.getStartMonthYear();
			}
			rootObjects.add(event);
		}
		return rootObjects;
	}

}
