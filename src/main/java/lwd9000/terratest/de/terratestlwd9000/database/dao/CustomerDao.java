/*
 * Room DAO for the customer table: inserts a Customer, updates rows matched by company, deletes
 * every row and lists all rows. getCustomersCount returns the first row with the given name, or
 * null, while getCustomer returns how many rows have that name.
 */
package lwd9000.terratest.de.terratestlwd9000.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Customer;

@Dao
public interface CustomerDao {

    @Query("UPDATE customer SET place=:place,company=:customer,point=:point,evd1=:evd,evd2=:evd2,layer=:layers,soil_type=:soil_type,soil_group=:soil_group WHERE company=:customer")
    void updateCustomer(String place, String customer, double point, double evd, double evd2, String layers,String soil_type,String soil_group);

    @Insert
    void createCustomer(Customer customer);

    @Query("DELETE FROM customer")
    void deleteAllCustomers();

    @Query("SELECT * FROM customer WHERE name = :customerName")
    Customer getCustomersCount(String customerName);

    @Query("SELECT count(name) FROM customer WHERE name = :customerName")
    int getCustomer(String customerName);

    @Query("SELECT * FROM customer")
    List<Customer> getAllCustomers();
}
