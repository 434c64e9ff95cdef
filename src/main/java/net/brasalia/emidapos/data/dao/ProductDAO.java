/*
 * Declares Room queries on the product table: lookups by id, by field substring and by favorite
 * flag, plus a bulk insert, a single-row update and a full delete. The three reads return
 * LiveData, so observers receive a fresh list when the table changes.
 */
package net.brasalia.emidapos.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.brasalia.emidapos.data.entities.Product;

@Dao
public interface ProductDAO {
    @Query("SELECT * FROM product WHERE product_id = :productId")
    LiveData<List<Product>> findBy(Integer productId);

    /**
     * Each argument is wrapped in % wildcards, so both match as substrings. For example, searchKey
     * "col" matches "color", and both conditions must hold.
     */
    @Query("SELECT * FROM product WHERE field_name like '%' || :searchKey  || '%' AND field_value like '%' || :searchValue || '%'" )
    LiveData<List<Product>> filterBy(String searchKey, String searchValue);

    @Query("SELECT * FROM product WHERE is_favorite = 1" )
    LiveData<List<Product>> findFavorites();

    /**
     * A product whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Product> products);

    /**
     * Matches by primary key and returns how many rows were changed.
     */
    @Update
    Integer update(Product product);

    @Query("DELETE FROM product")
    void deleteAll();
}
