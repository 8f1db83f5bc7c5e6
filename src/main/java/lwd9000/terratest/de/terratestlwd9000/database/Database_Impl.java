/*
 * Implements the Room database for eight tables (customer, Sites, Profile, location, Test,
 * clients, Jobs, Measurements) and hands out one DAO per entity group. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and checks the schema, then passes that callback to
 * the configured SQLite helper factory. The invalidation tracker watches the same eight table
 * names, and clearAllTables empties them in one transaction. Each DAO getter lazily builds its
 * implementation once, passing this database so all DAOs share one open helper and tracker.
 */
package lwd9000.terratest.de.terratestlwd9000.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import lwd9000.terratest.de.terratestlwd9000.database.dao.ClientDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.ClientDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.CustomerDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.CustomerDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.JobsDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.JobsDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.LocationDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.LocationDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.MeasurementDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.MeasurementDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.ProfileDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.ProfileDao_Impl;
import lwd9000.terratest.de.terratestlwd9000.database.dao.SitesDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.SitesDao_Impl;

/**
 * Concrete database whose open helper, invalidation tracker and DAO getters are looked up by the
 * Database base class at runtime; all schema text here must stay in step with the entity classes
 * named in the validation messages.
 */
@SuppressWarnings("unchecked")
public class Database_Impl extends Database {
  /**
   * Cached DAO instances, null until first requested; volatile so a reference written inside the
   * synchronized block is seen by threads that read it without taking the lock.
   */
  private volatile CustomerDao _customerDao;

  private volatile SitesDao _sitesDao;

  private volatile ProfileDao _profileDao;

  private volatile ClientDao _clientDao;

  private volatile JobsDao _jobsDao;

  private volatile LocationDao _locationDao;

  private volatile MeasurementDao _measurementDao;

