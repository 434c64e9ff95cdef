/*
 * Declares Room access to the product_batch table: insert one ProductBatch, read every row as a
 * list, or delete every row.
 */
package net.brasalia.emidapos.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import net.brasalia.emidapos.data.entities.ProductBatch;

@Dao
public interface ProductBatchDAO {
    @Insert
    void create(ProductBatch product);

    @Query("SELECT * FROM product_batch")
    List<ProductBatch> getAll();

    @Query("DELETE FROM product_batch")
    void deleteAll();
}
