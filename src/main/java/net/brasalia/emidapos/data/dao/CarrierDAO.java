package net.brasalia.emidapos.data.dao;

import androidx.room.Dao;

/**
 * Access to the carrier table. No caller queries it yet.
 */
@Dao
public interface CarrierDAO {
}
