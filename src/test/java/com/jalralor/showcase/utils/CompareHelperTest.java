/*
 * Builds small lists of exhibitors, speakers and session groups, sorts them in place with
 * CompareHelper's comparators and checks the order through the names helper. Each list is sorted
 * again by several comparators in turn, so every sort starts from the previous one's output.
 * List.sort is stable, so an expected order that differs from that input on tied keys shows that
 * the comparator breaks the tie itself.
 */
package com.jalralor.showcase.utils;

import static org.junit.Assert.assertEquals;

import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.sessions.SessionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompareHelperTest {

    private static Exhibitor exhibitor(String name, String booth) {
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setName(name);
        exhibitor.setBooth(booth);
        return exhibitor;
    }

    private static Speaker speaker(String first, String last, String company) {
        Speaker speaker = new Speaker();
        speaker.setFirstName(first);
        speaker.setLastName(last);
        speaker.setCompanyName(company);
        return speaker;
    }

    /**
     * Takes an exhibitor's name or a speaker's first name, so the expected lists name people by
     * first name whatever key sorted them; any other RootObject would fail the cast.
     */
    private static List<String> names(List<? extends RootObject> list) {
        List<String> names = new ArrayList<>();
        for (RootObject item : list) names.add(item instanceof Exhibitor ? ((Exhibitor) item).getName() : ((Speaker) item).getFirstName());
        return names;
    }

    @Test
    public void exhibitorsSortByNameWithoutCaseAndByBoothNumberValueWithEmptyBoothsLast() {
        // The booths mix letters and digits, and one is empty, to cover both the number order and
        // the place of an empty booth.
        List<Exhibitor> list = new ArrayList<>(Arrays.asList(exhibitor("beta", "A10"), exhibitor("Alpha", ""), exhibitor("gamma", "A9"), exhibitor("Delta", "12")));
        list.sort(new CompareHelper.CompanyNameCompare());
        // Case is ignored: beta sorts after Alpha and before Delta.
        assertEquals(List.of("Alpha", "beta", "Delta", "gamma"), names(list));
        list.sort(new CompareHelper.BoothNumberCompare2());
        // The expected order is 12, then A9 before A10, which plain string order would swap, then
        // the empty booth last.
        assertEquals(List.of("Delta", "gamma", "beta", "Alpha"), names(list));
    }

    @Test
    public void peopleSortByLastFirstOrCompanyNameEachWithATieBreak() {
        // Two last names differ only in case, and two people share a company, so each comparator's
        // tie-break decides part of the order.
        List<Speaker> list = new ArrayList<>(Arrays.asList(speaker("Sam", "Young", "Zeta"), speaker("Ann", "young", "Acme"), speaker("Bo", "Adams", "Acme")));
        list.sort(new CompareHelper.LastNameCompare());
        // Adams comes first, and the two Youngs tie once case is ignored; Ann comes before Sam
        // although the input had Sam first, so the comparator breaks the tie itself.
        assertEquals(List.of("Bo", "Ann", "Sam"), names(list));
        list.sort(new CompareHelper.FirstNameCompare());
        assertEquals(List.of("Ann", "Bo", "Sam"), names(list));
        list.sort(new CompareHelper.SpeakerAndAttendeeCompanyNameCompare());
        // Acme's two people come before Zeta's, Bo ahead of Ann; this sort starts from Ann, Bo,
        // Sam, so a stable sort alone would keep Ann first.
        assertEquals(List.of("Bo", "Ann", "Sam"), names(list));
    }

    @Test
    public void dayGroupsSortByTimeWithTextThatIsNoTimeLast() {
        // The times are out of order, and one text reads as no time at all.
        List<SessionGroup> groups = new ArrayList<>(Arrays.asList(new SessionGroup("1:00 PM"), new SessionGroup("Other"), new SessionGroup("9:30 AM")));
        groups.sort(new CompareHelper.SessionTimeCompare());
        // 9:30 AM sorts before 1:00 PM by clock time, where text order would put 1 first; Other,
        // which is no time, goes last.
        assertEquals(List.of("9:30 AM", "1:00 PM", "Other"), List.of(groups.get(0).getSessionText(), groups.get(1).getSessionText(), groups.get(2).getSessionText()));
    }
}
