/*
 * Room's concrete database builds the SQLite open helper whose callback creates, drops and checks
 * the four tables. It also registers those tables with the invalidation tracker and hands out one
 * lazily built SongDAO. On first creation the callback makes the tables and stores an identity
 * hash in room_master_table, which RoomOpenHelper compares with the expected hash on later opens.
 * After a migration, validateMigration compares each live table with the expected layout and
 * throws on any difference. clearAllTables empties every table in one transaction, then
 * checkpoints the write-ahead log and vacuums.
 */
package com.caldeno.music.backend.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a SongDAO published inside the synchronized block in songDao is seen fully built
   * by threads that read it without the lock.
   */
  private volatile SongDAO _songDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate's 1 is the schema version and must match the Database annotation; the two
    // strings passed after the delegate are the identity hash and the legacy hash that
    // RoomOpenHelper checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // youtube_id is NOT NULL, and the unique index created next keeps two songs from sharing
        // one, so inserting a duplicate fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`song_source` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `youtube_id` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `data_url` TEXT, `duration` TEXT, `high_res_cover_url` TEXT, `low_res_cover_url` TEXT)");
        // Unlike the tables, this has no IF NOT EXISTS, so it relies on createAllTables running
        // against a database without this index.
        _db.execSQL("CREATE UNIQUE INDEX `index_songs_youtube_id` ON `songs` (`youtube_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlistList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        // song_relations joins songs to playlists by plain ids with no foreign keys, so a deleted
        // song or playlist leaves its relation rows until they are removed separately; order is
        // quoted because it is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song_relations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `song_id` INTEGER NOT NULL, `playlist_id` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT)");
        // room_master_table keeps one fixed row holding the identity hash, which Room reads on
        // later opens to spot a schema that differs from the code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8c0e7819a101a698912cfe36ba5c311e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four tables but leaves room_master_table; Room calls this when it recreates
        // the schema instead of migrating.
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
        _db.execSQL("DROP TABLE IF EXISTS `playlistList`");
        _db.execSQL("DROP TABLE IF EXISTS `song_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `search_histories`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // given.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking started before the user callbacks run,
        // so those callbacks see a fully opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indices, read the live layout with TableInfo.read, and throw IllegalStateException
        // showing both if they differ.
        final HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<String, TableInfo.Column>(9);
        // In each Column the third argument is NOT NULL and the fourth is the primary-key
        // position, so each table's id gets 1 and every other column 0.
        _columnsSongs.put("song_source", new TableInfo.Column("song_source", "INTEGER", true, 0));
        _columnsSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongs.put("youtube_id", new TableInfo.Column("youtube_id", "TEXT", true, 0));
        _columnsSongs.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSongs.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
        _columnsSongs.put("data_url", new TableInfo.Column("data_url", "TEXT", false, 0));
        _columnsSongs.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsSongs.put("high_res_cover_url", new TableInfo.Column("high_res_cover_url", "TEXT", false, 0));
        _columnsSongs.put("low_res_cover_url", new TableInfo.Column("low_res_cover_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongs = new HashSet<TableInfo.Index>(1);
        // The songs layout expects the unique index on youtube_id, so a table missing it fails
        // validation.
        _indicesSongs.add(new TableInfo.Index("index_songs_youtube_id", true, Arrays.asList("youtube_id")));
        final TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final TableInfo _existingSongs = TableInfo.read(_db, "songs");
        if (!_infoSongs.equals(_existingSongs)) {
          throw new IllegalStateException("Migration didn't properly handle songs(com.caldeno.music.backend.database.models.Song).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistList = new HashMap<String, TableInfo.Column>(2);
        _columnsPlaylistList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlaylistList.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistList = new TableInfo("playlistList", _columnsPlaylistList, _foreignKeysPlaylistList, _indicesPlaylistList);
        final TableInfo _existingPlaylistList = TableInfo.read(_db, "playlistList");
        if (!_infoPlaylistList.equals(_existingPlaylistList)) {
          throw new IllegalStateException("Migration didn't properly handle playlistList(com.caldeno.music.backend.models.Playlist).\n"
                  + " Expected:\n" + _infoPlaylistList + "\n"
                  + " Found:\n" + _existingPlaylistList);
        }
        final HashMap<String, TableInfo.Column> _columnsSongRelations = new HashMap<String, TableInfo.Column>(4);
        _columnsSongRelations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongRelations.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0));
        _columnsSongRelations.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0));
        _columnsSongRelations.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongRelations = new TableInfo("song_relations", _columnsSongRelations, _foreignKeysSongRelations, _indicesSongRelations);
        final TableInfo _existingSongRelations = TableInfo.read(_db, "song_relations");
        if (!_infoSongRelations.equals(_existingSongRelations)) {
          throw new IllegalStateException("Migration didn't properly handle song_relations(com.caldeno.music.backend.database.models.SongRelation).\n"
                  + " Expected:\n" + _infoSongRelations + "\n"
                  + " Found:\n" + _existingSongRelations);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistories = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistories.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistories.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistories = new TableInfo("search_histories", _columnsSearchHistories, _foreignKeysSearchHistories, _indicesSearchHistories);
        final TableInfo _existingSearchHistories = TableInfo.read(_db, "search_histories");
        if (!_infoSearchHistories.equals(_existingSearchHistories)) {
          throw new IllegalStateException("Migration didn't properly handle search_histories(com.caldeno.music.backend.database.models.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistories + "\n"
                  + " Found:\n" + _existingSearchHistories);
        }
      }
    }, "8c0e7819a101a698912cfe36ba5c311e", "966e4214a5d386a0299b9b9f7d1081b5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Listing the four table names lets the tracker notify observers when writes touch any of
    // them; a table left off would trigger no invalidation.
    return new InvalidationTracker(this, "songs","playlistList","song_relations","search_histories");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so if any of them throws, none is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `songs`");
      _db.execSQL("DELETE FROM `playlistList`");
      _db.execSQL("DELETE FROM `song_relations`");
      _db.execSQL("DELETE FROM `search_histories`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, ending the transaction before the cleanup
      // steps.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so when this call is nested in an outer
      // transaction the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SongDAO songDao() {
    // Double-checked lazy creation: the unlocked read returns the cached DAO quickly, and the
    // locked re-check builds only one SongDAO_Impl.
    if (_songDAO != null) {
      return _songDAO;
    } else {
      synchronized(this) {
        if(_songDAO == null) {
          _songDAO = new SongDAO_Impl(this);
        }
        return _songDAO;
      }
    }
  }
}
