/*
 * Checks GenericDao's annotation-mapped storage against an in-memory SQLite table: @Table names
 * the table, @Column maps each field and @Id marks the key. setUp builds the database with a
 * cursor factory that records each cursor created, so a test can check afterwards that every
 * query's cursor was closed. Errors reach the caller as DatabaseException.
 */
package com.zenvavio.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvavio.lib.dao.annotation.jpa.Column;
import com.zenvavio.lib.dao.annotation.jpa.Id;
import com.zenvavio.lib.dao.annotation.jpa.Table;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericDaoTest {

    @Table(name = "note")
    static class Note {
        @Id
        @Column(name = "_id")
        long id;
        @Column(name = "title")
        String title;
        @Column(name = "pages")
        int pages;
        @Column(name = "done")
        boolean done;
    }

    /**
     * Maps to the same table with a boxed Long key, which is still null when saved; the second
     * test expects that save to throw.
     */
    @Table(name = "note")
    static class BoxedKeyNote {
        @Id
        @Column(name = "_id")
        Long id;
    }

    SQLiteDatabase db;
    GenericDao<Note> dao;
    /**
     * Filled by the cursor factory with every cursor any query creates.
     */
    List<Cursor> cursors = new ArrayList<>();

    @Before
    public void setUp() {
        // SQLiteDatabase.create opens an in-memory database, so each test starts with a fresh,
        // empty table.
        db = SQLiteDatabase.create((d, driver, table, query) -> {
            Cursor c = new SQLiteCursor(driver, table, query);
            cursors.add(c);
            return c;
        });
        // AUTOINCREMENT gives saved rows keys above 0; the boolean done is stored in an INTEGER
        // column.
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pages INTEGER, done INTEGER)");
        dao = new GenericDao<>(db, Note.class);
    }

    static Note note(String title, int pages, boolean done) {
        Note n = new Note();
        n.title = title;
        n.pages = pages;
        n.done = done;
        return n;
    }

    @Test
    public void savesReadsBackListsAndDeletes() throws Exception {
        dao.save(note("Fajr", 3, true));
        dao.save(note("Isha", 5, false));

        List<Note> all = dao.list();
        assertEquals(2, all.size());
        // The list order is not relied on, so the Fajr note is picked by its title.
        Note fajr = all.get(0).title.equals("Fajr") ? all.get(0) : all.get(1);
        assertTrue(fajr.id > 0);

        Note back = dao.get(fajr.id);
        assertEquals("Fajr", back.title);
        assertEquals(3, back.pages);
        assertTrue(back.done);

        dao.delete(back);
        // get returns null for a key that no longer exists.
        assertNull(dao.get(fajr.id));
        assertEquals(1, dao.list().size());
        dao.deleteAll();
        assertEquals(0, dao.list().size());
        // Every cursor from the saves, lists, gets and deletes above must be closed.
        for (Cursor c : cursors) assertTrue(c.isClosed());
    }

    @Test
    public void anItemWithAKeyIsNotInsertedAgainAndFailuresThrow() throws Exception {
        dao.save(note("Asr", 1, false));
        Note stored = dao.list().get(0);
        stored.title = "changed";
        // Saving an item that already has a key neither inserts nor updates: one row remains and
        // the title is still "Asr".
        dao.save(stored);
        assertEquals(1, dao.list().size());
        assertEquals("Asr", dao.get(stored.id).title);
        try {
            new GenericDao<>(db, BoxedKeyNote.class).save(new BoxedKeyNote());
            throw new AssertionError("no DatabaseException");
        } catch (DatabaseException expected) {
        }

        // Once the table is gone, list fails, and the SQLite error surfaces as DatabaseException.
        db.execSQL("DROP TABLE note");
        try {
            dao.list();
            throw new AssertionError("no DatabaseException");
        } catch (DatabaseException expected) {
        }
    }
}
