package com.zenvavio.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zenvavio.lib.dao.annotation.jpa.Column;
import com.zenvavio.lib.dao.annotation.jpa.Id;
import com.zenvavio.lib.dao.annotation.jpa.Table;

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

    SQLiteDatabase db;
    GenericDao<Note> dao;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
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
        Note fajr = all.get(0).title.equals("Fajr") ? all.get(0) : all.get(1);
        assertTrue(fajr.id > 0);

        Note back = dao.get(fajr.id);
        assertEquals("Fajr", back.title);
        assertEquals(3, back.pages);
        assertTrue(back.done);

        dao.delete(back);
        assertNull(dao.get(fajr.id));
        assertEquals(1, dao.list().size());
        dao.deleteAll();
        assertEquals(0, dao.list().size());
    }

    @Test
    public void anItemWithAKeyIsNotInsertedAgainAndAFailedQueryThrows() throws Exception {
        dao.save(note("Asr", 1, false));
        Note stored = dao.list().get(0);
        stored.title = "changed";
        dao.save(stored);
        assertEquals(1, dao.list().size());
        assertEquals("Asr", dao.get(stored.id).title);

        db.execSQL("DROP TABLE note");
        try {
            dao.list();
            throw new AssertionError("no DatabaseException");
        } catch (DatabaseException expected) {
        }
    }
}
