/*
 * Room database singleton that maps eight entity classes to tables in one SQLite file and hands
 * out the DAOs used to query them. Callers get the shared instance with
 * getDatabaseInstance(context) and then call a DAO accessor. destroyInstance() closes the
 * database, so the next request reopens the file.
 */
package lwd9000.terratest.de.terratestlwd9000.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import lwd9000.terratest.de.terratestlwd9000.database.dao.ClientDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.CustomerDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.JobsDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.LocationDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.MeasurementDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.ProfileDao;
import lwd9000.terratest.de.terratestlwd9000.database.dao.SitesDao;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Clients;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Customer;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Profile;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Test;

/**
 * Because the builder uses fallbackToDestructiveMigration, raising this version without a
 * migration makes Room drop and recreate the tables, and the stored rows are lost.
 * exportSchema=false means no schema file is written at build time.
 */
@android.arch.persistence.room.Database(entities = {Customer.class, Sites.class, Profile.class, Location.class, Test.class, Clients.class, Jobs.class, Measurements.class}, version = 9, exportSchema = false)
public abstract class Database extends RoomDatabase {

    private static final String DB_NAME = "terratest";
    private static Database database;

    // The instance is built on the first call; later calls return the same object and ignore the
    // context passed in.
    public static Database getDatabaseInstance(Context context) {
        if (database == null) {
            // Using the application context keeps the long-lived singleton from holding on to the
            // caller's Activity. allowMainThreadQueries lets the DAOs run on the UI thread without
            // Room throwing.
            database = Room.databaseBuilder(context.getApplicationContext(), Database.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    // Closes and clears the instance. The next getDatabaseInstance call builds a new one.
    public static void destroyInstance() {
        if (database != null) {
            database.close();
        }
        database = null;
    }

    public abstract ProfileDao profileDao();

    public abstract CustomerDao customerDao();

    public abstract SitesDao sitesDao();

    public abstract MeasurementDao measurementDao();

    public abstract JobsDao jobsDao();

    public abstract LocationDao locationDao();

    public abstract ClientDao clientDao();

}
