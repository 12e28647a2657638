/*
 * Checks CityModel under Robolectric. Saving a city whose id is already stored overwrites that row
 * instead of adding a second one. getLocal returns stored cities by lastQuery, newest first, cut
 * to the limit. Cities come from the city helper, which sets only id, name and lastQuery.
 */
package ru.noties.sunandclouds.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CityModelTest {

    private final CityModel mModel = CityModel.create();

    @Test
    public void save_insertsANewCityAndUpdatesAnExistingOneInPlace() {
        assertNull(mModel.getById(5));
        final CityObject city = city(5, 0L);
        city.name = "Lodon";
        mModel.save(city);
        // The first save of id 5 inserts it, since getById(5) was null just before.
        assertEquals("Lodon", mModel.getById(5).getName());

        city.name = "London";
        mModel.save(city);
        assertEquals("London", mModel.getById(5).getName());
        // The second save of id 5 replaced the stored row rather than adding one, so a limit of 10
        // still yields a single city.
        assertEquals(1, mModel.getLocal(10).size());
    }

    @Test
    public void getLocal_returnsTheMostRecentlyChosenFirst() {
        mModel.save(city(1, 100L));
        mModel.save(city(2, 300L));
        mModel.save(city(3, 200L));

        // With a limit of 2 out of 3 cities, the order is lastQuery 300 (id 2), then 200 (id 3).
        // Id 1 at 100 falls off the end.
        final List<CityObject> local = mModel.getLocal(2);
        assertEquals(2, local.size());
        assertEquals(2, local.get(0).getId());
        assertEquals(3, local.get(1).getId());
    }

    /**
     * Leaves every other field at its default, so the tests depend only on id, name and lastQuery.
     */
    private static CityObject city(int id, long lastQuery) {
        final CityObject city = new CityObject();
        city.id = id;
        city.name = "City " + id;
        city.lastQuery = lastQuery;
        return city;
    }
}
