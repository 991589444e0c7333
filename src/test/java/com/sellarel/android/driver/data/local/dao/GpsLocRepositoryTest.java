/*
 * Exercises GpsLocRepository over the DAO of a JLimoGpsDbService database, with RxJava's IO
 * scheduler replaced by the trampoline so work the repository schedules there runs on the calling
 * thread. Each test stores fixes, then checks which fix the repository returns as the last one,
 * how many rows remain, and which callbacks the shared listener recorded, in order.
 */
package com.sellarel.android.driver.data.local.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsLocRepositoryTest {

    private GpsLocRepository repository;
    private SharedPrefService prefs;
    /**
     * Collects, in arrival order, the enum value passed to either listener callback, so tests can
     * assert both which callbacks fired and how many times.
     */
    private final List<Object> heard = new ArrayList<>();

    private final GpsLocRepository.GpsLocRepoListener listener = new GpsLocRepository.GpsLocRepoListener() {
        @Override
        public void onGpsLocalDbError(ErrorType type, Throwable e) {
            heard.add(type);
        }

        @Override
        public void onDataDeleted(DeletionType type) {
            heard.add(type);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRun.newProcess();
        // With the trampoline, storeGpsLoc and the deletions have finished by the time they
        // return, which getLastGpsLoc and the assertions right after them rely on.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        prefs = SharedPrefService.getInstance(context);
        repository = new GpsLocRepository(new JLimoGpsDbService(context).getGpsLocationDao(), prefs);
        // Clears rows that may remain from an earlier test, because the tests assert exact counts.
        repository.deleteAll();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline override does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    private static GpsLocObj fix(String id, long time) {
        // Only the id and the time vary between fixes, so the ordering assertions depend on time
        // alone.
        return new GpsLocObj(id, 40.7, -73.9, 5f, 10, 3f, 90f, "gps", time, false);
    }

    @Test
    public void theNewestFixNotUploadedIsNext() {
        repository.storeGpsLoc(fix("a", 1000), listener);
        repository.storeGpsLoc(fix("b", 3000), listener);
        // "c" is stored last but at 2000 is older than "b" at 3000, so the expected result shows
        // the last fix is picked by time and not by insertion order.
        repository.storeGpsLoc(fix("c", 2000), listener);

        assertEquals("b", repository.getLastGpsLoc().getId());
        assertEquals(3, (int) repository.getGpsCount().blockingGet());
        // Plain stores fire no error or deletion callback.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void uploadedFixesAreRemovedOthersKept() {
        GpsLocObj sent = fix("a", 1000);
        GpsLocObj kept = fix("b", 2000);
        repository.storeGpsLoc(sent, listener);
        repository.storeGpsLoc(kept, listener);
        // The flag is set only on the in-memory object after storing, and updateOrRemove then
        // removes "a" because it is uploaded and keeps "b" because it is not.
        sent.setUploaded(true);

        repository.updateOrRemove(Arrays.asList(sent, kept));

        assertEquals(1, (int) repository.getGpsCount().blockingGet());
        assertEquals("b", repository.getLastGpsLoc().getId());
    }

    @Test
    public void deletionsOfOneFixAndOfFixesOlderThanTheLastUploadAreReported() {
        repository.storeGpsLoc(fix("a", 1000), listener);
        repository.storeGpsLoc(fix("b", 5000), listener);
        repository.storeGpsLoc(fix("c", 6000), listener);

        // Removing "c" (6000) leaves "b" (5000) as the newest fix.
        repository.deleteOneItem("c", listener);
        assertEquals("b", repository.getLastGpsLoc().getId());
        // With the last upload at 3000, only "a" (1000) is older, so deleteOldRecords removes it
        // and keeps "b".
        prefs.setLastGpsUploadTime(3000);
        repository.deleteOldRecords(listener);

        assertEquals(1, (int) repository.getGpsCount().blockingGet());
        assertEquals("b", repository.getLastGpsLoc().getId());
        // Each deletion fires onDataDeleted exactly once, in the order the deletions were called.
        assertEquals(Arrays.asList(GpsLocRepository.GpsLocRepoListener.DeletionType.DELETE_ONE_ITEM,
                GpsLocRepository.GpsLocRepoListener.DeletionType.DELETE_OLD_RECORDS), heard);
    }
}
