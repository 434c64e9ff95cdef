/*
 * Declares the same insert-one, read-all and delete-all operations as ProductBatchDAO, here
 * against product_batch_settlement, whose columns match product_batch.
 */
package net.brasalia.emidapos.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import net.brasalia.emidapos.data.entities.ProductBatchSettlement;

@Dao
public interface ProductBatchSettlementDAO {
    @Insert
    void create(ProductBatchSettlement product);

    @Query("SELECT * FROM product_batch_settlement")
    List<ProductBatchSettlement> getAll();

    @Query("DELETE FROM product_batch_settlement")
    void deleteAll();
}