  /**
   * Called by the base class while it initialises, so it runs before any query; the returned
   * helper is what getOpenHelper() later returns to clearAllTables and to each DAO.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the Delegate is the schema version RoomOpenHelper compares with the
    // file's stored version to decide between create, migrate or open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs only when the database file is new, or after dropAllTables during a destructive
      // rebuild; each table gets a separate index on its own primary key column.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Non-null REAL and INTEGER columns map to primitive fields, while TEXT columns may hold
        // NULL; validateMigration expects exactly these types and nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `company` TEXT, `point` REAL NOT NULL, `evd1` REAL NOT NULL, `evd2` REAL NOT NULL, `layer` TEXT, `soil_type` TEXT, `soil_group` TEXT, `place` TEXT)");
        _db.execSQL("CREATE  INDEX `index_customer_cid` ON `customer` (`cid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sites` (`sid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `site` TEXT, `client` TEXT, `site_location` TEXT, `emod` TEXT, `ev2` TEXT, `layer` TEXT, `soil_type` TEXT, `soil_group` TEXT)");
        _db.execSQL("CREATE  INDEX `index_Sites_sid` ON `Sites` (`sid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`profile_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_Profile_profile_id` ON `Profile` (`profile_id`)");
        // sid and jid are plain INTEGER columns with no foreign key constraint, so SQLite does not
        // check that matching Sites or Jobs rows exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`lid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT, `date` TEXT, `time` TEXT, `airTemp` TEXT, `surfaceTemp` TEXT, `image` TEXT, `sid` INTEGER NOT NULL, `jid` INTEGER NOT NULL, `filename` TEXT, `is_active` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_location_lid` ON `location` (`lid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Test` (`test_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE  INDEX `index_Test_test_id` ON `Test` (`test_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_name` TEXT, `client_desc` TEXT)");
        _db.execSQL("CREATE  INDEX `index_clients_client_id` ON `clients` (`client_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Jobs` (`jid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT, `site_id` INTEGER NOT NULL, `is_active` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_Jobs_jid` ON `Jobs` (`jid`)");
        // Measurements stores the graph as a BLOB and several series such as geo1_arr and
        // power_arr as TEXT, so their encoding is decided by the entity or its converters, not by
        // SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Measurements` (`mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lid` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `jid` INTEGER NOT NULL, `power` TEXT, `force` REAL NOT NULL, `minforceplot` REAL NOT NULL, `maxforceplot` REAL NOT NULL, `graph` BLOB, `press` REAL NOT NULL, `plate_radius` REAL NOT NULL, `pulse` REAL NOT NULL, `distance_1` REAL NOT NULL, `distance_2` REAL NOT NULL, `distance_3` REAL NOT NULL, `dist_1` REAL NOT NULL, `dist_2` REAL NOT NULL, `dist_3` REAL NOT NULL, `emod_1` REAL NOT NULL, `emod_2` REAL NOT NULL, `emod_3` REAL NOT NULL, `message` TEXT, `date` TEXT, `time` TEXT, `measurement_date_time` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `isMarked` INTEGER NOT NULL, `geo1_arr` TEXT, `geo2_arr` TEXT, `geo3_arr` TEXT, `power_arr` TEXT, `power_org_arr` TEXT, `poisson_ratio` REAL NOT NULL, `dist_factor` REAL NOT NULL, `layer` TEXT, `temp_air` TEXT, `surface` TEXT, `weather` TEXT, `soil_type` TEXT, `soil_group` TEXT, `utm` TEXT)");
        _db.execSQL("CREATE  INDEX `index_Measurements_mid` ON `Measurements` (`mid`)");
        // room_master_table holds one row keyed by id 42 whose identity_hash RoomOpenHelper reads
        // on open and compares with the hash passed to its constructor; a mismatch with no
        // migration path stops the open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3d11021976a992b3e68352ceca7927d6\")");
      }

      // Used by RoomOpenHelper when it rebuilds the schema destructively, followed by
      // createAllTables; dropping a table also drops its index, and room_master_table is left in
      // place to be overwritten.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `customer`");
        _db.execSQL("DROP TABLE IF EXISTS `Sites`");
        _db.execSQL("DROP TABLE IF EXISTS `Profile`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `Test`");
        _db.execSQL("DROP TABLE IF EXISTS `clients`");
        _db.execSQL("DROP TABLE IF EXISTS `Jobs`");
        _db.execSQL("DROP TABLE IF EXISTS `Measurements`");
      }

      // Runs the callbacks registered on the database builder after createAllTables, so they see
      // the full empty schema; mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every successful open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker's trigger tables prepared before the
        // builder callbacks run, so a callback that writes data is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations: for each table it builds the expected TableInfo, reads the live one
      // with TableInfo.read, and throws if they differ, so a migration that misses a column, type,
      // nullability or index makes the open fail instead of leaving a mismatched schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, declared type, not-null flag and primary-key position; for
        // example cid is INTEGER, not null and position 1, the sole key column, while position 0
        // means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(10);
        _columnsCustomer.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1));
        _columnsCustomer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCustomer.put("company", new TableInfo.Column("company", "TEXT", false, 0));
        _columnsCustomer.put("point", new TableInfo.Column("point", "REAL", true, 0));
        _columnsCustomer.put("evd1", new TableInfo.Column("evd1", "REAL", true, 0));
        _columnsCustomer.put("evd2", new TableInfo.Column("evd2", "REAL", true, 0));
        _columnsCustomer.put("layer", new TableInfo.Column("layer", "TEXT", false, 0));
        _columnsCustomer.put("soil_type", new TableInfo.Column("soil_type", "TEXT", false, 0));
        _columnsCustomer.put("soil_group", new TableInfo.Column("soil_group", "TEXT", false, 0));
        _columnsCustomer.put("place", new TableInfo.Column("place", "TEXT", false, 0));
        // Empty set, so a live table that has any foreign key fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and column list; index_customer_cid is non-unique
        // on cid, matching the CREATE INDEX in createAllTables.
        _indicesCustomer.add(new TableInfo.Index("index_customer_cid", false, Arrays.asList("cid")));
        final TableInfo _infoCustomer = new TableInfo("customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        final TableInfo _existingCustomer = TableInfo.read(_db, "customer");
        // TableInfo.equals compares name, columns, foreign keys and indices; the message prints
        // both sides so a failing migration shows which part differs.
        if (! _infoCustomer.equals(_existingCustomer)) {
          throw new IllegalStateException("Migration didn't properly handle customer(lwd9000.terratest.de.terratestlwd9000.database.entity.Customer).\n"
                  + " Expected:\n" + _infoCustomer + "\n"
                  + " Found:\n" + _existingCustomer);
        }
        // Same pattern for Sites: nine columns, all nullable TEXT apart from the sid key.
        final HashMap<String, TableInfo.Column> _columnsSites = new HashMap<String, TableInfo.Column>(9);
        _columnsSites.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1));
        _columnsSites.put("site", new TableInfo.Column("site", "TEXT", false, 0));
        _columnsSites.put("client", new TableInfo.Column("client", "TEXT", false, 0));
        _columnsSites.put("site_location", new TableInfo.Column("site_location", "TEXT", false, 0));
        _columnsSites.put("emod", new TableInfo.Column("emod", "TEXT", false, 0));
        _columnsSites.put("ev2", new TableInfo.Column("ev2", "TEXT", false, 0));
        _columnsSites.put("layer", new TableInfo.Column("layer", "TEXT", false, 0));
        _columnsSites.put("soil_type", new TableInfo.Column("soil_type", "TEXT", false, 0));
        _columnsSites.put("soil_group", new TableInfo.Column("soil_group", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSites = new HashSet<TableInfo.Index>(1);
        _indicesSites.add(new TableInfo.Index("index_Sites_sid", false, Arrays.asList("sid")));
        final TableInfo _infoSites = new TableInfo("Sites", _columnsSites, _foreignKeysSites, _indicesSites);
        final TableInfo _existingSites = TableInfo.read(_db, "Sites");
        if (! _infoSites.equals(_existingSites)) {
          throw new IllegalStateException("Migration didn't properly handle Sites(lwd9000.terratest.de.terratestlwd9000.database.entity.Sites).\n"
                  + " Expected:\n" + _infoSites + "\n"
                  + " Found:\n" + _existingSites);
        }
        // Profile holds only its key column, so any extra column added by a migration fails this
        // check.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(1);
        _columnsProfile.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(1);
        _indicesProfile.add(new TableInfo.Index("index_Profile_profile_id", false, Arrays.asList("profile_id")));
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "Profile");
        if (! _infoProfile.equals(_existingProfile)) {
          throw new IllegalStateException("Migration didn't properly handle Profile(lwd9000.terratest.de.terratestlwd9000.database.entity.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // location has thirteen columns; latitude, longitude, sid, jid and is_active are not null,
        // and every other column besides the lid key may be null.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(13);
        _columnsLocation.put("lid", new TableInfo.Column("lid", "INTEGER", true, 1));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLocation.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsLocation.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsLocation.put("airTemp", new TableInfo.Column("airTemp", "TEXT", false, 0));
        _columnsLocation.put("surfaceTemp", new TableInfo.Column("surfaceTemp", "TEXT", false, 0));
        _columnsLocation.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsLocation.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0));
        _columnsLocation.put("jid", new TableInfo.Column("jid", "INTEGER", true, 0));
        _columnsLocation.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsLocation.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
        _indicesLocation.add(new TableInfo.Index("index_location_lid", false, Arrays.asList("lid")));
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (! _infoLocation.equals(_existingLocation)) {
          throw new IllegalStateException("Migration didn't properly handle location(lwd9000.terratest.de.terratestlwd9000.database.entity.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        // Test table: key test_id and one nullable name column.
        final HashMap<String, TableInfo.Column> _columnsTest = new HashMap<String, TableInfo.Column>(2);
        _columnsTest.put("test_id", new TableInfo.Column("test_id", "INTEGER", true, 1));
        _columnsTest.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTest = new HashSet<TableInfo.Index>(1);
        _indicesTest.add(new TableInfo.Index("index_Test_test_id", false, Arrays.asList("test_id")));
        final TableInfo _infoTest = new TableInfo("Test", _columnsTest, _foreignKeysTest, _indicesTest);
        final TableInfo _existingTest = TableInfo.read(_db, "Test");
        if (! _infoTest.equals(_existingTest)) {
          throw new IllegalStateException("Migration didn't properly handle Test(lwd9000.terratest.de.terratestlwd9000.database.entity.Test).\n"
                  + " Expected:\n" + _infoTest + "\n"
                  + " Found:\n" + _existingTest);
        }
        // clients table: key client_id with nullable client_name and client_desc.
        final HashMap<String, TableInfo.Column> _columnsClients = new HashMap<String, TableInfo.Column>(3);
        _columnsClients.put("client_id", new TableInfo.Column("client_id", "INTEGER", true, 1));
        _columnsClients.put("client_name", new TableInfo.Column("client_name", "TEXT", false, 0));
        _columnsClients.put("client_desc", new TableInfo.Column("client_desc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClients = new HashSet<TableInfo.Index>(1);
        _indicesClients.add(new TableInfo.Index("index_clients_client_id", false, Arrays.asList("client_id")));
        final TableInfo _infoClients = new TableInfo("clients", _columnsClients, _foreignKeysClients, _indicesClients);
        final TableInfo _existingClients = TableInfo.read(_db, "clients");
        if (! _infoClients.equals(_existingClients)) {
          throw new IllegalStateException("Migration didn't properly handle clients(lwd9000.terratest.de.terratestlwd9000.database.entity.Clients).\n"
                  + " Expected:\n" + _infoClients + "\n"
                  + " Found:\n" + _existingClients);
        }
        // Jobs table: site_id and is_active are not-null integers beside the jid key; name and
        // date may be null.
        final HashMap<String, TableInfo.Column> _columnsJobs = new HashMap<String, TableInfo.Column>(5);
        _columnsJobs.put("jid", new TableInfo.Column("jid", "INTEGER", true, 1));
        _columnsJobs.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsJobs.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsJobs.put("site_id", new TableInfo.Column("site_id", "INTEGER", true, 0));
        _columnsJobs.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobs = new HashSet<TableInfo.Index>(1);
        _indicesJobs.add(new TableInfo.Index("index_Jobs_jid", false, Arrays.asList("jid")));
        final TableInfo _infoJobs = new TableInfo("Jobs", _columnsJobs, _foreignKeysJobs, _indicesJobs);
        final TableInfo _existingJobs = TableInfo.read(_db, "Jobs");
        if (! _infoJobs.equals(_existingJobs)) {
          throw new IllegalStateException("Migration didn't properly handle Jobs(lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs).\n"
                  + " Expected:\n" + _infoJobs + "\n"
                  + " Found:\n" + _existingJobs);
        }
        // The capacity 42 equals the number of columns put below; it only sizes the map, and a
        // column added later still fits.
        final HashMap<String, TableInfo.Column> _columnsMeasurements = new HashMap<String, TableInfo.Column>(42);
        _columnsMeasurements.put("mid", new TableInfo.Column("mid", "INTEGER", true, 1));
        _columnsMeasurements.put("lid", new TableInfo.Column("lid", "INTEGER", true, 0));
        _columnsMeasurements.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0));
        _columnsMeasurements.put("jid", new TableInfo.Column("jid", "INTEGER", true, 0));
        _columnsMeasurements.put("power", new TableInfo.Column("power", "TEXT", false, 0));
        _columnsMeasurements.put("force", new TableInfo.Column("force", "REAL", true, 0));
        _columnsMeasurements.put("minforceplot", new TableInfo.Column("minforceplot", "REAL", true, 0));
        _columnsMeasurements.put("maxforceplot", new TableInfo.Column("maxforceplot", "REAL", true, 0));
        _columnsMeasurements.put("graph", new TableInfo.Column("graph", "BLOB", false, 0));
        _columnsMeasurements.put("press", new TableInfo.Column("press", "REAL", true, 0));
        _columnsMeasurements.put("plate_radius", new TableInfo.Column("plate_radius", "REAL", true, 0));
        _columnsMeasurements.put("pulse", new TableInfo.Column("pulse", "REAL", true, 0));
        _columnsMeasurements.put("distance_1", new TableInfo.Column("distance_1", "REAL", true, 0));
        _columnsMeasurements.put("distance_2", new TableInfo.Column("distance_2", "REAL", true, 0));
        _columnsMeasurements.put("distance_3", new TableInfo.Column("distance_3", "REAL", true, 0));
        _columnsMeasurements.put("dist_1", new TableInfo.Column("dist_1", "REAL", true, 0));
        _columnsMeasurements.put("dist_2", new TableInfo.Column("dist_2", "REAL", true, 0));
        _columnsMeasurements.put("dist_3", new TableInfo.Column("dist_3", "REAL", true, 0));
        _columnsMeasurements.put("emod_1", new TableInfo.Column("emod_1", "REAL", true, 0));
        _columnsMeasurements.put("emod_2", new TableInfo.Column("emod_2", "REAL", true, 0));
        _columnsMeasurements.put("emod_3", new TableInfo.Column("emod_3", "REAL", true, 0));
        _columnsMeasurements.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMeasurements.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsMeasurements.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsMeasurements.put("measurement_date_time", new TableInfo.Column("measurement_date_time", "TEXT", false, 0));
        _columnsMeasurements.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsMeasurements.put("lng", new TableInfo.Column("lng", "REAL", true, 0));
        _columnsMeasurements.put("isMarked", new TableInfo.Column("isMarked", "INTEGER", true, 0));
        _columnsMeasurements.put("geo1_arr", new TableInfo.Column("geo1_arr", "TEXT", false, 0));
        _columnsMeasurements.put("geo2_arr", new TableInfo.Column("geo2_arr", "TEXT", false, 0));
        _columnsMeasurements.put("geo3_arr", new TableInfo.Column("geo3_arr", "TEXT", false, 0));
        _columnsMeasurements.put("power_arr", new TableInfo.Column("power_arr", "TEXT", false, 0));
        _columnsMeasurements.put("power_org_arr", new TableInfo.Column("power_org_arr", "TEXT", false, 0));
        _columnsMeasurements.put("poisson_ratio", new TableInfo.Column("poisson_ratio", "REAL", true, 0));
        _columnsMeasurements.put("dist_factor", new TableInfo.Column("dist_factor", "REAL", true, 0));
        _columnsMeasurements.put("layer", new TableInfo.Column("layer", "TEXT", false, 0));
        _columnsMeasurements.put("temp_air", new TableInfo.Column("temp_air", "TEXT", false, 0));
        _columnsMeasurements.put("surface", new TableInfo.Column("surface", "TEXT", false, 0));
        _columnsMeasurements.put("weather", new TableInfo.Column("weather", "TEXT", false, 0));
        _columnsMeasurements.put("soil_type", new TableInfo.Column("soil_type", "TEXT", false, 0));
        _columnsMeasurements.put("soil_group", new TableInfo.Column("soil_group", "TEXT", false, 0));
        _columnsMeasurements.put("utm", new TableInfo.Column("utm", "TEXT", false, 0));
        // As for every other table, Measurements is expected to have no foreign keys and only the
        // non-unique index on mid.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurements = new HashSet<TableInfo.Index>(1);
        _indicesMeasurements.add(new TableInfo.Index("index_Measurements_mid", false, Arrays.asList("mid")));
        final TableInfo _infoMeasurements = new TableInfo("Measurements", _columnsMeasurements, _foreignKeysMeasurements, _indicesMeasurements);
        final TableInfo _existingMeasurements = TableInfo.read(_db, "Measurements");
        // This is the last check, so reaching the end of the method means all eight tables matched
        // and the open continues.
        if (! _infoMeasurements.equals(_existingMeasurements)) {
          throw new IllegalStateException("Migration didn't properly handle Measurements(lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements).\n"
                  + " Expected:\n" + _infoMeasurements + "\n"
                  + " Found:\n" + _existingMeasurements);
        }
      }
    }, "3d11021976a992b3e68352ceca7927d6", "82be9ccfa6f841fb8b4e484fed85013a");
    // Builds the helper configuration from the builder's context and file name; a null name is
    // passed through unchanged, and the helper factory decides how to treat it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the SQLite implementation can be swapped, while
    // _openCallback still drives create, migrate and validate on whatever helper it returns.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The table names must match the CREATE statements exactly; a table left out here would not
   * notify observers when its rows change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "customer","Sites","Profile","location","Test","clients","Jobs","Measurements");
  }

  /**
   * Deletes every row from all eight tables but keeps the schema and room_master_table, so the
   * next open needs no create or migration.
   */
  @Override
  public void clearAllTables() {
    // The base class rejects calls from the main thread, since the deletes and VACUUM below can
    // take long on a large Measurements table.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The deletes run in one transaction, so either all tables are emptied or, if one statement
    // throws, endTransaction rolls back and every row remains.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `customer`");
      _db.execSQL("DELETE FROM `Sites`");
      _db.execSQL("DELETE FROM `Profile`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `Test`");
      _db.execSQL("DELETE FROM `clients`");
      _db.execSQL("DELETE FROM `Jobs`");
      _db.execSQL("DELETE FROM `Measurements`");
      // Without this mark endTransaction rolls back; it is reached only when all eight deletes
      // succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction through the base class so the invalidation tracker is refreshed and
      // observers of the cleared tables are told.
      super.endTransaction();
      // A full WAL checkpoint copies the logged changes into the main file, so the VACUUM below
      // can shrink that file; the returned cursor is closed at once because only the side effect
      // is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already holds
      // an outer transaction and the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy getter: the first caller builds the DAO inside the lock, later callers return the cached
   * one without locking, so each database has exactly one CustomerDao.
   */
  @Override
  public CustomerDao customerDao() {
    // Fast path outside the lock; the volatile read ensures a non-null value here is a fully built
    // DAO.
    if (_customerDao != null) {
      return _customerDao;
    } else {
      // Locking on this database serialises creation of every DAO, since all seven getters use the
      // same monitor.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and acquiring the lock.
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, here for the Sites DAO.
   */
  @Override
  public SitesDao sitesDao() {
    if (_sitesDao != null) {
      return _sitesDao;
    } else {
      synchronized(this) {
        if(_sitesDao == null) {
          _sitesDao = new SitesDao_Impl(this);
        }
        return _sitesDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the Profile DAO.
   */
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the clients DAO.
   */
  @Override
  public ClientDao clientDao() {
    if (_clientDao != null) {
      return _clientDao;
    } else {
      synchronized(this) {
        if(_clientDao == null) {
          _clientDao = new ClientDao_Impl(this);
        }
        return _clientDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the Jobs DAO.
   */
  @Override
  public JobsDao jobsDao() {
    if (_jobsDao != null) {
      return _jobsDao;
    } else {
      synchronized(this) {
        if(_jobsDao == null) {
          _jobsDao = new JobsDao_Impl(this);
        }
        return _jobsDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the location DAO.
   */
  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern for the Measurements DAO; like the others it receives this
   * database, so its queries go through the shared open helper.
   */
  @Override
  public MeasurementDao measurementDao() {
    if (_measurementDao != null) {
      return _measurementDao;
    } else {
      synchronized(this) {
        if(_measurementDao == null) {
          _measurementDao = new MeasurementDao_Impl(this);
        }
        return _measurementDao;
      }
    }
  }
}
