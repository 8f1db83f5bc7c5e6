/*
 * Room DAO for the clients table: lists every client, fetches one by exact name, and counts the
 * rows with a given name, so callers can test whether a client exists (0 means absent).
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Clients;

@Dao
public interface ClientDao {

    @Query("SELECT * FROM clients")
    List<Clients> getClients();

    @Query("SELECT client_name,client_desc,client_id FROM clients WHERE client_name=:client")
    Clients getClient(String client);

    @Query("SELECT count(client_name) FROM clients WHERE client_name=:name")
    int isClientExist(String name);

}
